/*
 * Shows a home screen with a search field, a grid of site shortcuts and a context menu, and opens
 * WebCenterPage with request code 888 for whatever the user picks. Typed text, a tapped shortcut,
 * or a web address found on the clipboard becomes a "website" extra, plus a "type" extra of 1 for
 * addresses or 0 otherwise. Each of those launches also tries to show an interstitial ad that
 * onCreate loads and that reloads whenever it closes. A native ad is loaded into the home_native
 * layout at start, and again whenever a page started with 888 returns result code 666. The context
 * menu either opens the downloads page or measures and clears the app's cache directories.
 */
package com.video.freedoanload.AppUis;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.video.freedoanload.AdEventUtils;
import com.video.freedoanload.FatherActivityForPermission;
import com.video.freedoanload.R;
import com.video.freedoanload.adapter.SiteItem;
import com.video.freedoanload.adapter.WebCardAdapter;
import com.video.freedoanload.loacltool.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主页
 */
public class MainSearch extends FatherActivityForPermission {
    /**
     * Site shortcuts shown in the grid. The item click handler indexes this list by grid position,
     * so the adapter must be built from this same list in the same order.
     */
    List<SiteItem> sites;
    ImageView menuButton;
    EditText searchInput;
    private WebCardAdapter siteAdapter;
    private GridView siteGrid;
    private int historyCount = 0;
    /**
     * Number of entries in the download folder, refreshed in onResume. When it is above zero it is
     * shown in parentheses after the "downloaded" menu label; for example, 3 files gives
     * "downloaded(3)".
     */
    private int downloadedCount = 0;
    private TextView googleTitle;
    /**
     * Stays null when there was no network during onCreate, which is why showInterstitialAd checks
     * it before use.
     */
    InterstitialAd interstitialAd;

