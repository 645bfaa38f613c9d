package com.app.garbelia.beans;

import com.app.commons.Smartgate;

import java.util.List;

/**
 * One gateway with its components and crops, as listed by the platform. owner is not in the
 * reply; the app sets it (true for own gateways, false for administered ones).
 */
public class ShedInfo {
    private Smartgate smartgate;
    private List<Components> components;
    private List<Crop> crops;
    private boolean owner;
    /** Set only on a bad-token reply, to its message ("请先登录"). */
    private String data;

    public Smartgate getSmartgate() {
        return smartgate;
    }

    public List<Components> getComponents() {
        return components;
    }

    public List<Crop> getCrops() {
        return crops;
    }

    public String getData() {
        return data;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
