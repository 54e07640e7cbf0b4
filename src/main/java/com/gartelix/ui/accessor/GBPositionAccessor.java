/*
 * Exposes a Vector2's x and y to the Universal Tween Engine under tween type POS_XY, so a tween
 * changes the vector in place.
 */
package com.gartelix.ui.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

// Tween accessor for Vector2 positions
public class GBPositionAccessor implements TweenAccessor<Vector2> {

	public static final int POS_XY = 1;

	@Override
	public int getValues(Vector2 target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POS_XY:
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			// Tells the engine that two values were written.
			return 2;
		default:
			assert false;
			return -1;
		}
	}

	@Override
	public void setValues(Vector2 target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POS_XY:
			target.set(newValues[0], newValues[1]);
			break;
		default:
			assert false;
			break;
		}
	}
}
