/*
 * Wraps a copy of a sprite for the scroller, sized in meters at 40 pixels per meter and placed by
 * its corner so that its centre sits on the given point.
 */
package com.gw.studioz.death.survival.race.road;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public final class Tile {
    Vector2 spacing;
    Vector2 position;
    Vector2 velocity = new Vector2(0,0);
    Sprite sprite;
    float lastY;
    float scrollY;
    float scrollStep;
    public float width;
    public float height;
    private float scale = 40;
    boolean scrolling = false;

    public Tile(Sprite sprite, Vector2 position, Vector2 spacing){
        scale = 40;

        this.sprite = new Sprite(sprite);
        this.spacing = spacing.scl(1/scale);

        width = sprite.getRegionWidth() * (1/scale);
        height = sprite.getRegionHeight() * (1/scale);
        this.sprite.setOrigin(width / 2, height/2);
        this.sprite.setSize(width, height);

        this.position = position.scl(1/scale);
        // Example: an 80x120 px region at (400, 600) gives a 2x3 m tile with corner (9, 13.5). scl
        // and add change the caller's vectors in place.
        this.position = position.add(-width/2, -height/2);
    }
}
