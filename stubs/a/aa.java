/*
 * Stand-in for the obfuscated response class `a.aa` (OkHttp 3's Response): the status code `c`
 * and the body `g`, which is okhttp3's own ResponseBody.
 */
package a;

import okhttp3.ResponseBody;

public final class aa {
    public final int c;
    public final ResponseBody g;

    public aa(int code, ResponseBody body) {
        this.c = code;
        this.g = body;
    }
}
