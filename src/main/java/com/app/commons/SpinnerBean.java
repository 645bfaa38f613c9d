package com.app.commons;

/** One row of a spinner: a name, an id, a type and sn where the row stands for a device, and whether it is the one in use. */
public class SpinnerBean {
    private String name;
    private String id;
    private String type;
    private String sn;
    private boolean use;

    public SpinnerBean(String name, String id, boolean use) {
        this(name, id, null, use);
    }

    public SpinnerBean(String name, String id, String type, boolean use) {
        this.name = name;
        this.id = id;
        this.type = type;
        this.use = use;
    }

    public SpinnerBean(String name, String id, String type, String sn) {
        this(name, id, type, false);
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSn() {
        return sn;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
