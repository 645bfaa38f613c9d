package com.app.garbelia.beans;

import java.util.List;

/**
 * A relay group: its id and the components it drives.
 */
public class RelayGroupBaseBean {
    private String groupid;
    private List<ComponentBaseBean> components;

    public String getGroupid() {
        return groupid;
    }

    public List<ComponentBaseBean> getComponents() {
        return components;
    }
}
