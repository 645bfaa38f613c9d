package com.app.garbelia.beans;

/**
 * A named strategy whose body is T, e.g. a list of AutoTask or DelayTask.
 */
public class AutomationStrategy<T> {
    private String strategy_name;
    private T strategy_body;

    public void setStrategy_name(String strategy_name) {
        this.strategy_name = strategy_name;
    }

    public void setStrategy_body(T strategy_body) {
        this.strategy_body = strategy_body;
    }
}
