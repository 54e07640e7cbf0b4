/*
 * Keeps an ordered list of GBSimulationSpriteY layers and forwards render calls and the
 * auto-parallax setting to each one in insertion order.
 */
package com.gw.studioz.death.survival.race.logic.util;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GBSimulationSpriteContainerY {
	public List<GBSimulationSpriteY> layers;
	public GBSimulationSpriteContainerY(GBSimulationSpriteY...simulationSprites){
		// The varargs are copied into an ArrayList because the list from Arrays.asList has a fixed
		// size, and the add methods need to grow it.
		layers = new ArrayList<GBSimulationSpriteY>(Arrays.asList(simulationSprites));
	}
	
	public void addGBSimulationSprite(GBSimulationSpriteY simulationSprite){
		layers.add(simulationSprite);
	}
	
	public void addMultiGBSimulationSprite(GBSimulationSpriteY...simulationSprite){
		layers.addAll(Arrays.asList(simulationSprite));
	}
	
	
	public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime){
		for(GBSimulationSpriteY sprite:layers){
			sprite.render(camera, batch, deltaTime);
		}
	}
	
	public void setAutoParallax(boolean autoParallax){
		for(GBSimulationSpriteY sprite:layers){
			sprite.setAutoParallax(autoParallax);
		}
	}
	
}
