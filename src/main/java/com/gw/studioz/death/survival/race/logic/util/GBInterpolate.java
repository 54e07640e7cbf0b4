/*
 * Eases from start to end, using an exponential-in curve by default. Each applyInterpolation call
 * adds its deltaTime to a progress value capped at 1.
 */
package com.gw.studioz.death.survival.race.logic.util;

import com.badlogic.gdx.math.Interpolation;

public class GBInterpolate {
	private float start;
	private float end;
	private Interpolation exp;
	private float delta;

	public GBInterpolate(float start, float end) {
		exp = new Interpolation.ExpIn(2, 10);
		reset(start, end);
	}

	public GBInterpolate() {
		this(0f,1f);
	}

	public void reset(float start, float end) {
		System.out.println("reset");
		this.start = start;
		this.end = end;
		delta = 0f;
	}

	public void setNewInterpolation(Interpolation exp) {
		this.exp = exp;
		// A new curve restarts progress but keeps start and end.
		this.delta = 0f;
	}

	public float applyInterpolation(float deltaTime) {
		float value = 0f;
		if (delta >= 1) {
			value = end;
		} else {
			// Progress is the sum of deltaTime values, so a full run ends once they total 1; after
			// that, end is returned directly.
			delta = Math.min(delta + deltaTime, 1f);
			value = exp.apply(start, end, delta);
		}
		return value;
	}
}
