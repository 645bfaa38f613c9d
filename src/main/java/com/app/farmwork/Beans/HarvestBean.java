/*
 * Data holder for the harvest of one batch: the batch id, the parent id of an auxiliary batch, the
 * crop trace code, the harvest date and the yield, each with a plain getter and setter.
 */
package com.app.farmwork.Beans;

public class HarvestBean {
    private String id;//    批次的id
    private String parentBatchId;//    辅批次的父id
    private String traceNo;//    农作物追溯码
    /**
     * Boxed Long, so an unset harvest date reads as null.
     */
    private Long harvestDt;//    收获日期
    /**
     * Primitive int, so an unset yield reads as 0 rather than null.
     */
    private int harvestYield;//    收获产量
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentBatchId() {
        return parentBatchId;
    }

    public void setParentBatchId(String parentBatchId) {
        this.parentBatchId = parentBatchId;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public Long getHarvestDt() {
        return harvestDt;
    }

    public void setHarvestDt(Long harvestDt) {
        this.harvestDt = harvestDt;
    }

    public int getHarvestYield() {
        return harvestYield;
    }

    public void setHarvestYield(int harvestYield) {
        this.harvestYield = harvestYield;
    }
}
