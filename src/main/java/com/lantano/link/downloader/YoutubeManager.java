/*
 * Turns a YouTube link into its downloadable streams and lets the user pick one in a dialog.
 * downloadVideo starts the asynchronous extraction. When it finishes with at least one stream,
 * showFormatsDialog builds a dialog whose list is backed by FormatsAdapter, which gets the dialog
 * so that a row tap can close it and start the download. A null or empty result shows nothing.
 */
package com.lantano.link.downloader;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

public class YoutubeManager
{
    private Activity context;
    /**
     * May be empty, in which case FormatsAdapter builds the name from the video title.
     */
    private final String fileName;

    public YoutubeManager(Activity context, String fileName)
    {
        this.context = context;
        this.fileName = fileName;
    }

    public void downloadVideo(String videoUrl)
    {
        YouTubeExtractor youTubeExtractor = new YouTubeExtractor(context) {
            @Override
            public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
                if (ytFiles != null) {
                    if (ytFiles.size() > 0) {
                        showFormatsDialog(videoMeta, ytFiles);
                    }
                }
            }
        };
        youTubeExtractor.extract(videoUrl, true, false);
    }

    private void showFormatsDialog(final VideoMeta videoMeta, SparseArray<YtFile> ytFiles) {
        View view = context.getLayoutInflater().inflate(R.layout.layout_formats_dialog, null);
        final RecyclerView formatsList = view.findViewById(R.id.rv_formats);
        formatsList.setLayoutManager(new LinearLayoutManager(context));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select the format to download");
        builder.setView(view);
        // Back presses and outside touches do not close it; only Cancel or picking a format does.
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Created before the adapter so the adapter can hold it, and shown only after the list has
        // its adapter.
        AlertDialog dialog = builder.create();
        formatsList.setAdapter(new FormatsAdapter(context, ytFiles, videoMeta, dialog, fileName));
        dialog.show();
    }
}
