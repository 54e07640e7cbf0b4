/*
 * Builds one road piece from frames and converts pixel inputs to meters at 40 pixels per meter.
 * The public constructor runs the private one for frames, position and origin, then scales the
 * velocity the same way. The listener, counters and flags are public fields left for other code to
 * drive.
 */
package com.gw.studioz.death.survival.race.road;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public final class RoadSegment {

    public Sprite[] frames;
    public int frameCount;
    public Sprite frame;

    public float frameWidth;
    public float frameHeight;
    public float halfHeight;
    public float pixelsPerMeter = 40;

    public Vector2 position;
    public Vector2 velocity = new Vector2(0, 1);

    public Vector2 origin;

    public float elapsed;
    public float travelled;
    public float speed;

    public int startFrame;
    public int endFrame;
    public int frameIndex;
    public Listener listener;
    public int stepCount;
    public boolean entered;
    public boolean exited;
    public boolean active;

    private RoadSegment(Sprite[] frames, Vector2 origin, Vector2 position) {
        this.frames = frames;
        this.frameCount = this.frames.length;
        // Needs at least one frame, because index 0 gives both the current frame and the width
        // used below.
        this.frame = this.frames[0];
        this.origin = origin;
        this.position = position;

        pixelsPerMeter = 40;


        // scale into meters to make things sane when measuring
        this.position = this.position.scl(1.0f / pixelsPerMeter);
        frameWidth = frame.getRegionWidth() * (1.0f / pixelsPerMeter);
        frameHeight = 20;
        halfHeight = frameHeight / 2;


        // shift the origin so the frames are centered on it
        this.origin = this.origin.scl(1.0f / pixelsPerMeter);
        // Example: origin (400, 0) px with an 80 px wide frame becomes (10, 0) m, then (9, 0).
        this.origin = this.origin.add(-frameWidth / 2.0f, 0);
    }

    public interface Listener {
        void onEnter();

        void onExit();
    }

    public RoadSegment(Sprite[] frames, Vector2 origin, Vector2 position, Vector2 velocity) {
        this(frames, origin, position);
        // Vector2.scl changes the passed vector in place, so the caller's velocity, like position
        // and origin, ends up in meters.
        this.velocity = velocity.scl(1.0f / pixelsPerMeter);
    }

}
