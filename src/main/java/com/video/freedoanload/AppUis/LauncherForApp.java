/*
 * Splash screen that requests storage permission, animates a loading percentage and then opens
 * MainSearch, either after 3.5 seconds or when an interstitial ad is closed. A background thread
 * posts message 666 every 32 ms, and progressHandler raises the counter by one up to 100, until
 * loadFinished is set. When a network is available, an interstitial is requested. If it loads
 * before the timeout, it is shown, and because adLoaded is then true the timeout does not
 * navigate. Closing the ad opens MainSearch instead.
 */
package com.video.freedoanload.AppUis;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.video.freedoanload.AdEventUtils;
import com.video.freedoanload.FatherActivityForPermission;
import com.video.freedoanload.R;

public class LauncherForApp extends FatherActivityForPermission {
    InterstitialAd interstitialAd;
    boolean adLoaded = false;

    /**
     * Volatile because the progress thread reads it while the main thread writes it; once it
     * becomes true, the thread's loop ends.
     */
    volatile boolean loadFinished = false;

    private int loadProgress = 0;

    /**
     * Created during activity construction, so messages are handled on the main thread, where the
     * text view may be touched. At one step per 32 ms, the counter reaches 100 after about 3.2 s,
     * just before the 3.5 s timeout.
     */
    Handler progressHandler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 666:
                    // The counter is capped at 100, so later messages keep showing 100%.
                    if (loadProgress < 100){
                        loadProgress+=1;
                    }
                    Log.e("======","handleMessage: "+loadProgress);
                    loadNumberText.setText("Loading..."+loadProgress+"%");
                    break;
            }
            return false;
        }
    });

    private TextView loadNumberText;
    public LauncherForApp() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉本界面标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        checkStoragePermission();

        ///加载逻辑
        //实例化一个Handler
        Handler handler = new Handler();
        //开启延时操作，第一个参数需要一个Runnale对象，第二个参数则是延时的时间，单位是毫秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //广告未加载完成时直接进入主页
                if (!adLoaded){
                    // Reached only when no ad has loaded; once adLoaded is true, navigation
                    // belongs to the ad listener.
                    Intent intent = new Intent(LauncherForApp.this, MainSearch.class);
                    startActivity(intent);
                    finish();
                    loadFinished = true;
                }
            }
        }, 3500);

        loadNumberText = findViewById(R.id.load_numb);

        new Thread(){
            @Override
            public void run() {
                super.run();

                // Polls the flag every 32 ms; an interrupt only prints a stack trace and the loop
                // continues.
                while (!loadFinished){
                    try {
                        sleep(32);
                        progressHandler.sendEmptyMessage(666);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

        //网络可用时加载谷歌插屏广告
        if (AdEventUtils.isNetworkAvailable(LauncherForApp.this)) {
            //实例化展示页面广告
            interstitialAd = new InterstitialAd(LauncherForApp.this);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // Each click is recorded as a splash_click event.
                    AdEventUtils.logAdxEvent(LauncherForApp.this, "splash_click");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Code to be executed when the interstitial ad is closed. Setting loadFinished
                    // stops the progress thread on this route too.
                    loadFinished = true;
                    // This is the navigation path when the ad was shown.
                    Intent intent = new Intent(LauncherForApp.this, MainSearch.class);
                    startActivity(intent);
                    finish();
                }


                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;

                    // If the timeout has already navigated away, an ad that loads late is not
                    // shown.
                    if (!loadFinished){
                        // The network and load state are checked again right before showing, and a
                        // successful show is logged as splash_show.
                        if (AdEventUtils.isNetworkAvailable(LauncherForApp.this) && interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            AdEventUtils.logAdxEvent(LauncherForApp.this, "splash_show");
                        }
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);


        }
    }
}
