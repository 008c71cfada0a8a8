/*
 * Static helpers for ad analytics and network checks. The two logging methods each send a Umeng
 * event named ADX_INSTER whose one-entry map holds the given id under that same key.
 * isNetworkAvailable reports whether the device has a usable connection.
 */
package com.video.freedoanload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class AdEventUtils {

    public static void logAdxEvent(Context context, String eventId) {
        HashMap<String, String> map=new HashMap<String,String>();
        map.put("ADX_INSTER", eventId);
        MobclickAgent.onEvent(context, "ADX_INSTER", map);
    }

    /**
     * A null active network means no network at all and gives false. A network that is still
     * connecting already counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static void logAdxEventSecondary(Context context, String eventId) {
        HashMap<String, String> map=new HashMap<String,String>();
        map.put("ADX_INSTER", eventId);
        MobclickAgent.onEvent(context, "ADX_INSTER", map);
    }
}
