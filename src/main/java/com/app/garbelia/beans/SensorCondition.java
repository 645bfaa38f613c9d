/*
 * Describes a range condition: a device type, a Float min and max, and the SNs it applies to.
 * Either bound is boxed and can be null. getSnList creates and keeps an empty list on first read,
 * so callers can add to the returned list directly, and it returns the stored list, not a copy.
 */
package com.app.garbelia.beans;

import java.util.ArrayList;
import java.util.List;

public class SensorCondition {
  private String devType;
  //健康指标区间
  private Float max;
  private Float min;

  public List<String> getSnList() {
    if (snList == null) {
      snList = new ArrayList<>();
    }
    return snList;
  }

  public void setSnList(List<String> snList) {
    this.snList = snList;
  }

  private List<String> snList;

  public String getDevType() {
    return devType;
  }

  public void setDevType(String devType) {
    this.devType = devType;
  }

  public Float getMax() {
    return max;
  }

  public void setMax(Float max) {
    this.max = max;
  }

  public Float getMin() {
    return min;
  }

  public void setMin(Float min) {
    this.min = min;
  }
}
