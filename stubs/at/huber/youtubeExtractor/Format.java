// Stand-in for the outside YouTube extractor library (at.huber.youtubeExtractor), written from
// this app's callers: what a stream is, by its itag.
package at.huber.youtubeExtractor;

public class Format {
    final int itag;
    private final String ext;
    private final int height;
    private final int audioBitrate;

    // height is -1 for an audio-only stream, audioBitrate -1 for a video-only one
    public Format(int itag, String ext, int height, int audioBitrate) {
        this.itag = itag;
        this.ext = ext;
        this.height = height;
        this.audioBitrate = audioBitrate;
    }

    public String getExt() {
        return ext;
    }

    public int getHeight() {
        return height;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }
}
