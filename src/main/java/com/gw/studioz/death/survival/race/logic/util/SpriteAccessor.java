/*
 * Lets the Universal Tween Engine read and write sprite properties: getValues copies the current
 * values for a tween type into the array and returns how many it wrote, and setValues writes
 * interpolated values back in the same order. Each constant picks one property group, from one
 * value (rotation, opacity) to three (tint).
 */
package com.gw.studioz.death.survival.race.logic.util;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

	public static final int OPACITY = 5, TINT = 6, SCALE_XY = 3, POS_XY = 1,
			CPOS_XY = 2, ROTATION = 4;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POS_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case CPOS_XY:
			// CPOS_XY works with the centre: a sprite at (10, 20) sized 40 by 60 reports (30, 50),
			// and setValues subtracts the same half sizes.
			returnValues[0] = target.getX() + target.getWidth() / 2;
			returnValues[1] = target.getY() + target.getHeight() / 2;
			return 2;
		case ROTATION:
			returnValues[0] = target.getRotation();
			return 1;
		case OPACITY:
			returnValues[0] = target.getColor().a;
			return 1;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		case TINT:
			returnValues[0] = target.getColor().r;
			returnValues[1] = target.getColor().g;
			returnValues[2] = target.getColor().b;
			return 3;
		default:
			// Unknown types fail here only when assertions are enabled; otherwise -1 is returned.
			assert false;
			return -1;
		}
	}

	/**
	 * Changes the values of the target.
	 * 
	 * @param target
	 *            The target object of the tween.
	 * @param tweenType
	 *            An arbitrary number used to associate the operation to perform
	 *            on the target.
	 * @param newValues
	 *            The new values.
	 */
	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POS_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case CPOS_XY:
			target.setPosition(newValues[0] - target.getWidth() / 2,
					newValues[1] - target.getHeight() / 2);
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case SCALE_XY:
			target.setScale(newValues[0], newValues[1]);
			break;
		case OPACITY:
			// Only alpha changes here and TINT keeps alpha, so an opacity tween leaves the colour
			// channels as they were and a tint tween leaves alpha as it was.
			Color c = target.getColor();
			c.set(c.r, c.g, c.b, newValues[0]);
			target.setColor(c);
			break;
		case TINT:
			Color col = target.getColor();
			col.set(newValues[0], newValues[1], newValues[2], col.a);
			target.setColor(col);
			break;
		default:
			assert false;
			break;
		}
	}
}
