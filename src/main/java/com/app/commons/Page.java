package com.app.commons;

import java.util.List;

/**
 * One page of a ZJ list reply. count and last are 0 when absent; list may be null.
 */
public class Page<T> {
    private int count;
    private int last;
    private int pageSize;
    private List<T> list;

    public int getCount() {
        return count;
    }

    public int getLast() {
        return last;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<T> getList() {
        return list;
    }
}
