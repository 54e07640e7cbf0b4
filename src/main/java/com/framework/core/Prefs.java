/*
 * A static wrapper around one libGDX Preferences object. The constructor only replaces the shared
 * store, so every static method uses the name opened last, and throws NullPointerException if none
 * has been opened. The get, put and save overloads, and GBPrefrenceToolKit, all end in the same
 * getX and putX methods.
 */
package com.framework.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The game's one preferences store. Opening it by name (new Prefs(name)) selects the libGDX
 * preferences of that name, which on Android are the SharedPreferences of that name. Every put is
 * written through at once, except a float that is already stored: the home screen saves its volume
 * on every frame.
 */
public class Prefs {

	private static Preferences store;

	public Prefs(String name) {
		// Replacing the static field means two names cannot be used side by side: the last one
		// constructed wins.
		store = Gdx.app.getPreferences(name);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return store.getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return store.getInteger(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return store.getLong(key, defValue);
	}

	/**
	 * Without a saved value this is 0.6, inside the volume slider's 0.1..0.9 range.
	 */
	public static float getFloat(String key) {
		return getFloat(key, 0.6f);
	}

	public static float getFloat(String key, float defValue) {
		return store.getFloat(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		store.putBoolean(key, value);
		store.flush();
	}

	public static void putInt(String key, int value) {
		store.putInteger(key, value);
		store.flush();
	}

	public static void putLong(String key, long value) {
		store.putLong(key, value);
		store.flush();
	}

	public static void putFloat(String key, float value) {
		// Example: storing 0.6 while 0.6 is saved returns before put and flush, while 0.7 is
		// written and flushed. contains() comes first because, for a missing key, getFloat returns
		// value itself and the write would be skipped.
		if (store.contains(key) && store.getFloat(key, value) == value) {
			return;
		}
		store.putFloat(key, value);
		store.flush();
	}

	public static boolean get(String key, boolean defValue) {
		return getBoolean(key, defValue);
	}

	public static int get(String key, int defValue) {
		return getInt(key, defValue);
	}

	public static long get(String key, long defValue) {
		return getLong(key, defValue);
	}

	public static void put(String key, boolean value) {
		putBoolean(key, value);
	}

	public static void put(String key, int value) {
		putInt(key, value);
	}

	public static void put(String key, long value) {
		putLong(key, value);
	}

	public static void save(String key, boolean value) {
		putBoolean(key, value);
	}

	public static void save(String key, int value) {
		putInt(key, value);
	}

	public static void save(String key, long value) {
		putLong(key, value);
	}
}
