package com.app.commons.strategy;

import java.util.List;

/** A timed task of an automation strategy: at start_time, the actions run, by priority. */
public class TimedTask {
    private String start_time;
    private int priority;
    private List<Action> actions;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }
}
