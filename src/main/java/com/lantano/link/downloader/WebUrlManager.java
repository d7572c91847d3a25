/*
 * Downloads a direct file link, named by the user or else after the last URL path segment.
 */
package com.lantano.link.downloader;

import android.app.Activity;

public class WebUrlManager
{
    private Activity context;
    private String fileName;

    public WebUrlManager(Activity context, String fileName)
    {
        this.context = context;
        this.fileName = fileName;
    }

    public void download(String url)
    {
        LinkDownloadManager downloadManager = new LinkDownloadManager(context);
        if(this.fileName.isEmpty())
            fileName = url.substring(url.lastIndexOf('/') + 1);
        // The file name also serves as the notification title.
        downloadManager.downloadFromUrl(url, fileName, fileName);
    }
}
