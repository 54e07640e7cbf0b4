package com.gw.studioz.death.survival.race;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.gw.studioz.death.survival.race.platform.AndroidPlatform;

/**
 * The Android start: runs RaceGame full screen with the Android platform services. The booster
 * notification opens it too, with the extras "day" and action ACTION_BOOSTER, which the game does
 * not read: it starts as from the launcher icon.
 */
public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new RaceGame(new AndroidPlatform()), config);
	}
}
