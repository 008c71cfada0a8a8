/*
 * Shows a web page in a WebView and turns every video file that page fetches into a row of a list
 * below it. onCreate reads the intent extras: type 1 loads the "website" extra as an address, any
 * other type searches it on Google. Each resource the WebView loads passes through addVideo, which
 * keeps only urls that match VIDEO_PATTERNS, are not YouTube urls and are not listed yet, then
 * appends to the videos list that the adapter shows. Back ends the page with result 666, and
 * onDestroy unbinds serviceConnection only while isBound is true.
 */
package com.video.freedoanload.AppUis;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.free.downlib.downtool.downpages.UrlMatcher;
import com.free.downlib.downtool.downpages.YoutubeChecker;
import com.video.freedoanload.FatherActivityForPermission;
import com.video.freedoanload.R;
import com.video.freedoanload.adapter.ParsedVideoAdapter;
import com.video.freedoanload.adapter.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Browse page: loads a url (type 1) or searches a keyword (type 0) and lists the video files the
 * page loads, each with a download button.
 */
public class WebCenterPage extends FatherActivityForPermission {

    /**
     * Both patterns ignore case, and the extension must sit right before an optional query or
     * fragment: "clip.MP4?t=1" matches. The DownpagesTest cases show that matchesAny needs a
     * pattern to cover the whole url.
     */
    private static final List<String> VIDEO_PATTERNS = Arrays.asList(
            "(?i)[^?#]+\\.(mp4|m4v|webm|3gp|mov|flv|mkv)([?#].*)?",
            "(?i)[^?#]+\\.m3u8([?#].*)?");

    /**
     * Nothing in this class sets this flag, yet onDestroy relies on it to decide whether to
     * unbind.
     */
    public boolean isBound = false;
    private final List<VideoItem> videos = new ArrayList<>();
    /**
     * Set.add returns false for a url already seen, so a file that loads twice gives one row. The
     * comparison is on the exact string, so the same file with another query string is a new row.
     */
    private final Set<String> listedUrls = new HashSet<>();
    private ParsedVideoAdapter adapter;

    /**
     * As soon as the download service connects, DownloadingPage opens; a disconnect does nothing.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            startActivity(new Intent(WebCenterPage.this, DownloadingPage.class));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts window features only before content is set, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_center_page);

        // The adapter shares the videos list itself, so addVideo changes the list first and then
        // notifies the adapter.
        adapter = new ParsedVideoAdapter(this, videos);
        ((ListView) findViewById(R.id.video_list)).setAdapter(adapter);

        WebView webView = findViewById(R.id.web_view);
        // Without JavaScript, files that page scripts request are never fetched, so they never
        // reach onLoadResource.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                addVideo(url);
            }
        });
        String website = getIntent().getStringExtra("website");
        // A missing "type" extra reads as 0, which means a keyword search.
        if (getIntent().getIntExtra("type", 0) == 1) {
            webView.loadUrl(website);
        } else {
            // Uri.encode writes a space as %20: "funny cats" becomes "...search?q=funny%20cats".
            webView.loadUrl("https://www.google.com/search?q=" + Uri.encode(website));
        }
    }

    private void addVideo(String url) {
        // The checks short-circuit, so listedUrls.add runs only for matching non-YouTube urls, and
        // a rejected url never enters the set.
        if (!UrlMatcher.matchesAny(url, VIDEO_PATTERNS) || YoutubeChecker.isYoutubeUrl(url) || !listedUrls.add(url)) {
            return;
        }
        // getLastPathSegment drops the query: ".../v/clip.mp4?t=1" gives "clip.mp4", then type
        // "MP4" and name "/clip.mp4".
        String file = Uri.parse(url).getLastPathSegment();
        String type = file.substring(file.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT);
        videos.add(new VideoItem(url, "/" + file, type));
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(666);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding a connection that was never bound throws, so the flag is checked first.
        if (isBound) {
            unbindService(serviceConnection);
        }
    }
}
