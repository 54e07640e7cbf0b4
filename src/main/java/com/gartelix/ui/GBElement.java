/*
 * Renames TouchableSprite's methods: most members forward one to one to a base method. Every draw
 * goes through drawOn, which the other GB classes share: it swaps the caller's batch in as
 * Config.batch for the length of one call and puts the old one back.
 */
package com.gartelix.ui;

import com.app.core.Config;
import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * A touchable sprite. The element keeps its own copy of the sprite, sized
 * from the region's pixels; its position is its centre, and its init position is its offset from
 * the container it is added to.
 */
public class GBElement extends TouchableSprite {
	/** The hit box, the same rectangle as getBounds(). */
	public Rectangle bound;

	public GBElement(TextureRegion sprite, String name) {
		super(sprite, name);
		// A reference to the base rectangle, not a copy.
		bound = bounds;
	}

	/**
	 * Runs draw on the given batch: TouchableSprite draws to the shared Config.batch.
	 */
	static void drawOn(SpriteBatch batch, Runnable draw) {
		// Saved before the swap and restored after, so the shared batch is the same once the call
		// returns.
		SpriteBatch shared = Config.batch;
		Config.batch = batch;
		draw.run();
		Config.batch = shared;
	}

	/**
	 * Steps the pulse and spin, then draws (the down sprite while pressed).
	 */
	public void draw(SpriteBatch batch) {
		drawOn(batch, this::update);
	}

	public void draw(SpriteBatch batch, float alpha) {
		drawOn(batch, () -> draw(alpha));
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		// Outlines the hit box rather than the sprite, so a margin from setVariance shows here.
		shapeRenderer.rect(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public void canRotateSprite(boolean rotate, float speed) {
		setSpinning(rotate);
		// The speed is stored even when rotate is false.
		spinSpeed = speed;
	}

	public void canScaleSprite(boolean scale, float min, float max, float speed) {
		// Turning on starts the pulse and then sets its limits and speed; turning off only clears
		// the flag, so the old limits stay.
		if (scale) {
			startPulse();
			minScale = min;
			maxScale = max;
			pulseSpeed = speed;
		} else {
			pulsing = false;
		}
	}

	/**
	 * Starts or stops the pulse, leaving the element at the given scale.
	 */
	public void setShowScaleAnim(boolean show, float scale) {
		setPulsing(show);
		setScale(scale);
	}

	public boolean isTouched(Vector3 touchPoint, int pointer) {
		// Needs the pointer down right now and the point inside; touchPoint is compared as given,
		// so it must already be in the element's coordinates.
		return Gdx.input.isTouched(pointer) && contains(touchPoint.x, touchPoint.y);
	}

	/**
	 * Keeps the given sprite itself (setSprite keeps a copy).
	 */
	public void replaceSprite(Sprite sprite) {
		useSprite(sprite);
	}

	public void setDefaultDownSprite() {
		createOverlay();
	}

	/**
	 * Shows the given sprite while pressed; callers pass 1, the sprite's own size.
	 */
	public void setDownSprite(Sprite sprite, int scale) {
		// The scale argument is never used.
		setOverlay(sprite);
	}

	public void setElementInitPosition(float x, float y) {
		setBasePosition(x, y);
	}

	public Vector2 getElementInitPosition() {
		return getBasePosition();
	}

	public void setElementPosition(float x, float y) {
		// Moves the centre itself; setElementInitPosition changes only the offset from a
		// container.
		setPosition(x, y);
	}

	public void setElementPosition(Vector2 position) {
		setPosition(position);
	}

	public Vector2 getElementPosition() {
		return getPosition();
	}

	public float getElementPositionX() {
		return getX();
	}

	public float getElementPositionY() {
		return getY();
	}

	public void updateElementPosition(Vector2 delta) {
		// A relative move, the same moveBy that GBContainer applies with its position when
		// inserting at an index.
		moveBy(delta);
	}

	public void updateElementPosition(float x, float y) {
		moveBy(x, y);
	}

	public String getElementSpriteName() {
		return getName();
	}

	public void setFlip(boolean x, boolean y) {
		sprite.setFlip(x, y);
	}

	public void setManualOrgWidthHeight(float width, float height) {
		setBaseSize(width, height);
	}

	public void setOrgWidth(float width) {
		setBaseWidth(width);
	}

	public void setOrgHeight(float height) {
		setBaseHeight(height);
	}

	public void setSize(float width, float height) {
		resize(width, height);
	}

	/**
	 * Widens (or narrows) the hit box against the sprite; the y shift is always 0.
	 */
	public void setVariance(float x, float y, float width, float height) {
		setMargin(x, width, height);
	}
}
