/*
 * Holds one planting's count, area and expected yield as strings, plus a harvest list that starts
 * empty rather than null.
 */
package com.app.garbelia.beans;

import java.util.ArrayList;

public class Plant{
    // 栽培数量
    public String count;
    // 栽培面积
    public String area;
    // 预期产量
    public String expectation;
    // 收获量
    public ArrayList<Harvest> harvest = new ArrayList<>();
}
