/*
 * Stand-in for the Umeng start-up call (obfuscated `com.umeng.a.a_2.a`): it only logs.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public final class a_2 {
    public static void a(Context context) {
        Log.i("UMConfigure", "init " + context.getPackageName());
    }
}
