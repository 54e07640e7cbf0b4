package com.gw.studioz.death.survival.race.depre;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Tiles sprites vertically with a gap of padding.y. Around every changingIndexDiff-th tile a
 * bridge sprite is shown and the next sprite of changingLayers takes over.
 */
public class GBBgSimulation {
    private float oldY;
    private float deltaY;
    private Vector2 startPosition;
    private Sprite layer;
    private float ratio = 40.0f;
    public float width, height, halfH;
    private Vector2 padding;
    private Vector2 speed = new Vector2(0, 1.0f);
    private Sprite bridgeLayer;
    private int changingIndex;
    private int changingIndexDiff;
    private int currentLayer;
    private Sprite[] changingLayers;
    private int totalLayers;
    private boolean autoParallax;
    private float autoY;
    private boolean allowedInc = true;
    // The lowest tile drawn in the current frame.
    private int lowestN;

    /**
     * manageLayers must run before setRatio, which reads layer's size, and padding must be
     * assigned before it as well. changingLayers needs at least one element.
     */
    public GBBgSimulation(Sprite[] changingLayers, Vector2 startPosition, Vector2 padding, float ratio) {

        manageLayers(changingLayers);
        this.startPosition = startPosition;
        this.padding = padding;

        setRatio(ratio);



    }



    /**
     * Scales padding and start position in place from the values given at construction.
     */
    public void setRatio(float ratio) {
        // A later call first takes back the previous ratio's scaling and shift; height is 0 only
        // before the first call.
        if (height > 0) {
            padding.scl(this.ratio);
            startPosition.add(width / 2.0f, 0.0f).scl(this.ratio);
        }
        this.ratio = ratio;
        setPadding(padding);
        width = layer.getRegionWidth() * (1.0f / this.ratio);
        height = layer.getRegionHeight() * (1.0f / this.ratio);
        halfH = height / 2.0f;
        this.startPosition = this.startPosition.scl(1.0f / ratio);
        // Shifts left by half a width so the tiles are centred on the given x.
        this.startPosition = this.startPosition.add(-width / 2.0f, 0.0f);
    }

    public void changingLayers(int changingIndexDiff, Sprite bridgeLayer) {
        this.bridgeLayer = bridgeLayer;
        this.changingIndexDiff = changingIndexDiff;
        changingIndex = this.changingIndexDiff;
    }

    public void changingLayers(int changingIndexDiff, Sprite bridgeLayer, Sprite[] changingLayers) {
        this.bridgeLayer = bridgeLayer;
        this.changingIndexDiff = changingIndexDiff;
        changingIndex = this.changingIndexDiff;
        manageLayers(changingLayers);
    }

    private void manageLayers(Sprite[] changingLayers) {
        this.changingLayers = changingLayers;
        totalLayers = this.changingLayers.length;
        layer = this.changingLayers[0];
    }

    public GBBgSimulation(Sprite[] changingLayers, Vector2 startPosition, Vector2 padding, Vector2 speed, float ratio) {
        this(changingLayers, startPosition, padding, ratio);
        // Only a speed passed here is scaled; the default (0, 1) is not.
        this.speed = speed.scl(1 / this.ratio);
    }

    public Vector2 getPadding() {
        return padding;
    }

    public void setPadding(Vector2 padding) {
        this.padding = padding.scl(1.0f / ratio);
    }

    /**
     * oldY starts at 0, so the first deltaY is the whole camera y, or the first deltaTime in auto
     * mode.
     */
    private int getMinNbyY(OrthographicCamera camera, float deltaTime) {
        float cY = camera.position.y;
        if(autoParallax){
            autoY += deltaTime;
            deltaY = autoY - oldY;
            oldY = autoY;
        }else{
            deltaY = cY - oldY;
            oldY = cY;
        }

        // With speed.y 1 the tiles move with the camera; with 0 they stay fixed in the world.
        startPosition.y += speed.y * deltaY;
        // Tile n sits at start.y + (n-1)*(padding.y+height) + halfH; this picks the lowest tile
        // reaching the view bottom. For example, height 10, padding 0, start 0 and bottom 23 give
        // n = floor(28/10) = 2, drawn from 15 to 25.
        return (int) Math.floor((padding.y - startPosition.y + cY - (camera.viewportHeight / 2.0f) + halfH) / (padding.y + height));
    }

    private float getCorrspondingY(int n) {
        // Equal to start.y + (n-1)*(padding.y+height) + halfH.
        return startPosition.y + (n - 1) * padding.y + halfH * (2 * n - 1);
    }

    public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {

        int n = getMinNbyY(camera, deltaTime);
        lowestN = n;
        float currentX = startPosition.x;
        float currentY = getCorrspondingY(n);

        // Always draws at least one tile, and stops once y passes the top of the view.
        do {
            getCurrentLayer(n);
            layer.setPosition(currentX, currentY);
            layer.draw(batch);

            n++;
            currentY += (height + padding.y);
        } while (currentY < camera.position.y + camera.viewportHeight / 2.0f);

    }

    /**
     * Tiles must be visited in ascending order. Tile changingIndex-1 gets the bridge, and
     * changingIndex advances currentLayer once, wrapping at totalLayers; tiles below the bridge
     * keep the previous layer meanwhile. changingIndex+1 moves changingIndex on by
     * changingIndexDiff and rearms the advance, once the bridge is below the view.
     */
    private void getCurrentLayer(int n) {
        // Call changingLayers before tile -1 can be reached: until then changingIndex is 0 and
        // bridgeLayer is null.
        if (n == changingIndex - 1) {
            layer = bridgeLayer;
        } else if (n == changingIndex) {
            if(allowedInc) {
                currentLayer++;
                currentLayer %= totalLayers;
                allowedInc = false;
            }
            layer = changingLayers[currentLayer];
        } else if (n == changingIndex + 1 && lowestN >= changingIndex) {
            changingIndex += changingIndexDiff;
            layer = changingLayers[currentLayer];
            allowedInc = true;
        } else {
            layer = changingLayers[n < changingIndex - 1 && !allowedInc ? (currentLayer + totalLayers - 1) % totalLayers : currentLayer];
        }

    }

    public void setAutoParallax(boolean autoParallax) {
        this.autoParallax = autoParallax;
    }
}
