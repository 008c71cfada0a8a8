package com.free.downlib.client;

import com.free.downlib.callback.Callback;
import com.free.downlib.callback.GetBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpClient {


    public static HttpClient getInstance() {
        return createInstance();
    }

    /**
     * volatile lets the double-checked creation in createInstance publish a fully built client.
     */
    private static volatile HttpClient instance;

    public OkHttpClient client;
    TaskDispatcher dispatcher;

    private HttpClient() {

        client = new OkHttpClient();
        dispatcher = TaskDispatcher.getInstance();
    }

    private static HttpClient createInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public static GetBuilder newGetBuilder() {
        return new GetBuilder();
    }


    /**
     * Builds the task's request, makes its call from this client and enqueues it; the callback
     * hears of the result through HttpClient$1.
     */
    public final void execute(RequestTask task, Callback callback) {
        task.request = task.baseRequest.getRequest();
        task.client = client;
        task.call = client.newCall(task.request);
        task.call.enqueue(new HttpClient$1(this, callback, task.baseRequest.getRequestCode()));
    }

    /**
     * Does nothing without a callback. onError goes through the dispatcher, so on Android it runs
     * on the main thread.
     */
    public final void notifyFailure(final Call call, final Exception ex, final Callback callback, final int requestCode) {
        if (callback == null)
            return;

        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(ex);
            }
        });
    }
}
