/*
 * Runs requests asynchronously on one shared OkHttpClient and routes results back to a Callback.
 * execute turns a RequestTask's BaseRequest into an OkHttp Request, stores the request, client and
 * call on the task, then enqueues the call. ResponseCallback checks cancellation and status, and
 * parses the body on OkHttp's callback thread. It then hands the parsed value or any exception to
 * the TaskDispatcher, which picks the thread the Callback methods run on. The response body is
 * closed in a finally block after the response is handled.
 */
package com.free.downlib.client;

import com.free.downlib.callback.Callback;
import com.free.downlib.callback.GetBuilder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient {


    public static HttpClient getInstance() {
        return createInstance();
    }

    /**
     * volatile is needed for the double-checked locking in createInstance: it makes the fully
     * built client visible to threads that read the field without taking the lock.
     */
    private static volatile HttpClient instance;

    public OkHttpClient client;
    TaskDispatcher dispatcher;

    private HttpClient() {

        client = new OkHttpClient();
        dispatcher = TaskDispatcher.getInstance();
    }

    private static HttpClient createInstance() {
        // The first check skips locking once the client exists; the second, under the lock, stops
        // two threads that both saw null from each building a client.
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
     * hears of the result through ResponseCallback.
     */
    public final void execute(RequestTask task, Callback callback) {
        task.request = task.baseRequest.getRequest();
        task.client = client;
        task.call = client.newCall(task.request);
        task.call.enqueue(new ResponseCallback(this, callback, task.baseRequest.getRequestCode()));
    }

    public final void notifyFailure(final Call call, final Exception ex, final Callback callback, final int requestCode) {
        // With no callback, the error is dropped without any report.
        if (callback == null)
            return;

        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(ex);
            }
        });
    }

    public static final class ResponseCallback implements okhttp3.Callback {
        final HttpClient httpClient;
        final Callback callback;
        final int requestCode;

        public ResponseCallback(HttpClient httpClient, Callback callback, int requestCode) {
            this.httpClient = httpClient;
            this.callback = callback;
            this.requestCode = requestCode;
        }

        @Override
        public final void onResponse(Call call, Response response) {
            try {
                if (call.isCanceled()) {
                    //取消了
                    httpClient.notifyFailure(call, new IOException("Canceled!"), callback, requestCode);
                    return;
                }

                if (!Callback.isSuccessful(response)) {
                    //请求不成功
                    httpClient.notifyFailure(call, new IOException("request failed , reponse's code is : " + response.code()),
                            callback, requestCode);
                    return;
                }

                // Parsing runs here on the OkHttp thread, so it must finish before the finally
                // block closes the body.
                Object parsed = callback.parseNetworkResponse(response);
                if (this.callback != null) {
                    httpClient.dispatcher.execute(new ResponseDelivery(httpClient, this.callback, parsed, this.requestCode));
                }
            } catch (Exception e) {
                // Exceptions thrown while parsing or dispatching reach the callback the same way
                // network failures do.
                httpClient.notifyFailure(call, e, callback, requestCode);
            } finally {
                // The body is closed on success, failure and cancel alike, which releases the
                // connection.
                if (response.body() != null) {
                    response.body().close();
                }
            }
        }

        @Override
        public final void onFailure(Call call, IOException e) {

            // Transport errors, such as a timeout or no network, arrive here and are routed
            // through the dispatcher like the other failures.
            httpClient.notifyFailure(call, e, callback, requestCode);
        }
    }

    static final class ResponseDelivery implements Runnable {
        final HttpClient httpClient;
        final Callback callback;
        final Object parsed;
        final int requestCode;

        ResponseDelivery(HttpClient httpClient, Callback callback, Object parsed, int requestCode) {

            this.httpClient = httpClient;
            this.callback = callback;
            this.parsed = parsed;
            this.requestCode = requestCode;
        }

        @Override
        public final void run() {

            // Runs on whatever thread the dispatcher's executor uses; on Android that is the main
            // thread.
            this.callback.onResponse(this.parsed);
        }
    }
}
