package com.app.commons;

import java.util.List;

/**
 * One article of the ZJ article list. createTime is epoch milliseconds and may be null.
 */
public class Article {
    private String title;
    private String brief;
    private List<String> covers;
    private String videoCover;
    private Long createTime;
    private String articleMD;

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public List<String> getCovers() {
        return covers;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getArticleMD() {
        return articleMD;
    }
}
