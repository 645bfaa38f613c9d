/*
 * Holds one harvest entry as a month and a weight, both strings.
 */
package com.app.garbelia.beans;

public class Harvest {
    public String month;
    // 收获量
    public String weight;
}
