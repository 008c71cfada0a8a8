/*
 * Plays one downloaded video file with the system media controls and shows a native ad in the
 * play_native layout. The file name comes from the "video" intent extra and is appended to the
 * download path. The native ad is requested once in onCreate, and only when online. Its listener
 * builds the ad views when the load succeeds, and onDestroy releases the ad. The back button only
 * finishes the activity.
 */
package com.video.freedoanload.AppUis;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.video.freedoanload.AdEventUtils;
import com.video.freedoanload.FatherActivityForPermission;
import com.video.freedoanload.R;
import com.video.freedoanload.loacltool.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 视频播放器
 *
 */
public class PlayVideoPage extends FatherActivityForPermission {
    private VideoView videoView;
    private ImageView backButton;
    //广告加载
    NativeAdLayout adLayout;
    /**
     * The current native ad. onAdLoaded accepts only callbacks for this object, and onDestroy sets
     * it to null.
     */
    NativeAd nativeAd;
    LinearLayout adView;
    LinearLayout adChoicesContainer;
    AdOptionsView adOptions;
    /**
     * Set on each logged impression.
     */
    Long lastImpressionTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play_video_page);

        //fb广告加载
        adLayout = findViewById(R.id.play_native);
        videoView = findViewById(R.id.play_video);
        // The name is joined to the download path with no separator added here. A missing extra
        // yields a path ending in "null", because string concatenation turns null into that text.
        String video = getIntent().getStringExtra("video");
        String path = FileUtils.getDownloadPath() + video;
        Uri mediaPath = Uri.fromFile(new File(path));

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(mediaPath);
        // VideoView keeps the start request and begins playing once the file is prepared.
        videoView.start();
        backButton = findViewById(R.id.go_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without network no ad object is created, so nativeAd stays null and onDestroy skips it.
        if (AdEventUtils.isNetworkAvailable(this)) {
            //FB广告
            nativeAd = new NativeAd(PlayVideoPage.this, "YOUR_FB_NATIVE_PLACEMENT_ID");
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("AAAAAA", "onError: " +  adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Ignores callbacks from any ad other than the current one, and any after
                    // onDestroy has run.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }

                    // Unregister last ad
                    nativeAd.unregisterView();

                    LayoutInflater inflater = LayoutInflater.from(PlayVideoPage.this);
                    // Cleared before inflating so that only one ad layout is ever a child of the
                    // container.
                    adLayout.removeAllViews();
                    adView = (LinearLayout) inflater.inflate(R.layout.native_fb, adLayout, false);
                    adLayout.addView(adView);

                    // Add the AdOptionsView
                    adChoicesContainer = findViewById(R.id.ad_choices_container);

                    adOptions = new AdOptionsView(PlayVideoPage.this, nativeAd, adLayout);
                    // Cleared first so that the options view is never added twice at index 0.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptions, 0);

                    // Create native UI using the ad metadata.
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // With no call to action the button stays in the layout as INVISIBLE, keeping
                    // its space.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(
                            adView,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);
                    Log.e("AAAAAA", "onAdLoaded: " );
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Uses the same "home_click" and "home_show" event names as the home screen,
                    // so this page's ad events are counted under those names.
                    AdEventUtils.logAdxEventSecondary(PlayVideoPage.this, "home_click");
                    Log.e("AAAAAA", "onAdClicked: " );
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    AdEventUtils.logAdxEventSecondary(PlayVideoPage.this, "home_show");
                    lastImpressionTime = System.currentTimeMillis();
                    Log.e("AAAAAA", "onLoggingImpression: " );
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e("AAAAAA", "onMediaDownloaded: " );
                }
            });

            // Request an ad
            nativeAd.loadAd();
            Log.e("AAAAAA", "loadNativeAd:");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad and nulls the field, so any load that finishes later is ignored by the
        // check in onAdLoaded.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        adChoicesContainer = null;
        adLayout = null;
        adOptions = null;
    }
}
