/*
 * Tiles a vertical column of GBSimulationSpriteContainerY layers and renders one container per
 * tile in view; the column scrolls with the camera, or with elapsed time in auto-parallax mode.
 * setRatio turns start and padding into world units with a fixed 12 by 20 tile. render counts
 * tiles from the lowest index in view and lets getCurrentLayer choose the container. Every
 * changingIndexDiff tiles the listener's startSliding is called, which sets allowedInc, and
 * changeLayer advances to the next container only while that flag is set.
 */
package com.gw.studioz.death.survival.race.depre;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.gw.studioz.death.survival.race.logic.util.GBSimulationSpriteContainerY;

public class GBContainerSimulationChanger {
    private float oldY;
    private float deltaY;
    private Vector2 startPosition;
    private GBSimulationSpriteContainerY layerContainer;
    private float ratio = 40.0f;
    public float width, height, halfH;
    private Vector2 padding;
    private Vector2 speed = new Vector2(0, 1.0f);
    private int changingIndex;
    private int changingIndexDiff;
    private int currentLayer;
    private GBSimulationSpriteContainerY[] changingLayersContainer;
    private int totalLayers;
    private boolean autoParallax;
    private float autoY;
    /**
     * Set on the startSliding path, and cleared by changeLayer or once the walk passes
     * changingIndex+1.
     */
    private boolean allowedInc;
    /**
     * Has to be set, through changingLayers or setChangingStateListener, before a render reaches
     * tile changingIndex−1.
     */
    private ChangingState changingState;
    int minNbyY;

    public GBContainerSimulationChanger(GBSimulationSpriteContainerY[] changingLayersContainer, Vector2 startPosition, Vector2 padding, float ratio) {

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

    public void changingLayers(int changingIndexDiff, ChangingState changingState) {
        this.changingIndexDiff = changingIndexDiff;
        changingIndex = this.changingIndexDiff;
        setChangingStateListener(changingState);
    }

    public void changingLayers(int changingIndexDiff, GBSimulationSpriteContainerY[] changingLayersContainer, ChangingState changingState) {
        this.changingIndexDiff = changingIndexDiff;
        changingIndex = this.changingIndexDiff;
        manageLayers(changingLayersContainer);
        setChangingStateListener(changingState);
    }

    private void manageLayers(GBSimulationSpriteContainerY[] changingLayersContainer) {
        this.changingLayersContainer = changingLayersContainer;
        totalLayers = this.changingLayersContainer.length;
        layerContainer = this.changingLayersContainer[0];
    }

    public GBContainerSimulationChanger(GBSimulationSpriteContainerY[] spriteContainers, Vector2 startPosition, Vector2 padding, Vector2 speed, float ratio) {
        this(spriteContainers, startPosition, padding, ratio);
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
        if (autoParallax) {
            autoY += deltaTime;
            deltaY = autoY - oldY;
            oldY = autoY;
        } else {
            deltaY = cY - oldY;
            oldY = cY;
        }

        // Shifts the column by speed.y times the camera's or auto time's movement; oldY starts at
        // 0, so the first delta is the full camera y.
        startPosition.y += speed.y * deltaY;
        // Lowest index in view; e.g. padding 0, height 20, start y 0, camera y 50 and view height
        // 40 give floor(30 / 20) = 1.
        return (int) Math.floor((padding.y - startPosition.y + cY - (camera.viewportHeight / 2.0f)) / (padding.y + height));
    }

    private float getCorrspondingY(int n) {
        return startPosition.y + (n - 1) * padding.y + halfH * (2 * n - 1);
    }

    public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {

        minNbyY = getMinNbyY(camera, deltaTime);
        float currentY = getCorrspondingY(minNbyY);

        do {
            getCurrentLayer(minNbyY);
            // Each container is given only the camera, batch and time; currentY is not passed on
            // and only counts tiles until it passes the camera centre plus half a tile.
            layerContainer.render(camera,batch, deltaTime);
            minNbyY++;
            currentY += (height + padding.y);
        } while (currentY < camera.position.y + halfH);

    }


    /**
     * Called for ascending n. At changingIndex−1 the listener is told once per change, and both
     * that tile and changingIndex keep the container chosen last. At changingIndex+1 the change
     * point moves on by changingIndexDiff and the flag is cleared.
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
        // Ignored while changingIndex equals minNbyY, which after render is one past the last tile
        // drawn.
        if (minNbyY != changingIndex) {
            this.allowedInc = allowedInc;
        }
    }

    public boolean getRestrictSlidigCall() {
        return allowedInc;
    }

    public void changeLayer() {
        // Moves on once per signalled change and wraps, e.g. with 3 containers index 2 becomes 0;
        // the current container is reselected either way.
        if (allowedInc) {
            currentLayer++;
            currentLayer %= totalLayers;
            allowedInc = false;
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
