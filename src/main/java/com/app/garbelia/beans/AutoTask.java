/*
 * Carries one automation task as a plain bean. It adds the task's identity, ordering and target
 * controllers to the template fields of AutoTaskModel, plus flags set from the strategy that holds
 * it. Nothing here validates or links the fields.
 */
package com.app.garbelia.beans;

import java.util.List;

/**
 * An automation task running on a gateway: a template plus its name, priority, controllers (snList)
 * and active flag. id, is_active, push_type and push_result come from the strategy that holds it.
 */
public class AutoTask extends AutoTaskModel {
    private String id;
    private String name;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int priority;
    private List<String> snList;
    /**
     * No getter is declared, so setTaskActive is this field's only accessor in the class.
     */
    private boolean taskActive;
    /**
     * Separate from taskActive: the class keeps both flags, and neither setter touches the other.
     */
    private boolean is_active;
    private String push_type;
    private boolean push_result;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<String> getSnList() {
        return snList;
    }

    public void setSnList(List<String> snList) {
        this.snList = snList;
    }

    public void setTaskActive(boolean taskActive) {
        this.taskActive = taskActive;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public boolean isPush_result() {
        return push_result;
    }

    public void setPush_result(boolean push_result) {
        this.push_result = push_result;
    }
}
