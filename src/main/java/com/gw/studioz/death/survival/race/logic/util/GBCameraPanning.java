/*
 * Returns a camera y that sits DEFAULT above a pivot plus an offset. The offset eases toward
 * defaultCamOffset while panningCondition holds and back toward 0 otherwise. The two once flags
 * restart the easing only when the condition flips. While initialCondition holds, the result can
 * only raise camY, never lower it.
 */
package com.gw.studioz.death.survival.race.logic.util;

import com.badlogic.gdx.math.Vector2;

public class GBCameraPanning {
	private final float DEFAULT;
	private float defaultCamOffset = -5;
	private float camOffset;
	private float delta;
	private Vector2 dest = new Vector2();
	private Vector2 temp = new Vector2();
	private boolean onceForPanningCondn, onceForReset;
	
	public GBCameraPanning(float DEFAULT_DISPLACEMENT) {
		this.DEFAULT = DEFAULT_DISPLACEMENT;
	}
	
	public float setCameraPosition(boolean panningCondition, boolean initialCondition, float camY, float pivotY) {
		if (panningCondition) {
			if (!onceForPanningCondn) {
				resettingCam(defaultCamOffset);
				onceForPanningCondn = true;
			}
			onceForReset = false;
		} else {
			if (!onceForReset) {
				resettingCam(0);
				onceForReset = true;
			} 
			onceForPanningCondn = false;
		}
		
		// Runs on every call. The lerp factor grows by 0.002 each time, so the easing stops after
		// about 500 calls.
		lerp(0.02f);

		if (initialCondition) {
			if (DEFAULT + pivotY + dest.x > camY)
				camY = DEFAULT + pivotY + dest.x;
		} else {
			camY = DEFAULT + pivotY + dest.x;
		}
		return camY;
	}
	
	private void lerp(float delta) {
		if (this.delta <= 1f) {
			temp.set(camOffset, 0);
			dest.lerp(temp, this.delta);
			this.delta += delta / 10;
		}
	}
	
	public void setDefaultCamOffset(float defaultCamOffset) {
		this.defaultCamOffset = defaultCamOffset;
	}
	
	private void resettingCam(float value){
		this.camOffset = value;
		this.delta = 0;
	}

}
