/*
 * Lets the Universal Tween Engine read and write an OrthographicCamera's x and y so camera moves
 * can be tweened. The engine calls getValues to record start values and setValues on each step;
 * POS_XY is the only tween type handled.
 */
package com.gartelix.ui.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * 
 * Accessor class for OrthographicCamera
 * 
 */
public class GBCameraAccessor implements TweenAccessor<OrthographicCamera> {

	 public static final int POS_XY = 1;

	    @Override
	    public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
	        switch (tweenType) {
	            case POS_XY:
	            	returnValues[0] = target.position.x;
	                returnValues[1] = target.position.y;
	                return 2;
	            default:
	                // The assert fires only when assertions are enabled; otherwise -1 is returned
	                // as the value count.
	                assert false;
	                return -1;
	        }
	    }

	    @Override
	    public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
	        switch (tweenType) {
	            case POS_XY:
	                // z is written as 0 on every step, replacing any z the camera had.
	                target.position.set(newValues[0], newValues[1], 0);
	                break;
	            default:
	                assert false;
	                break;
	        }
	    }
}
