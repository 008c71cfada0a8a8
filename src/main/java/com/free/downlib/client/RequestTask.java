/*
 * Holds one request's state: the BaseRequest given at construction, plus the Request, client and
 * Call that HttpClient.execute fills in.
 */
package com.free.downlib.client;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class RequestTask {

    public Request request;
    public OkHttpClient client;
    public Call call;
    public long startTime;
    public long endTime;
    public long duration;

    public BaseRequest baseRequest;

    public RequestTask(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }
}
