package com.app.garbelia.beans;

/**
 * A named strategy whose body is T, e.g. a list of AutoTask or DelayTask; strategy_id and
 * smartgate_sn are given by the server.
 */
public class AutomationStrategy<T> {
    private String strategy_id;
    private String smartgate_sn;
    private String strategy_name;
    private T strategy_body;

    public String getStrategy_id() {
        return strategy_id;
    }

    public String getSmartgate_sn() {
        return smartgate_sn;
    }

    public String getStrategy_name() {
        return strategy_name;
    }

    public T getStrategy_body() {
        return strategy_body;
    }

    public void setStrategy_name(String strategy_name) {
        this.strategy_name = strategy_name;
    }

    public void setStrategy_body(T strategy_body) {
        this.strategy_body = strategy_body;
    }
}
