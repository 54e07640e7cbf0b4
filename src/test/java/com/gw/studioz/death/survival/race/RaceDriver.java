package com.gw.studioz.death.survival.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.core.Config;
import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gw.studioz.death.survival.race.logic.GameWorld;
import com.gw.studioz.death.survival.race.logic.LevelGeneration;
import com.gw.studioz.death.survival.race.logic.object.Car;
import com.gw.studioz.death.survival.race.screens.GameScreen;
import com.gw.studioz.death.survival.race.splash.MenuScreen;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the game headless from RaceGame's start as a user would: it reaches the menu, taps and
 * holds on the 480x800 screen, presses keys and steps frames.
 */
final class RaceDriver {

	/** Keys held, up to two fingers on the screen and the tilt, read by the game through Gdx.input. */
	static final class TestInput extends MockInput {
		final Set<Integer> keys = new HashSet<Integer>();
		final boolean[] down = new boolean[2];
		final int[] x = new int[2];
		final int[] y = new int[2];
		float accelerometerX;
		InputProcessor processor;

		@Override public float getAccelerometerX() { return accelerometerX; }
		@Override public boolean isKeyPressed(int key) { return keys.contains(key); }
		@Override public boolean isTouched() { return down[0]; }
		@Override public boolean isTouched(int pointer) { return pointer < 2 && down[pointer]; }
		@Override public int getX() { return x[0]; }
		@Override public int getX(int pointer) { return pointer < 2 ? x[pointer] : 0; }
		@Override public int getY() { return y[0]; }
		@Override public int getY(int pointer) { return pointer < 2 ? y[pointer] : 0; }
		@Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
		@Override public InputProcessor getInputProcessor() { return processor; }
	}

	static final int GIFT = 3;

	final TestInput input = new TestInput();
	final RaceGame game;
	final MenuScreen menu;

	RaceDriver() {
		GdxTestSupport.init();
		Gdx.input = input;
		game = new RaceGame();
		game.create();
		long end = System.currentTimeMillis() + 60000;
		while (!(Config.game.currentScreen() instanceof MenuScreen) && System.currentTimeMillis() < end)
			game.render();
		assertTrue(Config.game.currentScreen() instanceof MenuScreen);
		menu = (MenuScreen) Config.game.currentScreen();
		frames(2);
	}

	static Preferences prefs() {
		return Gdx.app.getPreferences("drPref");
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			game.render();
	}

	/** Runs frames until the screen on show is of the given type (fades take a few frames). */
	<T> T until(Class<T> type) {
		for (int i = 0; i < 200 && !type.isInstance(Config.game.currentScreen()); i++)
			game.render();
		assertTrue("expected " + type.getSimpleName() + " but was " + Config.game.currentScreen(),
				type.isInstance(Config.game.currentScreen()));
		return type.cast(Config.game.currentScreen());
	}

	/** A finger goes down at (x, y) on the 480x800 screen, measured from its bottom left. */
	void press(int pointer, float x, float y) {
		input.down[pointer] = true;
		input.x[pointer] = (int) x;
		input.y[pointer] = (int) (800 - y);
		input.processor.touchDown(input.x[pointer], input.y[pointer], pointer, 0);
	}

	/** The finger slides to (x, y). */
	void drag(int pointer, float x, float y) {
		input.x[pointer] = (int) x;
		input.y[pointer] = (int) (800 - y);
		input.processor.touchDragged(input.x[pointer], input.y[pointer], pointer);
	}

	void release(int pointer) {
		input.processor.touchUp(input.x[pointer], input.y[pointer], pointer, 0);
		input.down[pointer] = false;
	}

	void tap(float x, float y) {
		press(0, x, y);
		release(0);
	}

	/** From the menu, the play button opens the race. */
	GameScreen play() {
		Config.game.setScreen(menu);
		frames(2);
		TouchableSprite button = field(menu, "playButton");
		tap(button.getX(), button.getY());
		GameScreen screen = until(GameScreen.class);
		frames(1);
		return screen;
	}

	/**
	 * Plays on until spikes have burst a tyre, the police have caught the car and the crates are
	 * offered; the crates then hold, in order: coins, extra life, head start, mega head start,
	 * nothing, nothing.
	 */
	GameScreen busted(GameScreen screen) {
		Car car = world(screen).car;
		LevelGeneration level = field(world(screen), "levelGeneration");
		frames(60);
		level.collectables.createSpike(car.getPositionX(), car.getPositionY() + 4);
		level.collectables.setSpikesInvisible(false);
		for (int i = 0; i < 1200 && (Integer) field(screen, "state") != GIFT; i++)
			frames(1);
		assertEquals(GIFT, (int) (Integer) field(screen, "state"));
		int[] gifts = field(screen, "giftValues");
		System.arraycopy(new int[] {0, 1, 2, 3, -1, -1}, 0, gifts, 0, 6);
		return screen;
	}

	/** Opens a crate and confirms what it held. */
	void chooseGift(GameScreen screen, int crate) {
		GBContainer crates = field(screen, "crateContainer");
		tap(crates.getElement(crate).getElementPositionX(), crates.getElement(crate).getElementPositionY());
		frames(90);
		GBElement ok = field(screen, "notifOk");
		tap(ok.getElementPositionX(), ok.getElementPositionY());
		frames(90);
	}

	static GameWorld world(GameScreen screen) {
		return field(screen, "world");
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (type != null) {
				try {
					Field f = type.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(owner);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
				}
			}
			throw new AssertionError("no field " + name);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
}
