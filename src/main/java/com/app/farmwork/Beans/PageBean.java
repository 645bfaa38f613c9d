/*
 * Generic wrapper holding one PageViewBean of T in the page field.
 */
package com.app.farmwork.Beans;

public class PageBean<T> {
    private PageViewBean<T> page;

    public PageViewBean<T> getPage() {
        return page;
    }

    public void setPage(PageViewBean<T> page) {
        this.page = page;
    }
}
