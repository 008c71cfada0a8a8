package com.free.downlib.client;

import a.v;
import a.y;

/**
 * Per-request state. Only baseRequest is set here, and the other fields start empty.
 */
public final class RequestTask {

    public y request;
    public v client;
    public a.e call;
    public long startTime;
    public long endTime;
    public long duration;

    public BaseRequest baseRequest;

    public RequestTask(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }
}
