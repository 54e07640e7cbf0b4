/*
 * Simulates a rival car that alternates between weaving sideways and holding a line, while its
 * forward speed settles on floorY. It can enter side jumps that build charge, and it explodes
 * through attach. Each frame, update advances speed, jump state, position, edge boxes and owned
 * projectiles. tryGrab tests a rectangle against the side and bottom boxes to trigger the
 * explosion, and render plays it and marks the runner dead when it ends, after which both do
 * nothing. reset clears state so the object can be reused.
 */
package com.gw.studioz.death.survival.race.actor;

import com.app.util.HitTest;
import com.app.scroll.anim.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gw.studioz.death.survival.race.GameSprites;
import com.gw.studioz.death.survival.race.RaceProgress;

import java.util.ArrayList;

public final class Runner extends Car {

    public boolean bouncing;
    public float offset;
    /**
     * A value of 1 moves the car left and -1 moves it right, since update sets velocity.x to
     * -direction on every non-jumping frame.
     */
    public float direction;
    public float speedScale;
    public float drift;
    private boolean inverted;

    private float graceStart;
    private int timer;
    /**
     * threshold is the age at which the next sideways bounce starts.
     */
    public float threshold, age;
    /**
     * A random 0 to 4 seconds, fixed per runner, added to every bounce and every gap.
     */
    private final float jitter;

    /**
     * Grows by stepScale on each side-jump frame; reaching maxCharge makes the jump end in an
     * explosion.
     */
    private float charge;
    public int jumpCount, state;
    private float stateTime;
    private Animation<AtlasSprite> animation;
    private AtlasSprite sprite;
    private Vector2 drawPos = new Vector2();
    /**
     * The forward speed that velocity.y settles on: lower speeds accelerate and higher ones
     * decelerate.
     */
    public float floorY = 10f;
    private final float maxDrop = 5f;
    public Rectangle leftBox = new Rectangle();
    public Rectangle rightBox = new Rectangle();
    public Rectangle bottomBox = new Rectangle();
    private final float boxThickness = .2f;
    public ArrayList<Projectile> bullets = new ArrayList<Projectile>();
    /**
     * Charge added per jump frame, set by car type.
     */
    public float stepScale;

    public final int lane0 = 0, lane1 = 1, lane2 = 2, lane3 = 3;
    public boolean jumping;
    public boolean attached;
    public boolean dead;
    public boolean active;

    Callback listener;

    public Runner(int fleetIndex) {
        super(fleetIndex);

        jitter = MathUtils.random(4f);
        speedScale = 1f;
        stepScale = .016f;
        animation = GameSprites.instance.blastAnim;

        reset(0, -20);

        // Car types outside 3 to 6 keep the defaults set above.
        switch (RaceProgress.instance().currentCar) {
            case 3:
                speedScale = 1.0f;
                stepScale = .016f;
                break;
            case 4:
                speedScale = 1.6f;
                stepScale = .022f;
                break;
            case 5:
                speedScale = 1.3f;
                stepScale = .028f;
                break;
            case 6:
                speedScale = 2f;
                stepScale = .035f;
                break;
        }
    }

    /**
     * Resets all run state and places the car at (x, y). The pool calls it
     * every time a runner is reused.
     */
    public void reset(float x, float y) {
        dead = attached = jumping = false;
        jumpCount = 0;
        charge = 0;

        bouncing = false;
        threshold = 6f;
        state = 0;
        stateTime = 0;
        age = 0;
        // Starts at 20, though setInverted(false) later returns it to 10.
        floorY = 20f;
        velocity.set(0, 0);
        // Forward acceleration is 20 while running; each jump end drops it to 10.
        gravity.set(0, 20f);
        setPosition(x, y);

        // Same strips as the boss, without a top one. Example: bounds (0,0,2,4) give left x 0 w
        // .2, right x 1.8 w .2, bottom x .2 w 1.6 h .2.
        leftBox.set(carBone.getBounds());
        leftBox.width = boxThickness;

        rightBox.set(carBone.getBounds());
        rightBox.x += carBone.getBounds().width - boxThickness;
        rightBox.width = boxThickness;

        bottomBox.set(carBone.getBounds());
        bottomBox.x += boxThickness;
        bottomBox.width -= boxThickness * 2;
        bottomBox.height = boxThickness;

        timer = 50;
        // age was just zeroed, so graceStart is -1.
        graceStart = age - 1;
        active = true;
    }

