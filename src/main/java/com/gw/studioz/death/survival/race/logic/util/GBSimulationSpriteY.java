/*
 * Draws one sprite as a vertical column of repeated tiles for a parallax layer, with pixel sizes,
 * padding, start and speed divided by ratio into world units. Each render shifts the column by
 * speed times the change in camera y (or, in auto mode, in elapsed time), finds the lowest tile
 * index near the view's bottom, and draws copies upward until one starts above the top edge.
 */
package com.gw.studioz.death.survival.race.logic.util;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class GBSimulationSpriteY {
	private Sprite layer;
	private float oldY, autoY, deltaY, ratio = 40;
	private Vector2 startPosition, padding, speed = new Vector2(0, 0);
	public float width, height;
	private boolean autoParallax;

	public GBSimulationSpriteY(Sprite layer, Vector2 startPosition,
			Vector2 padding, float ratio) {
		// ratio is set before anything divides by it; startPosition and padding are scaled in
		// place by Vector2.scl, so the caller's vectors become this object's state.
		setRatio(ratio);
		this.layer = new Sprite(layer);
		setPadding(padding);
		this.width = layer.getRegionWidth() * (1f / this.ratio);
		this.height = layer.getRegionHeight() * (1f / this.ratio);
		this.layer.setOrigin(width / 2f, height / 2f);
		this.layer.setSize(width, height);
		this.startPosition = startPosition.scl(1f / this.ratio);
		this.startPosition = startPosition.add(-width / 2, -height / 2);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public GBSimulationSpriteY(Sprite layer, Vector2 startPosition,
			Vector2 padding, Vector2 speed, float ratio) {
		this(layer, startPosition, padding, ratio);
		this.speed = speed.scl(1f / this.ratio);
	}

	private int getMinN(OrthographicCamera camera, float deltaTime) {
		float cY = camera.position.y;
		if (autoParallax) {
			autoY += deltaTime;
			deltaY = autoY - oldY;
			oldY = autoY;
		} else {
			deltaY = cY - oldY;
			oldY = cY;
		}
		// oldY starts at 0, so in camera mode the first call counts the whole camera y as
		// movement.
		startPosition.y += speed.y * deltaY;
		return (int) Math.floor((padding.y - startPosition.y + cY
				- camera.viewportHeight / 2)
				/ (padding.y + height));
	}

	/**
	 * Reduces to startPosition.y + (n - 1) * (padding.y + height); with height 10 and padding 2,
	 * tile 0 sits 12 below startPosition.y and tile 2 sits 12 above it.
	 */
	private float getCorrspondingY(int n) {
		return startPosition.y + (n - 1) * padding.y + (height / 2)
				* (n * 2 - 1) - height / 2f;
	}

	public void render(OrthographicCamera camera, SpriteBatch batch,
			float deltaTime) {
		int n = getMinN(camera, deltaTime);
		float currentNewY = getCorrspondingY(n);
		float currentNewX = startPosition.x;

		do {
			layer.setPosition(currentNewX, currentNewY);
			layer.draw(batch);
			n++;
			currentNewY += (height + padding.y);
		} while (currentNewY < camera.position.y + camera.viewportHeight / 2);
	}

	public Vector2 getPadding() {
		return padding;
	}

	public void setPadding(Vector2 padding) {
		this.padding = padding.scl(1f / ratio);
	}

	public void setAutoParallax(boolean autoParallax) {
		this.autoParallax = autoParallax;
	}
}
