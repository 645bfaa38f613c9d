package com.app.farmwork.Beans;

import java.util.List;

/**
 * One page of a trace server list; list may be null.
 */
public class PageViewBean<T> {
    private int count;
    private int last;
    private List<T> list;

    public int getCount() {
        return count;
    }

    public int getLast() {
        return last;
    }

    public List<T> getList() {
        return list;
    }
}