    /**
     * Only the first call has an effect. It centres the first explosion frame on the car and
     * restarts stateTime so the animation plays from its start. The sound always plays; the
     * listener is told only when notifyListener is true.
     */
    public void attach(boolean notifyListener) {
        if (!attached) {
            drawPos = position.cpy().sub(animation.frames[0].getWidth() / 2,
                    animation.frames[0].getHeight() / 2);
            stateTime = 0;
            attached = true;
            GameSprites.instance.explodeSound.play();
            if (listener != null && notifyListener) {
                listener.onAttach();
            }
        }
    }

    public void update(float delta) {
        if (!dead) {

            if (!jumping) {
                if (!bouncing) {
                    // age counts seconds alive. The first bounce starts after threshold
                    // seconds (6 at spawn) and heads toward the middle: from x > 6 the car moves
                    // left, otherwise right.
                    if (age > threshold) {
                        bouncing = true;
                        direction = this.position.x > 6 ? 1 : -1;
                    }
                } else {
                    // Example with jitter 2 and threshold 6: a bounce runs from age 6 to just past
                    // 13, then threshold becomes about 20. Weaving and straight phases each last 5
                    // + jitter seconds.
                    if (age > threshold + 5 + jitter) {
                        bouncing = false;
                        drift = 0;
                        threshold = age + 5 + jitter;
                    }
                }

                // Inside the band from 1.7 + halfWidth to 10.2 - halfWidth the body leans by
                // direction; outside it drift is 0, so a car at the wall sits straight.
                drift = (position.x > halfWidth + 1.7f && position.x < 10.2f - halfWidth) ? direction : 0;
                skeleton.setRotation(drift);
                if (this.wheelGroup != null) {
                    this.wheelGroup.setRotation(drift);
                }
                // Sideways speed follows direction on every non-jumping frame, bouncing or not.
                velocity.x = -direction;

                // Inverted cars speed up toward floorY + 5; others slow toward floorY without
                // stepping below it.
                if (inverted) {
                    if (velocity.y < floorY + 5f) {
                        velocity.add(gravity.x * delta, gravity.y * delta);
                        if (wheelFrames != null) {
                            // Wheel frame time shortens as speed grows: at speed 10 it is .08 -
                            // .0023333 * 6 = .066.
                            wheelFrames.setPlayTime(.08f - .0023333333f * (velocity.y - 4));
                        }
                    }
                } else {
                    if (velocity.y - gravity.y * delta > floorY) {
                        velocity.add(gravity.x * delta, -gravity.y * delta);

                        if (wheelFrames != null) {
                            wheelFrames.setPlayTime(.08f - .0023333333f * (velocity.y - 4));
                        }
                    }
                }

                // Speed under floorY is pushed back up, so speed converges on floorY from either
                // side.
                if (velocity.y < floorY) {
                    velocity.add(gravity.x * delta, gravity.y * delta);
                }
            }

            // States 2 and 3 are side jumps that build charge each frame. A jump ends when speed
            // falls to floorY or the sideways motion stops or reverses. The car explodes if charge
            // has reached maxCharge or, in state 1, if jumpCount has reached tier.
            switch (state) {

                case 0:
                    break;
                case 1:
                    if (velocity.y > floorY && velocity.x == 0) {
                        velocity.add(0, gravity.y * delta);
                    } else {
                        // State is not cleared here, so this ending branch repeats every frame.
                        // attach's own guard keeps the explosion to one.
                        jumping = false;
                        gravity.set(0, 10);
                        if (jumpCount >= tier || charge >= maxCharge) {
                            attach(true);
                        }
                    }
                    break;

                case 2:
                    if (velocity.y > floorY && velocity.x < 0) {
                        velocity.add(gravity.x * delta, gravity.y * delta);
                        // Charge grows per frame, not per second.
                        charge += stepScale;
                    } else {
                        jumping = false;
                        setInverted(false);
                        gravity.set(0, 10);
                        if (charge >= maxCharge) {
                            attach(true);
                        }
                    }
                    break;
                case 3:
                    if (velocity.y > floorY && velocity.x > 0) {
                        velocity.add(gravity.x * delta, gravity.y * delta);
                        charge += stepScale;

                    } else {
                        jumping = false;
                        setInverted(false);
                        gravity.set(0, 10);
                        if (charge >= maxCharge) {
                            attach(true);
                        }
                    }
                    break;
            }

            // Moves by velocity scaled to the frame, then clamps the centre so the body stays
            // between 1.7 and 10.3.
            translate(velocity.x * delta, velocity.y * delta);

            if (position.x < halfWidth + 1.7f) {
                setX(halfWidth + 1.7f);

            } else if (position.x > 10.3f - halfWidth) {
                setX(10.3f - halfWidth);
            }

            // Re-anchors the edge boxes; their sizes stay from reset.
            leftBox.x = carBone.getBounds().x;
            leftBox.y = carBone.getBounds().y;

            rightBox.x = carBone.getBounds().x + carBone.getBounds().width - boxThickness;
            rightBox.y = carBone.getBounds().y;

            bottomBox.x = carBone.getBounds().x + boxThickness;
            bottomBox.y = carBone.getBounds().y;

            // stateTime drives key frames, and age drives the bounce schedule.
            stateTime += delta;
            age += delta;

            if (active) {
                // The size is read once. Projectiles are only flagged dead, never removed here, so
                // indices stay valid.
                int len = bullets.size();

                for (int i = 0; i < len; i++) {
                    Projectile projectile = bullets.get(i);
                    if (!projectile.dead) {
                        projectile.update(delta);

                        // Projectiles more than 20 units past the runner are retired.
                        if (projectile.body.getY() > position.y + 20f) {
                            projectile.dead = true;
                        }
                    }
                }

                // active clears once timer is at or below 0 and 2 seconds have passed since
                // graceStart; after that projectiles stop updating.
                if (timer <= 0 && Math.abs(age - graceStart) >= 2f) {
                    active = false;
                }
            }
        }
    }

