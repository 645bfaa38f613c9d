/*
 * Holds one automation template as plain fields. Which condition fields apply depends on
 * strategyType, and whether the dates apply depends on cycle. No code here checks those
 * combinations, so a caller building one must fill the fields that match its type and cycle.
 */
package com.app.garbelia.beans;

import java.util.List;

/**
 * An automation template. strategyType 0 is timed (timeConditions), any other value is
 * condition-based (sensorKeep, sensorConditions, optional timeConditions as a time limit). cycle 0
 * means no date range; otherwise startDate and endDate are epoch milliseconds. Sent to the
 * server as JSON, so the field names are the keys.
 */
public class AutoTaskModel {
    /**
     * No setter is declared, so only code that writes fields directly, such as a JSON mapper, can
     * fill it.
     */
    private String templet_id;
    private String modelID;
    private String modelName;
    private String devType;
    /**
     * For example, strategyType 1 with timeConditions left null has sensor conditions but no time
     * limit.
     */
    private int strategyType;
    private Task task;
    private List<TimeCondition> timeConditions;
    private List<SensorCondition> sensorConditions;
    private SensorKeep sensorKeep;
    /**
     * Primitives default to 0, so a fresh object already means no date range, with startDate and
     * endDate both 0.
     */
    private int cycle;
    /**
     * Stored as long because epoch milliseconds overflow int after Integer.MAX_VALUE, 2147483647
     * ms, which is under 25 days from the epoch.
     */
    private long startDate;
    private long endDate;

    public String getTemplet_id() {
        return templet_id;
    }

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public List<TimeCondition> getTimeConditions() {
        return timeConditions;
    }

    public void setTimeConditions(List<TimeCondition> timeConditions) {
        this.timeConditions = timeConditions;
    }

    public List<SensorCondition> getSensorConditions() {
        return sensorConditions;
    }

    public void setSensorConditions(List<SensorCondition> sensorConditions) {
        this.sensorConditions = sensorConditions;
    }

    public SensorKeep getSensorKeep() {
        return sensorKeep;
    }

    public void setSensorKeep(SensorKeep sensorKeep) {
        this.sensorKeep = sensorKeep;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
