/*
 * Groups one weather result: location info, current conditions, an update timestamp and update
 * object, a list of daily forecasts and a current air reading. Every setter but setAirNow returns
 * this, so calls can be chained, for example new LDWeather().setBasic(b).setNow(n). setAirNow
 * returns void, so it must be called on its own or last. All fields start null, and
 * getDailyForecasts hands back the stored list itself rather than a copy.
 */
package com.app.garbelia.beans;

import java.util.List;

public class LDWeather {
    private Basic basic; // 城市信息
    private Now now; // 当前
    /**
     * Boxed Long, so it stays null until set; unboxing it before that throws NullPointerException.
     */
    private Long updateTime;// 更新时间戳
    private Update update;// 更新对象
    private List<DailyForecast> dailyForecasts;// 天气预报
    private AirNowCity airNow;

    public Basic getBasic() {
        return basic;
    }

    public LDWeather setBasic(Basic basic) {
        this.basic = basic;
        return this;
    }

    public Now getNow() {
        return now;
    }

    public LDWeather setNow(Now now) {
        this.now = now;
        return this;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public LDWeather setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public Update getUpdate() {
        return update;
    }

    public LDWeather setUpdate(Update update) {
        this.update = update;
        return this;
    }

    public List<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }

    public LDWeather setDailyForecasts(List<DailyForecast> dailyForecasts) {
        this.dailyForecasts = dailyForecasts;
        return this;
    }

    public AirNowCity getAirNow() {
        return airNow;
    }

    public void setAirNow(AirNowCity airNow) {
        this.airNow = airNow;
    }
}
