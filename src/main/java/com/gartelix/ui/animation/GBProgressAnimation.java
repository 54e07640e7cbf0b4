/*
 * Draws a mask sprite clipped to a fraction of its width or height, optionally over a base sprite
 * centred beneath it, to form a progress bar. The fraction comes either from the caller through
 * drawProgressLoad or, with drawProgress, from accumulated time against the total time given to
 * the five-argument constructor. In fill mode the visible part of the mask grows as progress
 * rises; in the other mode the remaining part shrinks. The last drawn fraction is kept for
 * getCurrentProgress and isAnimationCompleted.
 */
package com.gartelix.ui.animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class GBProgressAnimation {

	private float stateTime;// use for maintaing time state
	public float width;
	private float height;
	/**
	 * Texture coordinates of the full mask region, captured once so each draw can interpolate
	 * between them.
	 */
	private float u, v, u2, v2;
	private float frameDuration;
	public Sprite maskSprite, baseSprite;
	private boolean isHorizontal;
	private Vector2 variance = new Vector2();
	private float positionX;
	private float positionY;
	private float progress;

	/**
	 * Offsets that centre the mask inside the base sprite: base width 300 and mask width 200 give
	 * offsetX 50. Both stay 0 when there is no base.
	 */
	float offsetX, offsetY;
	boolean isFill;

	public GBProgressAnimation(TextureRegion baseRegion, TextureRegion maskRegion, float animationTime, boolean horizontal, boolean isFill) {
		maskSprite = new Sprite(maskRegion);
		if (baseRegion != null) {
			baseSprite = new Sprite(baseRegion);
		}

		this.isHorizontal = horizontal;
		width = maskSprite.getWidth();
		height = maskSprite.getHeight();
		u = maskSprite.getU();
		v = maskSprite.getV();
		u2 = maskSprite.getU2();
		v2 = maskSprite.getV2();
		if (baseRegion != null) {
			offsetX = (baseSprite.getWidth() / 2 - width / 2);
			offsetY = (baseSprite.getHeight() / 2 - height / 2);
		}
		if (horizontal) {
			// Time per pixel along the fill axis, so calculateProgress reduces to stateTime
			// divided by animationTime.
			this.frameDuration = animationTime / width;
		} else {
			this.frameDuration = animationTime / height;
		}

		this.isFill = isFill;
	}

	public GBProgressAnimation(TextureRegion baseRegion, TextureRegion maskRegion, boolean horizontal, boolean isFill) {
		maskSprite = new Sprite(maskRegion);
		if (baseRegion != null) {
			baseSprite = new Sprite(baseRegion);
		}
		this.isHorizontal = horizontal;
		width = maskSprite.getWidth();
		height = maskSprite.getHeight();
		u = maskRegion.getU();
		v = maskRegion.getV();
		u2 = maskRegion.getU2();
		v2 = maskRegion.getV2();
		if (baseRegion != null) {
			offsetX = (baseSprite.getWidth() / 2 - width / 2);
			offsetY = (baseSprite.getHeight() / 2 - height / 2);
		}
		this.isFill = isFill;
	}

	public void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}

	public void drawProgress(SpriteBatch batch, float deltaTime) {
		drawProgressLoad(batch, calculateProgress());
		// State time advances after drawing, so each draw shows progress for the time before this
		// delta.
		stateTime += deltaTime;
	}

	public void drawProgress(SpriteBatch batch) {
		drawProgress(batch, 0);
	}

	public void drawProgressLoad(SpriteBatch batch, float currentProgress) {

		progress = currentProgress;

		if (baseSprite != null) {
			baseSprite.setPosition(positionX, positionY);
			baseSprite.draw(batch);
		}

		if (isHorizontal) {

			if (!isFill) {
				maskSprite.setBounds(positionX + variance.x + offsetX, positionY + variance.y + offsetY, width * (1 - progress), height);
				// Shows the right-hand (1 - progress) of the mask. With u 0, u2 1 and progress
				// 0.25, the region starts at u 0.25 and the sprite is 0.75 of the full width.
				maskSprite.setRegion(((1 - progress) * u) + (u2 * progress), v, u2, v2);
				maskSprite.draw(batch);
			} else {
				maskSprite.setBounds(positionX + variance.x + offsetX, positionY + variance.y + offsetY, width * progress, height);
				// Shows the mask's left part, from u up to the interpolated u, which matches the
				// sprite width of width * progress.
				maskSprite.setRegion(u, v, (1 - progress) * u + (u2 * progress), v2);
				maskSprite.draw(batch);
			}
		} else {
			// is vertical
			if (!isFill) {
				maskSprite.setBounds(positionX + variance.x + offsetX, positionY + variance.y + offsetY, width, height * (1 - progress));
				maskSprite.setRegion(u, ((1 - progress) * v) + (v2 * progress), u2, v2);
				maskSprite.draw(batch);
			} else {
				maskSprite.setBounds(positionX + variance.x + offsetX, positionY + variance.y + offsetY, width, height * progress);
				// The start v moves from v2 toward v as progress grows, so progress 0 gives an
				// empty band and 1 gives the whole region, drawn from positionY upward.
				maskSprite.setRegion(u, (progress * v) + (v2 * (1 - progress)), u2, v2);
				maskSprite.draw(batch);
			}
		}

	}

	public void setVariance(Vector2 variance) {
		// Keeps the caller's vector, so later changes to it, or through the float overload, affect
		// both.
		this.variance = variance;
	}

	public void setVariance(float varianceX, float varianceY) {
		this.variance.x = varianceX;
		this.variance.y = varianceY;
	}

	private float calculateProgress() {
		// frameDuration is set only by the constructor taking animationTime. With 0.01 over width
		// 200, stateTime 0.5 gives 0.25; the result is capped at 1.
		progress = ((stateTime / frameDuration) / (isHorizontal ? width : height));
		progress = Math.min(1, progress);
		return progress;
	}

	public float getCurrentProgress() {
		return progress;
	}

	public boolean isAnimationCompleted(float reducedPercentage) {
		// With reducedPercentage 0.05, completion is reported once progress reaches 0.95.
		return (progress >= (1 - reducedPercentage));
	}

	public void restartAnimation() {
		stateTime = 0;
		progress = 0;
	}
}
