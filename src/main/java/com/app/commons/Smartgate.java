/*
 * Carries one gateway's fields for data binding. Only setSn and setDev_alias fire a change
 * notification, so a bound view updates live only for sn and dev_alias. The other @Bindable
 * getters (dev_location, area, panid, channel and version) are read when the binding evaluates,
 * but they have no setter in this class, so their values come only from how the object is built.
 */
package com.app.commons;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.app.garbelia.beans.Crop;
import com.garbelia.shed.BR;

import java.util.List;

/**
 * One gateway (host) as the platform sends it inside a ShedInfo, also built by hand for the
 * selection lists. Observable so the shed header binding can show it.
 */
public class Smartgate extends BaseObservable {
    private String sn;
    private String dev_name;
    private String dev_alias;
    private String owner;
    private String extend_type;
    private String dev_location;
    private String plant_name;
    private String online_state;
    private String lat;
    private String lng;
    private String area;
    private String contact_name;
    private String contact_number;
    private String panid;
    private String channel;
    private String version;
    /**
     * Has a getter but no setter here, so it stays null unless the object is filled from a reply.
     */
    private List<Crop> crops;

    @Bindable
    public String getSn() {
        return sn;
    }

    /**
     * The field is written before BR.sn is notified, so the binding reads the new value. Storing
     * an equal value still notifies.
     */
    public void setSn(String sn) {
        this.sn = sn;
        notifyPropertyChanged(BR.sn);
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    @Bindable
    public String getDev_alias() {
        return dev_alias;
    }

    /**
     * Notifies BR.dev_alias so the shed header redraws the alias right away.
     */
    public void setDev_alias(String dev_alias) {
        this.dev_alias = dev_alias;
        notifyPropertyChanged(BR.dev_alias);
    }

    public String getOwner() {
        return owner;
    }

    public String getExtend_type() {
        return extend_type;
    }

    /**
     * Like setDev_name, this sends no notification.
     */
    public void setExtend_type(String extend_type) {
        this.extend_type = extend_type;
    }

    @Bindable
    public String getDev_location() {
        return dev_location;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public String getOnline_state() {
        return online_state;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    @Bindable
    public String getArea() {
        return area;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    @Bindable
    public String getPanid() {
        return panid;
    }

    @Bindable
    public String getChannel() {
        return channel;
    }

    @Bindable
    public String getVersion() {
        return version;
    }

    public List<Crop> getCrops() {
        return crops;
    }
}
