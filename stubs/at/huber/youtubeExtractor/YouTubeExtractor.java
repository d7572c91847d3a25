// Stand-in for the outside YouTube extractor library (at.huber.youtubeExtractor), written from
// this app's callers: it reads a video's streams from {youtube.host}/get_video_info as JSON.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    private static final Pattern VIDEO_ID = Pattern.compile("(?:youtu\\.be/|v=)([\\w-]{11})");
    // The common itags: video with audio, then video only (height, -1), then audio only (-1, bitrate).
    private static final Format[] FORMATS = {
            new Format(17, "3gp", 144, 24), new Format(36, "3gp", 240, 32),
            new Format(18, "mp4", 360, 96), new Format(22, "mp4", 720, 192),
            new Format(43, "webm", 360, 128),
            new Format(160, "mp4", 144, -1), new Format(133, "mp4", 240, -1),
            new Format(134, "mp4", 360, -1), new Format(135, "mp4", 480, -1),
            new Format(136, "mp4", 720, -1), new Format(137, "mp4", 1080, -1),
            new Format(242, "webm", 240, -1), new Format(243, "webm", 360, -1),
            new Format(244, "webm", 480, -1), new Format(247, "webm", 720, -1),
            new Format(248, "webm", 1080, -1),
            new Format(139, "m4a", -1, 48), new Format(140, "m4a", -1, 128),
            new Format(141, "m4a", -1, 256),
            new Format(249, "webm", -1, 50), new Format(250, "webm", -1, 70),
            new Format(251, "webm", -1, 160),
    };

    private boolean parseDashManifest;
    private boolean includeWebM;
    private VideoMeta videoMeta;

    /**
     * This stub ignores the context, while the library keeps it and takes its cache directory from
     * it.
     */
    public YouTubeExtractor(Context context) {
    }

    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        this.parseDashManifest = parseDashManifest;
        this.includeWebM = includeWebM;
        execute(youtubeLink);
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    @Override
    protected SparseArray<YtFile> doInBackground(String... links) {
        Matcher id = VIDEO_ID.matcher(links[0]);
        if (!id.find())
            return null;
        // The host comes from the youtube.host system property in this stub. The library has no
        // such setting and always uses YouTube's own addresses.
        String host = System.getProperty("youtube.host", "https://www.youtube.com");
        try {
            JSONObject info;
            try (InputStream in = new URL(host + "/get_video_info?video_id=" + id.group(1)).openStream()) {
                info = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            SparseArray<YtFile> ytFiles = new SparseArray<>();
            addStreams(ytFiles, info.getJSONArray("formats"));
            if (parseDashManifest)
                addStreams(ytFiles, info.optJSONArray("adaptiveFormats"));
            videoMeta = new VideoMeta(info.getString("title"));
            return ytFiles;
        } catch (Exception e) {
            return null;
        }
    }

    private void addStreams(SparseArray<YtFile> ytFiles, JSONArray streams) throws Exception {
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            for (Format format : FORMATS) {
                if (format.itag == stream.getInt("itag") && (includeWebM || !format.getExt().equals("webm")))
                    ytFiles.put(format.itag, new YtFile(format, stream.getString("url")));
            }
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) {
        onExtractionComplete(ytFiles, videoMeta);
    }
}
