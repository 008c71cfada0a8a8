/*
 * Robolectric tests of the app start: the application's SDK and analytics set-up, the splash
 * screen's online route and offline route, and the permission base activity. The stub SDKs only
 * write to the log, so the checks read their calls back through logs(tag). The online splash test
 * sleeps in real time because the progress thread runs apart from the main looper; it then idles
 * the looper to apply what that thread posted. The offline test instead advances the looper clock
 * in steps to pin the timing.
 */
package com.video.freedoanload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.video.freedoanload.AppUis.LauncherForApp;
import com.video.freedoanload.AppUis.MainSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start, the splash's two routes, the permissions and the analytics. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Joins every message logged under the tag, each followed by a newline, so callers can test
     * for substrings. It returns an empty string if nothing was logged.
     */
    static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void startShowsLoadingAsksPermissionsAndGoesHomeWhenTheAdCloses() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AllApplication);
        // These calls are made when the application is created, before the test body runs.
        assertTrue(logs("UMConfigure").contains("init"));
        assertTrue(logs("AudienceNetworkAds").contains("initialize"));
        assertTrue(logs("FacebookSdk").contains("sdkInitialize"));
        assertTrue(logs("AppEventsLogger").contains("activateApp"));

        LauncherForApp splash = Robolectric.buildActivity(LauncherForApp.class).create().get();
        // create() alone is enough for the splash to ask for permissions, with request code 0.
        assertEquals(0, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Real time must pass for the progress thread to advance; the idle then applies its posted
        // updates and the interstitial's posted load.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) splash.findViewById(R.id.load_numb)).getText().toString().matches("Loading\\.\\.\\.\\d+%"));
        // The placeholder interstitial loaded, showed and closed: the splash went home.
        assertTrue(logs("MobclickAgent").contains("splash_show"));
        assertEquals(MainSearch.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Its progress thread stopped with the ad's close: the percent no longer moves.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) splash.findViewById(R.id.load_numb)).getText().toString();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The two readings, 100 ms apart, must match, showing that the progress thread stopped
        // once the ad closed.
        assertEquals(shown, ((TextView) splash.findViewById(R.id.load_numb)).getText().toString());
    }

    @Test
    public void offlineSplashGoesHomeAfterThreeAndAHalfSeconds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends the splash down the offline route, which shows no ad.
        shadowOf(cm).setActiveNetworkInfo(null);
        LauncherForApp splash = Robolectric.buildActivity(LauncherForApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 3400 ms it has not finished, and after 3500 ms it has, which pins the delay to a
        // point in that last 100 ms.
        assertTrue(splash.isFinishing());
        assertEquals(MainSearch.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionsDenialToastsAndScreensReportResumeAndPause() {
        ActivityController<FatherActivityForPermission> controller = Robolectric.buildActivity(FatherActivityForPermission.class).setup();
        FatherActivityForPermission screen = controller.get();
        assertTrue(logs("MobclickAgent").contains("onResume FatherActivityForPermission"));
        controller.pause();
        assertTrue(logs("MobclickAgent").contains("onPause FatherActivityForPermission"));

        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // With every result granted no toast is shown; a single denial, as below, is enough for
        // the toast.
        screen.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        screen.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("You have denied permission!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rationaleShowsTheExplanationBeforeAsking() {
        FatherActivityForPermission screen = Robolectric.buildActivity(FatherActivityForPermission.class).setup().get();
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
            // With a rationale wanted for every permission, the screen must explain before asking.
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        screen.checkStoragePermission();
        // No request is made until the dialog's positive button is pressed.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Grant permissions to use app", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request made after the dialog covers two permissions, even though the rationale was
        // set for three.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
    }
}
