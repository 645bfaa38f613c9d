package com.app.farmwork.Beans;

import java.util.List;

/**
 * Details of one batch; subBatchs holds its harvests and may be null.
 */
public class BatchViewBean {
    private List<SubBatchBean> subBatchs;

    public List<SubBatchBean> getSubBatchs() {
        return subBatchs;
    }
}
