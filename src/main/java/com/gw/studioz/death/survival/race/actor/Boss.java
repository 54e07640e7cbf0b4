/*
 * Drives a pursuing car that starts idle and is woken by pounce. Each update then steers it
 * sideways toward a point beside a target, moves it forward at its current speed, and plays a
 * siren whose volume follows the vertical gap. onCollision sorts contact with another car by four
 * thin edge boxes and sets a mode that later updates obey: sideways steering is pinned or height
 * is capped. setPatrolSpeed switches update to a stunned branch that rolls the body over. A
 * blinking light group, shake, follows every position change.
 */
package com.gw.studioz.death.survival.race.actor;

import com.app.audio.SoundPlayer;
import com.app.util.AdSettings;
import com.app.util.HitTest;
import com.app.scroll.SpriteGroup;
import com.app.scroll.TouchableSprite;
import com.app.scroll.anim.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.gw.studioz.death.survival.race.GameSprites;

public final class Boss extends Car {

    public boolean idle;
    public float time;
    public boolean reachedEdge;

    private Rectangle leftBox = new Rectangle();
    private Rectangle rightBox = new Rectangle();
    private Rectangle bottomBox = new Rectangle();
    private Rectangle topBox = new Rectangle();
    /**
     * reach is the sideways offset from the target that the boss steers toward when not hit; a hit
     * widens it to 3.7.
     */
    private final float reach = 2.2f;
    private final float edgeMargin = .2f;
    private int dir = 1;
    private float currentSpeed, baseSpeed;
    public boolean chasing, stunned;

    private float velocityX, tilt;
    public SpriteGroup shake;
    /**
     * Lane bounds on x. onCollision narrows one of them on side contact and restores these values
     * when no edge box is touched.
     */
    private float leftLimit = 1.7f, rightLimit = 10.3f;
    private float attackHeight;
    private SoundPlayer effects;
    /**
     * mode mirrors onCollision's result: 3 free, 2 top contact (height capped), 0 bottom, and -1
     * or 1 side contact (no sideways steering).
     */
    private int mode = 3;
    public Animation<Sprite> frames;
    public Sprite[] sprites;
    private float fade;

    public Boss() {
        super(9);
        frames = new Animation<Sprite>(GameSprites.instance.suvAnim);
        sprites = new Sprite[3];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new Sprite(frames.frames[i]);
        }
        shake = new SpriteGroup(0f);

        TouchableSprite blinker = new TouchableSprite(frames.frames[0],
                "lightBlink");

        blinker.setBasePosition(.15f, .08f);
        shake.addItem(blinker);
        setOrigins(sprites, -blinker.getBasePosition().x,
                -blinker.getBasePosition().y);
        shake.scale(.025f);

        baseSpeed = 10f;
        currentSpeed = baseSpeed;

        // Carves four strips from the body bounds. Example: bounds (0,0,2,4) give left x 0 w .2,
        // right x 1.8 w .2, bottom x .2 w 1.6 h .2, top x .3 y 3.8 w 1.4 h .5. Update moves only
        // their x and y, so these sizes stay.
        leftBox.set(carBone.getBounds());
        leftBox.width = edgeMargin;

        rightBox.set(carBone.getBounds());
        rightBox.x += carBone.getBounds().width - edgeMargin;
        rightBox.width = edgeMargin;

        bottomBox.set(carBone.getBounds());
        bottomBox.x += edgeMargin;
        bottomBox.width -= edgeMargin * 2;
        bottomBox.height = edgeMargin;

