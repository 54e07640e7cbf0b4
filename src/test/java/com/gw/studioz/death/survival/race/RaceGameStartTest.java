package com.gw.studioz.death.survival.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.app.core.Config;
import com.badlogic.gdx.Gdx;
import com.framework.core.AdSettings;
import com.gw.studioz.death.survival.race.splash.MenuScreen;
import com.gw.studioz.death.survival.race.splash.SplashScreen;

import org.junit.Test;

public class RaceGameStartTest {

	@Test
	public void startRunsFromSplashToMenu() {
		GdxTestSupport.init();
		int launches = Gdx.app.getPreferences("drPref").getInteger("LAUNCH_COUNT", 0);

		RaceGame game = new RaceGame();
		game.create();

		assertSame(game, Config.game);
		assertTrue(Config.game.currentScreen() instanceof SplashScreen);
		assertEquals(launches + 1, AdSettings.launchCount);

		// the assets load on a background thread while the frames run
		long end = System.currentTimeMillis() + 60000;
		while (!(Config.game.currentScreen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
			game.render();
		}
		assertTrue(Config.game.currentScreen() instanceof MenuScreen);
		// the menu draws too
		game.render();
	}
}
