/*
 * Boots the game headless through GdxTestSupport with a test input as Gdx.input, renders until the
 * menu shows, then makes the moves a player makes. These are touches in the game's 480x800
 * coordinates, held keys through the input, and frames, each one a game.render call. play goes
 * from the menu to a running race, busted forces a bust with spikes and sets the crate contents,
 * and chooseGift opens a crate. Screens' private state is read through field.
 */
package com.gw.studioz.death.survival.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.core.Config;
import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.gartelix.ui.GBContainer;
import com.gw.studioz.death.survival.race.logic.GameWorld;
import com.gw.studioz.death.survival.race.logic.LevelGeneration;
import com.gw.studioz.death.survival.race.logic.object.Car;
import com.gw.studioz.death.survival.race.screens.GameScreen;
import com.gw.studioz.death.survival.race.splash.MenuScreen;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Runs the game headless from RaceGame's start as a user would: it reaches the menu, taps and
 * holds on the 480x800 screen, presses keys and steps frames.
 */
final class RaceDriver {

	/** GameScreen's states. */
	static final int RUNNING = 1, PAUSE = 2, GIFT = 3, OVER = 4;

	/**
	 * Installed as Gdx.input before the game is created, so the screens take their touches and
	 * keys from it.
	 */
	final GdxTestSupport.TestInput input = new GdxTestSupport.TestInput();
	final RaceGame game;
	final MenuScreen menu;

	RaceDriver() {
		GdxTestSupport.init();
		Gdx.input = input;
		game = new RaceGame();
		game.create();
		GdxTestSupport.renderUntil(game, MenuScreen.class);
		// Kept so that play can return to the menu from any screen.
		menu = (MenuScreen) Config.game.currentScreen();
		frames(2);
	}

	static Preferences prefs() {
		// Every test reads and writes the game's saved state through this one preferences name.
		return Gdx.app.getPreferences("drPref");
	}

	/** The game's preferences, emptied, for a test that starts the game afresh. */
	static Preferences clearedPrefs() {
		// init runs first so that Gdx.app exists when the preferences are fetched.
		GdxTestSupport.init();
		prefs().clear();
		return prefs();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			game.render();
	}

	/** Runs one frame at a time until done holds, at most max frames. */
	void framesUntil(int max, BooleanSupplier done) {
		for (int i = 0; i < max && !done.getAsBoolean(); i++)
			game.render();
	}

	/** Runs frames until the screen on show is of the given type (fades take a few frames). */
	<T> T until(Class<T> type) {
		// Gives up after 200 frames; the assert then names the screen that showed instead.
		framesUntil(200, () -> type.isInstance(Config.game.currentScreen()));
		assertTrue("expected " + type.getSimpleName() + " but was " + Config.game.currentScreen(),
				type.isInstance(Config.game.currentScreen()));
		return type.cast(Config.game.currentScreen());
	}

	/** A finger goes down at (x, y) on the 480x800 screen, measured from its bottom left. */
	void press(int pointer, float x, float y) {
		input.down[pointer] = true;
		input.x[pointer] = (int) x;
		// The processor gets y measured from the top, so y is flipped: a press at y 200 from the
		// bottom is sent as 600.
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
		// touchUp reuses the last stored position, so the finger lifts where the last press or
		// drag left it.
		input.processor.touchUp(input.x[pointer], input.y[pointer], pointer, 0);
		input.down[pointer] = false;
	}

	void tap(float x, float y) {
		press(0, x, y);
		release(0);
	}

	/** Taps the button (a sprite or an element) that the owner holds in the named field. */
	void tap(Object owner, String name) {
		TouchableSprite button = field(owner, name);
		tap(button.getX(), button.getY());
	}

	/** From the menu, the play button opens the race. */
	GameScreen play() {
		// Sets the menu again first, so play works whether the last test ended in a race, at home
		// or in the store.
		Config.game.setScreen(menu);
		frames(2);
		tap(menu, "playButton");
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
		// Sixty frames get the race moving before a spike is put 4 ahead of the car and made
		// visible.
		frames(60);
		level.collectables.createSpike(car.getPositionX(), car.getPositionY() + 4);
		level.collectables.setSpikesInvisible(false);
		// Allows up to 1200 frames for the chase and the stamp to end in the gift state.
		framesUntil(1200, () -> state(screen) == GIFT);
		assertEquals(GIFT, state(screen));
		int[] gifts = field(screen, "giftValues");
		// Overwrites the first six entries of the screen's own array in place, so the screen sees
		// the new contents.
		System.arraycopy(new int[] {0, 1, 2, 3, -1, -1}, 0, gifts, 0, 6);
		return screen;
	}

	/** Opens a crate and confirms what it held. */
	void chooseGift(GameScreen screen, int crate) {
		GBContainer crates = field(screen, "crateContainer");
		tap(crates.getElement(crate).getElementPositionX(), crates.getElement(crate).getElementPositionY());
		// Ninety frames for the crate to open, and 90 more after the notification's OK.
		frames(90);
		tap(screen, "notifOk");
		frames(90);
	}

	static int state(GameScreen screen) {
		return field(screen, "state");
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
