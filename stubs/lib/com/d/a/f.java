// Stand-in for the subtitle service client library: one search result.
package com.d.a;

public class f {
    private final String link;
    private final String fileName;

    public f(String link, String fileName) {
        this.link = link;
        this.fileName = fileName;
    }

    public String a() {
        return link;
    }

    public String d() {
        return fileName;
    }
}
