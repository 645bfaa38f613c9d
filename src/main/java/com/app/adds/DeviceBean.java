/*
 * Holds one home-list gateway row as plain fields with getters and setters and no logic. The int
 * counts start at 0, belong at false, and the strings and lists at null until a setter runs.
 * plant_name, air_temperature, air_humidity and lux have setters but no getter in this class, so
 * within it they are only ever written.
 */
package com.app.adds;

import com.app.garbelia.beans.Crop;

import java.util.List;

/**
 * One gateway row of the home list, built by HomeFragment from a ShedInfo and cached as JSON.
 * state is "online" for an online gateway; belong is true for own gateways; the *Num fields
 * count cameras and relays by kind.
 */
public class DeviceBean {
    /**
     * No value of type is checked in this class; any string, or null, can be stored.
     */
    private String type;
    private String location;
    private String sn;
    private String dev_alias;
    private String plant_name;
    private String owner;
    /**
     * Nothing here limits state to particular values; whatever the caller sets is kept as is.
     */
    private String state;
    private String air_temperature;
    private String air_humidity;
    private String lux;
    /**
     * Stays null until setCropList is called, so readers must allow for a missing list as well as
     * an empty one.
     */
    private List<Crop> cropList;
    /**
     * Sensor here resolves to com.app.adds.Sensor, the tag and value pair in this package, because
     * no other Sensor is imported.
     */
    private List<Sensor> sensorList;
    /**
     * Each count is set by the caller. Nothing here checks that it matches any list or stays
     * non-negative.
     */
    private int caNum;
    private int erNum;
    private int er2Num;
    private int rollNum;
    private int shadowNum;
    private int waterNum;
    private int venNum;
    /**
     * Defaults to false, so a row whose setter is never called counts as not owned.
     */
    private boolean belong;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDev_alias() {
        return dev_alias;
    }

    public void setDev_alias(String dev_alias) {
        this.dev_alias = dev_alias;
    }

    public void setPlant_name(String plant_name) {
        this.plant_name = plant_name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAir_temperature(String air_temperature) {
        this.air_temperature = air_temperature;
    }

    public void setAir_humidity(String air_humidity) {
        this.air_humidity = air_humidity;
    }

    public void setLux(String lux) {
        this.lux = lux;
    }

    public List<Crop> getCropList() {
        return cropList;
    }

    public void setCropList(List<Crop> cropList) {
        this.cropList = cropList;
    }

    public List<Sensor> getSensorList() {
        return sensorList;
    }

    public void setSensorList(List<Sensor> sensorList) {
        this.sensorList = sensorList;
    }

    public int getCaNum() {
        return caNum;
    }

    public void setCaNum(int caNum) {
        this.caNum = caNum;
    }

    public int getErNum() {
        return erNum;
    }

    public void setErNum(int erNum) {
        this.erNum = erNum;
    }

    public int getEr2Num() {
        return er2Num;
    }

    public void setEr2Num(int er2Num) {
        this.er2Num = er2Num;
    }

    public int getRollNum() {
        return rollNum;
    }

    public void setRollNum(int rollNum) {
        this.rollNum = rollNum;
    }

    public int getShadowNum() {
        return shadowNum;
    }

    public void setShadowNum(int shadowNum) {
        this.shadowNum = shadowNum;
    }

    public int getWaterNum() {
        return waterNum;
    }

    public void setWaterNum(int waterNum) {
        this.waterNum = waterNum;
    }

    public int getVenNum() {
        return venNum;
    }

    public void setVenNum(int venNum) {
        this.venNum = venNum;
    }

    public boolean isBelong() {
        return belong;
    }

    public void setBelong(boolean belong) {
        this.belong = belong;
    }
}
