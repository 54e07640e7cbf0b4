/*
 * Represents one collectible or hazard: its type chooses a shared sprite from GameSprites, and its
 * position is a centre point from which the collision bounds and draw position are derived. The
 * constructor fetches the indicator icon and then calls reset, which PickupPool also calls to
 * reuse an instance. reset picks the sprite, sizes the bounds, positions the pickup, shrinks coin
 * bounds and clears the hidden, attached and age state. setAttached places indicatorPosition so
 * the icon is centred on the pickup.
 */
package com.gw.studioz.death.survival.race.actor;

import com.app.scroll.anim.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gw.studioz.death.survival.race.GameSprites;

public final class Pickup {

    public Sprite sprite;
    public float halfWidth, halfHeight;
    private float spriteWidth, spriteHeight;
    public Vector2 position = new Vector2();
    public Vector2 pull = new Vector2();
    public float spawnY;
    /**
     * Collision box. setPosition centres it on position, and reset then shrinks it for coins.
     */
    public Rectangle bounds = new Rectangle();
    public boolean attached;
    public float age;
    /**
     * draw skips the pickup while this is true. reset sets it back to false.
     */
    public boolean hidden;
    public int type;

    public Animation<Sprite> iconFrames;
    public Sprite icon;

    public Vector2 indicatorPosition = new Vector2();

    /**
     * The icon is fetched before reset because reset calls setAttached, which reads the icon's
     * size.
     */
    public Pickup(GameSprites gs, int type, float x, float y) {
        iconFrames = gs.coinCAnim;
        icon = iconFrames.getKeyFrame(0);

        reset(gs, type, x, y);
    }

    public final void reset(GameSprites gs, int type, float x, float y) {
        this.type = type;
        // There is no default case. An unknown type keeps the previous sprite on reuse and leaves
        // it null on first construction, so the getWidth call below fails.
        switch (this.type) {
            case PickupType.COIN:
                // The sprite is the shared GameSprites object, not a copy, so setPosition moves it
                // for every pickup of the same type; draw places it at this pickup before drawing.
                sprite = gs.coinAnim.frames[0];
                break;
            case PickupType.SHIELD:
                sprite = gs.shield;
                break;
            case PickupType.BULLET:
                sprite = gs.bullet;
                break;
            case PickupType.MAGNET:
                sprite = gs.magnet;
                break;
            case PickupType.DOUBLER:
                sprite = gs.doubler;
                break;
            case PickupType.LIFE:
                sprite = gs.heart;
                break;
            case PickupType.NOS:
                sprite = gs.nos;
                break;
            case PickupType.SPIKES:
                sprite = gs.spikes;
                break;
        }

        float width = sprite.getWidth(), height = sprite.getHeight();

        spriteWidth = width;
        spriteHeight = height;

        halfWidth = width / 2;
        halfHeight = height / 2;

        // Fills in width and height here. setPosition then replaces x and y with the centred
        // corner.
        bounds.set(x, y, spriteWidth, spriteHeight);

        setPosition(x, y);

        // The bounding box for the coins are reduced to make collision more
        // appropriate.
        if (this.type == PickupType.COIN) {
            // Runs after setPosition because setPosition overwrites bounds.x and bounds.y. For a 2
            // × 2 coin at (5, 5), the bounds go from (4, 4, 2, 2) to (4.7, 4.5, 1.35, 1.5). A
            // later setPosition call re-centres x and y without this inset, but keeps the reduced
            // size.
            bounds.x += 0.7f;
            bounds.y += 0.5f;
            bounds.width -= 0.65f;
            bounds.height -= 0.5f;
        }

        spawnY = y;
        hidden = false;
        setAttached(false);
        age = 0;
    }

    /**
     * Treats (x, y) as the centre. The bounds and the sprite corner sit half a size to the lower
     * left.
     */
    public final void setPosition(float x, float y) {
        position.set(x, y);
        bounds.x = position.x - halfWidth;
        bounds.y = position.y - halfHeight;

        sprite.setPosition(bounds.x, bounds.y);
    }

    public final void draw(SpriteBatch b) {
        if (!hidden) {
            sprite.setPosition(position.x - halfWidth, position.y - halfHeight);
            sprite.draw(b);
        }
    }

    public static final class PickupType {

        public static final int MAGNET = 1;
        public static final int SHIELD = 2;
        public static final int DOUBLER = 3;
        public static final int NOS = 4;
        public static final int BULLET = 5;
        public static final int LIFE = 6;
        public static final int COIN = 7;
        public static final int SPIKES = 8;

        /**
         * Returned only as a copy by values(), so callers cannot change the shared array.
         */
        private static final int[] VALUES = {MAGNET, SHIELD, DOUBLER, NOS, BULLET, LIFE, COIN, SPIKES};

        public static int[] values() {
            return VALUES.clone();
        }

    }

    /**
     * Must run after position is set, because it centres indicatorPosition on the current position
     * by subtracting half the icon's size.
     */
    public final void setAttached(boolean attached) {
        indicatorPosition.set(position.x - icon.getWidth() / 2, position.y - icon.getHeight() / 2);
        this.attached = attached;
    }
}
