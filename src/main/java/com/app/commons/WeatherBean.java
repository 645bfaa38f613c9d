/*
 * Observable holder for data binding that stores current weather plus a three-day forecast for
 * today, tomorrow and the day after. Each bindable setter stores its value and then notifies
 * listeners with a fixed integer field id, so bound views refresh only that property. copy pulls
 * every bindable value from another bean through these setters, so each copied field raises its
 * own notification.
 */
package com.app.commons;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class WeatherBean extends BaseObservable {
    private String quality;
    private String wendu;
    private long time;

    private String city;
    /**
     * The today, tom and ht prefixes group the three forecast days, with five string fields for
     * each day.
     */
    private String todayWendu, todayFX, todayFL, todayType, todayAqi,
        tomWendu, tomFX, tomFL, tomType, tomAqi,
        htWendu, htFX, htFL, htType, htAqi;//今天，明天，后天

    /**
     * Copies 18 values, one setter each, so 18 notifications fire even for values that did not
     * change. A null wBean throws NullPointerException at the first getter.
     */
    public void copy(WeatherBean wBean) {
        setQuality(wBean.getQuality());
        setWendu(wBean.getWendu());
        setCity(wBean.getCity());

        setTodayWendu(wBean.getTodayWendu());
        setTodayFX(wBean.getTodayFX());
        setTodayFL(wBean.getTodayFL());
        setTodayAqi(wBean.getTodayAqi());
        setTodayType(wBean.getTodayType());

        setTomWendu(wBean.getTomWendu());
        setTomFX(wBean.getTomFX());
        setTomFL(wBean.getTomFL());
        setTomAqi(wBean.getTomAqi());
        setTomType(wBean.getTomType());

        setHtWendu(wBean.getHtWendu());
        setHtFX(wBean.getHtFX());
        setHtFL(wBean.getHtFL());
        setHtAqi(wBean.getHtAqi());
        setHtType(wBean.getHtType());
    }
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Bindable
    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
        // The literal passed here must be the id the binding layer uses for this property, or a
        // different binding refreshes or none does. Each setter below follows the same pattern
        // with its own distinct id.
        notifyPropertyChanged(15);
    }

    @Bindable
    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
        notifyPropertyChanged(30);
    }

    @Bindable
    public String getCity() {
        return city;
    }


    public void setCity(String city) {
        this.city = city;
        // The eighteen ids used in this class are all different. Reusing one would make two
        // properties refresh each other's views.
        notifyPropertyChanged(4);
    }

    @Bindable
    public String getTodayWendu() {
        return todayWendu;
    }

    public void setTodayWendu(String todayWendu) {
        this.todayWendu = todayWendu;
        notifyPropertyChanged(22);
    }

    @Bindable
    public String getTodayFX() {
        return todayFX;
    }

    public void setTodayFX(String todayFX) {
        this.todayFX = todayFX;
        notifyPropertyChanged(20);
    }

    @Bindable
    public String getTodayFL() {
        return todayFL;
    }

    public void setTodayFL(String todayFL) {
        this.todayFL = todayFL;
        notifyPropertyChanged(19);
    }

    @Bindable
    public String getTodayType() {
        return todayType;
    }

    public void setTodayType(String todayType) {
        this.todayType = todayType;
        notifyPropertyChanged(21);
    }

    @Bindable
    public String getTodayAqi() {
        return todayAqi;
    }

    public void setTodayAqi(String todayAqi) {
        this.todayAqi = todayAqi;
        notifyPropertyChanged(18);
    }

    @Bindable
    public String getTomWendu() {
        return tomWendu;
    }

    public void setTomWendu(String tomWendu) {
        this.tomWendu = tomWendu;
        notifyPropertyChanged(27);
    }

    @Bindable
    public String getTomFX() {
        return tomFX;
    }

    public void setTomFX(String tomFX) {
        this.tomFX = tomFX;
        notifyPropertyChanged(25);
    }

    @Bindable
    public String getTomFL() {
        return tomFL;
    }

    public void setTomFL(String tomFL) {
        this.tomFL = tomFL;
        notifyPropertyChanged(24);
    }

    @Bindable
    public String getTomType() {
        return tomType;
    }

    public void setTomType(String tomType) {
        this.tomType = tomType;
        notifyPropertyChanged(26);
    }

    @Bindable
    public String getTomAqi() {
        return tomAqi;
    }

    public void setTomAqi(String tomAqi) {
        this.tomAqi = tomAqi;
        notifyPropertyChanged(23);
    }

    @Bindable
    public String getHtWendu() {
        return htWendu;
    }

    public void setHtWendu(String htWendu) {
        this.htWendu = htWendu;
        notifyPropertyChanged(12);
    }

    @Bindable
    public String getHtFX() {
        return htFX;
    }

    public void setHtFX(String htFX) {
        this.htFX = htFX;
        notifyPropertyChanged(10);
    }

    @Bindable
    public String getHtFL() {
        return htFL;
    }

    public void setHtFL(String htFL) {
        this.htFL = htFL;
        notifyPropertyChanged(9);
    }

    @Bindable
    public String getHtType() {
        return htType;
    }

    public void setHtType(String htType) {
        this.htType = htType;
        notifyPropertyChanged(11);
    }

    @Bindable
    public String getHtAqi() {
        return htAqi;
    }

    public void setHtAqi(String htAqi) {
        this.htAqi = htAqi;
        notifyPropertyChanged(8);
    }
}
