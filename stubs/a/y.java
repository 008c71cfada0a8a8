/*
 * Stand-in for the obfuscated request class `a.y` (OkHttp 3's Request) and its builder `y.a_2`.
 * It hands on to okhttp3 3.14.9.
 */
package a;

import okhttp3.Request;

public final class y {
    final Request request;

    y(Request request) {
        this.request = request;
    }

    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        /** The request's tag, applied when the request is built. */
        public Object e;

        public a_2 a(s url) {
            builder.url(url.url);
            return this;
        }

        public a_2 a(r headers) {
            builder.headers(headers.headers);
            return this;
        }

        public a_2 a(String method, z body) {
            builder.method(method, body == null ? null : body.body);
            return this;
        }

        public y a() {
            return new y(builder.tag(e).build());
        }
    }
}
