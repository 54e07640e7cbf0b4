/*
 * A reusable projectile that moves by its velocity scaled by delta, draws its sprite while not
 * invisible, and briefly shows a fire spark. The constructor builds the element and delegates to
 * init, which can be called again to reset type, position, spark and timer and play the gun sound.
 * Callers set velocity and rotation after init, then call update and the render methods.
 */
package com.gw.studioz.death.survival.race.logic.object;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ui.GBElement;
import com.gw.studioz.death.survival.race.Assets;

public class Bullet {
    private Vector2 velocity;
    private GBElement bulletElement;
    /**
     * Two slots selected by sparkIndex; an index other than 0 or 1 makes init throw
     * ArrayIndexOutOfBoundsException.
     */
    private Sprite[] spark;
    public int sparkIndex;
    private int type;
    public boolean invisible;
    /**
     * Seconds accumulated since init while visible; renderSpark uses it to limit the spark's
     * lifetime.
     */
    float stateTime; //keep track of state


    public Bullet(int type, int index, float initX, float initY) {
        spark = new Sprite[2];
        this.velocity = new Vector2();
        // created with the default type's sprite; init() assigns the requested one
        bulletElement = new GBElement(Assets.getAssetInstance().bullet[this.type], "bullet");
        init(type, index, initX, initY);
    }

    public void init(int type, int index, float initX, float initY) {
        this.type = type;
        this.sparkIndex = index;
        bulletElement.setSprite(Assets.getAssetInstance().bullet[this.type]);
        bulletElement.setElementInitPosition(initX, initY);
        bulletElement.setScale(0.025f);

        // The sprite from Assets is stored by reference, so later position and rotation changes
        // land on that shared object.
        spark[sparkIndex] = Assets.getAssetInstance().bulletFireEffect[this.type][sparkIndex];
        spark[sparkIndex].setPosition(
                initX - spark[sparkIndex].getWidth() / 2,
                initY - spark[sparkIndex].getHeight() / 2 + 0.2f);
        this.invisible = false;
        stateTime = 0;
        Assets.getAssetInstance().gunSound.playSound();
    }

    public float getPositionY() {
        return bulletElement.getElementPositionY();
    }

    public float getPositionX() {
        return bulletElement.getElementPositionX();
    }

    public void setRotation(float angleInDegree) {
        bulletElement.setRotation(angleInDegree);
        // Rotates the spark in the chosen slot along with the bullet so both face the same way.
        spark[sparkIndex].setRotation(angleInDegree);
    }

    public Sprite getSparkSprite(int index) {
        return spark[index];
    }

    public void setVelocity(float velX, float velY) {
        velocity.set(velX, velY);
    }

    public void update(float delta) {
        if (!invisible) {
            // Displacement is velocity times delta, e.g. velocity (0, 10) with delta 0.016 moves
            // 0.16 upward.
            updatePosition(velocity.x * delta, velocity.y * delta);
            stateTime += delta;
        }
    }

    private void updatePosition(float x, float y) {
        bulletElement.updateElementPosition(x, y);
    }

    public Rectangle getBounds(){
        return bulletElement.getBounds();
    }

    public void render(SpriteBatch batch) {
        if (!invisible) {
            bulletElement.draw(batch);
        }

    }

    public boolean renderSpark(SpriteBatch batch, float x, float y) {
        // The spark shows only while stateTime is under 0.1, e.g. after seven 0.016 steps it is
        // 0.112 and this returns false.
        if (!invisible &&  stateTime < 0.1f) {
            spark[sparkIndex].setPosition(x - spark[sparkIndex].getWidth() / 2, y - spark[sparkIndex].getHeight() / 2);
            spark[sparkIndex].draw(batch);
            return true;
        }
        return false;
    }
    public void renderBounds(ShapeRenderer shapeRenderer) {
        bulletElement.drawBounds(shapeRenderer);
    }
}
