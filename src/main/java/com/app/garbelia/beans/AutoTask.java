package com.app.garbelia.beans;

/**
 * An automation task running on a gateway: a template plus its name and active flag.
 */
public class AutoTask extends AutoTaskModel {
    private String name;
    private boolean is_active;

    public String getName() {
        return name;
    }

    public boolean isIs_active() {
        return is_active;
    }
}
