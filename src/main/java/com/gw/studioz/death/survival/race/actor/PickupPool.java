/*
 * Keeps a bounded pool of Pickup objects. spawn creates new pickups until capacity is reached,
 * then reuses existing ones in round-robin order through nextIndex. A separate hidden probe pickup
 * of type SPIKES, kept outside the list, is tested against a rectangle by checkHit, which reports
 * only the first overlap until collided is cleared. YComparator orders pickups by ascending y, and
 * setDarkMode switches the coin animation held in sprites.
 */
package com.gw.studioz.death.survival.race.actor;

import com.app.scroll.anim.Animation;
import com.app.util.HitTest;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.gw.studioz.death.survival.race.GameSprites;
import com.gw.studioz.death.survival.race.actor.Pickup.PickupType;

import java.util.ArrayList;
import java.util.Comparator;

public final class PickupPool {

    public int nextIndex; // our next index in the list we should grab from.
    private int capacity; // the maximum number of elements we can support.
    public float elapsed;
    public ArrayList<Pickup> pickups = new ArrayList<Pickup>();

    public Animation<Sprite> sprites;

    private GameSprites game;

    public YComparator comparator;

    /**
     * Not stored in pickups, so spawn never reuses or recycles it. It starts at y = -100 and
     * hidden.
     */
    public Pickup probe;
    public boolean collided;

    public PickupPool() {
        this(16);
    }

    public PickupPool(int capacity) {
        this.capacity = capacity;
        comparator = new YComparator();
        game = GameSprites.instance;
        sprites = game.coinAnim;

        probe = new Pickup(GameSprites.instance, PickupType.SPIKES, 0, -100);

        collided = false;

        setProbeHidden(true);
    }

    /**
     * Once the pool is full, this returns an existing instance that callers may still hold. With
     * capacity 16, the 17th call resets pickups[0] and the 32nd resets pickups[15], after which
     * nextIndex wraps back to 0.
     */
    public final Pickup spawn(int type, float x, float y) {
        Pickup p;

        if (pickups.size() < capacity) {
            p = new Pickup(game, type, x, y);
            pickups.add(p);
        } else {
            p = pickups.get(nextIndex);
            p.reset(game, type, x, y);
            nextIndex++;
            nextIndex = nextIndex % capacity;
        }

        return p;
    }

    /**
     * Orders pickups by ascending y. It uses the raw Comparator type, so passing anything other
     * than a Pickup throws ClassCastException.
     */
    public final class YComparator implements Comparator {

        @Override
        public final int compare(Object o1, Object o2) {
            Pickup a = (Pickup) o1;
            Pickup b = (Pickup) o2;

            if (b.position.y > a.position.y) {
                return -1;
            } else if (b.position.y < a.position.y) {
                return 1;
            }
            return 0;
        }

    }

    /**
     * Changes only this field. Pickup.reset takes its coin sprite from gs.coinAnim directly.
     */
    public final void setDarkMode(boolean isDarkMode) {
        if (isDarkMode) {
            sprites = GameSprites.instance.coin2Anim;
        } else {
            sprites = GameSprites.instance.coinAnim;
        }
    }

    // Reports only the first collision with the probe.
    public final boolean checkHit(Rectangle rect) {

        // collided is public and is not cleared here. Once it is true, every call returns false
        // until another class resets it.
        if (!collided && HitTest.overlaps(rect, probe.bounds)) {
            collided = true;
            return true;
        }

        return false;
    }

    public final void setProbeHidden(boolean value) {
        probe.hidden = value;
    }

    public final float getProbeX() {
        return probe.position.x;
    }

}
