/*
 * Selects frames from an array by dividing elapsed time by a per-frame duration, then wraps the
 * index or holds the last frame. getKeyFrameAt uses the caller's time. getKeyFrame uses an
 * internal clock that advances by a fixed 0.01 per call, whatever real time has passed.
 * setPlayTime queues a new frame duration that takes effect the next time either method lands on
 * index 0.
 */
package com.app.scroll.anim;

public final class Animation<T>
{
    public final static int ANIMATION_LOOPING = 0;
    public final static int ANIMATION_NONLOOPING = 1;

    private float frameDuration;
    private float elapsedTime;

    public final T[] frames;
    public int frameIndex;

    private float playTime;
    private boolean resetPending;

    public Animation(float frameDuration, T... frames)
    {
        this.frameDuration = frameDuration;
        this.frames = frames;
    }

    public Animation(Animation<T> other)
    {
        // The copy shares the same frames array but starts with zero elapsed time and no pending
        // play time.
        frameDuration = other.frameDuration;
        frames = other.frames;
    }

    public T getKeyFrameAt(float elapsedTime, int mode)
    {
        // With frameDuration 0.1 and time 0.35 the index is 3. Looping over 3 frames wraps it to
        // 0, while non-looping holds it at 2.
        this.frameIndex = (int) (elapsedTime / frameDuration);

        if (mode == ANIMATION_NONLOOPING)
            this.frameIndex = Math.min(frames.length - 1, this.frameIndex);
        else
            this.frameIndex = this.frameIndex % frames.length;

        if (resetPending && this.frameIndex == 0)
            applyPlayTime();

        return frames[this.frameIndex];
    }

    public T getKeyFrame(int mode)
    {
        // The index is taken before the clock advances, so the first call after reset returns
        // frame 0.
        frameIndex = (int) (elapsedTime / frameDuration);
        elapsedTime += 0.01f;

        if (mode == ANIMATION_NONLOOPING)
            frameIndex = Math.min(frames.length - 1, frameIndex);
        else
            frameIndex = frameIndex % frames.length;

        if (resetPending && frameIndex == 0)
            applyPlayTime();

        return frames[frameIndex];
    }

    public void reset()
    {
        elapsedTime = 0.0f;
        frameIndex = 0;
    }

    public void setPlayTime(float playTime)
    {
        resetPending = true;
        this.playTime = playTime;

        // A negative play time is stored as its magnitude.
        if (this.playTime < 0.0f)
            this.playTime *= -1.0f;
    }

    private void applyPlayTime()
    {
        frameDuration = playTime;
        resetPending = false;
    }

    public boolean isFinished()
    {
        // This reads the internal clock, so it reflects getKeyFrame calls only. It is true once
        // the last frame has shown for longer than its full slot.
        return (frameIndex == frames.length - 1 && elapsedTime > (frameIndex + 1) * frameDuration);
    }
}
