/*
 * Represents one pickup or hazard in the race, such as a power-up icon, an animated coin or
 * spikes, with a centred position, a hitbox and a sprite kept in step with each other. The
 * constructor and reset both go through initSprite, which sizes the object from its sprite,
 * centres it and clears the invisible and collected flags, so a pooled instance can be reused. The
 * update overloads taking a target pull the object toward that point. Once a coin is marked
 * collected, the shared-sprite render path plays a burst animation, then hides the object when the
 * animation completes.
 */
package com.gw.studioz.death.survival.race.logic.object;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ui.animation.GBGenericAnimation;
import com.gw.studioz.death.survival.race.Assets;

public class Collectable {

    public enum CollectableType {
        MAGNET, SHIELD, DOUBLER, NOS, BULLET, LIFE, COIN, SPIKES
    }

    private CollectableType type;
    private Vector2 collectPosition = new Vector2();
    private Vector2 velocity = new Vector2();
    private Vector2 position = new Vector2();
    private Rectangle bound = new Rectangle();
    private float halfWidth;
    private float halfHeight;
    private float width;
    private float height;
    private Sprite sprite;
    public float initY;
    private boolean invisible;
    private boolean coinCollected;

    private Sprite collectSprite;
    private float stateTime;
    private GBGenericAnimation<Sprite> collectAnim;

    /**
     * The collect animation must be fetched before reset, because reset ends in setCoinCollected,
     * which reads collectSprite's size.
     */
    public Collectable(Assets assets, CollectableType type, float initStateTime, float x, float y) {
        collectAnim = assets.coinCollectAnim;
        collectSprite = collectAnim.getKeyFrame(0);
        reset(assets, type, initStateTime, x, y);
    }

    /**
     * Width and height come from the sprite field chosen in reset, not from the sprite argument.
     * The bound is first set at (x, y) and then recentred by setPosition, so (x, y) ends up as the
     * centre.
     */
    public void initSprite(Sprite sprite, float x, float y) {
        clacWH(this.sprite.getWidth(), this.sprite.getHeight());
        bound.set(x, y, width, height);
        setPosition(x, y);
        // Coins get a smaller hitbox than their sprite: a coin of width w gets a bound of width w
        // - 0.65 starting 0.7 right of the sprite's left edge. Its height shrinks by 0.5 and its
        // base rises by 0.5.
        if (type == CollectableType.COIN) {
            bound.x += 0.7f;
            bound.y += 0.5f;
            bound.width -= 0.65f;
            bound.height -= 0.5f;
        }
        initY = y;
        // Clearing both flags lets a recycled instance show again. setCoinCollected also
        // recomputes the burst position from the new centre.
        setCollectibleInvisible(false);
        setCoinCollected(false);
        stateTime = 0.0f;
    }

    /**
     * Called on pooled instances as well as from the constructor, so every field that a previous
     * use could change is set again here or in initSprite.
     */
    public void reset(Assets assets, CollectableType type, float initStateTime, float x, float y) {
        this.type = type;
        switch (this.type) {
            case MAGNET:
                sprite = assets.magnetIcon;
                break;
            case SHIELD:
                sprite = assets.shieldIcon;
                break;
            case DOUBLER:
                sprite = assets.doublerIcon;
                break;
            case NOS:
                sprite = assets.nosIcon;
                break;
            case BULLET:
                sprite = assets.bulletIcon;
                break;
            case LIFE:
                sprite = assets.lifeIcon;
                break;
            case COIN:
                sprite = assets.coinAnim.keyFrames[0];
                break;
            case SPIKES:
                sprite = assets.spikes;
                break;
        }
        initSprite(sprite, x, y);
    }

    private void clacWH(float width, float height) {
        this.width = width;
        this.height = height;
        this.halfWidth = width / 2.0f;
        this.halfHeight = height / 2.0f;
    }

    /**
     * Rebuilds the hitbox at the full new size around the current centre, so any coin inset
     * applied by initSprite is lost.
     */
    public void changeWH(float width, float height) {
        clacWH(width, height);
        bound.x = position.x - halfWidth;
        bound.y = position.y - halfHeight;
        bound.width = this.width;
        bound.height = this.height;
        sprite.setPosition(bound.x, bound.y);
    }

