/*
 * A mutable pair of one input name and its brand, with plain getters and setters and no checks.
 * Both start null.
 */
package com.app.farmwork.Beans;

/**
 * One agricultural input with its brand.
 */
public class WorkUseBean {
    private String inputs;
    private String brand;

    public String getInputs() {
        return inputs;
    }

    public void setInputs(String inputs) {
        this.inputs = inputs;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
