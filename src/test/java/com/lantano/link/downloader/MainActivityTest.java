/*
 * Drives MainActivity through its own views and checks what reaches the shadowed DownloadManager.
 * The static helpers are shared with YoutubeManagerTest. start gives a fully set-up activity.
 * download types a link and a name and taps the button. downloads returns the shadow that records
 * every enqueued request.
 */
package com.lantano.link.downloader;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * setText replaces the field's contents, so passing an empty fileName clears a name left by an
     * earlier call.
     */
    static void download(MainActivity activity, String link, String fileName) {
        ((EditText) activity.findViewById(R.id.link)).setText(link);
        ((EditText) activity.findViewById(R.id.filename)).setText(fileName);
        activity.findViewById(R.id.button_download).performClick();
    }

    static ShadowDownloadManager downloads(Context context) {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void mainScreenShowsItsViewsAndAsksForStorage() {
        MainActivity activity = start();
        for (int id : new int[] {R.id.link, R.id.filename, R.id.button_download, R.id.dmenu})
            assertTrue(activity.findViewById(id).isShown());
        // getLastRequestedPermission keeps only the latest request, so this checks that the
        // storage write permission is what creation asked for, and nothing else.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void directLinkIsQueuedUnderItsOwnOrTheTypedName() {
        MainActivity activity = start();
        // With the name left empty, the title comes from the link's last path segment, clip.mp4.
        // The second call's typed name replaces it.
        download(activity, "https://example.com/media/clip.mp4", "");
        download(activity, "https://example.com/media/clip.mp4", "holiday.mp4");

        ShadowDownloadManager downloads = downloads(activity);
        assertEquals(2, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest first = shadowOf(downloads.getRequest(0));
        assertEquals("clip.mp4", first.getTitle().toString());
        assertTrue(first.getDestination().getPath().endsWith("Movies/clip.mp4"));
        assertEquals("holiday.mp4", shadowOf(downloads.getRequest(1)).getTitle().toString());
        // After queuing, the link field is emptied but the name field keeps what was typed.
        assertEquals("", ((EditText) activity.findViewById(R.id.link)).getText().toString());
        assertEquals("holiday.mp4", ((EditText) activity.findViewById(R.id.filename)).getText().toString());
    }

    @Test
    public void turnedAwayInputQueuesNothing() {
        MainActivity activity = start();
        // This drops anything started during setup, so the null check at the end sees only what
        // these downloads start.
        shadowOf(activity).clearNextStartedActivities();
        // This call and the next three must each be turned away: an empty link, a schemeless
        // YouTube address, an HTML page, and a valid media link while no network is active.
        download(activity, "", "");
        download(activity, "youtube.com/x", "");
        download(activity, "https://example.com/page.html", "");
        // A null active network makes the connectivity check fail, which is why an otherwise
        // queueable link is refused.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        download(activity, "https://example.com/media/clip.mp4", "");

        assertEquals(0, downloads(activity).getRequestCount());
        // Refused input must not open another screen or a dialog either.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadListShowsWhatWasQueued() {
        MainActivity activity = start();
        download(activity, "https://example.com/a.mp4", "");
        download(activity, "https://example.com/b.webm", "");
        activity.findViewById(R.id.dmenu).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Download_list.class.getName(), opened.getComponent().getClassName());
        Download_list list = Robolectric.buildActivity(Download_list.class, opened).setup().get();
        // Download_list sets its ListView as the whole content view, so it is the first child of
        // the android.R.id.content frame.
        ListView listView = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("a.mp4", listView.getAdapter().getItem(0));
        assertEquals("b.webm", listView.getAdapter().getItem(1));
    }
}
