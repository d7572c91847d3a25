/*
 * Builds a download file name from a video title and a stream extension.
 */
package com.lantano.link.downloader;

import at.huber.youtubeExtractor.YtFile;

public class StringUtil
{
    public static String getFileName(String title, YtFile ytFile) {
        String fileName;
        if(title.length() > 55)
            fileName = title.substring(0, 55) + "." + ytFile.getFormat().getExt();
        else
            fileName = title + "." + ytFile.getFormat().getExt();
        // Stripping runs after the extension is added, e.g. "A/B: C" with "mp4" gives "AB C.mp4".
        fileName = fileName.replaceAll("[\\\\><\"|*?%:#/]", "");

        return fileName;
    }
}
