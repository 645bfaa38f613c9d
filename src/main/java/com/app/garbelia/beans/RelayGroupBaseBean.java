/*
 * Bundles a relay group's id, name, one-tap action and component list as plain fields. For
 * example, action "forward" is labelled "展开" by Constants.getActionName, and an unknown action
 * gets an empty label.
 */
package com.app.garbelia.beans;

import java.util.List;

/**
 * A relay group: its id, name, one-tap action and the components it drives.
 */
public class RelayGroupBaseBean {
    private String groupid;
    private String groupname;
    private String action;
    /**
     * setComponents stores the caller's list reference without copying it.
     */
    private List<ComponentBaseBean> components;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<ComponentBaseBean> getComponents() {
        return components;
    }

    public void setComponents(List<ComponentBaseBean> components) {
        this.components = components;
    }
}
