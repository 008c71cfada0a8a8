/*
 * Stand-in for the obfuscated url class `a.s` (OkHttp 3's HttpUrl). It hands on to okhttp3 3.14.9.
 */
package a;

import okhttp3.HttpUrl;

public final class s {
    final HttpUrl url;

    private s(HttpUrl url) {
        this.url = url;
    }

    /** Parses a url, or gives null when it is not a well-formed http or https url. */
    public static s d(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? null : new s(parsed);
    }
}
