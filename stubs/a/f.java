/*
 * Stand-in for the obfuscated callback interface `a.f` (OkHttp 3's Callback).
 */
package a;

import java.io.IOException;

public interface f {
    void a(e call, aa response);

    void a(e call, IOException ex);
}
