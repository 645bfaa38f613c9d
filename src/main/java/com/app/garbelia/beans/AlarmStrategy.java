/*
 * Models an alarm strategy: an id, a name, a type string and a list of AlarmStrategyItem entries.
 * Each entry is tied to one AlarmType and holds MAXNUM high and MAXNUM low Alarm levels, each with
 * an enable flag and a trigger value. fromJSONString reads the id and name, then, for each
 * AlarmType except default_config, parses a nested object stored under the type's name through
 * tryFillWithType and JSON2Item. toJson writes the items back under the same names with 1-based
 * keys such as enable_h_1 and l_value_3. addOrUpdateStrategyAlarmItem replaces the first item of
 * the same type, or appends.
 */
package com.app.garbelia.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmStrategy implements Serializable {
	
	private static final long serialVersionUID = 8038738539655332788L;

	/**
	 * Item arrays take their size from this value when an item is built, and JSON2Item loops to
	 * its current value, so it must not exceed the array length of items already built.
	 */
	public static int MAXNUM=3;
	
	public enum AlarmType {
		charge_config, 
		air_temperature_config, 
		air_humidity_config, 
		co_ppm_config, 
		co2_ppm_config, 
		lux_config, 
		soil_temperature_config, 
		soil_humidity_config, 
		soil_moisture_config, 
		rain_config, 
		windvelocity_config, 
		pm2_5_ppm_config, 
		smoke_ppm_config, 
		pm10_ppm_config, 
		default_config
	};
	
	public enum HighLowAlarm {
		High,
		Low,
	}
	String strategy_id;
	String strategy_type;
	String strategy_name;
	
	public static class Alarm implements Serializable {
		
		private static final long serialVersionUID = 1L;

		public boolean enable;
		
		public float alarmTriggerVal;

	}
	
	public static class AlarmStrategyItem implements Serializable {

		private static final long serialVersionUID = 1L; 
		
		/**
		 * Field initializers run before the constructor body, so both arrays already have MAXNUM
		 * slots when the constructor fills them.
		 */
		Alarm[] high_alarms = new Alarm[MAXNUM];
		Alarm[] low_alarms = new Alarm[MAXNUM];
		AlarmType type = AlarmStrategy.AlarmType.default_config;
		
		
		public AlarmType getType() {
			return type;
		}
		public void setType(AlarmType type) {
			this.type = type;
		}
		/**
		 * Returns the item's own array, not a copy, so writes through it change the item. Any flag
		 * other than High, null included, selects the low array.
		 */
		public Alarm[] getAlarms(final HighLowAlarm flag) {
			if(flag == HighLowAlarm.High)
				return high_alarms;
			else
				return low_alarms;
		}
		/**
		 * toJson loops over the high array's length and indexes the low array with the same index,
		 * so a replacement low array must be no shorter than the high one.
		 */
		public Alarm[] setAlarms(Alarm[] alarm,final HighLowAlarm flag) {
			if(flag == HighLowAlarm.High)
				high_alarms = alarm;
			else
				low_alarms = alarm;
			return alarm;
		}
		/**
		 * Every slot gets its own disabled Alarm with a trigger of 0.0f, so later code can
		 * dereference any slot without null checks.
		 */
		public AlarmStrategyItem() {
			//创建每一级的高低报警对象
			Alarm tLow = null;
			Alarm tHigh = null;
			int i = 0;
			for(i = 0;i<MAXNUM;i++) {
				tHigh = new Alarm();
				tLow = new Alarm();
				high_alarms[i] = tHigh;
				low_alarms[i] = tLow;
				high_alarms[i].enable = false;
				low_alarms[i].enable = false;
			}
		}
		
		
		
	}

	public String getStrategy_id() {
		return strategy_id;
	}

	public void setStrategy_id(String strategy_id) {
		this.strategy_id = strategy_id;
	}

	public String getStrategy_name() {
		return strategy_name;
	}

	public void setStrategy_name(String strategy_name) {
		this.strategy_name = strategy_name;
	}

	public String getStrategy_type() {
		return strategy_type;
	}

	public void setStrategy_type(String strategy_type) {
		this.strategy_type = strategy_type;
	}
	
	/**
	 * Keys are 1-based, so slot 0 reads enable_l_1, enable_h_1, l_value_1 and h_value_1. Absent
	 * keys keep the constructor defaults, and a present key of the wrong type writes false or
	 * 0.0f. Example: {"enable_h_2":true,"h_value_2":35.5} enables high_alarms[1] at 35.5 and
	 * leaves every other slot disabled at 0.
	 */
	AlarmStrategyItem JSON2Item(JSONObject obj){
		AlarmStrategyItem item = new AlarmStrategyItem();

		int i = 0;
		for(i = 0;i<MAXNUM;i++) {
			if(obj.has("enable_l_" + (i+1))) {
				boolean v = false;
				try {
					v = obj.getBoolean("enable_l_" + (i+1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				item.low_alarms[i].enable = v;				
			}
			if(obj.has("enable_h_" + (i+1))) {
				boolean v = false;
				try {
					v = obj.getBoolean("enable_h_" + (i+1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				item.high_alarms[i].enable = v;				
			}
			if(obj.has("l_value_" + (i+1))) {
				float v = 0.0f;
				try {
					v = (float)obj.getDouble("l_value_" + (i+1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				item.low_alarms[i].alarmTriggerVal = v;					
			}
			if(obj.has("h_value_" + (i+1))) {
				float v = 0.0f;
				try {
					v = (float)obj.getDouble("h_value_" + (i+1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				item.high_alarms[i].alarmTriggerVal = v;					
			}			
		}		
		return item;
	}
	
	/**
	 * Returns null when obj has no key t.name() or its value is not a JSON object. Otherwise the
	 * parsed item is tagged with t, since JSON2Item leaves it at default_config.
	 */
	AlarmStrategyItem tryFillWithType(final JSONObject obj,final AlarmType t) {
		AlarmStrategyItem item = null;
		if(obj.has(t.name())) {
			try {
				item = JSON2Item(obj.getJSONObject(t.name()));
				item.setType(t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}
	
	List<AlarmStrategyItem> strategyitems = new ArrayList<AlarmStrategyItem>();

	public List<AlarmStrategyItem> getStrategyitems() {
		return strategyitems;
	}

	public void setStrategyitems(List<AlarmStrategyItem> strategyitems) {
		this.strategyitems = strategyitems;
	}
	
	/**
	 * 添加或更新一项报警策略
	 * 
	 * @param newitem 添加的报警策略
	 */
	public void addOrUpdateStrategyAlarmItem(AlarmStrategyItem newitem){
		// Types are matched by enum identity. The first match is removed and newitem is appended,
		// so an updated item moves to the end: [A(charge), B(lux)] plus C(charge) gives [B, C].
		// With no match, newitem is simply appended.
		boolean updated = false;
		for(int i = 0;i<strategyitems.size();i++) {
			AlarmStrategyItem tmp = strategyitems.get(i);
			if(newitem.getType() == tmp.getType()) {
				strategyitems.remove(i);
				strategyitems.add(newitem);	
				updated = true;
				break;
			}
		}
		//没找到
		if(!updated) {
			strategyitems.add(newitem);	
		}
	}
	
	/**
	 * Appends to strategyitems without clearing it. A missing strategy_id or strategy_name throws
	 * before any item is read, which leaves the list unchanged, and the result is 0 in every case.
	 * Items are added in the order of the calls below, and strategy_type is not read.
	 */
	public int fromJSONString(String jsonstring) {
		try {
			JSONObject obj = new JSONObject(jsonstring);
			AlarmStrategyItem tmpitem = null;
			this.strategy_id = obj.getString("strategy_id");
			this.strategy_name = obj.getString("strategy_name");
			//遍历type
			
			tmpitem = tryFillWithType(obj,AlarmType.charge_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}
			
			tmpitem = tryFillWithType(obj,AlarmType.air_temperature_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}			

			tmpitem = tryFillWithType(obj,AlarmType.air_humidity_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}			
//co
			tmpitem = tryFillWithType(obj,AlarmType.co_ppm_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}						
// co2
			tmpitem = tryFillWithType(obj,AlarmType.co2_ppm_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}
//lux
			tmpitem = tryFillWithType(obj,AlarmType.lux_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}						
//土温
			tmpitem = tryFillWithType(obj,AlarmType.soil_temperature_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}			
// 土湿
			tmpitem = tryFillWithType(obj,AlarmType.soil_humidity_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}						
//土壤水分
			tmpitem = tryFillWithType(obj,AlarmType.soil_moisture_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}									
			//rain
			tmpitem = tryFillWithType(obj,AlarmType.rain_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}									
//风速
			tmpitem = tryFillWithType(obj,AlarmType.windvelocity_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}									
// pm2.5
			tmpitem = tryFillWithType(obj,AlarmType.pm2_5_ppm_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}									
// 烟雾
			tmpitem = tryFillWithType(obj,AlarmType.smoke_ppm_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}											
// pm10
			tmpitem = tryFillWithType(obj,AlarmType.pm10_ppm_config);
			if(tmpitem != null) {
				strategyitems.add(tmpitem);
			}										
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return 0;
		
	}
	
	

	/**
	 * Each item becomes a nested object under its type name, holding every slot plus a type field.
	 * Items that share a type share one key, so the later one wins. strategy_id and strategy_name
	 * are added last.
	 */
	public JSONObject toJson(){
		JSONObject obj = new JSONObject();
		JSONObject obj1;
		int i = 0;
		
		for(i = 0;i<strategyitems.size();i++) {
			obj1 = new JSONObject();
			AlarmStrategyItem item = strategyitems.get(i);
			int j;
			for(j = 0;j<item.high_alarms.length;j++) {
				try {
					obj1.put("enable_h_" + (j + 1),item.high_alarms[j].enable);
					obj1.put("h_value_" + (j + 1),item.high_alarms[j].alarmTriggerVal);
					obj1.put("enable_l_" + (j + 1),item.low_alarms[j].enable);
					obj1.put("l_value_" + (j + 1),item.low_alarms[j].alarmTriggerVal);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				obj1.put("type", item.type.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				obj.put(item.type.name(), obj1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		try {
			obj.put("strategy_id", strategy_id);
			obj.put("strategy_name", strategy_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	
}
