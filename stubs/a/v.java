/*
 * Stand-in for the obfuscated HTTP client class `a.v` (OkHttp 3's client). It hands on to
 * okhttp3 3.14.9 and does no HTTP of its own.
 */
package a;

import okhttp3.OkHttpClient;

public class v {
    final OkHttpClient client = new OkHttpClient();

    /** Makes a call from a request. */
    public e a(y request) {
        return new e(client.newCall(request.request));
    }
}
