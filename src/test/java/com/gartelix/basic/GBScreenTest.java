package com.gartelix.basic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.core.BaseScreen;
import com.app.core.Config;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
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

	/** One finger at a window position; keeps the processor the screen sets. */
	static class TouchInput extends MockInput {
		int x, y;
		InputProcessor processor;

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getX(int pointer) {
			return x;
		}

		@Override
		public int getY() {
			return y;
		}

		@Override
		public int getY(int pointer) {
			return y;
		}

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		void tap(int worldX, int worldY) {
			x = worldX;
			y = 800 - worldY;
			processor.touchDown(x, y, 0, 0);
			processor.touchUp(x, y, 0, 0);
		}
	}

	@Test
	public void gbScreenRunsInTheEngineAndGetsTouchesAndBack() {
		GdxTestSupport.init();
		TouchInput input = new TouchInput();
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
		long end = System.currentTimeMillis() + 60000;
		while (!(game.currentScreen() instanceof HomeScreen) && System.currentTimeMillis() < end) {
			game.render();
		}
		assertTrue(game.currentScreen() instanceof HomeScreen);
		game.render();

		// the settings button opens the settings popup, whose music button turns music off in the
		// game's one store
		input.tap(388, 130);
		game.render();
		input.tap(240 + 43, 400 - 32);
		assertFalse(GBSetting.CAN_PLAY_MUSIC);
		assertFalse(Prefs.getBoolean("MUSIC_ENABLE", true));

		// Back closes the settings popup; on the bare menu it opens the rate popup
		input.processor.keyDown(Keys.BACK);
		assertFalse(Assets.getAssetInstance().ratePopUp.isFocused());
		input.processor.keyDown(Keys.BACK);
		assertTrue(Assets.getAssetInstance().ratePopUp.isFocused());
	}
}
