/*
 * Owns the current BaseScreen, an optional fade and the ScreenStack of components. Each frame it
 * clears and renders the screen, updating it only when no fade runs; it then updates every
 * component and draws all of them inside one batch begin/end, and finally steps the fade. While a
 * fade exists, currentScreen() returns it. The fade ends by calling setScreen(next, false), which
 * disposes the screen it faded from.
 */
package com.framework.core;

import com.app.core.BaseScreen;
import com.app.core.Component;
import com.app.core.Config;
import com.app.scroll.transition.TransitionSequence;
import com.app.scroll.transition.Transitions;
import com.app.services.events.EventHub;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.cyrilor.GameInputHandler;
import com.framework.ads.AdListener;
import com.framework.ads.AdManager;
import com.framework.screen.GameServices;
import com.gartelix.basic.GBGame;
import com.gartelix.basic.GBScreen;
import com.game.core.ScreenStack;

import java.util.ArrayList;

/**
 * The libGDX application: runs the current screen and the components stacked over it, routes
 * input through the GameInputHandler and switches screens, with a fade where one is asked for.
 */
public abstract class Game extends GBGame {

	/**
	 * Length of each half of a fade, in seconds.
	 */
	private static final float FADE = 0.3f;

	/**
	 * Set by the constructor, so getInstance() is null until a subclass is built, and afterwards
	 * returns the latest one.
	 */
	private static Game instance;

	/**
	 * The platform's services; the promo loaders report to them.
	 */
	public final AdListener services;

	public final ScreenStack screens = new ScreenStack();
	public boolean debugMode;
	/**
	 * The dialog that can close the game (the rating dialog registers itself here).
	 */
	public EventHub exitDialog;
	public GameInputHandler inputHandler;

	private BaseScreen screen;
	private TransitionSequence transition;

	public Game(AdListener services) {
		this.services = services;
		instance = this;
	}

	public static Game getInstance() {
		return instance;
	}

	/**
	 * The first screen. It is built inside create(), once the framework is up.
	 */
	public abstract BaseScreen createScreen();

	@Override
	public void create() {
		// This comes first because the first screen, and any component built with it, reach the
		// game through Config.game.
		Config.game = this;
		// Every start counts as a launch.
		new Prefs(AdSettings.prefsName);
		// Prefs is opened on the line above, before this get. With nothing stored this gives 0 + 1
		// = 1 on the first start, then 2, and so on.
		AdSettings.launchCount = Prefs.getInt("LAUNCH_COUNT", 0) + 1;
		Prefs.putInt("LAUNCH_COUNT", AdSettings.launchCount);

		inputHandler = new GameInputHandler();
		Gdx.input.setCatchKey(Keys.BACK, true);
		setScreen(createScreen());
	}

	/**
	 * The screen that receives input: the fade while one runs, else the current screen.
	 */
	public BaseScreen currentScreen() {
		return (transition != null) ? transition : screen;
	}

	/**
	 * Switches at once. The outgoing screen is hidden, not disposed.
	 */
	public void setScreen(BaseScreen next) {
		if (screen != null) {
			screen.hide();
		}
		screen = next;
		// While a fade runs it keeps the input, so the incoming screen builds its own chain only
		// when the fade ends, in setScreen(next, false).
		if (transition == null) {
			next.setupInput();
		}
		next.layoutElements();
		next.show();
		showMainAd();
	}

	/**
	 * With fade, the current screen fades to black and the next one fades in; the fade switches
	 * the screens half way and calls setScreen(next, false) when it has run. Without fade, any
	 * running fade is dropped and next becomes current.
	 */
	public void setScreen(BaseScreen next, boolean fade) {
		if (fade) {
			ArrayList<Transitions.Transition> steps = new ArrayList<Transitions.Transition>();
			steps.add(new Transitions.FadeIn(FADE));
			steps.add(new Transitions.FadeOut(FADE));
			// Each half lasts FADE, 0.6 s in all. screen is not changed here: the fade keeps the
			// outgoing screen as from and makes the switch itself.
			transition = new TransitionSequence(screen, next, steps);
			transition.setupInput();
			return;
		}
		// This is kept before clearing so the faded-from screen can be disposed after the switch;
		// without a running fade nothing is disposed.
		TransitionSequence ended = transition;
		transition = null;
		// If the fade already made next current half way, setScreen(next) would hide and show it
		// again, so only its input is rebuilt.
		if (next != screen) {
			setScreen(next);
		} else {
			next.setupInput();
		}
		if (ended != null) {
			ended.from.dispose();
		}
	}

	public void showScreen(BaseScreen next) {
		setScreen(next, true);
	}

	@Override
	public void setScreen(GBScreen next) {
		setScreen((BaseScreen) next);
	}

	@Override
	public void setTransitionScreen(GBScreen next) {
		setScreen(next, true);
	}

	/**
	 * No banner while a popup is up; once it closes, the screen says whether it wants one.
	 */
	public void onPopupShown() {
		AdManager.getInstance().banner.setVisible(false);
	}

	public void onPopupHidden() {
		AdManager.getInstance().banner.setVisible(screen.needsAds());
		showMainAd();
	}

	/**
	 * The main ad is the main screen's: the platform is asked for it when a screen that wants ads
	 * comes up, or is freed from a popup.
	 */
	private void showMainAd() {
		// services must also implement GameServices, or this cast throws as soon as a screen that
		// wants ads becomes current.
		if (screen.needsAds()) {
			((GameServices) services).showMainAd();
		}
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		screen.clearScreen();

		// While a fade runs, it updates the screens itself.
		if (transition == null) {
			screen.update(delta);
		}
		screen.render(delta);

		// All components update before any is drawn, and they draw inside one begin/end on the
		// shared batch, so Component.render must not begin it again.
		for (int i = 0; i < screens.count; i++) {
			screens.items.get(i).update(delta);
		}
		Config.batch.begin();
		for (int i = 0; i < screens.count; i++) {
			screens.items.get(i).render(delta);
		}
		Config.batch.end();

		if (transition != null) {
			// The fade steps after the frame is drawn, so a switch it makes shows from the next
			// frame on.
			transition.update(delta);
		}
	}

	@Override
	public void resize(int width, int height) {
		// The world stays 480x800; what depends on the window size (clipping) is laid out again.
		if (screen != null) {
			screen.layoutElements();
		}
	}

	@Override
	public void pause() {
		screen.pause();
		for (Component component : screens.items) {
			component.pause();
		}
	}

	@Override
	public void resume() {
		screen.resume();
		for (Component component : screens.items) {
			component.resume();
		}
	}

	@Override
	public void dispose() {
		screen.dispose();
		for (Component component : screens.items) {
			component.dispose();
		}
	}
}
