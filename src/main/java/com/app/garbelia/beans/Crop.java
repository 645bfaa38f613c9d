/*
 * Holds one crop record as five strings with plain getters and setters. Times and the expectation
 * are kept as the text given, with no parsing or checks.
 */
package com.app.garbelia.beans;

/**
 * A crop planted on a gateway. batch_id is the crop's id on the platform.
 */
public class Crop {
    private String batch_id;
    private String plant_name;
    /**
     * Kept as strings, so comparing plant or harvest times compares text in whatever format the
     * source sent.
     */
    private String plant_time;
    private String expectation;
    private String harvest_time;

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public void setPlant_name(String plant_name) {
        this.plant_name = plant_name;
    }

    public String getPlant_time() {
        return plant_time;
    }

    public void setPlant_time(String plant_time) {
        this.plant_time = plant_time;
    }

    public String getExpectation() {
        return expectation;
    }

    public void setExpectation(String expectation) {
        this.expectation = expectation;
    }

    public String getHarvest_time() {
        return harvest_time;
    }

    public void setHarvest_time(String harvest_time) {
        this.harvest_time = harvest_time;
    }
}
