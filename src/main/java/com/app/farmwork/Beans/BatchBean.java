package com.app.farmwork.Beans;

/**
 * One planting batch of the batch list. status "0" is not yet harvesting, "1" harvesting, any
 * other value finished. The dates are epoch milliseconds and may be null.
 */
public class BatchBean {
    private String id;
    private String productName;
    private String categoryName;
    private String status;
    private Long startDate;
    private Long exceptedHarvestDate;
    private int plantingArea;
    private int expectedYields;
    private String sn;
    private String extBatchNo;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getStatus() {
        return status;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getExceptedHarvestDate() {
        return exceptedHarvestDate;
    }

    public int getPlantingArea() {
        return plantingArea;
    }

    public int getExpectedYields() {
        return expectedYields;
    }

    public String getSn() {
        return sn;
    }

    public String getExtBatchNo() {
        return extBatchNo;
    }
}
