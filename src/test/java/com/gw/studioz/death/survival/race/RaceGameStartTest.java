/*
 * Starts a new RaceGame. It checks that create registers the game as Config.game, opens on the
 * splash screen and counts one launch more than the saved LAUNCH_COUNT. It then renders until the
 * menu shows and draws one more menu frame.
 */
package com.gw.studioz.death.survival.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.app.core.Config;
import com.framework.core.AdSettings;
import com.gw.studioz.death.survival.race.splash.MenuScreen;
import com.gw.studioz.death.survival.race.splash.SplashScreen;

import org.junit.Test;

public class RaceGameStartTest {

	@Test
	public void startRunsFromSplashToMenu() {
		GdxTestSupport.init();
		int launches = RaceDriver.prefs().getInteger("LAUNCH_COUNT", 0);

		RaceGame game = new RaceGame();
		game.create();

		assertSame(game, Config.game);
		assertTrue(Config.game.currentScreen() instanceof SplashScreen);
		assertEquals(launches + 1, AdSettings.launchCount);

		GdxTestSupport.renderUntil(game, MenuScreen.class);
		// the menu draws too
		game.render();
	}
}
