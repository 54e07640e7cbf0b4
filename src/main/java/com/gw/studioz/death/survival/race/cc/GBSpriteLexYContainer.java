/*
 * Holds GBSpriteLexY layers in a list and renders each of them every frame in list order, so a
 * layer added later is drawn after the earlier ones.
 */
package com.gw.studioz.death.survival.race.cc;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GBSpriteLexYContainer {
    public List<GBSpriteLexY> layers;

    public GBSpriteLexYContainer(GBSpriteLexY... layers) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and the
        // add methods below would throw on it.
        this.layers = new ArrayList<>(Arrays.asList(layers));
    }

    public void addGBSimulationSprite(GBSpriteLexY simulationSprite){
        layers.add(simulationSprite);

    }
    public void addMultiGBSimulationSprite(GBSpriteLexY... simulationSprite){
        layers.addAll(Arrays.asList(simulationSprite));

    }

    public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {
        for (GBSpriteLexY layer : layers) {
            layer.render(camera, batch, deltaTime);
        }
    }

}
