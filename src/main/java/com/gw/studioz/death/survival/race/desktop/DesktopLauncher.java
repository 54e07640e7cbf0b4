/*
 * Runs RaceGame, made with its no-argument constructor, in a fixed window titled Race.
 */
package com.gw.studioz.death.survival.race.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.gw.studioz.death.survival.race.RaceGame;

/**
 * Starts the game in a 480x800 window.
 */
public final class DesktopLauncher {

	/**
	 * No instances; only main is used.
	 */
	private DesktopLauncher() {
	}

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Race");
		config.setWindowedMode(480, 800);
		// A fixed size keeps the window at 480x800 pixels.
		config.setResizable(false);
		new Lwjgl3Application(new RaceGame(), config);
	}
}
