/*
 * Top-level strategy record: the smartgate serial it targets, its id, the user name, a display
 * name, and a StrategyBody holding its tasks. All accessors are plain field reads and writes.
 */
package com.app.commons.strategy;

public class Strategy {
    private String smartgate_sn;
    private String strategy_id;
    private String username;
    private String strategy_name;
    private StrategyBody strategy_body;

    public String getSmartgate_sn() {
        return smartgate_sn;
    }

    public void setSmartgate_sn(String smartgate_sn) {
        this.smartgate_sn = smartgate_sn;
    }

    public String getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStrategy_name() {
        return strategy_name;
    }

    public void setStrategy_name(String strategy_name) {
        this.strategy_name = strategy_name;
    }

    /**
     * No default is created here, unlike the lazy getters in Action and SafeItem, so this returns
     * null until setStrategy_body has run.
     */
    public StrategyBody getStrategy_body() {
        return strategy_body;
    }

    public void setStrategy_body(StrategyBody strategy_body) {
        this.strategy_body = strategy_body;
    }
}
