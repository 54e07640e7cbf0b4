/*
 * Tiles a vertical column of GBContainer layers and draws each tile in view; the column scrolls
 * with the camera, or with elapsed time in auto-parallax mode. The constructor stores the layers,
 * start position and padding, then setRatio converts start and padding to world units, with a
 * fixed 12 by 20 tile. Each render finds the lowest tile index in view, walks upward, and lets
 * getCurrentLayer pick the container. Every changingIndexDiff tiles the ChangingState listener's
 * startSliding is called, and changeLayer moves to the next container only after that call has set
 * allowedInc.
 */
package com.gw.studioz.death.survival.race.depre;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ui.GBContainer;

public class GBContainerSimulation {
    private float oldY;
    private float deltaY;
    private Vector2 startPosition;
    private GBContainer layerContainer;
    private float ratio = 40.0f;
    public float width, height, halfH;
    private Vector2 padding;
    private Vector2 speed = new Vector2(0, 1.0f);
    private GBContainer bridgeLayerContainer;
    private int changingIndex;
    private int changingIndexDiff;
    private int currentLayer;
    private GBContainer[] changingLayersContainer;
    private int totalLayers;
    private boolean autoParallax;
    private float autoY;
    /**
     * True from a startSliding call until changeLayer uses it up or the walk passes
     * changingIndex+1; while it is true, startSliding is not called again.
     */
    private boolean allowedInc;
    private int bridgeChangedLayer;
    private Vector2 newLayerPosition = new Vector2();
    private ChangingState changingState;
    int minNbyY;

    public GBContainerSimulation(GBContainer[] changingLayersContainer, Vector2 startPosition, Vector2 padding, float ratio) {

        manageLayers(changingLayersContainer);
        this.startPosition = startPosition;
        this.padding = padding;

        setRatio(ratio);


    }

    public void setChangingStateListener(ChangingState changingState) {
        this.changingState = changingState;
    }



    public void setRatio(float ratio) {
        // A later call first takes back the previous ratio's scaling and shift; height is 0 only
        // before the first call.
        if (height > 0) {
            padding.scl(this.ratio);
            startPosition.add(width / 2.0f, 0.0f).scl(this.ratio);
        }
        this.ratio = ratio;
        setPadding(padding);
        width = 12;
        height = 20;
        halfH = height / 2.0f;
        this.startPosition = this.startPosition.scl(1.0f / ratio);
        this.startPosition = this.startPosition.add(-width / 2.0f, 0.0f);
    }

    public void changingLayers(int changingIndexDiff, GBContainer bridgeLayerContainer, ChangingState changingState) {
        this.bridgeLayerContainer = bridgeLayerContainer;
        this.changingIndexDiff = changingIndexDiff;
        changingIndex = this.changingIndexDiff;
        setChangingStateListener(changingState);
    }

    public void changingLayers(int changingIndexDiff, GBContainer bridgeLayerContainer, GBContainer[] changingLayersContainer, ChangingState changingState) {
        this.bridgeLayerContainer = bridgeLayerContainer;
        this.changingIndexDiff = changingIndexDiff;
        changingIndex = this.changingIndexDiff;
        manageLayers(changingLayersContainer);
        setChangingStateListener(changingState);
    }

    private void manageLayers(GBContainer[] changingLayersContainer) {
        this.changingLayersContainer = changingLayersContainer;
        totalLayers = this.changingLayersContainer.length;
        layerContainer = this.changingLayersContainer[0];
    }

    public GBContainerSimulation(GBContainer[] changingLayersContainer, Vector2 startPosition, Vector2 padding, Vector2 speed, float ratio) {
        this(changingLayersContainer, startPosition, padding, ratio);
        this.speed = speed.scl(1 / this.ratio);
    }

    public Vector2 getPadding() {
        return padding;
    }

    public void setPadding(Vector2 padding) {
        this.padding = padding.scl(1.0f / ratio);
    }

