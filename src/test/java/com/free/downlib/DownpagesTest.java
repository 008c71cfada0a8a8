/*
 * Robolectric tests for four static download-page helpers: matching a url against a list of
 * patterns, spotting YouTube hosts, reusing toasts and logging. Each test calls a helper and reads
 * its visible effect through Robolectric's shadows, so it needs no device.
 */
package com.free.downlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.free.downlib.downtool.downpages.DownLog;
import com.free.downlib.downtool.downpages.ToastUtils;
import com.free.downlib.downtool.downpages.UrlMatcher;
import com.free.downlib.downtool.downpages.YoutubeChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The download-page helpers. */
@RunWith(RobolectricTestRunner.class)
public class DownpagesTest {

    @Test
    public void urlMatcherTriesEveryPatternAndSkipsABadOne() {
        String url = "http://x.com/a.mp4";
        // "(" is not a valid regular expression; the true result shows matching moves past it to
        // the later mp4 pattern instead of failing.
        assertTrue(UrlMatcher.matchesAny(url, Arrays.asList(".*\\.m3u8", "(", ".*\\.mp4")));
        // "a\\.mp4" appears inside the url but does not cover it, so the false result shows a
        // pattern must match the whole url. An empty list or a null list also gives false.
        assertFalse(UrlMatcher.matchesAny(url, Arrays.asList("a\\.mp4", "(")));
        assertFalse(UrlMatcher.matchesAny(url, Collections.emptyList()));
        assertFalse(UrlMatcher.matchesAny(url, null));
    }

    @Test
    public void youtubeCheckerKnowsBothHosts() {
        assertTrue(YoutubeChecker.isYoutubeUrl("https://www.youtube.com/watch?v=1"));
        assertTrue(YoutubeChecker.isYoutubeUrl("https://youtu.be/1"));
        assertFalse(YoutubeChecker.isYoutubeUrl("https://vimeo.com/1"));
    }

    @Test
    public void toastsReuseOneToastPerContext() {
        Application context = RuntimeEnvironment.getApplication();
        ToastUtils.showShort(context, "first");
        Toast toast = ShadowToast.getLatestToast();
        ToastUtils.showLong(context, "second");
        // The same Toast object now holds the second text and the long duration, so each context
        // keeps one toast that later calls update.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    @Test
    public void downLogWritesInfoAndErrors() {
        DownLog.info("started");
        DownLog.error("failed");
        // ShadowLog stores entries in call order, so entry 0 comes from info and entry 1 from
        // error.
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("janedoe").get(0).type);
        assertEquals("failed", ShadowLog.getLogsForTag("janedoe").get(1).msg);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("janedoe").get(1).type);
    }
}
