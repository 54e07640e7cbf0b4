/*
 * Gives a sprite group GB names, mostly by forwarding: elements inserted at an index are shifted
 * by the container's position, each touch method copies the group's selectedIndex into
 * selectedElementIndex after the call, and overlappedBack does its own top-down contains scan.
 * draw runs the group's update through GBElement.drawOn so it goes to the given batch.
 */
package com.gartelix.ui;

import com.app.scroll.SpriteGroup;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

/**
 * A group of elements. Each element sits at its init position offset by
 * the parent position.
 */
public class GBContainer extends SpriteGroup {
	/** The element picked by the last touch or overlap test, or -1: a copy of selectedIndex. */
	public int selectedElementIndex = -1;

	public GBContainer(float parentX, float parentY) {
		// The group's constructor takes only the y; setPosition then places both coordinates.
		super(parentY);
		setPosition(parentX, parentY);
	}

	public void addElement(GBElement element) {
		addItem(element);
	}

	/**
	 * Inserts at index, offset by the parent position like addElement.
	 */
	public void addElement(int index, GBElement element) {
		element.moveBy(position);
		items.add(index, element);
		// Inserting into items directly means count has to be set from the list here.
		count = items.size();
	}

	public void removeElement(GBElement element) {
		removeItem(element);
	}

	public GBElement getElement(int index) {
		return (GBElement) getItem(index);
	}

	public int getNumeberOfElements() {
		return count;
	}

	public Vector2 getParentPosition() {
		return position;
	}

	/**
	 * Same as updateParentPosition: both only call setPosition.
	 */
	public void resetContainer(Vector2 parentPosition) {
		setPosition(parentPosition);
	}

	public void updateParentPosition(Vector2 parentPosition) {
		setPosition(parentPosition);
	}

	public void updatePosition(float x, float y) {
		translate(x, y);
	}

	public void pan(boolean horizontal, float x, float y) {
		slide(horizontal, x, y);
	}

	public void setParentRotation(float rotation) {
		setRotation(rotation);
	}

	public float getParentRotation() {
		return rotation;
	}

	/**
	 * Hit test from the topmost element down; a hit also presses it.
	 */
	public boolean touchDownBack(float x, float y, int pointer) {
		boolean hit = touchDown(x, y, pointer);
		// Copied right after the call, so it reflects this touch only.
		selectedElementIndex = selectedIndex;
		return hit;
	}

	@Override
	public boolean touchUp(float x, float y, int pointer) {
		boolean hit = super.touchUp(x, y, pointer);
		selectedElementIndex = selectedIndex;
		return hit;
	}

	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		boolean hit = super.touchDragged(x, y, pointer);
		selectedElementIndex = selectedIndex;
		return hit;
	}

	/**
	 * Picks the topmost element under the point without pressing it.
	 */
	public boolean overlappedBack(float x, float y) {
		// Runs from the last index, drawn last and so on top, down to 0; the first hit wins and
		// stops the scan.
		for (int i = count - 1; i >= 0; i--) {
			if (getItem(i).contains(x, y)) {
				selectedIndex = selectedElementIndex = i;
				return true;
			}
		}
		// A miss clears both indices, so no stale selection survives.
		selectedIndex = selectedElementIndex = -1;
		return false;
	}

	public void draw(SpriteBatch batch) {
		GBElement.drawOn(batch, this::update);
	}

	/**
	 * Draws every element with its sprite's own alpha, without stepping pulse or spin.
	 */
	public void drawWithAutoAlpha(SpriteBatch batch) {
		for (int i = 0; i < count; i++) {
			getElement(i).draw(batch, 1f);
		}
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		for (int i = 0; i < count; i++) {
			getElement(i).drawBounds(shapeRenderer);
		}
	}
}
