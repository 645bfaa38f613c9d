/*
 * Holds a device type, a Float range, two int counters and a list of SNs. The Float bounds default
 * to null and the int counters lessMin and greaterMax default to 0. As in SensorCondition,
 * getSnList lazily creates and keeps an empty list and returns the stored list itself, so adding
 * to the result changes this object.
 */
package com.app.garbelia.beans;

import java.util.ArrayList;
import java.util.List;

public class SensorKeep {
  private String devType;

  private Float max;

  private Float min;

  /**
   * Primitive int, so it cannot tell "unset" from zero, unlike the Float bounds above.
   */
  private int lessMin;

  private int greaterMax;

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

  public int getLessMin() {
    return lessMin;
  }

  public void setLessMin(int lessMin) {
    this.lessMin = lessMin;
  }

  public int getGreaterMax() {
    return greaterMax;
  }

  public void setGreaterMax(int greaterMax) {
    this.greaterMax = greaterMax;
  }
}
