/*
 * A lazily made single instance; Layout extends this class and keeps its own separate instance
 * field.
 */
package com.app.settings;

/**
 * The game's settings object, one for the program.
 */
public class Settings {
	private static Settings instance;

	protected Settings() {
	}

	public static Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}
}
