package com.app.garbelia.beans;

/**
 * A crop planted on a gateway.
 */
public class Crop {
    private String plant_name;

    public String getPlant_name() {
        return plant_name;
    }

    public void setPlant_name(String plant_name) {
        this.plant_name = plant_name;
    }
}
