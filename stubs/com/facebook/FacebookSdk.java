/*
 * Stand-in for the Facebook SDK's start-up call, under the name AllApplication calls: it only logs.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void sdkInitializen(Context context, String appId) {
        Log.i("FacebookSdk", "sdkInitialize " + appId);
    }
}