        topBox.set(carBone.getBounds());
        topBox.x += edgeMargin * 1.5f;
        topBox.y += carBone.getBounds().height - edgeMargin;
        topBox.width -= edgeMargin * 3;
        topBox.height = edgeMargin * 2.5f;
        effects = GameSprites.instance.sirenMusic;
        // Must follow the effects assignment, because startIdle stops that sound.
        startIdle();
    }

    /**
     * A pounce that arrives while chasing, with the boss still within 8 units below the target, is
     * stored here and replayed by update later.
     */
    private boolean pending;
    private float pendingSpeed;

    /**
     * speed is the forward speed and is capped at 36. The first call after idle teleports
     * the boss to the target.
     */
    public final void pounce(float targetX, float targetY, float speed) {
        if (speed > 36f) {
            speed = 36f;
        }
        // Leaving idle clears chasing, so this call always takes the else branch below and starts
        // the siren.
        if (idle) {
            idle = false;
            setPosition(targetX, targetY);
            chasing = false;
        }

        if (chasing) {
            if (position.y > targetY - 8f) {
                pending = true;
                pendingSpeed = speed;
            } else {
                effects.play(AdSettings.soundVolume);
                chasing = false;
                baseSpeed = speed;
                currentSpeed = baseSpeed;
                mode = 3;
            }
        } else {
            effects.play(AdSettings.soundVolume);
            baseSpeed = speed;
            currentSpeed = baseSpeed;
            mode = 3;
        }

    }

    public final void startIdle() {
        idle = true;
        time = 0;
        effects.stop();
    }

    public final void update(float delta, float targetX, float targetY, boolean hit) {
        if (!idle) {
            if (position.y < targetY) {
                if (!chasing && mode != -1 && mode != 1) {
                    // Below the target the boss picks a side: right (dir 1) when the room from
                    // targetX to 8.6 exceeds its full width, else left. Example: targetX 5,
                    // halfWidth 1 gives 3.6 > 2, so dir 1. Side-contact modes keep the previous
                    // dir.
                    dir = (8.6f - targetX) > halfWidth * 2 ? 1 : -1;
                }
            } else {
                if (!chasing && !stunned) {
                    // At or above the target, dir is 1 when the target lies to its left.
                    dir = targetX < position.x ? 1 : -1;
                }
            }

            if (!stunned) {
                if (chasing) {
                    // Chasing sheds 0.3 of speed per call, not scaled by delta.
                    currentSpeed -= .3f;
                }

                // Volume falls linearly with the vertical gap: 1 when level, 0.6 at 6 units apart,
                // 0 at 15.
                fade = 1 - (Math.abs(targetY - position.y) / 15f);
                effects.play(fade);

                if (position.y < targetY) {
                    if (!hit) {
                        if (mode == -1 || mode == 1) {
                            velocityX = 0;
                        } else {
                            // Proportional steering toward targetX + reach*dir, doubled. Example:
                            // targetX 5, dir 1, x 6 gives (2.2+5-6)*2 = 2.4.
                            velocityX = (reach * dir + targetX - position.x) * 2f;
                        }
                    } else {
                        velocityX = (3.7f * dir + targetX - position.x) * 2f;
                    }

                } else {
                    // At or above the target only forward motion remains.
                    velocityX = 0f;
                }

                velocity.set(velocityX, currentSpeed);
                translate(velocity.x * delta, velocity.y * delta);

                // Tilt opposes sideways speed at half its value, but only away from the bounds, so
                // a boss pressed against one sits flat.
                if (position.x > leftLimit + halfWidth
                        && position.x < rightLimit - halfWidth) {
                    tilt = -velocity.x / 2f;
                } else {
                    tilt = 0;
                }
                skeleton.setRotation(tilt);
                shake.setRotation(tilt);

                // The limits are offset by halfWidth, so the clamp keeps the body's edges, not its
                // centre, inside the bounds.
                if (position.x < leftLimit + halfWidth) {
                    setX(leftLimit + halfWidth);
                } else if (position.x > rightLimit - halfWidth) {
                    setX(rightLimit - halfWidth);
                }

                // In top contact the boss may not climb past the attackHeight set by onCollision.
                if (mode == 2 && position.y > attackHeight) {
                    setY(attackHeight);
                }

                // Re-anchors the edge boxes to the moved body; widths and heights stay as the
                // constructor set them.
                leftBox.x = carBone.getBounds().x;
                leftBox.y = carBone.getBounds().y;

                rightBox.x = carBone.getBounds().x + carBone.getBounds().width - edgeMargin;
                rightBox.y = carBone.getBounds().y;

                bottomBox.x = carBone.getBounds().x + edgeMargin;
                bottomBox.y = carBone.getBounds().y;

                topBox.x = carBone.getBounds().x + edgeMargin + .1f;
                topBox.y = carBone.getBounds().y + carBone.getBounds().height - edgeMargin;
            } else {

                // Stunned: slide sideways by dir and roll 3 per call toward -130 or 130. Past that
                // angle sideways motion stops and reachedEdge is set.
                if (!hit) {
                    velocityX = dir * 2;
                } else {
                    velocityX = dir * 3;
                }
                tilt = skeleton.rotation;
                if (dir < 0) {
                    if (tilt > -130f) {
                        tilt -= 3f;
                        skeleton.setRotation(tilt);
                        shake.setRotation(tilt);
                    } else {
                        velocityX = 0;
                        reachedEdge = true;
                    }
                } else {
                    if (tilt < 130f) {
                        tilt += 3f;
                        skeleton.setRotation(tilt);
                        shake.setRotation(tilt);
                    } else {
                        velocityX = 0;
                        reachedEdge = true;
                    }
                }

                // Above the target the slide is reversed.
                if (position.y > targetY) {
                    velocityX *= -1;
                }

                velocity.set(velocityX, currentSpeed);

                translate(velocity.x * delta, velocity.y * delta);

                if (position.x < leftLimit + halfWidth) {
                    setX(leftLimit + halfWidth);
                } else if (position.x > rightLimit - halfWidth) {
                    setX(rightLimit - halfWidth);
                }
            }

            time += delta;
        }

        // Runs even while idle. A deferred pounce fires once the boss is more than 10 below the
        // target, aimed 10 below it.
        if (pending && position.y < targetY - 10f) {
            pounce(targetX, targetY - 10f, pendingSpeed);
            pending = false;
        }
    }

    @Override
    protected final void translate(float x, float y) {
        // Every position change is mirrored into shake so the light group moves with the body.
        super.translate(x, y);
        shake.translate(x, y);
    }

    @Override
    public final void setPosition(float x, float y) {
        // After the base call, shake is placed from Car's tmpPosition; setX and setY below do the
        // same.
        super.setPosition(x, y);
        shake.setPosition(tmpPosition);
    }

    @Override
    protected final void setX(float x) {
        super.setX(x);
        shake.setPosition(tmpPosition);
    }

    @Override
    protected final void setY(float y) {
        super.setY(y);
        shake.setPosition(tmpPosition);
    }

    public final int onCollision(Car car) {
        // Edge boxes are tested top, bottom, left, right. The first overlap wins, and the return
        // value equals the new mode.
        int result = 2;
        if (HitTest.overlaps(car.carBone.getBounds(), topBox)) {
            mode = 2;
            // Caps height just below the other car's bottom, with a small lead from current speed,
            // and falls back to 0.5 under its forward speed.
            attackHeight = car.carBone.getBounds().y - halfHeight + velocity.y * .02f;
            currentSpeed = car.velocity.y - .5f;
            result = 2;
        } else if (HitTest.overlaps(car.carBone.getBounds(), bottomBox)) {
            mode = 0;
            result = 0;
        } else if (HitTest.overlaps(car.carBone.getBounds(), leftBox)) {
            mode = -1;
            // Pins the left bound at the boss's current left edge, so update's clamp blocks any
            // further leftward motion.
            leftLimit = position.x - halfWidth;
            result = -1;
        } else if (HitTest.overlaps(car.carBone.getBounds(), rightBox)) {
            mode = 1;
            rightLimit = position.x + halfWidth;
            result = 1;
        } else {
            // No edge touched: the default lane bounds return and the height cap moves to 10 above
            // the other car.
            leftLimit = 1.7f;
            rightLimit = 10.3f;
            attackHeight = car.carBone.getBounds().y + 10f;
            mode = 3;
            if (!chasing) {
                currentSpeed = baseSpeed;
            }

            result = 3;
        }
        return result;
    }

    public final void setPatrolSpeed(float speed) {
        // Setting stunned sends update to its rolling branch; a negative speed becomes 0 and the
        // siren stops.
        stunned = true;
        if (speed < 0) {
            speed = 0;
        }
        effects.stop();
        baseSpeed = speed;
        currentSpeed = baseSpeed;
    }
}
