package com.app.garbelia.beans;

import java.util.List;

/**
 * A relay group: its id, name, one-tap action and the components it drives.
 */
public class RelayGroupBaseBean {
    private String groupid;
    private String groupname;
    private String action;
    private List<ComponentBaseBean> components;

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getAction() {
        return action;
    }

    public List<ComponentBaseBean> getComponents() {
        return components;
    }
}
