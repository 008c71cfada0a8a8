/*
 * Stand-in for the obfuscated headers class `a.r` (OkHttp 3's Headers) and its builder `r.a_2`.
 * It hands on to okhttp3 3.14.9.
 */
package a;

import okhttp3.Headers;

public final class r {
    final Headers headers;

    r(Headers headers) {
        this.headers = headers;
    }

    public static final class a_2 {
        private final Headers.Builder builder = new Headers.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public r a() {
            return new r(builder.build());
        }
    }
}
