/*
 * Plain data holder for one device action in a strategy: a device serial, type, extended type,
 * name, status and a duration part. Two getters fill in defaults on first read, so callers never
 * get null for the name or the duration task.
 */
package com.app.commons.strategy;

public class Action {
    private String sn;
    private String devType;
    private String devExtendType;
    private String name;
    private String status;
    private DurationTask durationTask;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevExtendType() {
        return devExtendType;
    }

    public void setDevExtendType(String devExtendType) {
        this.devExtendType = devExtendType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DurationTask getDurationTask() {
        // Creates and keeps an empty DurationTask on first read, so later calls return that same
        // instance and changes made through it stay on this action.
        if (durationTask == null) durationTask = new DurationTask();
        return durationTask;
    }

    public void setDurationTask(DurationTask durationTask) {
        this.durationTask = durationTask;
    }

    public String getName() {
        // A null name is replaced by "--" and stored, so later reads also return "--".
        if (name == null) name = "--";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
