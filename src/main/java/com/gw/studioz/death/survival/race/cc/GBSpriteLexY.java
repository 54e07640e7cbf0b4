/*
 * Draws one sprite as a parallax layer whose height follows the camera at a rate set by speed.y.
 * The constructor divides the sprite size, speed and start position by ratio to turn pixels into
 * world units, then multiplies the start y by the scaled speed.y. Each frame, render works out the
 * y from the camera and draws the sprite only when it overlaps the view vertically.
 */
package com.gw.studioz.death.survival.race.cc;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class GBSpriteLexY {
    private float currentY;
    private float ratio = 40.0f;
    private Sprite layer;
    public float width, height;
    private Vector2 speed = new Vector2();
    private Vector2 startPosition;

    public GBSpriteLexY(Sprite layer, Vector2 startPosition, Vector2 speed, float ratio) {
        setRatio(ratio);
        // libGDX Vector2.scl scales the passed vector itself, so the caller's speed vector is
        // changed and then kept here.
        this.speed = speed.scl(1 / this.ratio);
        this.layer = layer;
        width = layer.getRegionWidth() * (1.0f / this.ratio);
        height = layer.getRegionHeight() * (1.0f / this.ratio);
        System.out.println("height "+height);
        this.layer.setOrigin(width / 2.0f, height / 2.0f);
        this.layer.setSize(width, height);
        this.startPosition = startPosition.scl(1.0f / ratio);
        // startPosition already refers to the caller's vector, scaled on the line above; with the
        // three-argument constructor speed is zero, so the start y becomes 0.
        this.startPosition = startPosition.set(startPosition.x,startPosition.y*speed.y);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public GBSpriteLexY(Sprite layer, Vector2 startPosition,  float ratio) {
        this(layer, startPosition,new Vector2(), ratio);
    }


    public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {
            // y = camY·(1 − speed.y) + startY; e.g. speed.y 0.5, camera y 10 and start y 2 give 10
            // − 5 + 2 = 7.
            currentY =   camera.position.y - camera.position.y*speed.y + startPosition.y;
            System.out.println("current Y "+currentY +" cam y "+camera.position.y);
            System.out.println("(camera.position.y*speed.y) "+ (camera.position.y*speed.y)+" startPosition.y "+startPosition.y);



            if ( currentY > camera.position.y - (camera.viewportHeight / 2.0f)-height &&
                    currentY < camera.position.y + (camera.viewportHeight / 2.0f)) {

                layer.setPosition(startPosition.x, currentY);
                layer.draw(batch);
                System.out.println("drawing at " + currentY);
            }
    }

}
