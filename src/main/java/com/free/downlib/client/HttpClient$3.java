package com.free.downlib.client;

import com.free.downlib.callback.Callback;

/**
 * Carries a parsed result to the dispatcher's thread, where onResponse is invoked.
 */
final class HttpClient$3 implements Runnable {
    final HttpClient httpClient;
    final Callback callback;
    final Object parsed;
    final int requestCode;

    HttpClient$3(HttpClient httpClient, Callback callback, Object parsed, int requestCode) {

        this.httpClient = httpClient;
        this.callback = callback;
        this.parsed = parsed;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {

        this.callback.onResponse(this.parsed);
    }
}