    /**
     * position holds the centre and bound holds the lower-left corner: a 2x2 sprite placed at (5,
     * 5) gets its bound and sprite at (4, 4).
     */
    public void setPosition(float x, float y) {
        position.set(x, y);
        bound.x = x - halfWidth;
        bound.y = y - halfHeight;
        sprite.setPosition(bound.x, bound.y);
    }

    public void setPosition(Vector2 position) {
        this.position.set(position);
        bound.x = this.position.x - halfWidth;
        bound.y = this.position.y - halfHeight;
        sprite.setPosition(bound.x, bound.y);
    }

    public void setPositionX(float x) {
        position.x = x;
        bound.x = x - halfWidth;
        sprite.setPosition(bound.x, bound.y);
    }

    public void setPositionY(float y) {
        position.y = y;
        bound.y = y - halfHeight;
        sprite.setPosition(bound.x, bound.y);
    }

    public float getPositionX() {
        return position.x;
    }

    public float getPositionY() {
        return position.y;
    }

    public void update(float deltaTime) {
    }

    public void update(float deltaTime, Vector2 respectivePos) {
        update(deltaTime, respectivePos.x, respectivePos.y);
    }

    /**
     * Pulls the object toward a point 3 units above the target, but only while it is within 5
     * units vertically of the target. The step is the remaining offset times deltaTime times 9, so
     * it slows as the object closes in.
     */
    public void update(float deltaTime, float respectivePosX, float respectivePosY) {
        if (!invisible) {
            if (position.y < (respectivePosY + 5.0f) && position.y > respectivePosY - 5.0f) {
                // Example: a coin at (2, 10) with the target at (0, 8) gets velocity (-2, 1); with
                // deltaTime 0.016 it moves by (-0.288, 0.144).
                velocity.set(respectivePosX - position.x, (respectivePosY + 3.0f) - position.y);
                position.add(velocity.x * deltaTime * 9.0f, velocity.y * deltaTime * 9.0f);
                // The hitbox moves by the same step, so it keeps any coin inset.
                bound.x += velocity.x * deltaTime * 9.0f;
                bound.y += velocity.y * deltaTime * 9.0f;
                sprite.setPosition(position.x - halfWidth, position.y - halfHeight);
            }
            update(deltaTime);
        }
    }

    public void render(SpriteBatch batch) {
        if (!invisible) {
            sprite.draw(batch);
        }
    }

    /**
     * The caller passes one animation frame shared by all coins, so this replaces the sprite field
     * and must reposition it before every draw.
     */
    public void renderWithSameSprite(Sprite sprite, SpriteBatch batch) {
        if (!invisible) {
            if (!coinCollected) {
                this.sprite = sprite;
                this.sprite.setPosition(position.x - halfWidth, position.y - halfHeight);
                this.sprite.draw(batch);
            } else {
                // The burst advances by a fixed 0.02 per render call rather than by frame time, so
                // its speed follows the frame rate.
                stateTime += 0.02f;
                setCollectibleInvisible(renderBlast(batch, stateTime));
            }
        }
    }

    /**
     * Draws the current burst frame at collectPosition and returns whether the animation has
     * finished; the caller uses that result to hide the coin.
     */
    private boolean renderBlast(SpriteBatch batch, float stateTime) {
        collectSprite = collectAnim.getKeyFrame(stateTime, 1);
        collectSprite.setPosition(collectPosition.x, collectPosition.y);
        collectSprite.draw(batch);
        return collectAnim.isAnimationCompleted();
    }

    public boolean isCollectibleInvisible() {
        return invisible;
    }

    public void setCollectibleInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isCoinCollected() {
        return coinCollected;
    }

    public void setCoinCollected(boolean coinCollected) {
        // Centres the burst sprite on the object's current position, so this should run while the
        // coin is still where it was collected.
        collectPosition.set(position.x - (collectSprite.getWidth() / 2.0f), position.y - (collectSprite.getHeight() / 2.0f));
        this.coinCollected = coinCollected;
    }

    public void renderBounds(ShapeRenderer shapeRenderer) {
        shapeRenderer.rect(bound.x, bound.y, bound.width, bound.height);
    }

    /**
     * Returns the live rectangle, so later position changes show through any reference the caller
     * keeps.
     */
    public Rectangle getBounds() {
        return bound;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public CollectableType getCollectableType() {
        return type;
    }
}
