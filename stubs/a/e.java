/*
 * Stand-in for the obfuscated call class `a.e` (OkHttp 3's Call). It hands on to okhttp3 3.14.9.
 */
package a;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class e {
    final Call call;

    e(Call call) {
        this.call = call;
    }

    /** Whether the call was canceled. */
    public boolean a() {
        return call.isCanceled();
    }

    /** Enqueues the call; the callback hears of the response or the failure on okhttp's thread. */
    public void a(final f callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException ex) {
                callback.a(e.this, ex);
            }

            @Override
            public void onResponse(Call c, Response response) {
                callback.a(e.this, new aa(response.code(), response.body()));
            }
        });
    }
}
