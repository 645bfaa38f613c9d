/*
 * Content of a strategy: a type string, lists of timed and condition tasks, and a list of safety
 * groups. None of the getters create defaults, so each list stays null until its setter runs.
 */
package com.app.commons.strategy;

import java.util.List;
import java.util.Map;

public class StrategyBody {
    private String type;
    private List<TimedTask> timedTask;
    private List<ConditionTask> conditionTask;
    /**
     * Each list element is one group, and a group maps string keys to SafeItem entries, each of
     * which holds a condition and its devices.
     */
    private List<Map<String, SafeItem>> strategy_group_list;

    public List<Map<String, SafeItem>> getStrategy_group_list() {
        return strategy_group_list;
    }

    public void setStrategy_group_list(List<Map<String, SafeItem>> strategy_group_list) {
        this.strategy_group_list = strategy_group_list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TimedTask> getTimedTask() {
        return timedTask;
    }

    public void setTimedTask(List<TimedTask> timedTask) {
        this.timedTask = timedTask;
    }

    public List<ConditionTask> getConditionTask() {
        return conditionTask;
    }

    public void setConditionTask(List<ConditionTask> conditionTask) {
        this.conditionTask = conditionTask;
    }
}
