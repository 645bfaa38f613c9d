package com.app.garbelia.beans;

/** A default alarm strategy row: its id and its whole JSON. */
public class DBAlarmStrategyDefault {
    private String strategy_id;
    private String content;

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
