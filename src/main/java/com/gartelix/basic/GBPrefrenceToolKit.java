/*
 * Adds no state of its own. The constructor opens the shared store through Prefs, and every static
 * method forwards to the matching Prefs method. Float writes therefore keep Prefs'
 * skip-if-unchanged rule, while the other writes flush on every call.
 */
package com.gartelix.basic;

import com.framework.core.Prefs;

/**
 * Other names for the game's one preferences store: opening it by name selects the libGDX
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

	public static float getFloatPreferences(String key, float defValue) {
		// Unlike Prefs.getFloat(key), the default here is the caller's, not 0.6.
		return getFloat(key, defValue);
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