    /**
     * Tests bottom, then left, then right. Any hit calls attach and returns true, even when
     * already attached, since attach then does nothing.
     */
    public boolean tryGrab(Rectangle rect, boolean notifyListener) {
        if (HitTest.overlaps(rect, bottomBox)) {
            attach(notifyListener);
        } else if (HitTest.overlaps(rect, leftBox)) {
            attach(notifyListener);
        } else if (HitTest.overlaps(rect, rightBox)) {
            attach(notifyListener);
        } else {
            return false;
        }
        return true;
    }

    public void render(SpriteBatch batch) {
        if (!dead) {
            // Once attached the body is no longer updated. The explosion plays at drawPos, and
            // dead is set when the animation reports finished, which halts update and render.
            if (attached) {
                sprite = animation.getKeyFrameAt(stateTime, 1);
                sprite.setPosition(drawPos.x, drawPos.y);
                sprite.draw(batch);
                dead = animation.isFinished();
            } else {

                if (inverted) {
                    this.nosBone.useSprite(nosFrames.getKeyFrameAt(stateTime, 0));
                    this.nosBone.update();
                }
                if (wheelGroup != null) {
                    bodyBone.update();
                    // The returned frame is discarded; only currentFrame is handed to the wheels.
                    wheelFrames.getKeyFrameAt(stateTime, 0);
                    setWheelFrame(wheelFrames.currentFrame);
                    wheelGroup.update();
                }
                carBone.update();
            }
        }
    }

    public void setInverted(boolean isInverted) {
        inverted = isInverted;
        if (inverted) {
            // Adds to the current value, so reset's 20 becomes 25; turning off sets 10, not 20.
            floorY += 5f;

        } else {
            floorY = 10f;
        }
    }

    public interface Callback {

        /**
         * Fired from attach only when notifyListener is true.
         */
        void onAttach();
    }
}
