/*
 * Pairs a condition string with a list of SafeDevice entries; the list getter creates and stores
 * an empty list on first read, so it never returns null.
 */
package com.app.commons.strategy;

import java.util.ArrayList;
import java.util.List;

public class SafeItem {
    private String condition;
    private List<SafeDevice> meta_list;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public List<SafeDevice> getMeta_list() {
        if (meta_list == null) meta_list = new ArrayList<>();
        return meta_list;
    }

    public void setMeta_list(List<SafeDevice> meta_list) {
        this.meta_list = meta_list;
    }
}
