/*
 * Queues one file download with the system download service. The caller supplies the URL, the
 * notification title and the file name. The file lands in the public Movies folder, and a missing
 * storage permission shows up as a toast rather than an exception.
 */
package com.lantano.link.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

public class LinkDownloadManager
{
    private Context context;

    public LinkDownloadManager(Context context)
    {
        this.context = context;
    }

    public void downloadFromUrl(String videoUrl, String downloadTitle, String fileName)
    {
        Uri uri = Uri.parse(videoUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setTitle(downloadTitle);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The name is used as given, so callers strip path characters first, as StringUtil does.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, fileName);

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // enqueue throws SecurityException when storage access was not granted.
            downloadManager.enqueue(request);
        } catch (SecurityException e) {
            Toast.makeText(context, "Storage permission is needed", Toast.LENGTH_LONG).show();
        }
    }
}
