package com.app.commons;

/**
 * Contents of the update server's version.json. size is the apk size in bytes.
 */
public class Version {
    private int versionCode;
    private String url;
    private String desc;
    private long size;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public long getSize() {
        return size;
    }
}
