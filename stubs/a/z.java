/*
 * Stand-in for the obfuscated request body class `a.z` (OkHttp 3's RequestBody). It hands on to
 * okhttp3 3.14.9.
 */
package a;

import okhttp3.RequestBody;

public final class z {
    final RequestBody body;

    public z(RequestBody body) {
        this.body = body;
    }
}
