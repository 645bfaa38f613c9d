// Stand-in for the Umeng share SDK's video link.
package com.umeng.socialize.media;

public class UMVideo {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
