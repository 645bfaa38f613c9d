package com.app.farmwork.Beans;

/**
 * One harvest (sub-batch) of a batch. harvestDt is epoch milliseconds; harvestYield is kept as
 * the text the server sent.
 */
public class SubBatchBean {
    private String traceNo;
    private Long harvestDt;
    private String harvestYield;

    public String getTraceNo() {
        return traceNo;
    }

    public Long getHarvestDt() {
        return harvestDt;
    }

    public String getHarvestYield() {
        return harvestYield;
    }
}
