/*
 * Builds the Android platform object, gives it a booster alarm scheduler bound to this activity,
 * and starts RaceGame with it under a default configuration.
 */
package com.gw.studioz.death.survival.race;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.gw.studioz.death.survival.race.booster.BoosterAlarmScheduler;
import com.gw.studioz.death.survival.race.platform.AndroidPlatform;

/**
 * The Android start: runs RaceGame full screen, as the desktop launcher does in a window, with
 * platform services that set the booster notifications as alarms. The booster notification opens
 * it too, with the extra "day" and action ACTION_BOOSTER, which the game does not read: it starts
 * as from the icon.
 */
public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		AndroidPlatform platform = new AndroidPlatform();
		// Set before the platform goes to RaceGame, so the game never gets it without a scheduler.
		platform.alarms = new BoosterAlarmScheduler(this);
		initialize(new RaceGame(platform), config);
	}
}
