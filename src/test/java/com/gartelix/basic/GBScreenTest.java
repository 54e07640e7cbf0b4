/*
 * Drives the game from its splash screen to HomeScreen with its real assets, then sends touches
 * and Back keys straight to the input processor the game installs, checking the settings popup's
 * music button and how Back is handled. Preferences are seeded under "drPref" before the game
 * starts, and Gdx.input is a TestInput whose processor field the game fills through
 * setInputProcessor.
 */
package com.gartelix.basic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.core.BaseScreen;
import com.app.core.Config;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.framework.core.AdSettings;
import com.framework.core.Game;
import com.framework.core.Prefs;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.GdxTestSupport;
import com.gw.studioz.death.survival.race.platform.AndroidPlatform;
import com.gw.studioz.death.survival.race.screens.HomeScreen;
import com.gw.studioz.death.survival.race.screens.SplashScreen;

import org.junit.Test;

public class GBScreenTest {

	/** One finger taps at a position measured from the 480x800 screen's bottom left. */
	private static void tap(GdxTestSupport.TestInput input, int x, int y) {
		input.x[0] = x;
		// libGDX touch y runs down from the top, so y 130 from the bottom becomes 670.
		input.y[0] = 800 - y;
		// The calls go to the processor directly, with no event queue, so they take effect before
		// the next frame.
		input.processor.touchDown(input.x[0], input.y[0], 0, 0);
		input.processor.touchUp(input.x[0], input.y[0], 0, 0);
	}

	@Test
	public void gbScreenRunsInTheEngineAndGetsTouchesAndBack() {
		GdxTestSupport.init();
		GdxTestSupport.TestInput input = new GdxTestSupport.TestInput();
		Gdx.input = input;
		AdSettings.prefsName = "drPref";
		new Prefs("drPref");
		Prefs.putBoolean("RATED", false);
		Prefs.putBoolean("MUSIC_ENABLE", true);
		Config.batch = new SpriteBatch();
		Game game = new Game(new AndroidPlatform()) {
			@Override
			public BaseScreen createScreen() {
				return new SplashScreen(this, Config.batch);
			}
		};
		game.create();
		// The splash loads assets on a background thread; renderUntil renders frames until
		// HomeScreen is current, for at most 60 s.
		GdxTestSupport.renderUntil(game, HomeScreen.class);
		game.render();

		// the settings button opens the settings popup, whose music button turns music off in the
		// game's one store
		tap(input, 388, 130);
		game.render();
		// Offsets from the screen centre (240, 400).
		tap(input, 240 + 43, 400 - 32);
		assertFalse(GBSetting.CAN_PLAY_MUSIC);
		assertFalse(Prefs.getBoolean("MUSIC_ENABLE", true));

		// Back closes the settings popup; on the bare menu it opens the rate popup
		input.processor.keyDown(Keys.BACK);
		// The first Back must leave the rate popup unfocused, the second must focus it.
		assertFalse(Assets.getAssetInstance().ratePopUp.isFocused());
		input.processor.keyDown(Keys.BACK);
		assertTrue(Assets.getAssetInstance().ratePopUp.isFocused());
	}
}
