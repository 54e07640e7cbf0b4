package com.gw.studioz.death.survival.race.road;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * 
 * SpriteAccessor reads and writes the tweenable values of a Sprite.
 * 
 * Supported tween types : POS_XY, CPOS_XY, SCALE_XY, ROTATION, OPACITY, TINT
 * 
 * @see Sprite
 * 
 */
public class SpriteAccessor implements TweenAccessor {
    /**
     * Tween type ids. getValues and setValues switch on them, so they must stay distinct.
     */
    public static final int POS_XY = 1;
    public static final int CPOS_XY = 2;
    public static final int SCALE_XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int TINT = 6;

	/**
	 * Reads the values of the given tween type and returns how many were written.
	 */
	@Override
	public final int getValues(final Object target, int tweenType, final float[] returnValues) {
		// returnValues needs room for three values, for TINT. An unknown type trips the assert
		// only when assertions are enabled; otherwise it returns -1.
		Sprite sprite = (Sprite)target;
		switch (tweenType) {
			case POS_XY: {
				returnValues[0] = sprite.getX();
				returnValues[1] = sprite.getY();
				return 2;
			}
			case CPOS_XY: {
				// The centre uses the unscaled width and height; scale and rotation are not
				// included.
				returnValues[0] = sprite.getX() + sprite.getWidth() / 2f;
				returnValues[1] = sprite.getY() + sprite.getHeight() / 2f;
				return 2;
			}
			case SCALE_XY: {
				returnValues[0] = sprite.getScaleX();
				returnValues[1] = sprite.getScaleY();
				return 2;
			}
			case ROTATION: {
				returnValues[0] = sprite.getRotation();
				return 1;
			}

            case OPACITY: {
                returnValues[0] = sprite.getColor().a;
                return 1;
            }

            case TINT: {
                returnValues[0] = sprite.getColor().r;
                returnValues[1] = sprite.getColor().g;
                returnValues[2] = sprite.getColor().b;
                return 3;
            }

            default: assert false; return -1;
        }
    }

	/**
	 * Sets the values.
	 */
	@Override
	public final void setValues(final Object target, int tweenType, final float[] newValues) {
		Sprite sprite = (Sprite)target;
		switch(tweenType){
			case POS_XY:
				sprite.setPosition(newValues[0], newValues[1]);
				break;

			case CPOS_XY:
				// The inverse of CPOS_XY in getValues: the given point becomes the sprite centre.
				sprite.setPosition(newValues[0] - sprite.getWidth() / 2f, newValues[1]
					- sprite.getHeight() / 2f);
				break;

			case SCALE_XY:
				sprite.setScale(newValues[0], newValues[1]);
				break;

            case ROTATION:
                sprite.setRotation(newValues[0]);
                break;

			case OPACITY:{
				// Changes only alpha and keeps the current RGB.
				Color c = sprite.getColor();
				c.set(c.r, c.g, c.b, newValues[0]);
				sprite.setColor(c);
				break;
			}

			case TINT:{
				// Changes only RGB and keeps the current alpha.
				Color c = sprite.getColor();
				c.set(newValues[0], newValues[1], newValues[2], c.a);
				sprite.setColor(c);
				break;
			}
 
            // Unknown types are ignored when assertions are disabled.
            default: assert false; break;
        }
    }
}
