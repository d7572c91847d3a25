/*
 * Lists the streams extracted for one video as rows in a recycler view and starts a download when
 * a row is tapped. Each row's label is chosen from the stream's height and audio bitrate. A tap
 * closes the format dialog handed in by YoutubeManager, settles on a file name and passes the
 * stream URL to LinkDownloadManager.
 */
package com.lantano.link.downloader;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YtFile;

public class FormatsAdapter extends RecyclerView.Adapter<FormatsAdapter.RecentViewHolder> {
    private final Context context;
    private final SparseArray<YtFile> ytFiles;
    private final LinkDownloadManager downloadManager;
    private final VideoMeta videoMeta;
    private final AlertDialog dialog;
    /**
     * May arrive empty, meaning the name is built from the video title on the first tap.
     */
    private String fileName;

    public FormatsAdapter(Context context, SparseArray<YtFile> ytFiles, VideoMeta videoMeta, AlertDialog dialog, String fileName) {
        this.context = context;
        this.ytFiles = ytFiles;
        downloadManager = new LinkDownloadManager(context);
        this.videoMeta = videoMeta;
        this.dialog = dialog;
        this.fileName = fileName;
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.formats_view_item, parent, false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        // valueAt takes an index, not a key, so row N shows the Nth stream in the sparse array's
        // key order.
        final YtFile ytFile = ytFiles.valueAt(holder.getAdapterPosition());
        // A height of -1 is treated as audio only; otherwise an audio bitrate of -1 marks a silent
        // video stream, e.g. a 1080 height with bitrate -1 reads "1080p Video Format (no audio)".
        if(ytFile.getFormat().getHeight() == -1)
            holder.txtFormat.setText("m4a File");
        else if(ytFile.getFormat().getAudioBitrate() == -1)
            holder.txtFormat.setText(String.format("%dp Video Format (no audio)", ytFile.getFormat().getHeight()));
        else
            holder.txtFormat.setText(String.format("%dp Video Format", ytFile.getFormat().getHeight()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing())
                    dialog.dismiss();

                // The generated name, extension included, is stored in the field, so any later tap
                // through this adapter reuses it.
                if(fileName.isEmpty())
                    fileName = StringUtil.getFileName(videoMeta.getTitle(), ytFile);

                downloadManager.downloadFromUrl(ytFile.getUrl(), videoMeta.getTitle(), fileName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ytFiles.size();
    }

    class RecentViewHolder extends RecyclerView.ViewHolder {
        private TextView txtFormat;
        RecentViewHolder(View itemView) {
            super(itemView);
            txtFormat = itemView.findViewById(R.id.txt_format);
        }
    }
}
