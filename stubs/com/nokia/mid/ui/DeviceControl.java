package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl: the emulated phone has no
 * backlight to set.
 */
public class DeviceControl {

	/**
	 * Does nothing; Nokia's sets the backlight.
	 */
	public static void setLights(int num, int level) {
	}
}
