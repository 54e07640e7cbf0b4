/*
 * Turns the gesture handler's float callbacks into simpler overloads: positions and deltas are
 * cast to int and the button is dropped. Each simple hook returns false unless overridden, so an
 * unhandled gesture stays unconsumed.
 */
package com.gartelix.io;

import com.app.input.GestureHandler;
import com.framework.core.Game;
import com.gartelix.basic.GBGame;

/**
 * Taps, flings and pans in a short form (whole-pixel positions, no pointer or button).
 * Subclasses override tap, fling and pan; registerGestureController adds the detector to the input
 * chain of the game's current screen, after the screen's own touch handling.
 */
public class GBGestureController extends GestureHandler {

	/**
	 * Casts the game to Game, so it must be one, and adds the detector to whichever screen is
	 * current at the time of the call.
	 */
	public void registerGestureController(GBGame game) {
		((Game) game).currentScreen().input.processors.add(detector);
	}

	public boolean tap(int x, int y, int count) {
		return false;
	}

	public boolean fling(float velocityX, float velocityY) {
		return false;
	}

	public boolean pan(int x, int y, int deltaX, int deltaY) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return tap((int) x, (int) y, count);
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return fling(velocityX, velocityY);
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// The casts truncate toward zero, so a delta of -0.7 reports as 0.
		return pan((int) x, (int) y, (int) deltaX, (int) deltaY);
	}
}
