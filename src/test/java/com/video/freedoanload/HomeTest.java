/*
 * Robolectric tests of the home screen (MainSearch): the site grid, the search box, the clipboard
 * prompt, the menu with its download count and cache clearing, and the native ad. Each test builds
 * the screen through home() and reads what the screen started with browseStarted, which also
 * checks the target page and the 888 request code. It opens the menu through openMenu and checks
 * ad and analytics calls through StartTest.logs over the stubs' log output. The write helper is
 * shared with DownloadedTest for putting files on disk.
 */
package com.video.freedoanload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.video.freedoanload.AppUis.DownLoadPage;
import com.video.freedoanload.AppUis.MainSearch;
import com.video.freedoanload.AppUis.WebCenterPage;
import com.video.freedoanload.loacltool.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The home's site grid, search box, clipboard check, menu and native ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setup() runs create, start and resume. The idle then runs the stub ads' posted loads and any
     * dialog that is shown at start.
     */
    static MainSearch home() {
        MainSearch home = Robolectric.buildActivity(MainSearch.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Takes the next pending started-for-result intent. It fails unless that intent targets
     * WebCenterPage with request code 888, the code whose 666 result reloads the ad.
     */
    static IntentForResult browseStarted(MainSearch home) {
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(WebCenterPage.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(888, started.requestCode);
        return started;
    }

    @Test
    public void siteTapOpensItsUrlAndShowsTheInterstitial() {
        MainSearch home = home();
        GridView grid = home.findViewById(R.id.home_list);
        assertEquals(4, grid.getAdapter().getCount());
        View card = grid.getAdapter().getView(1, null, grid);
        assertEquals("Tiktok", ((TextView) card.findViewById(R.id.card_name)).getText().toString());
        // The stub interstitial logs show only if it has loaded, so this relies on the idle in
        // home() having delivered its posted load.
        grid.performItemClick(card, 1, 1);
        Intent intent = browseStarted(home).intent;
        assertEquals("https://www.tiktok.com", intent.getStringExtra("website"));
        assertEquals(1, intent.getIntExtra("type", -1));
        assertTrue(StartTest.logs("InterstitialAd").contains("show"));
    }

    @Test
    public void searchSendsUrlsAsType1KeywordsAsType0AndRejectsAnEmptyBox() {
        MainSearch home = home();
        EditText input = home.findViewById(R.id.home_input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter a keyword or web address!", ShadowToast.getTextOfLatestToast());
        // An empty box starts nothing, so no pending intent is left to take.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        input.setText("funny cats");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = browseStarted(home).intent;
        assertEquals("funny cats", intent.getStringExtra("website"));
        // Plain keywords go out as type 0. A URL goes out as type 1, both here and from the site
        // grid.
        assertEquals(0, intent.getIntExtra("type", -1));

        input.setText("https://example.com/clip");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, browseStarted(home).intent.getIntExtra("type", -1));
    }

    @Test
    public void clipboardUrlAsksToOpenItAndCancelOnlyCloses() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The URL is inside other text; the dialog must pick out only the URL.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "look at https://example.com/v now"));
        MainSearch home = home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("find url https://example.com/v, do you want to open it ?", shadowOf(dialog).getMessage().toString());
        // The positive button starts nothing; only the negative button, checked below, opens the
        // URL.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // The dialog is shown again so that its other button can be clicked.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/v", browseStarted(home).intent.getStringExtra("website"));
    }

    /**
     * The menu is an AlertDialog whose list adapter holds MenuItems; the idle lets it be shown
     * before it is fetched.
     */
    static AlertDialog openMenu(MainSearch home) {
        home.findViewById(R.id.open_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Creates any missing parent directories and overwrites the file with the given number of zero
     * bytes.
     */
    static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void menuCountsDownloadsOnResumeAndOpensTheList() throws Exception {
        write(new File(FileUtils.getDownloadDir(), "a.mp4"), 1);
        ActivityController<MainSearch> controller = Robolectric.buildActivity(MainSearch.class).setup();
        MainSearch home = controller.get();
        write(new File(FileUtils.getDownloadDir(), "b.mp4"), 1);
        // b.mp4 is written after the screen started, so the count of 2 shows that the downloads
        // are counted again on resume, not only on create.
        controller.pause().resume();
        AlertDialog menu = openMenu(home);
        assertEquals("downloaded(2)", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle().toString());
        shadowOf(menu).clickOnItem(0);
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(DownLoadPage.class.getName(), started.intent.getComponent().getClassName());
        // The downloads list is opened for a result with the same 888 code, so its 666 result
        // reaches the ad-reload check.
        assertEquals(888, started.requestCode);
    }

    @Test
    public void clearCacheEmptiesTheCacheOrReportsNoDataUnder1KB() throws Exception {
        MainSearch home = home();
        File small = new File(home.getCacheDir(), "small");
        // A single 1000-byte file counts as no cache data, and the file is left in place.
        write(small, 1000);
        shadowOf(openMenu(home)).clickOnItem(1);
        assertEquals(home.getString(R.string.no_cache_data), ShadowToast.getTextOfLatestToast());
        assertTrue(small.exists());

        // A second 1000-byte file in a subdirectory brings the total to 2000 bytes. That gets
        // cleared, subdirectory included, leaving the cache directory empty.
        write(new File(home.getCacheDir(), "dir/big"), 1000);
        shadowOf(openMenu(home)).clickOnItem(1);
        assertEquals(home.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, home.getCacheDir().listFiles().length);
    }

    @Test
    public void nativeAdIsBoundReportsClicksAndReloadsOnlyWhenA888PageReturns666() {
        MainSearch home = home();
        ViewGroup adLayout = home.findViewById(R.id.home_native);
        // The first child of home_native is the inflated ad view; the reload check compares
        // against this instance.
        View ad = adLayout.getChildAt(0);
        TextView title = ad.findViewById(R.id.native_ad_title);
        assertEquals("Placeholder advertiser", title.getText().toString());
        assertEquals("Placeholder ad text", ((TextView) ad.findViewById(R.id.native_ad_body)).getText().toString());
        // The impression comes from the stub's registerViewForInteraction, which calls
        // onLoggingImpression.
        assertTrue(StartTest.logs("MobclickAgent").contains("{ADX_INSTER=home_show}"));
        // The title is among the views registered as clickable, so its click reaches onAdClicked.
        title.performClick();
        assertTrue(StartTest.logs("MobclickAgent").contains("{ADX_INSTER=home_click}"));

        shadowOf(openMenu(home)).clickOnItem(0);
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(started.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Any result other than 666 keeps the same ad view.
        assertSame(ad, adLayout.getChildAt(0));
        shadowOf(home).receiveResult(started.intent, 666, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A 666 result for request 888 replaces the ad view with a new one.
        assertNotSame(ad, adLayout.getChildAt(0));
    }

    @Test
    public void homeClosedBeforeItsNativeAdLoadsDoesNotCrash() {
        // The activity is destroyed while its native ad load is still queued; draining the looper
        // must throw nothing.
        Robolectric.buildActivity(MainSearch.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
