/*
 * Zooms a container between a closed and an open scale through the Oscillator: startScaling starts
 * each zoom, draw advances it every frame, and the listener reports each one finished.
 */
package com.gartelix.ui;

import com.app.scroll.Oscillator;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A popup that zooms its container in and out. isFocused (open) and canScale stand for the
 * Oscillator's running and enabled: callers set them directly, so they are handed to the
 * Oscillator before it runs and taken back whenever it reaches an end.
 */
public class GBPopup extends Oscillator {
	public boolean isFocused;
	public boolean canScale = true;
	private GBPopupListener popupListener;

	public GBPopup(GBContainer container) {
		super(container);
		listener = new OscillatorListener() {
			@Override
			public void onFinished() {
				// Taken back before the callback, so the listener already sees the new open state.
				isFocused = running;
				if (popupListener != null)
					popupListener.scalingCompleted();
			}
		};
	}

	public void setGBPopupListener(GBPopupListener popupListener) {
		this.popupListener = popupListener;
	}

	public void setScaleSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * The scale when closed and when open.
	 */
	public void setScaleRange(float closed, float open) {
		minValue = closed;
		maxValue = open;
	}

	/**
	 * Opens with a zoom when closed, closes with a zoom when open.
	 */
	public void startScaling() {
		// Callers may have changed the public flags since the last call, so they are pushed in
		// first and read back after start.
		running = isFocused;
		enabled = canScale;
		start();
		isFocused = running;
		canScale = enabled;
	}

	public boolean scalingInProgress() {
		return moving;
	}

	public void draw(SpriteBatch batch) {
		// Only isFocused is pushed here; canScale reaches the Oscillator only in startScaling.
		running = isFocused;
		GBElement.drawOn(batch, this::refresh);
	}

	public interface GBPopupListener {
		void scalingCompleted();
	}
}
