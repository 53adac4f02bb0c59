/*
 * Gson target for one stream entry: its height, plus a video file holding the stream URL and a
 * format with its frame rate. Fields are package-private and filled by reflection, so their names
 * must match the JSON keys.
 */
package com.elrinex.bestmovies.model;

public class YtFragmentedVideo {
    int height;
    VideoFile videoFile;

    public int getHeight() {
        return height;
    }

    public VideoFile getVideoFile() {
        return videoFile;
    }

    public static class VideoFile {
        String url;
        Format format;

        public String getUrl() {
            return url;
        }

        public Format getFormat() {
            return format;
        }
    }

    public static class Format {
        int fps;

        public int getFps() {
            return fps;
        }
    }
}
