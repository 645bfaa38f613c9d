/*
 * Empty class with no fields or methods.
 */
package com.app.garbelia;

public class ColorManager {
}
