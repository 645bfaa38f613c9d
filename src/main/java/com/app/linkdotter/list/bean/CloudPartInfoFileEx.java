/*
 * A plain holder with no logic of its own. The heading and each of the three recording slots are
 * set independently. A slot that is never set stays null, as for an hour with only one recording.
 */
package com.app.linkdotter.list.bean;

import com.videogo.openapi.bean.resp.CloudPartInfoFile;

/**
 * One row of the playback list: the hour heading and up to three recordings of that hour.
 */
public class CloudPartInfoFileEx {
    /**
     * Heading text stored exactly as given; nothing here formats or checks it.
     */
    private String headHour;
    private CloudPartInfoFile dataOne, dataTwo, dataThree;

    public String getHeadHour() {
        return headHour;
    }

    public void setHeadHour(String headHour) {
        this.headHour = headHour;
    }

    public CloudPartInfoFile getDataOne() {
        return dataOne;
    }

    public void setDataOne(CloudPartInfoFile dataOne) {
        this.dataOne = dataOne;
    }

    public CloudPartInfoFile getDataTwo() {
        return dataTwo;
    }

    public void setDataTwo(CloudPartInfoFile dataTwo) {
        this.dataTwo = dataTwo;
    }

    public CloudPartInfoFile getDataThree() {
        return dataThree;
    }

    public void setDataThree(CloudPartInfoFile dataThree) {
        this.dataThree = dataThree;
    }
}
