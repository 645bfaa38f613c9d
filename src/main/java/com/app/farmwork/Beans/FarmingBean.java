/*
 * Read-only holder of one farming record as the trace server returns it. Every field has only a
 * getter, so values come from deserialization and are never changed here.
 */
package com.app.farmwork.Beans;

import java.util.List;

/**
 * One farming record. agriculturalInputs and agriculturalBrand are parallel comma lists;
 * createDt is epoch milliseconds.
 */
public class FarmingBean {
    private String id;
    private String farmingType;
    private String farmingName;
    private String createName;
    private String agriculturalInputs;
    private String agriculturalBrand;
    private String remarks;
    /**
     * A boxed Long, so it is null when absent. Unboxing it without a check throws
     * NullPointerException.
     */
    private Long createDt;
    /**
     * May be null when the record has no images.
     */
    private List<ImageUrlBean> imageList;

    public String getId() {
        return id;
    }

    public String getFarmingType() {
        return farmingType;
    }

    public String getFarmingName() {
        return farmingName;
    }

    public String getCreateName() {
        return createName;
    }

    public String getAgriculturalInputs() {
        return agriculturalInputs;
    }

    public String getAgriculturalBrand() {
        return agriculturalBrand;
    }

    public String getRemarks() {
        return remarks;
    }

    public Long getCreateDt() {
        return createDt;
    }

    public List<ImageUrlBean> getImageList() {
        return imageList;
    }
}
