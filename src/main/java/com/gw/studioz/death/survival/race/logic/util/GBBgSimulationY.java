/*
 * Tiles one background sprite vertically in world units and scrolls it at a parallax speed tied to
 * camera movement, or to elapsed time in auto mode. It also swaps in the next sprite from a list
 * every changingIndexDiff tiles. render finds the lowest visible tile index and draws upward.
 * Through getCurrentLayer it fires the ChangingBgY listener's startRingBlast two tiles before
 * changingIndex and startSliding one tile before. changeLayer and incChangingIndex then advance
 * the sprite and the next change point, and incChangingIndex re-arms both triggers.
 */
package com.gw.studioz.death.survival.race.logic.util;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class GBBgSimulationY {
	private Vector2 startPosition;
	private Sprite layer;
	public float width;
	public float height;
	public float halfH;
	private float ratio = 40f;
	private Vector2 speed = new Vector2(0,1);
	private ChangingBgY changingBgY;
	private Vector2 padding;
	private Sprite[] changingLayers;
	private int changingIndex;
	private int changingIndexDiff;
	private int currentLayer;
	private int totalLayers;
	private Sprite bridgeLayer;
	private boolean allowedInc, allowedBlast;
	private float oldY;
	private float deltaY;
	private float autoY;
	private boolean autoParallax;
	
	public GBBgSimulationY(Sprite[] changingLayers, Vector2 startPosition, Vector2 padding, float ratio){
		// manageLayers must run before setRatio, because setRatio reads the first sprite's region
		// width.
		manageLayers(changingLayers);
		this.startPosition = startPosition;
		this.padding = padding;
		setRatio(ratio);
	}
	
	
	public void setChangingStateListener(ChangingBgY changingBgY){
		this.changingBgY = changingBgY;
	}

	/**
	 * padding and startPosition are scaled by scl, so each call divides them by the ratio again.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
		setPadding(padding);
		// Width is the region's pixel width divided by ratio, while height is fixed at 20 world
		// units. startPosition is then shifted left by half the width.
		this.width = layer.getRegionWidth() * (1 / this.ratio);
		this.height = 20;
		this.halfH = height / 2;
		
		startPosition = startPosition.scl(1 / this.ratio);		
		startPosition = startPosition.add(-width / 2, 0);
	}
	
	public void changingLayersWithListener(int diff,ChangingBgY changingState){
		changingIndexDiff = diff;
		changingIndex = changingIndexDiff;
		setChangingStateListener(changingState);
	}
	public void changingLayers(int diff, Sprite bridgeLayer){
		this.bridgeLayer = bridgeLayer;
		changingIndexDiff = diff;
		changingIndex = changingIndexDiff;
	}
	
	public void changingLayers(int diff, Sprite bridgeSprite, Sprite[] changingLayer){
		this.bridgeLayer = bridgeSprite;
		changingIndexDiff = diff;
		changingIndex = changingIndexDiff;
		manageLayers(changingLayer);
	}
	
	private void manageLayers(Sprite[] changingLayers){
		this.changingLayers = changingLayers;
		totalLayers = this.changingLayers.length;
		layer = this.changingLayers[0];
	}
	
	private void makeSpriteForWorld(Sprite sprite, float ratio) {
		sprite.setSize((sprite.getWidth() / ratio), (sprite.getHeight() / ratio));
		sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
	}
	
	public GBBgSimulationY(Sprite[] changingLayers, Vector2 startPosition, Vector2 padding, Vector2 speed, float ratio){
		this(changingLayers, startPosition, padding,ratio);
		// Vector2.scl scales in place, so the caller's speed vector changes too.
		this.speed = speed.scl(1 / this.ratio);
	}
	
	public Vector2 getPadding() {
		return padding;
	}

	public void setPadding(Vector2 padding) {
		this.padding = padding.scl(1 / ratio);
	}

	
	int minNbyY;
	private int getMinNbyY(OrthographicCamera camera, float deltaTime) {
		
		float camY = camera.position.y;
		 
		// deltaY is the camera's vertical movement since the last call, or deltaTime in auto mode.
		// speed.y times deltaY moves startPosition, so the tiles scroll at a different rate than
		// the camera.
		if(autoParallax){
			autoY += deltaTime;
			deltaY = autoY - oldY;
			oldY = autoY;
		}
		else{
			deltaY = camY - oldY;
			oldY = camY;
		}
		
		startPosition.y += speed.y * deltaY;
		
		// Gives the index n of the tile under the viewport's bottom edge. Example: with
		// startPosition.y 0, padding.y 0 and height 20, a camera y of 100 and viewport height of
		// 80 give floor(70/20) = 3. getCorrspondingY(3) = 50, so that tile spans 50 to 70 and
		// covers the bottom edge at 60.
		return (int) Math.floor(((padding.y - startPosition.y) + camY - camera.viewportHeight/2 + halfH)
				/ (padding.y + height));
	}
	
	private float getCorrspondingY(int n){
		// Gives the bottom edge of tile n as startPosition.y plus n-1 gaps plus 2n-1 half heights,
		// so tiles are spaced height plus padding.y apart.
		return startPosition.y + ((n - 1) * padding.y) + halfH * (2 * n - 1);
	}
	
	public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {
		// draws each visible layer from the lowest one upwards
		minNbyY = getMinNbyY(camera, deltaTime);
		// Centers each tile on x = 240 pixels converted to world units.
		float x = (240f / ratio) - width / 2;
		float y = getCorrspondingY(minNbyY);
		// The do-while always draws at least one tile. When it ends, minNbyY is one past the last
		// drawn index, and setRestrictSlidigCall compares against that value.
		do {
			getCurrentLayer(minNbyY);
			layer.setPosition(x, y);
			layer.draw(batch);
			minNbyY++;
			y += height + padding.y;
		} while (y < camera.position.y + halfH);
	}
	
	private void getCurrentLayerForBridge(int minNbyY){
		if (minNbyY == changingIndex - 1) {//bridge layer
			layer = bridgeLayer;
		}
		else if (minNbyY == changingIndex) {//first layer after the bridge
			if(allowedInc){
				currentLayer++;
				currentLayer %= totalLayers;
				allowedInc = false;
			}
			layer = changingLayers[currentLayer];
		}
		else if (minNbyY == changingIndex + 1) {//schedule the next change
			changingIndex += changingIndexDiff;
			layer = changingLayers[currentLayer];
			allowedInc = true;
		}
		else {
				layer = changingLayers[currentLayer];
		}
	}
	
	/** starts the ring blast two layers before the change index and the sliding one layer before it **/
	private void getCurrentLayer(int minNbyY){
		// allowedBlast and allowedInc make each listener callback fire once per change point. A
		// listener must be set before render reaches changingIndex - 2.
		if(!allowedBlast){
			if (minNbyY >= changingIndex - 2) {
				changingBgY.startRingBlast();
				allowedBlast = true;
			}
		}
		
		 if (minNbyY >= changingIndex - 1) {
			if(!allowedInc){
				changingBgY.startSliding();
				allowedInc = true;
			}
		}
		else  if (minNbyY != changingIndex + 1) {
			if (minNbyY != changingIndex) {
				layer = changingLayers[currentLayer];
			}
		}
	}
	
	public void incChangingIndex(){
		changingIndex += changingIndexDiff;
		layer = changingLayers[currentLayer];
		allowedInc = false;
		allowedBlast = false;
	}
	
	public void setRestrictSlidigCall(boolean restrict) {
		// The flag is left unchanged while the last computed index equals changingIndex.
		if(minNbyY != changingIndex)
			allowedInc = restrict;
	}
	
	public boolean getRestrictSlidigCall() {
		return allowedInc;
	}
	
	/*
	 * advances to the next layer when allowed
	 * **/
	public void changeLayer(){
		// The sprite advances only when allowedInc is set, wrapping to 0 after the last one. width
		// is refreshed because sprites may differ in width.
		if(allowedInc){
			currentLayer++;
			currentLayer %= totalLayers;
			allowedInc = false;
		}
		layer = changingLayers[currentLayer];
		width = layer.getRegionWidth() * (1 / ratio);
	}
	
	public void setAutoParallax(boolean autoParallax){
		this.autoParallax = autoParallax;
	}
	
	public int getCurrentLayer(){
		return currentLayer;
	}
	
	public interface ChangingBgY {
		public void startSliding();
		public void startRingBlast();
	}
	
}
