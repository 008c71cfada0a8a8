/*
 * Defines what a caller supplies for one request: a step that turns the OkHttp response into T,
 * then a call with either the parsed value or an exception. defaultCallback parses to null and
 * ignores both outcomes.
 */
package com.free.downlib.callback;

import okhttp3.Response;

public abstract class Callback<T> {
    public static boolean isSuccessful(Response response) {
        // Only 2xx codes count as success; for example 204 passes, while 304 and 404 fail.
        return response.code() >= 200 && response.code() < 300;
    }

    public abstract T parseNetworkResponse(Response response);

    public abstract void onError(Exception ex);

    public abstract void onResponse(T response);

    public static Callback defaultCallback = new Callback(){
        @Override
        public Object parseNetworkResponse(Response response) {
            return null;
        }

        @Override
        public void onError(Exception ex) {

        }

        @Override
        public void onResponse(Object response) {

        }
    };
}
