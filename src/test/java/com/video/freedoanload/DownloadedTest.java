/*
 * Robolectric tests of the downloaded-files list (DownLoadPage) and the video player
 * (PlayVideoPage). Each test first puts real files in the download directory with HomeTest.write
 * and gives the Robolectric media shadow fake durations or frames for them. It then drives the
 * built activity through its views and checks the rows, the intents it starts, the toasts, the
 * result code and finishing. Native ad content comes from the stub NativeAd, whose load is posted
 * to the main looper, so the player test idles the looper before looking at the ad.
 */
package com.video.freedoanload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.freedoanload.AppUis.DownLoadPage;
import com.video.freedoanload.AppUis.PlayVideoPage;
import com.video.freedoanload.loacltool.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** The downloaded list and the player. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedTest {

    @Test
    public void listShowsFilesWithDurationDeletesOpensTheFolderAndPlays() throws Exception {
        // Ten zero bytes are enough, because the duration is read from the shadow's metadata and
        // not from the file's content.
        File video = new File(FileUtils.getDownloadDir(), "a.mp4");
        HomeTest.write(video, 10);
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, so the row must show 01:02:05.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        DownLoadPage page = Robolectric.buildActivity(DownLoadPage.class).setup().get();
        ListView list = page.findViewById(R.id.data_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("a.mp4", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        assertEquals("01:02:05", ((TextView) row.findViewById(R.id.file_length)).getText().toString());

        row.findViewById(R.id.file_folder).performClick();
        Intent folder = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, folder.getAction());
        // The folder button asks for content under the app's provider URI, not a file path.
        assertEquals("content://com.video.freedoanload.provider/external/Videos", folder.getData().toString());

        list.performItemClick(row, 0, 0);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayVideoPage.class.getName(), play.getComponent().getClassName());
        // The player receives only the file name; it builds the full path itself, as the player
        // test shows.
        assertEquals("a.mp4", play.getStringExtra("video"));

        row.findViewById(R.id.file_delete).performClick();
        assertEquals(page.getString(R.string.success_del), ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getCount());
        // The row view is still held after its file and adapter entry are gone, so a second delete
        // finds no file and reports failure.
        row.findViewById(R.id.file_delete).performClick();
        assertEquals(page.getString(R.string.failed_del), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.come_back).performClick();
        // Result 666 is the code that makes the home screen reload its native ad, as HomeTest
        // checks.
        assertEquals(666, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void rowOfADeletedFileDoesNotKeepItsThumbnail() throws Exception {
        HomeTest.write(new File(FileUtils.getDownloadDir(), "a.mp4"), 10);
        HomeTest.write(new File(FileUtils.getDownloadDir(), "b.mp4"), 10);
        // Only the file listed first has a frame, and the second one takes its row after the delete.
        ShadowMediaMetadataRetriever.addFrame(new File(FileUtils.getDownloadDir()).listFiles()[0].getPath(), 0,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ListView list = Robolectric.buildActivity(DownLoadPage.class).setup().get().findViewById(R.id.data_list);
        // Thumbnails appear asynchronously, so the test waits until both rows are laid out and the
        // first one shows a bitmap.
        DownloadTest.await(() -> list.getChildCount() == 2 && thumbnail(list) != null);
        list.getChildAt(0).findViewById(R.id.file_delete).performClick();
        DownloadTest.await(() -> list.getChildCount() == 1);
        // Position 0 now belongs to the file without a frame; a bitmap left over from the deleted
        // file would fail here.
        assertNull(thumbnail(list));
    }

    /**
     * Reads the first visible row's image; it returns null when no drawable is set, and assumes
     * any drawable that is set is a BitmapDrawable.
     */
    static Bitmap thumbnail(ListView list) {
        Drawable image = ((ImageView) list.getChildAt(0).findViewById(R.id.item_img)).getDrawable();
        return image == null ? null : ((BitmapDrawable) image).getBitmap();
    }

    @Test
    public void backKeyReturns666() {
        DownLoadPage page = Robolectric.buildActivity(DownLoadPage.class).setup().get();
        // A return of true means the key was consumed; it gives the same 666 result as the back
        // button.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(666, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void playerPlaysTheNamedFileAndShowsTheNativeAd() {
        PlayVideoPage player = Robolectric.buildActivity(PlayVideoPage.class,
                new Intent().putExtra("video", "a.mp4")).setup().get();
        // Idling lets the stub ad's posted onAdLoaded run, which fills play_native.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.play_video));
        // The download path and the name are joined with no separator added between them.
        assertEquals("file://" + FileUtils.getDownloadPath() + "a.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        View ad = ((ViewGroup) player.findViewById(R.id.play_native)).getChildAt(0);
        assertEquals("Placeholder advertiser", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        player.findViewById(R.id.go_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerClosedBeforeItsNativeAdLoadsDoesNotCrash() {
        // The activity is destroyed while the ad load is still queued; the test passes if draining
        // the looper afterwards throws nothing.
        Robolectric.buildActivity(PlayVideoPage.class, new Intent().putExtra("video", "a.mp4")).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
