/*
 * Declares a type with no fields or methods, so instances carry no data.
 */
package com.app.garbelia.beans;

public class HourData {
}