    //show admob
    public final void showInterstitialAd() {
        if (!AdEventUtils.isNetworkAvailable(this)) {
            return;
        }
        // isLoaded is false until a load has finished, so a navigation before that shows nothing
        // and opens the page alone.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            AdEventUtils.logAdxEvent(this, "home_show");
        }
    }

    //广告加载
    private NativeAdLayout adLayout;
    /**
     * The current native ad. onAdLoaded compares each incoming ad against it, and onDestroy sets
     * it to null so that late callbacks are dropped.
     */
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout adChoicesContainer;
    private AdOptionsView adOptions;
    /**
     * Milliseconds of the latest native-ad impression. It is set in onCreate and again on each
     * logged impression.
     */
    private Long lastImpressionTime = 0l;

    //加载fb原生广告
    private void loadNativeAd() {
        // When offline this returns without loading, so any earlier ad and its views stay as they
        // are.
        if (!AdEventUtils.isNetworkAvailable(this)) {
            return;
        }
        //主页广告
        // Each call builds a new NativeAd and replaces the field; the previous one is destroyed so
        // that its listener no longer holds this activity.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(MainSearch.this, "YOUR_FB_NATIVE_PLACEMENT_ID");

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AAAAAA", "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks from an ad that is no longer the current one, for example
                // after onActivityResult has started a newer load or onDestroy has run.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // Unregister last ad
                nativeAd.unregisterView();

                LayoutInflater inflater = LayoutInflater.from(MainSearch.this);
                // The container is cleared first so repeated loads never stack several ad layouts.
                // Inflating with attachToRoot false and then adding the view keeps exactly one
                // child.
                adLayout.removeAllViews();
                adView = (LinearLayout) inflater.inflate(R.layout.native_fb, adLayout, false);
                adLayout.addView(adView);

                // Add the AdOptionsView
                adChoicesContainer = findViewById(R.id.ad_choices_container);

                adOptions = new AdOptionsView(MainSearch.this, nativeAd, adLayout);
                // Cleared before adding so that a reload replaces the options view at index 0
                // instead of adding a second one.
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
                // With no call to action the button is INVISIBLE rather than GONE, so its space in
                // the layout is kept.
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
                Log.e("AAAAAA", "onAdLoaded: ");
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdEventUtils.logAdxEventSecondary(MainSearch.this, "home_click");
                Log.e("AAAAAA", "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdEventUtils.logAdxEventSecondary(MainSearch.this, "home_show");
                lastImpressionTime = System.currentTimeMillis();
                Log.e("AAAAAA", "onLoggingImpression: ");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("AAAAAA", "onMediaDownloaded: ");
            }
        });

        // Request an ad
        nativeAd.loadAd();
        Log.e("AAAAAA", "loadNativeAd:");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag exists only from KitKat on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_search_page);

        lastImpressionTime = System.currentTimeMillis();
        //fb广告加载
        adLayout = findViewById(R.id.home_native);
        // adLayout has to be assigned before this call, because onAdLoaded inflates into it.
        loadNativeAd();


        sites = new ArrayList<>();
        menuButton = findViewById(R.id.open_menu);
        siteGrid = findViewById(R.id.home_list);
        searchInput = findViewById(R.id.home_input);
        googleTitle = findViewById(R.id.google_title);
        // Renders the heading as HTML so that each letter gets its own font color.
        googleTitle.setText(Html.fromHtml("<font color='#4E86EC'>G</font><font color='#D95040'>o</font><font color='#F3BD42'>o</font><font color='#4E86EC'>g</font><font color='#58A55C'>l</font><font color='#D95040'>e</font>"));

        sites.add(new SiteItem("Facebook", R.mipmap.facebook, "http://www.facebook.com"));
        sites.add(new SiteItem("Tiktok", R.mipmap.tiktok, "https://www.tiktok.com"));
        sites.add(new SiteItem("Dailymotion", R.mipmap.dailymotion, "https://www.dailymotion.com"));
        sites.add(new SiteItem("Instagram", R.mipmap.instagram, "https://www.instagram.com"));

        siteAdapter = new WebCardAdapter(this, sites);
        siteGrid.setAdapter(siteAdapter);
        //为此上下文菜单注册视图
        registerForContextMenu(menuButton);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false means the event is never
                // consumed, so the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input shows a toast and starts nothing. Input made only of spaces
                    // passes this check.
                    if ("".equals(v.getText().toString())) {
                        Toast.makeText(MainSearch.this, "Please enter a keyword or web address!", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // 搜索
                    Intent intent = new Intent(MainSearch.this, WebCenterPage.class);
                    intent.putExtra("website", searchInput.getText().toString());
                    if (v.getText().toString().contains("http")) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 0);
                    }
                    // Request code 888 is the value onActivityResult checks before reloading the
                    // native ad.
                    startActivityForResult(intent, 888);
                    showInterstitialAd();
                }
                return false;
            }
        });
        siteGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainSearch.this, WebCenterPage.class);
                // Shortcuts always send type 1, because their URLs are full addresses.
                intent.putExtra("website", sites.get(position).url);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 888);
                showInterstitialAd();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {//为上下文菜单的建立点击监听事件
            @Override
            public void onClick(View v) {
                MainSearch.this.openContextMenu(menuButton);//弹出menu
            }
        });
        /**
         *  Add clip board check。
         */
        try {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            // getPrimaryClip returns null when the clipboard is empty, and the check below covers
            // that. Other failures, such as a first item with no text, throw and fall to the
            // catch, so onCreate continues.
            ClipData clip = clipboard.getPrimaryClip();

            //The check.
            if (clip != null) {
                String textMsg = clip.getItemAt(0).getText().toString();
                //Match an url format.
                Pattern urlChecker = Patterns.WEB_URL;
                Matcher matcher = urlChecker.matcher(textMsg);
                if (matcher.find()) {
                    // Kept in a field so that the dialog's button listener can read it after
                    // onCreate returns.
                    foundUrl = matcher.group();
                    //There we get a found URL.
                    //Pop up confirm view.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The positive button carries the cancel label and only dismisses. The
                    // negative button, labelled yes, opens the found address as type 1.
                    builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                            .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // 搜索
                                    Intent intent = new Intent(MainSearch.this, WebCenterPage.class);
                                    intent.putExtra("website", foundUrl);
                                    intent.putExtra("type", 1);
                                    startActivityForResult(intent, 888);
                                    showInterstitialAd();
                                }
                            });
                    // 设置对话框标题
                    builder.setTitle(getString(R.string.find))
                            .setMessage("find url " + foundUrl + ", do you want to open it ?")
                            .create().show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The interstitial is created only when online at start. Otherwise the field stays null
        // and no interstitial shows for the rest of this activity's life.
        if (AdEventUtils.isNetworkAvailable(this)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {

                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdEventUtils.logAdxEvent(MainSearch.this, "home_click");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloads after each close so the next navigation has an ad ready.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        String history = historyCount > 0 ? ("(" + historyCount + ")") : "";
        String downloaded = downloadedCount > 0 ? ("(" + downloadedCount + ")") : "";
        // Item ids 0 and 2 are the values onContextItemSelected switches on.
        menu.add(0, 0, 1, "downloaded" + downloaded);
        menu.add(0, 2, 2, "clear browser cache");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {//为菜单的项添加单击事件
            case 0:
                startActivityForResult(new Intent(MainSearch.this, DownLoadPage.class), 888);
                showInterstitialAd();
                break;
            case 2:
                try {
                    //清楚缓存
                    long cacheBytes = FileUtils.getFolderSize(getCacheDir());
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        cacheBytes += FileUtils.getFolderSize(getExternalCacheDir());
                    }
                    // Steps up through the units until the value drops below 1024 of the next one.
                    // For example, 1536000 bytes is 1500 KB, which becomes 1.46484375 MB; that is
                    // under 1 GB, so the label is "1.46MB".
                    double kiloByte = cacheBytes;
                    kiloByte = kiloByte / 1024;
                    String cacheSize;
                    // Anything under 1024 bytes reads as "0K", and that label alone decides below
                    // whether anything is deleted.
                    if (kiloByte < 1) {
                        cacheSize = "0K";
                    } else {
                        double megaByte = kiloByte / 1024;
                        if (megaByte < 1) {
                            // Going through Double.toString uses the double's short decimal form
                            // rather than its full binary expansion. Rounding half up, 1.005
                            // becomes 1.01.
                            cacheSize = new BigDecimal(Double.toString(kiloByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
                        } else {
                            double gigaByte = megaByte / 1024;
                            if (gigaByte < 1) {
                                cacheSize = new BigDecimal(Double.toString(megaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
                            } else {
                                double teraByte = gigaByte / 1024;
                                if (teraByte < 1) {
                                    cacheSize = new BigDecimal(Double.toString(gigaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
                                } else {
                                    cacheSize = new BigDecimal(teraByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
                                }
                            }
                        }
                    }
                    // Files are cleared only when the total reached 1 KB. Smaller caches get the
                    // no-data message and stay on disk.
                    if (!"0K".equals(cacheSize)) {
                        FileUtils.clearFiles(getCacheDir());
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            FileUtils.clearFiles(this.getExternalCacheDir());
                        }
                        Toast.makeText(this, getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.no_cache_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Last address found on the clipboard in onCreate. The dialog's open button reads it later.
     */
    String foundUrl = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterForContextMenu(menuButton);
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // Dropped so that the destroyed activity's ad views are no longer referenced from here.
        adChoicesContainer = null;
        adLayout = null;
        adOptions = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counted again on each resume so that returning from the downloads page updates the menu
        // label. It counts every entry, folders included. listFiles returns null when the path is
        // not a readable directory, which gives 0.
        String downloadPath = FileUtils.getDownloadPath();
        File dirFile = new File(downloadPath);
        if (dirFile.exists() && dirFile.listFiles() != null) {
            downloadedCount = dirFile.listFiles().length;
        } else {
            downloadedCount = 0;
        }
    }

    //FB广告显示刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("AAAAAA", "requestCode:" + requestCode);
        Log.e("AAAAAA", "resultCode:" + resultCode);
        // Only code 888 with result 666 reloads the native ad. Other results, including the
        // cancelled result from a back press, keep the current ad.
        if (requestCode == 888 && resultCode == 666) {
            Log.e("AAAAAA", "goload:");
            loadNativeAd();

        }
    }
}
