/*
 * Sets up the SDKs once per process, before any activity starts: Audience Network, then the
 * Facebook SDK with its app id, then Facebook app-event activation, which comes after
 * sdkInitialize.
 */
package com.video.freedoanload;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;

public class AllApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //友盟初始化
        com.umeng.a.a_2.a(this);
        AudienceNetworkAds.initialize(this);
        // 初始化Facebook
        FacebookSdk.sdkInitialize(this, "YOUR_FACEBOOK_APP_ID");
        AppEventsLogger.activateApp(this);
    }
}
