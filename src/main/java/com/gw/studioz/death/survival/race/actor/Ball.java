/*
 * Keeps a circle hit area and a matching sprite for a round pickup; updatePosition places both and
 * must run before overlapsRect, which reads only the circle.
 */
package com.gw.studioz.death.survival.race.actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.gw.studioz.death.survival.race.GameSprites;

public final class Ball {

    private Circle hitCircle;
    private float dx, dy, distSq;
    public float radius, centerX;
    private final float baseRadius = 2f;
    private final float maxSpeed = 60;
    public float scale = 2;
    public Sprite sprite;
    public boolean hit;

    public Ball() {
        radius = baseRadius;
        hit = false;
        hitCircle = new Circle(0f, 0f, baseRadius);
        sprite= GameSprites.instance.collectRing;
    }

     public void updatePosition(float positionY) {
        hitCircle.set(centerX, positionY, radius);
        sprite.setSize(radius * 2f, radius * 2f);
        sprite.setOrigin(radius, radius);
        sprite.setPosition(
                centerX - radius, positionY - radius);
    }

    /**
     * Measures from (rect.x, rect.y) as the rectangle's centre. It rejects on either axis gap,
     * accepts when the centre lies within a half-extent, and otherwise compares the squared corner
     * distance. Example: width 4, height 2, radius 2, dx 3, dy 2 gives distSq 1+1=2 <= 4, so true.
     */
    public boolean overlapsRect(Rectangle rect) {
        dx = Math.abs(hitCircle.x - rect.x);
        dy = Math.abs(hitCircle.y - rect.y);

        if (dx > (rect.width / 2 + hitCircle.radius))
            return false;
        if (dy > (rect.height / 2 + hitCircle.radius))
            return false;

        if (dx <= (rect.width / 2))
            return true;
        if (dy <= (rect.height / 2))
            return true;

        distSq = (dx - rect.width / 2) * (dx - rect.width / 2)
                + (dy - rect.height / 2) * (dy - rect.height / 2);

        return distSq <= (hitCircle.radius * hitCircle.radius);
    }
}
