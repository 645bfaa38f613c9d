package com.app.garbelia.beans;

/**
 * One step of a delay (batch control) strategy.
 */
public class DelayTask {
}
