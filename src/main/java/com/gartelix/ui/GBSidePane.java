/*
 * Drives a Bouncer on the back container, with the front one linked to it.
 */
package com.gartelix.ui;

import com.app.scroll.Bouncer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

/**
 * Slides a container (and a second one with it, if given) between its start and the slide
 * amount: updateKeyPressed sets it going toward the other end, update moves it one step.
 */
public class GBSidePane extends Bouncer {
	public GBContainer backContainer;
	public float ocPositionerSpeed = baseSpeed;

	public GBSidePane(GBContainer frontContainer, GBContainer backContainer, boolean horizontal) {
		super(backContainer);
		this.backContainer = backContainer;
		linked = frontContainer;
		this.horizontal = horizontal;
	}

	public void setPaneSlideAmount(float x, float y) {
		updatePosition();
		// The range starts where the pane is now, so set it while the pane rests at its start;
		// only the amount on the sliding axis counts.
		min = position;
		max = position + (horizontal ? x : y);
	}

	public void updateKeyPressed(Vector3 touchPoint) {
		updatePosition();
		checkBounds();
	}

	public void update(Vector3 touchPoint) {
		// Copied in on every step, so a new ocPositionerSpeed applies from the next update;
		// touchPoint goes unused.
		speed = ocPositionerSpeed;
		step();
	}

	public void draw(SpriteBatch batch) {
		GBElement.drawOn(batch, this::reset);
	}
}
