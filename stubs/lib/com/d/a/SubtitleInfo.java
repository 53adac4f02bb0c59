// Stand-in for the subtitle service client library: one search result.
package com.d.a;

public class SubtitleInfo {
    private final String link;
    private final String fileName;

    public SubtitleInfo(String link, String fileName) {
        this.link = link;
        this.fileName = fileName;
    }

    public String getLink() {
        return link;
    }

    public String getFileName() {
        return fileName;
    }
}
