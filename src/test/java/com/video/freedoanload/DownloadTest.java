/*
 * Drives the browse page and the downloading page end to end under Robolectric, against a local
 * server that sends a 30000-byte video in thirds and holds back each later third until the test
 * releases a gate permit. tapDownload opens the browse page, feeds its WebViewClient resource
 * urls, checks the single row and taps the row's download button, which binds the download
 * service; downloadingPage then follows the started intent to DownloadingPage. The tests check
 * that the whole file arrives, the keyword search and the back result, and the downloading page's
 * percent, pause, resume, redownload and delete. await polls while pumping the main looper,
 * because the service posts its reports there.
 */
package com.video.freedoanload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.video.freedoanload.AppUis.DownloadingPage;
import com.video.freedoanload.AppUis.WebCenterPage;
import com.video.freedoanload.loacltool.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The browse page lists videos, a row downloads one, the downloading page runs it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Bytes 0 to 14999 are 7 and the rest are 0, so joining the download at a wrong offset shows
     * up in the byte comparison.
     */
    static final byte[] VIDEO = new byte[30000];

    static {
        Arrays.fill(VIDEO, 0, 15000, (byte) 7);
    }

    HttpServer server;
    String base;
    /** Each permit lets the server send the next third of the video. */
    final Semaphore gate = new Semaphore(0);
    /**
     * The service writes into the download folder under the url's last segment, "/clip.mp4".
     */
    final File target = new File(FileUtils.getDownloadDir() + "/clip.mp4");

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v/clip.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped, so "bytes=20000-" gives 20000. A request with a Range
            // header is answered with 206 and the length that remains.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, VIDEO.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // Without a Range header the parts end at 10000, 20000 and 30000. With one, part 1
                // sends everything left, after which from equals the length and the handler never
                // waits.
                for (int part = 1; part <= 3; part++) {
                    int end = range == null ? part * 10000 : VIDEO.length;
                    if (from < end) {
                        out.write(VIDEO, from, end - from);
                        out.flush();
                        from = end;
                    }
                    // After parts 1 and 2 the handler waits up to five seconds for a permit and
                    // gives up if none comes.
                    if (part < 3 && from < VIDEO.length && !gate.tryAcquire(5, TimeUnit.SECONDS)) {
                        return;
                    }
                }
            } catch (Exception e) {
                // the client dropped the connection
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    WebCenterPage browse(String website, int type) {
        return Robolectric.buildActivity(WebCenterPage.class,
                new Intent().putExtra("website", website).putExtra("type", type)).setup().get();
    }

    /** Opens the browse page, lets it load the video and taps the row's download button. */
    WebCenterPage tapDownload() throws Exception {
        WebCenterPage page = browse(base + "/page", 1);
        WebView web = page.findViewById(R.id.web_view);
        // Type 1 loads the address unchanged.
        assertEquals(base + "/page", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Of these four urls the stylesheet does not match, the YouTube url matches but is
        // skipped, and the video loads twice, which leaves exactly one row.
        client.onLoadResource(web, base + "/style.css");
        client.onLoadResource(web, "https://www.youtube.com/v/clip.mp4");
        client.onLoadResource(web, base + "/v/clip.mp4?t=1");
        client.onLoadResource(web, base + "/v/clip.mp4?t=1");
        ListView list = page.findViewById(R.id.video_list);
        assertEquals(1, list.getAdapter().getCount());
        // Registers a frame for the video url so the row's thumbnail read finds a bitmap.
        ShadowMediaMetadataRetriever.addFrame(base + "/v/clip.mp4?t=1", new HashMap<>(), 0,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(base + "/v/clip.mp4?t=1", ((TextView) row.findViewById(R.id.item_text)).getText().toString());
        // The thumbnail is read off the UI thread, so the bind returns before it is shown.
        ImageView thumbnail = row.findViewById(R.id.item_img);
        assertNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        await(() -> ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null);
        row.findViewById(R.id.item_button).performClick();
        // The tap binds the download service; nothing else in this test sets isBound.
        assertTrue(page.isBound);
        return page;
    }

    DownloadingPage downloadingPage(WebCenterPage page) {
        // Idling delivers onServiceConnected, which starts DownloadingPage; the intent is then
        // taken from the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DownloadingPage.class.getName(), next.getComponent().getClassName());
        DownloadingPage downloading = Robolectric.buildActivity(DownloadingPage.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return downloading;
    }

    static String text(DownloadingPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void browsePageListsEachVideoOnceAndItsButtonDownloadsIt() throws Exception {
        WebCenterPage page = tapDownload();
        // Two permits release parts 2 and 3, so the whole file arrives with no pause.
        gate.release(2);
        await(() -> target.length() == VIDEO.length);
        assertArrayEquals(VIDEO, Files.readAllBytes(target.toPath()));
        downloadingPage(page);
    }

    @Test
    public void keywordIsSearchedAndBackReturns666() {
        WebCenterPage page = browse("funny cats", 0);
        assertEquals("https://www.google.com/search?q=funny%20cats",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(666, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadingPageShowsNamePercentAndPausesResumesAndRedownloads() throws Exception {
        DownloadingPage downloading = downloadingPage(tapDownload());
        // One permit releases part 2: 20000 of 30000 bytes gives 20000*100/30000 = 66 after
        // integer division.
        gate.release();
        await(() -> text(downloading, R.id.number).equals("66%"));
        assertEquals("/clip.mp4", text(downloading, R.id.name));

        downloading.findViewById(R.id.start_btn).performClick();
        assertEquals(downloading.getString(R.string.start), text(downloading, R.id.start_btn));
        // A permit is released while paused; the file is still short 200 ms later, so the paused
        // download took no more bytes.
        gate.release();
        Thread.sleep(200);
        assertTrue(target.length() < VIDEO.length);
        downloading.findViewById(R.id.start_btn).performClick();
        assertEquals(downloading.getString(R.string.suspend), text(downloading, R.id.start_btn));
        // After resuming, the file reaches 100% and matches VIDEO byte for byte.
        await(() -> text(downloading, R.id.number).equals("100%"));
        assertArrayEquals(VIDEO, Files.readAllBytes(target.toPath()));

        downloading.findViewById(R.id.re_download).performClick();
        // Redownload starts from zero, and the first third gives 10000*100/30000 = 33%; with no
        // permit left the server then waits.
        await(() -> text(downloading, R.id.number).equals("33%"));
        downloading.findViewById(R.id.stop_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(downloading.getString(R.string.delete_tips), shadowOf(dialog).getTitle().toString());
        // The dialog's negative button is the one that deletes, as the missing file afterwards
        // shows.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(target.exists());

        downloading.findViewById(R.id.back).performClick();
        // The back view finishes DownloadingPage.
        assertTrue(downloading.isFinishing());
    }
}
