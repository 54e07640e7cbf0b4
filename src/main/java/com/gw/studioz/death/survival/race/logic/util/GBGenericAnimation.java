/*
 * Picks a frame from an array by time, either wrapping around or holding the last frame. The time
 * comes from the caller or from an internal clock. frameNumber keeps the last lookup so
 * isAnimationCompleted can read it.
 */
package com.gw.studioz.death.survival.race.logic.util;

public class GBGenericAnimation<T> {

	public final T[] keyFrames;
	private float frameDuration;
	private boolean resetAnimSpeed;
	private float bufferFrameDuration;
	public static final int ANIMATION_LOOPING = 0;
	public static final int ANIMATION_NONLOOPING = 1;
	public int frameNumber;
	private float inBuiltStateTime;

	public GBGenericAnimation(float frameDuration, T... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	public GBGenericAnimation(GBGenericAnimation<T> spriteAnimation) {
		frameDuration = spriteAnimation.getFrameDuration();
		// The keyFrames array is shared, not copied, and a pending duration change is not carried
		// over.
		keyFrames = spriteAnimation.keyFrames;
	}

	public T getKeyFrame(float at, int mode) {
		// Example: with duration 0.1, four frames and at = 0.45, the result is 4. That wraps to 0
		// when looping and clamps to 3 when not.
		frameNumber = (int) (at / getFrameDuration());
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

	public T getKeyFrame(int mode) {
		frameNumber = (int) (inBuiltStateTime / getFrameDuration());
		// The internal clock advances a fixed 0.01 per call, after the frame is chosen, so
		// playback speed depends on how often this is called.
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

	public float getFrameDuration() {
		return frameDuration;
	}

	// the new duration takes effect once the animation is back at frame 0
	public void setFrameDuration(float duration) {
		resetAnimSpeed = true;
		this.bufferFrameDuration = duration;
		// Negative durations are stored as their absolute value.
		if (bufferFrameDuration < 0)
			bufferFrameDuration *= -1;
	}

	private void resetFrameDuration() {
		frameDuration = bufferFrameDuration;
		resetAnimSpeed = false;
	}
	
	public boolean isAnimationCompleted(){
		boolean completed = false;
		// Reflects only the last lookup, so in looping mode it is true only while the last frame
		// is showing.
		if(frameNumber == keyFrames.length-1){
			completed = true;
		}
		return completed;
	}

}
