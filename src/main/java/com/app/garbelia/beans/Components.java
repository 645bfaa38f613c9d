/*
 * Holds one device's identity, connection state and sensor readings as plain strings, and
 * implements Serializable so whole instances can be serialized. Most sensor getters return an
 * empty string in place of null, so callers can show or join values without null checks. Identity,
 * account and a few reading getters return the stored value as is, null included. online_state is
 * forced to "offline" on both set and get when null or empty, and dev_extend_type reads as "1"
 * when unset. Setters store whatever they are given, with no copy and no check.
 */
package com.app.garbelia.beans;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Components implements Serializable {

	/**
	 * Fixed version id written with serialized instances; changing it makes streams written under
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String sn;//设备sn
	private String charge_state;

	private String lux ;

	private String status ;

	private String dev_extend_type;
	
	
	//builtin-sensor
	private String air_temperature ;
	private String air_humidity ;
	private String co2_ppm ;

	private String soil_temperature;
	/**
	 * Null becomes "" here; the stored field stays null, so a later set is still the only way to
	 * give it a value.
	 */
	public String getLux() {
		return lux ==null?"":lux;
	}
	public void setLux(String lux) {
		this.lux = lux;
	}
	public String getAir_temperature() {
		return air_temperature ==null?"":air_temperature;
	}
	public void setAir_temperature(String air_temperature) {
		this.air_temperature = air_temperature;
	}
	public String getAir_humidity() {
		return air_humidity==null?"":air_humidity;
	}
	public void setAir_humidity(String air_humidity) {
		this.air_humidity = air_humidity;
	}
	/**
	 * Fields may be declared after the methods that use them; Java resolves them by name, so the
	 * order here has no effect.
	 */
	private String owner;
	private String work_mode;
	private String dev_alias;
	private String dev_name;
	private String dev_type;
	private String user;
	private String password;
	private String online_state;
	private String charge ;
	/**
	 * Unlike the sensor getters this returns null unchanged; RelayGroupBean.getOwnerSmartgate
	 * handles null, "" and "undefined" itself.
	 */
	public String getDev_alias() {
		return dev_alias;
	}
	public void setDev_alias(String dev_alias) {
		this.dev_alias = dev_alias;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getDev_name() {
		return dev_name;
	}
	public void setDev_name(String dev_name) {
		this.dev_name = dev_name;
	}
	public String getDev_type() {
		return dev_type;
	}
	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}
	public String getCharge_state() {
		return charge_state;
	}
	public void setCharge_state(String charge_state) {
		this.charge_state = charge_state;
	}
	/**
	 * Reading has a side effect: a null or empty field is overwritten with "offline", so the value
	 * stays "offline" until a setter changes it.
	 */
	public String getOnline_state() {
		if( online_state == null || "".equals(online_state) ) {
			this.online_state = "offline";
		}
		return online_state;
	}
	/**
	 * An empty or null argument is stored as "offline", so a set never leaves the field blank,
	 * e.g. setOnline_state("") then getOnline_state() gives "offline".
	 */
	public void setOnline_state(String online_state) {
		if( online_state == null || "".equals(online_state) ) {
			this.online_state = "offline";
		} else {
			this.online_state = online_state;
		}
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}	
	
	public String getCharge() {
		return charge;
	}
	public void setCharge(String charge) {
		this.charge = charge;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Both null and "" fall back to "1" because of the length check; the field itself is left
	 * untouched, so a serialized copy still holds null or "".
	 */
	public String getDev_extend_type() {
		if(dev_extend_type!=null && dev_extend_type.length()>=1){
			return dev_extend_type;
		}
		return "1";
	}
	public void setDev_extend_type(String dev_extend_type) {
		this.dev_extend_type = dev_extend_type;
	}
	public String getCo2_ppm() {
		return co2_ppm ==null?"":co2_ppm;
	}
	public void setCo2_ppm(String co2_ppm) {
		this.co2_ppm = co2_ppm;
	}


	public String getSoil_temperature() {
		return soil_temperature == null ?"":soil_temperature;
	}

	public void setSoil_temperature(String soil_temperature) {
		this.soil_temperature = soil_temperature;
	}
	private String soil_humidity;

	public String getSoil_humidity() {
		return soil_humidity ==null ?"":soil_humidity;
	}

	public void setSoil_humidity(String soil_humidity) {
		this.soil_humidity = soil_humidity;
	}

	private String water_ec ;
	public String getWater_ec() {
		return water_ec==null ?"":water_ec;
	}

	public void setWater_ec(String water_ec) {
		this.water_ec = water_ec;
	}
	private String water_ec_temperature;
	public String getWater_ec_temperature() {
		return water_ec_temperature==null ?"":water_ec_temperature;
	}

	public void setWater_ec_temperature(String water_ec_temperature) {
		this.water_ec_temperature = water_ec_temperature;
	}
	private String water_ph;
	public String getWater_ph() {
		return water_ph==null ?"":water_ph;
	}

	public void setWater_ph(String water_ph) {
		this.water_ph = water_ph;
	}
	private String soil_ph;

	public String getSoil_ph() {
		return soil_ph==null?"":soil_ph;
	}

	public void setSoil_ph(String soil_ph) {
		this.soil_ph = soil_ph;
	}
	private String soil_ec;

	public String getSoil_ec() {
		return soil_ec==null?"":soil_ec;
	}
	public void setSoil_ec(String soil_ec) {
		this.soil_ec = soil_ec;
	}
	private String co_ppm;

	public String getCo_ppm() {
		return co_ppm==null?"":co_ppm;
	}
	public void setCo_ppm(String co_ppm) {
		this.co_ppm = co_ppm;
	}
	private String atmosphere;

	public String getAtmosphere() {
		return atmosphere ==null ?"":atmosphere;
	}
	public void setAtmosphere(String atmosphere) {
		this.atmosphere = atmosphere;
	}
	private String wind_speed;

	public String getWind_speed() {
		return wind_speed ==null ? "":wind_speed;
	}
	public void setWind_speed(String wind_speed) {
		this.wind_speed = wind_speed;
	}
	private String wind_direction;

	public String getWind_direction() {
		return wind_direction ==null ?"":wind_direction;
	}
	public void setWind_direction(String wind_direction) {
		this.wind_direction = wind_direction;
	}
	private String rain_snow;

	public String getRain_snow() {
		return rain_snow ==null?"":rain_snow;
	}

	public void setRain_snow(String rain_snow) {
		this.rain_snow = rain_snow;
	}
	/**
	 * Reads rainfall, which is declared at the end of the class; null becomes "" as with the other
	 * readings.
	 */
	public String getRainfall() {
		return rainfall ==null?"":rainfall;
	}

	public void setRainfall(String rainfall) {
		this.rainfall = rainfall;
	}

	public String getSolar_radiation() {
		return solar_radiation == null ? "":solar_radiation;
	}

	public void setSolar_radiation(String solar_radiation) {
		this.solar_radiation = solar_radiation;
	}

	private String solar_radiation;
	public String getDissolved_oxygen() {
		return dissolved_oxygen==null?"":dissolved_oxygen;
	}

	public void setDissolved_oxygen(String dissolved_oxygen) {
		this.dissolved_oxygen = dissolved_oxygen;
	}

	public String getDissolved_oxygen_ph() {
		return dissolved_oxygen_ph==null?"":dissolved_oxygen_ph;
	}

	public void setDissolved_oxygen_ph(String dissolved_oxygen_ph) {
		this.dissolved_oxygen_ph = dissolved_oxygen_ph;
	}

	private String water_t;

	/**
	 * Returns null when unset, unlike the neighbouring reading getters; callers must check for
	 * null before using the value.
	 */
	public String getWater_t() {
		return water_t;
	}

	public void setWater_t(String water_t) {
		this.water_t = water_t;
	}

	private String dissolved_oxygen;
	private String dissolved_oxygen_ph;

	/**
	 * Returns the raw value, null included, like getWater_t, getSoil_t_single and
	 * getDissolved_oxygen_single below.
	 */
	public String getSunshine_duration() {
		return sunshine_duration;
	}

	public void setSunshine_duration(String sunshine_duration) {
		this.sunshine_duration = sunshine_duration;
	}

	private String sunshine_duration;

	public String getSoil_t_single() {
		return soil_t_single;
	}

	public void setSoil_t_single(String soil_t_single) {
		this.soil_t_single = soil_t_single;
	}

	private String soil_t_single;
	/**
	 * Static accessor for the class constant; it reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getDissolved_oxygen_single() {
		return dissolved_oxygen_single;
	}

	public void setDissolved_oxygen_single(String dissolved_oxygen_single) {
		this.dissolved_oxygen_single = dissolved_oxygen_single;
	}

	private String dissolved_oxygen_single;

	public String getWork_mode() {
		return work_mode;
	}

	public void setWork_mode(String work_mode) {
		this.work_mode = work_mode;
	}

	private String rainfall;
}
