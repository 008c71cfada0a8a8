package com.free.downlib.client;

import com.free.downlib.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class HttpClient$1 implements okhttp3.Callback {
    final HttpClient httpClient;
    final Callback callback;
    final int requestCode;

    public HttpClient$1(HttpClient httpClient, Callback callback, int requestCode) {
        this.httpClient = httpClient;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // A canceled call is reported as an error even when a response arrived.
            if (call.isCanceled()) {
                //取消了
                httpClient.notifyFailure(call, new IOException("Canceled!"), callback, requestCode);
                return;
            }

            // Only 2xx counts as success. Other codes become an IOException carrying the status.
            if (!Callback.isSuccessful(response)) {
                //请求不成功
                httpClient.notifyFailure(call, new IOException("request failed , reponse's code is : " + response.code()),
                        callback, requestCode);
                return;
            }

            // Parsing runs on this callback thread. Only the parsed result is handed to the
            // dispatcher.
            Object parsed = callback.parseNetworkResponse(response);
            if (this.callback != null) {
                httpClient.dispatcher.execute(new HttpClient$3(httpClient, this.callback, parsed, this.requestCode));
            }
        } catch (Exception e) {
            // Failures while parsing or dispatching also end in onError.
            httpClient.notifyFailure(call, e, callback, requestCode);
        } finally {
            // The body is closed on every path, including after parsing.
            if (response.body() != null) {
                response.body().close();
            }
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {

        httpClient.notifyFailure(call, e, callback, requestCode);
    }
}
