/*
 * Writes error messages to the Android log under the tag "OkHttp", but only while the static debug
 * flag is true; it starts as false.
 */
package com.free.downlib.client;

import android.util.Log;

public final class Logger {
    private static boolean debug = false;

    public static void logError(String msg) {
        if (debug) {
            Log.e("OkHttp",msg);
        }
    }
}
