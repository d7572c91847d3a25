/*
 * Tests MainActivity's YouTube path end to end against a local HTTP server that plays the
 * video-info endpoint. Before each test the server starts on a free port and the extractor is
 * pointed at it through the youtube.host property. AsyncTask's executor is also swapped for a
 * paused one, so the fetch runs only when runAll is called. Idling the main looper afterwards
 * delivers the result and any dialog it opens.
 */
package com.lantano.link.downloader;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import at.huber.youtubeExtractor.Format;
import at.huber.youtubeExtractor.YtFile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeManagerTest {
    /**
     * One muxed stream and three adaptive ones. The dialog is expected to list 18, 137 and 140 in
     * that order, while 251 does not appear.
     */
    private static final String INFO = "{\"title\": \"My video\", "
            + "\"formats\": [{\"itag\": 18, \"url\": \"https://media.example/18.mp4\"}], "
            + "\"adaptiveFormats\": [{\"itag\": 137, \"url\": \"https://media.example/137.mp4\"}, "
            + "{\"itag\": 140, \"url\": \"https://media.example/140.m4a\"}, "
            + "{\"itag\": 251, \"url\": \"https://media.example/251.webm\"}]}";
    private HttpServer server;
    /**
     * The handler reads this on every request, so a test must set it before triggering the
     * download.
     */
    private int status = 200;
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void serveVideoInfo() throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress for the property.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/get_video_info", exchange -> {
            byte[] body = INFO.getBytes(StandardCharsets.UTF_8);
            assertEquals("video_id=abcdefghijk", exchange.getRequestURI().getQuery());
            // A status of 404 makes the extractor's openStream throw, so extraction ends with
            // null.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("youtube.host", "http://localhost:" + server.getAddress().getPort());
        // The paused executor holds the extractor's background work until runAll.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stop() {
        server.stop(0);
        // Clearing the property returns later tests to the extractor's default host.
        System.clearProperty("youtube.host");
    }

    private MainActivity downloadYoutubeLink() {
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.download(activity, "https://youtu.be/abcdefghijk", "");
        // runAll performs the fetch on this thread, and the idle then runs onPostExecute on the
        // main looper, where the dialog is shown.
        executor.runAll();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void formatsDialogQueuesTheTappedFormat() {
        MainActivity activity = downloadYoutubeLink();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView formats = dialog.findViewById(R.id.rv_formats);
        assertEquals(3, formats.getChildCount());
        String[] labels = {"360p Video Format", "1080p Video Format (no audio)", "m4a File"};
        for (int i = 0; i < labels.length; i++)
            assertEquals(labels[i], ((TextView) formats.getChildAt(i).findViewById(R.id.txt_format)).getText().toString());

        // Tapping itag 18 closes the dialog and enqueues its URL. The title is the video's, and
        // the file name is the title plus mp4, under Movies.
        formats.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        ShadowDownloadManager downloads = MainActivityTest.downloads(activity);
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://media.example/18.mp4", request.getUri().toString());
        assertEquals("My video", request.getTitle().toString());
        assertTrue(request.getDestination().getPath().endsWith("Movies/My video.mp4"));
        assertEquals("", ((EditText) activity.findViewById(R.id.link)).getText().toString());
        // Unlike a direct link, the YouTube path empties the name field as well.
        assertEquals("", ((EditText) activity.findViewById(R.id.filename)).getText().toString());
    }

    @Test
    public void hostErrorOpensNoDialog() {
        // The handler now answers 404, the extractor returns null, and no dialog may open.
        status = 404;
        downloadYoutubeLink();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fileNameIsCutTo55CharactersAndStripped() {
        YtFile ytFile = new YtFile(new Format(18, "mp4", 360, 96), "https://media.example/18.mp4");
        // The title is 22 marked characters plus 40 x's, 62 in all. It is cut to 55 first, keeping
        // 33 x's. Only then are the eleven reserved characters removed, leaving 44 characters
        // before the extension.
        String title = "a\\b>c<d\"e|f*g?h%i:j#k/" + "x".repeat(40);
        assertEquals("abcdefghijk" + "x".repeat(33) + ".mp4", StringUtil.getFileName(title, ytFile));
    }
}
