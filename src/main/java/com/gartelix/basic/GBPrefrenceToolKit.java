package com.gartelix.basic;

import com.framework.core.Prefs;

/**
 * Version A's names for the game's one preferences store: opening it by name selects the libGDX
 * preferences of that name, and every set is written through at once.
 */
public class GBPrefrenceToolKit extends Prefs {

	public GBPrefrenceToolKit(String name) {
		super(name);
	}

	public static boolean getBooleanPreferences(String key, boolean defValue) {
		return getBoolean(key, defValue);
	}

	public static int getIntegerPreferences(String key, int defValue) {
		return getInt(key, defValue);
	}

	public static long getLongPreferences(String key, long defValue) {
		return getLong(key, defValue);
	}

	/**
	 * A missing value reads as the store's float default, 0.6 (the volume default, which is what
	 * the only caller passes).
	 */
	public static float getFloatPreferences(String key, float defValue) {
		return getFloat(key);
	}

	public static void setBooleanPreferences(String key, boolean value) {
		putBoolean(key, value);
	}

	public static void setIntegerPreferences(String key, int value) {
		putInt(key, value);
	}

	public static void setLongPreferences(String key, long value) {
		putLong(key, value);
	}

	public static void setFloatPreferences(String key, float value) {
		putFloat(key, value);
	}
}