    private int getMinNbyY(OrthographicCamera camera, float deltaTime) {
        float cY = camera.position.y;
        // In auto mode the summed deltaTime stands in for the camera y, so the column drifts by
        // speed.y units per second whatever the camera does.
        if (autoParallax) {
            autoY += deltaTime;
            deltaY = autoY - oldY;
            oldY = autoY;
        } else {
            deltaY = cY - oldY;
            oldY = cY;
        }

        // Shifts the whole column by speed.y times the movement; e.g. speed.y 0.5 and a camera
        // step of 4 move it 2, so on screen it scrolls at half the camera's rate. oldY starts at
        // 0, so the first delta is the full camera y.
        startPosition.y += speed.y * deltaY;
        // Index of the tile at the bottom of the view: with padding 0, height 20, start y 0,
        // camera y 50 and view height 40, (50 − 20) / 20 = 1.5, floored to 1.
        return (int) Math.floor((padding.y - startPosition.y + cY - (camera.viewportHeight / 2.0f)) / (padding.y + height));
    }

    private float getCorrspondingY(int n) {
        // Equals startY + halfH + (n − 1)(height + padding.y), the same step render uses; with
        // padding 0, n = 1 gives startY + 10 and n = 2 gives startY + 30.
        return startPosition.y + (n - 1) * padding.y + halfH * (2 * n - 1);
    }

    public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {

        minNbyY = getMinNbyY(camera, deltaTime);
        float currentX = startPosition.x;
        float currentY = getCorrspondingY(minNbyY);

        do {
            getCurrentLayer(minNbyY);
            // The y is passed negated; cpy gives the container its own vector, so reusing
            // newLayerPosition for the next tile leaves it unchanged.
            layerContainer.updateParentPosition(newLayerPosition.set(currentX, -currentY).cpy());
            layerContainer.draw(batch);
            minNbyY++;
            currentY += (height + padding.y);
        } while (currentY < camera.position.y + halfH);

    }

    private void getCurrentLayerOld(int n) {
        if (n == changingIndex - 1) {
            layerContainer = bridgeLayerContainer;
        } else if (n == changingIndex) {
            if (allowedInc) {
                currentLayer++;
                bridgeChangedLayer++;
                currentLayer %= totalLayers;
                allowedInc = false;
            }
            layerContainer = changingLayersContainer[currentLayer];
        } else if (n == changingIndex + 1) {
            changingIndex += changingIndexDiff;
            layerContainer = changingLayersContainer[currentLayer];
            allowedInc = true;
        } else {
            layerContainer = changingLayersContainer[currentLayer];
        }

    }

    /**
     * Needs ascending n within a frame. Tiles changingIndex−1 and changingIndex keep whichever
     * container was last chosen, and tile changingIndex+1 moves changingIndex on by
     * changingIndexDiff and clears allowedInc. changingIndex is 0 until changingLayers sets it, so
     * a visit to tile −1 already needs a listener.
     */
    private void getCurrentLayer(int n) {

        if (n == changingIndex - 1) {
            if (!allowedInc) {
                changingState.startSliding();
                allowedInc = true;
            }
        } else if (n == changingIndex) {
                // the layer is left unchanged at the changing index itself
        } else if (n == changingIndex + 1) {
            changingIndex += changingIndexDiff;
            layerContainer = changingLayersContainer[currentLayer];
            allowedInc = false;
        } else {
            layerContainer = changingLayersContainer[currentLayer];
        }

    }

    public void setRestrictSlidigCall(boolean allowedInc) {
        // Left unchanged while changingIndex equals minNbyY, which after render is one past the
        // last tile drawn.
        if (minNbyY != changingIndex) {
            System.out.println("cndn ok");
            this.allowedInc = allowedInc;
        }
    }

    public boolean getRestrictSlidigCall() {
        return allowedInc;
    }

    public void changeLayer() {
        // Advances once per signalled change and wraps with modulo, e.g. with 3 containers 2
        // becomes 0; the current container is reselected either way.
        if (allowedInc) {
            currentLayer++;
            bridgeChangedLayer++;
            currentLayer %= totalLayers;
            allowedInc = false;
            System.out.println("currentLayer " + currentLayer);
        }
        layerContainer = changingLayersContainer[currentLayer];
    }

    public void setAutoParallax(boolean autoParallax) {
        this.autoParallax = autoParallax;
    }

    public interface ChangingState {
        void startSliding();
    }

}
