package com.free.downlib.callback;

import a.aa;

public abstract class Callback<T> {
    public static boolean isSuccessful(aa response) {
        // Only 2xx is success: 204 passes, while 304 and 404 fail.
        return response.c >= 200 && response.c < 300;
    }

    public abstract T parseNetworkResponse(aa response);

    public abstract void onError(Exception ex);

    public abstract void onResponse(T response);

    /**
     * Shared no-op callback. Its parse step always yields null.
     */
    public static Callback defaultCallback = new Callback(){
        @Override
        public Object parseNetworkResponse(aa response) {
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
