/*
 * Draws the current frames-per-second count as text into the batch it is handed, which must
 * already be begun. resetPos changes the Vector2 given to the constructor, not a copy of it.
 */
package com.gartelix.basic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Debug frame counter drawn with libGDX's own font at a position.
 */
public class GBFPS {
	private BitmapFont font = new BitmapFont();
	private Vector2 position;

	public GBFPS(Vector2 position) {
		this.position = position;
	}

	public void drawFPS(SpriteBatch batch) {
		font.draw(batch, "FPS: " + Gdx.graphics.getFramesPerSecond(), position.x, position.y);
	}

	public void resetPos(float x, float y) {
		position.set(x, y);
	}
}
