/*
 * Plain static fields with no initial values here, so booleans start false, numbers 0 and strings
 * null until assigned. Game.create() reads prefsName and writes launchCount, so prefsName must be
 * set before create() runs.
 */
package com.framework.core;

/**
 * Settings shared by the game and the framework, one set for the whole program.
 */
public class AdSettings {
	public static String gameCode;
	/**
	 * The name of the preferences file (Android SharedPreferences of that name).
	 */
	public static String prefsName;

	public static boolean soundEnabled;
	public static boolean soundOn;
	/**
	 * Music volume, 0..1.
	 */
	public static float volume;

	public static boolean rated;
	public static boolean rateEnabled;
	public static boolean rateBlocked;
	public static boolean rateDisabled;
	public static int completionCount;
	/**
	 * How often the game has been started, this start included; the framework counts it.
	 */
	public static int launchCount;
}
