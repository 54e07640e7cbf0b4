/*
 * Scrolls a GBContainer along one axis inside a clip rectangle. Drawing is limited to that
 * rectangle with a scissor, and pan moves the content with limits at both ends. fling stores a
 * speed that update decays and feeds back into pan on each call. The limits come from the first
 * element's starting position and the last element's far edge, shifted by the padding from
 * setPadding. touchDown stops any running fling before passing the touch on.
 */
package com.gw.studioz.death.survival.race.logic.util;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.gartelix.basic.GBOverlapTester;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;

public class GBScrollView {
	public GBContainer container;
	private Rectangle clipBound;
	private Rectangle scissors = new Rectangle();
	private boolean isHorizontal;
	private float lerpSpeed = 1f;
	private float init;
	private Vector2 padding = new Vector2();
	private boolean callFling;
	private float flingValue;
	private short lerpSign = 0;

	public GBScrollView(GBContainer container, Rectangle boundRect,
			boolean horizontal) {
		this.container = container;
		this.clipBound = boundRect;
		this.isHorizontal = horizontal;
		// For an empty container init stays 0, and both pivot getters need at least one element.
		if (container.getNumeberOfElements() > 0) {
			if (isHorizontal) {
				init = container.getElement(0).getElementPositionX();
			} else {
				init = container.getElement(0).getElementPositionY();
			}
		}
	}

	public void addNewElement(GBElement element) {
		container.addElement(container.getNumeberOfElements() - 1, element);
	}

	public void draw(SpriteBatch batch, OrthographicCamera guiCam) {
		batch.setProjectionMatrix(guiCam.combined);
		// Converts clipBound through the camera into screen pixels for the scissor.
		ScissorStack.calculateScissors(guiCam, batch.getTransformMatrix(),
				clipBound, scissors);
		ScissorStack.pushScissors(scissors);
		container.draw(batch);
		// The flush draws the batched sprites while the scissor is still pushed; without it they
		// could be drawn after the pop and not be clipped.
		batch.flush();
		ScissorStack.popScissors();
	}

	public void drawWithAlpha(SpriteBatch batch, OrthographicCamera guiCam) {
		batch.setProjectionMatrix(guiCam.combined);
		ScissorStack.calculateScissors(guiCam, batch.getTransformMatrix(),
				clipBound, scissors);
		ScissorStack.pushScissors(scissors);
		container.drawWithAutoAlpha(batch);
		batch.flush();
		ScissorStack.popScissors();
	}

	/**
	 * Each drawBegin must be paired with a drawEnd so the pushed scissor is popped.
	 */
	public void drawBegin(SpriteBatch batch, OrthographicCamera guiCam) {
		batch.setProjectionMatrix(guiCam.combined);
		ScissorStack.calculateScissors(guiCam, batch.getTransformMatrix(),
				clipBound, scissors);
		ScissorStack.pushScissors(scissors);
	}

	public void drawEnd(SpriteBatch batch) {
		batch.flush();
		ScissorStack.popScissors();
	}

	public void drawBounds(ShapeRenderer sr) {
		container.drawBounds(sr);
		sr.rect(clipBound.x, clipBound.y, clipBound.width, clipBound.height);
	}

	public void update() {
		lerpFlingCondition();
	}

	/**
	 * pans the container along its axis, clamped so the first element stays
	 * at its initial position and the last one at the clip bound
	 * **/
	public void pan(float x, float y) {
		// Each branch pans by the full step while that stays within the limit, and otherwise by
		// the remaining distance to it. Nothing moves once the pivot equals its limit.
		if (isHorizontal) {
			if (x > 0) {/* pan left */
				if (getPivotBegin() != init) {
					if (getPivotBegin() + x <= init) {
						container.pan(isHorizontal, -x, y);
					} else {
						container.pan(isHorizontal,
								-Math.abs(init - getPivotBegin()), y);
					}
				}
			} else if (x < 0) {/* pan right */
				if (getPivotEnd() != (clipBound.x + clipBound.width)) {
					if (getPivotEnd() + x >= (clipBound.x + clipBound.width)) {
						container.pan(isHorizontal, -x, y);
					} else {
						container.pan(isHorizontal,
								Math.abs((getPivotEnd()
										- (clipBound.x + clipBound.width))), y);
					}
				}
			}
		} else {
			if (y > 0) {/* pan up */
				if (getPivotBegin() != init) {
					if (getPivotBegin() - y >= init) {
						container.pan(isHorizontal, x, y);
					} else {
						container.pan(isHorizontal, x, Math.abs(init
								- getPivotBegin()));
					}
				}
			} else if (y < 0) {/* pan down */
				if (getPivotEnd() != (clipBound.y)) {
					if (getPivotEnd() - y <= clipBound.y) {
						container.pan(isHorizontal, x, y);
					} else {
						container.pan(isHorizontal, x, -Math.abs(getPivotEnd()
								- clipBound.y));
					}
				}
			}
		}
	}

	private void lerpFlingCondition() {
		if (callFling) {
			// The speed shrinks by 10% on each update, so a fling of 10 drops below 0.1 after 44
			// calls. Both arguments get the same step, but pan's checks read only the scroll axis.
			if (lerpSpeed > 0.1f) {
				lerpSpeed *= 0.9f;
				pan(lerpSpeed * lerpSign, lerpSpeed * lerpSign);
			} else {
				callFling = false;
			}
		}
	}

	public void fling(float velocityX, float velocityY) {
		callFling = true;
		if (isHorizontal) {
			flingValue = velocityX;
			if (flingValue < 0) {
				lerpSign = -1;
			} else {
				lerpSign = 1;
			}
		} else {
			flingValue = velocityY;
			if (flingValue < 0) {
				lerpSign = -1;
			} else {
				lerpSign = 1;
			}
		}
		// The speed starts at the absolute velocity, and lerpSign keeps the direction. A zero
		// velocity counts as positive.
		lerpSpeed = Math.abs(flingValue);
	}

	public float getPivotBegin() {
		// Here padding.x is the begin padding, added to the first element's position on the scroll
		// axis.
		return (isHorizontal ? container.getElement(0).getElementPositionX()
				: container.getElement(0).getElementPositionY())
				+ padding.x;
	}

	public float getPivotEnd() {
		// The horizontal end is the last element's right edge and the vertical end is its bottom.
		// Both have the end padding, padding.y, subtracted.
		return (isHorizontal ? container.getElement(
				container.getNumeberOfElements() - 1).getBounds().x
				+ container.getElement(container.getNumeberOfElements() - 1)
						.getBounds().width : container.getElement(
				container.getNumeberOfElements() - 1).getBounds().y)
				- padding.y;
	}

	public boolean withInClipBound(float x, float y) {
		return GBOverlapTester.pointInRectangle(clipBound, x, y);
	}

	public boolean overlapped(float x, float y) {
		return container.overlappedBack(x, y);
	}

	public boolean touchDown(float x, float y, int pointer) {
		callFling = false;
		return container.touchDownBack(x, y, pointer);
	}

	public boolean touchUp(float x, float y, int pointer) {
		return container.touchUp(x, y, pointer);
	}

	public boolean touchDragged(float x, float y, int pointer) {
		return container.touchDragged(x, y, pointer);
	}

	public void setPadding(float pivotBegin, float pivotEnd) {
		padding.set(pivotBegin, pivotEnd);
	}

}
