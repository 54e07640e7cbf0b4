/*
 * Maps elapsed time to one of a fixed array of key frames of any type, either looping or held at
 * the last frame. Time comes from the caller or from an internal clock that advances 0.01 on each
 * call. The chosen index is kept in the public frameNumber, which isAnimationCompleted reads. A
 * new frame duration set through setFrameDuration is held back until the next time frame 0 is
 * selected.
 */
package com.gartelix.ui.animation;

import java.lang.reflect.Array;

public class GBGenericAnimation<T> {

	private float frameDuration;
	private boolean resetAnimSpeed;
	private float bufferFrameDuration;

	public GBGenericAnimation(float frameDuration, T... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	public GBGenericAnimation(GBGenericAnimation<T> spriteAnimation) {
		this.frameDuration = spriteAnimation.getFrameDuration();
		// The copy shares the same key-frame array and copies only the frame duration, not the
		// state time, frame number or a pending speed change.
		this.keyFrames = spriteAnimation.keyFrames;
	}

	public <T> T[] newArray(Class<T[]> type, int size) {
		return type.cast(Array.newInstance(type.getComponentType(), size));
	}

	public final T[] keyFrames;

	public T getKeyFrame(float stateTime, int mode) {
		// calculate which region to display
		frameNumber = (int) (stateTime / getFrameDuration());
		if (mode == ANIMATION_NONLOOPING) {
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		} else {
			frameNumber = frameNumber % keyFrames.length;
		}
		if (resetAnimSpeed && frameNumber == 0) {
			resetFrameDuration();
		}
		return keyFrames[frameNumber];
	}

	// (*** animation handling stuff ***)
	private float inBuiltStateTime;

	public T getKeyFrame(int mode) {
		frameNumber = (int) (inBuiltStateTime / getFrameDuration());

		// The frame is chosen from the time before this step, so with a positive duration the
		// first call after a reset returns frame 0.
		inBuiltStateTime += 0.01;

		if (mode == ANIMATION_NONLOOPING) {
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		} else {
			frameNumber = frameNumber % keyFrames.length;
		}
		if (resetAnimSpeed && frameNumber == 0) {
			resetFrameDuration();
		}
		return keyFrames[frameNumber];
	}

	public void resetInBuiltStateTime() {
		inBuiltStateTime = 0;
	}

	public void resetAnimation() {
		resetInBuiltStateTime();
		frameNumber = 0;
	}

	public float getFrameDuration() {
		return frameDuration;
	}

	public void setFrameDuration(float frameDuration) {
		this.resetAnimSpeed = true;
		this.bufferFrameDuration = frameDuration;
		if (this.bufferFrameDuration < 0) {
			// Negative durations are stored as their absolute value.
			this.bufferFrameDuration *= -1;
		}
	}

	private void resetFrameDuration() {
		frameDuration = bufferFrameDuration;
		this.resetAnimSpeed = false;
	}

	/**
	 * Meaningful with playMode ANIMATION_NONLOOPING; with ANIMATION_LOOPING it
	 * is only true while the last frame is shown.
	 */
	public boolean isAnimationCompleted() {
		return (frameNumber == keyFrames.length - 1);
	}

	public int frameNumber;

	/** Animation types for {@link #getKeyFrame(float, int)}. */
	public final static int ANIMATION_LOOPING = 0;
	public final static int ANIMATION_NONLOOPING = 1;

}
