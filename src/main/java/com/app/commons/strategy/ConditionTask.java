package com.app.commons.strategy;

import java.util.List;

/** A condition task of an automation strategy: when the sensor conditions hold, the actions run, by priority. */
public class ConditionTask {
    private int priority;
    private List<Condition> conditions;
    private List<Action> actions;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public void setConditions(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }
}
