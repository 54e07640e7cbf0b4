/*
 * Combines a base bar and a draggable knob, each a GBElement, into a horizontal slider whose value
 * is a fraction of the base width. init places both elements at the given point, stretches the
 * base bounds vertically to cover the knob, and sets the knob at the starting fraction. update
 * turns a touch on those bounds into a fraction, clamps it to the restriction range and moves the
 * knob. draw paints the base, then an optional GBProgressAnimation fill scaled from the same
 * fraction, then the knob on top.
 */
package com.gartelix.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.ui.animation.GBProgressAnimation;

public class GBSlider {
	public GBElement baseElement, knobElement;
	/**
	 * knobProgress is the slider value as a fraction of the base width; knobProgressX is the
	 * knob's x offset from the base's left edge, and it includes knobVariance.x after the first
	 * move.
	 */
	private float knobProgress, knobProgressX;
	private GBProgressAnimation progressAnimation;
	private float extraProgressForPA = 0.05f;
	private Vector2 knobVariance;
	private float minKnobProgress = 0.0f, maxKnobProgress = 1.0f;

	public GBSlider(TextureAtlas.AtlasSprite baseSprite, String baseSpriteName, TextureAtlas.AtlasSprite knobSprite, String knobSpriteName, float x, float y, float knobProgress) {
		baseElement = new GBElement(baseSprite, baseSpriteName);
		knobElement = new GBElement(new TextureRegion(knobSprite), knobSpriteName);
		init(x, y, knobProgress);
	}

	public GBSlider(TextureRegion baseSprite, String baseSpriteName, TextureRegion knobSprite, String knobSpriteName, float x, float y, float knobProgress) {
		baseElement = new GBElement(baseSprite, baseSpriteName);
		knobElement = new GBElement(knobSprite, knobSpriteName);
		init(x, y, knobProgress);
	}

	private void init(float x, float y, float knobProgress) {
		baseElement.setElementPosition(x, y);
		knobElement.setElementPosition(x, y);
		// widen the base bounds so they cover the knob vertically as well
		baseElement.setBounds(baseElement.bound.x, (baseElement.bound.y < knobElement.bound.y ? baseElement.bound.y : knobElement.bound.y),
				baseElement.getBounds().width, (baseElement.getBounds().height > knobElement.getBounds().height ? baseElement.getBounds().height : knobElement.getBounds().height));
		this.knobProgress = knobProgress;
		// The offset uses the widened base width and adds no variance yet. Example: width 200 and
		// progress 0.3 put the knob 60 units right of the base's x.
		knobProgressX = baseElement.getBounds().width * knobProgress;
		knobElement.setElementPosition(baseElement.getBounds().x + knobProgressX, knobElement.getElementPositionY());
		knobVariance = new Vector2();
	}

	public void setKnobVariance(float varianceX, float varianceY) {
		knobVariance.set(varianceX, varianceY);
		// The variance is added to the knob's current position, so two calls move the knob by the
		// sum of both; later knob moves reapply only varianceX.
		knobElement.setElementPosition(knobElement.getElementPosition().add(knobVariance));
	}

	public void setProgressAnimation(GBProgressAnimation progressAnimation) {
		this.progressAnimation = progressAnimation;
		
		// The fill is pinned to the base bounds' origin as they are now; later bound changes do
		// not move it.
		this.progressAnimation.setPosition(baseElement.getBounds().x,baseElement.getBounds().y);
	}

	

	/**
	 * These limits apply only to touch input through update; manualUpadateKnob does not clamp.
	 */
	public void setProgressRestriction(float minKnobProgress, float maxKnobProgress) {
		this.minKnobProgress = minKnobProgress;
		this.maxKnobProgress = maxKnobProgress;
	}

	public GBProgressAnimation getProgressAnimation() {
		return progressAnimation;
	}

	public void setProgressAnimation(TextureRegion baseRegion, TextureRegion maskRegion, boolean horizontal, boolean isFill) {
		progressAnimation = new GBProgressAnimation(baseRegion, maskRegion, horizontal, isFill);
		progressAnimation.setPosition(baseElement.getBounds().x,baseElement.getBounds().y);   
	}

	public void setExtraProgressForPA(float extraProgressForPA) {
		this.extraProgressForPA = extraProgressForPA;
	}

	public void update(Vector3 touchPoint) {
		if (baseElement.isTouched(touchPoint, 0)) {
			// Maps touch x to a fraction of the base width: with base x 100, width 200 and touch x
			// 150, the result is 0.25.
			knobProgress = (touchPoint.x - baseElement.getBounds().x) / baseElement.getBounds().width;
			setTouchWorking();
		}
	}

	private void setTouchWorking() {

		// The value is clamped to the minimum first and then to the maximum, so if the minimum
		// exceeds the maximum, the maximum wins.
		knobProgress = (knobProgress > minKnobProgress ? knobProgress : minKnobProgress);
		knobProgress = (knobProgress < maxKnobProgress ? knobProgress : maxKnobProgress);
		setKnobProgress(knobProgress);

	}
	
	
	private void setKnobProgress(float knobProgress){
		this.knobProgress  = knobProgress;
		knobProgressX =
				(baseElement.getBounds().width) * (knobProgress) + knobVariance.x;
		
		knobElement.setElementPosition((baseElement.getBounds().x + knobProgressX), knobElement.getElementPositionY());

	}

	public void manualUpadateKnob(float knobProgress) {
		this.knobProgress = knobProgress;
		knobProgressX =
				this.knobProgress * (baseElement.getBounds().width) + knobVariance.x;
		knobElement.setElementPosition((baseElement.getBounds().x + knobProgressX), knobElement.getElementPositionY());
	}

	public void draw(SpriteBatch batch) {
		baseElement.draw(batch);
		if (progressAnimation != null) {
			// Rescales the slider fraction to the mask's width and adds extraProgressForPA.
			// Example: progress 0.5, base width 200 and mask width 400 give 0.25 + 0.05 = 0.3 with
			// the default extra.
			progressAnimation.drawProgressLoad(batch, knobProgress * (baseElement.getBounds().width / progressAnimation.width) + extraProgressForPA);
		}
		knobElement.draw(batch);
	}

	public float getKnobProgress() {
		return knobProgress;
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		shapeRenderer.rect(baseElement.getBounds().x, baseElement.getBounds().y, baseElement.getBounds().width, baseElement.getBounds().height);
	}

}
