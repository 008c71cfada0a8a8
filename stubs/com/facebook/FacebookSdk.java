/*
 * Stand-in for the Facebook SDK's start-up call, sdkInitialize: it only logs.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void sdkInitialize(Context context, String appId) {
        Log.i("FacebookSdk", "sdkInitialize " + appId);
    }
}
