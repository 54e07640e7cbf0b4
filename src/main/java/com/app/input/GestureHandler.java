/*
 * Each instance builds its own GestureDetector around itself, so detected gestures call back into
 * this object's overridden methods.
 */
package com.app.input;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Taps, flings and pans for a screen: override the callbacks and add detector to the screen's
 * input chain.
 */
public class GestureHandler extends GestureDetector.GestureAdapter {
	public final GestureDetector detector = new GestureDetector(this);
}
