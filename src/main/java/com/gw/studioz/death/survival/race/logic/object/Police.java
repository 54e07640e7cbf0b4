/*
 * Drives a police car that chases a target position. startChase shows it and sets its speed,
 * update steers it each frame toward a point beside the target inside lane limits, and
 * checkCollisionByCar classifies an overlapping car by four thin hit strips around its bounds.
 * That result, kept in hitSideValue, feeds back into update: a top hit caps Y and speed, a side
 * hit pins a lane limit, and no hit restores the defaults. After busted, the car turns toward a
 * rotation of 130 or -130 and then sets gameOver; anotherChance clears that and hides the car for
 * the next startChase.
 */
package com.gw.studioz.death.survival.race.logic.object;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.audio.GBMusic;
import com.gartelix.basic.GBOverlapTester;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.animation.GBGenericAnimation;
import com.gw.studioz.death.survival.race.Assets;

public class Police extends CarStructure {
	
	public boolean invisible;
	 
	private float volume;
	 
	private boolean isBusted;
	private boolean tyreBursted;
	
	/**
	 * Target velocities; update copies them into velocity each frame.
	 */
	private float xReachVel;
	private float yReachVel;
	/**
	 * Lateral gap kept from the target's X when chasing from behind.
	 */
	private final float xDistance = 2.2f;
	/**
	 * +1 aims at the target's larger-X side, -1 at its smaller-X side.
	 */
	private int side = 1;
	/**
	 * Set when startChase meets a burst tyre while the car is still near the target; update
	 * restarts the chase later at bufferVel.
	 */
	private boolean bufferStart;
	private float bufferVel;
	/**
	 * Highest Y allowed while hitSideValue is 2; slowChase sets it, and a check with no hit moves
	 * it to the car's Y plus 10.
	 */
	private float restrictY;
	private float rotation;
	
	/**
	 * Cut from the bounds with border 0.2. For bounds (0, 0, 1, 2): left (0, 0, 0.2, 2), right
	 * (0.8, 0, 0.2, 2), bottom (0.2, 0, 0.6, 0.2) and top (0.3, 1.8, 0.4, 0.5), the top reaching
	 * 0.3 past the bounds.
	 */
	private Rectangle leftHitBound = new Rectangle();
	private Rectangle rightHitBound = new Rectangle();
	private Rectangle bottomHitBound = new Rectangle();
	private Rectangle topHitBound = new Rectangle();
	// 2: top, 0: bottom, -1: left, 1: right, 3: no hit
	private int hitSideValue = 3;
	private final float border = 0.2f;
	
	/**
	 * Lane limits for the car's edges; side hits narrow them, and a check with no hit restores 1.7
	 * and 10.3.
	 */
	private float minXBoundary = 1.7f;
	private float maxXBoundary = 10.3f;
	
	private GBGenericAnimation<Sprite> animLight;
	private Sprite[] lightBlink;
	private GBContainer lightContainer;
	/**
	 * Speed restored when a top hit ends; startChase and busted set it.
	 */
	private float yReachInit;
	private GBMusic siren;
	private boolean gameOver;
	/**
	 * Light animation time; advances only while visible and returns to 0 in stopChase.
	 */
	private float stateTime;
	
	public Police() {
		super(9);
		int i;
		
		animLight = new GBGenericAnimation<Sprite>(Assets.getAssetInstance().animSUV);
		lightBlink = new Sprite[3];
		// The asset animation needs at least three key frames.
		for (i = 0; i < lightBlink.length; i++)
			lightBlink[i] = new Sprite(animLight.keyFrames[i]);
		
		float xVar = 0.15f;
		float yVar = 0.08f;
		lightContainer = new GBContainer(0, 0);
		GBElement lightElement = new GBElement(animLight.keyFrames[0], "lightBlink");
		lightElement.setElementInitPosition(xVar, yVar);
		lightContainer.addElement(lightElement);
		
		modifyOrigin(lightBlink, -lightElement.getElementInitPosition().x, -lightElement.getElementInitPosition().y);
		lightContainer.scale(0.025f);
		yReachInit = 10;
		yReachVel = yReachInit;
		
		
		leftHitBound.set(getBounds());
		leftHitBound.width = border;
		
		rightHitBound.set(getBounds());
		rightHitBound.x += getBounds().width - border;
		rightHitBound.width = border;
		
		bottomHitBound.set(getBounds());
		bottomHitBound.x += border;
		bottomHitBound.width -= 2 * border;
		bottomHitBound.height = border;
		
		topHitBound.set(getBounds());
		topHitBound.x += 1.5f * border;
		topHitBound.y += getBounds().height - border;
		topHitBound.width -= 3 * border;
		topHitBound.height = 2.5f * border;
		
		siren = Assets.getAssetInstance().sirenMusic;
		
		// The car starts hidden with the siren paused.
		stopChase();
	}
		
	/**
	 * Speed is capped at 36. A hidden car is placed at (posX, posY) with its burst cleared, so it
	 * restarts at once. A visible car with a burst tyre and Y above posY - 8 waits until update
	 * finds it 10 units behind: with posY 100, a car at 95 waits and one at 90 restarts now.
	 */
	public void startChase(float posX, float posY, float initVel) {
		if (initVel > 36)
			initVel = 36;
		if (invisible) {
			invisible = false;
			setPosition(posX, posY);
			setTyreBursted(false);
		}
		
		if (isTyreBursted()) {
			if (position.y > posY - 8) {
				setBufferStart(true);
				bufferVel = initVel;
			}
			else {
				siren.handleMusicAsSound();
				setTyreBursted(false);
				yReachInit = initVel;
				yReachVel = yReachInit;
				hitSideValue = 3;
			}
		} else {
			siren.handleMusicAsSound();
			yReachInit = initVel;
			yReachVel = yReachInit;
			hitSideValue = 3;
		}
	}
	
	/**
	 * Caps Y just behind the blocking car, adding 2% of the current Y speed; a Y speed of 20
	 * allows 0.4 beyond newRestrictY.
	 */
	public void slowChase(float newRestrictY) {
		restrictY = velocity.y * .02f + newRestrictY;
	}
	
	/**
	 * Only hides, resets the animation time and pauses the siren; busted and burst state are left
	 * as they are.
	 */
	public void stopChase() {
		invisible = true;
		stateTime = 0;
		siren.pauseMusic();
	}
	
	public void update(float deltaTime, Vector2 respectivePos, boolean isCarTyreBursted) {
		update(deltaTime, respectivePos.x, respectivePos.y, isCarTyreBursted);
	}
	
	public void update(float deltaTime, float respectivePosX, float respectivePosY, boolean isCarTyreBursted) {
		
		if (!invisible) {
			// Behind the target and free to move, side is +1 when the gap from the target to X 8.6
			// exceeds the car's width: with halfWidth 0.5, a target at X 7 gives +1 and one at X 8
			// gives -1.
			if (position.y < respectivePosY) {
				if (!tyreBursted && !(hitSideValue == -1 || hitSideValue == 1)) {
					side = (8.6f - respectivePosX) > (2 * halfWidth)? 1 : -1;
				}
					
			} else {
				// Level with or ahead of the target, side follows whichever side of the target the
				// car is on.
				if (!tyreBursted && !isBusted)
					side = respectivePosX < position.x ? 1 : -1;
			}
				
			if (!isBusted) {
				if (tyreBursted) {
					// A burst tyre slows the car by 0.3 per call, independent of deltaTime.
					yReachVel -= .3f; 
				} 
				
				// Volume falls linearly with Y distance: 0.6 at 6 units and 0 at 15.
				volume = 1 - Math.abs(respectivePosY - position.y) / 15;
				siren.setVolume(volume);
				
				// Steering is proportional, twice the gap to the goal X: target at 5, side +1 and
				// car at 6 give goal 7.2 and xReachVel 2.4. A side-blocked car holds its X, and a
				// burst target tyre widens the offset to 3.7.
				if (position.y < respectivePosY) {
					if (!isCarTyreBursted) {
						if (hitSideValue == -1 || hitSideValue == 1)
							xReachVel = 0;
						else
							xReachVel = (side * xDistance) + respectivePosX - position.x;
					}
					else
						xReachVel = (side * 3.7f) + respectivePosX - position.x;
					xReachVel *= 2;
				}
				else {
					xReachVel = 0;
				}
				
				
				velocity.set(xReachVel, yReachVel);
				updatePosition(velocity.x * deltaTime, velocity.y * deltaTime);
				
				// Rotation uses the position before clamping and is 0 at the lane edges; an x
				// velocity of 2.4 gives -1.2.
				if (position.x > minXBoundary + halfWidth && position.x < maxXBoundary - halfWidth) {
					rotation = -velocity.x / 2;
				} else {
					rotation = 0;
				}
				carContainer.setParentRotation(rotation);
				lightContainer.setParentRotation(rotation);
				// A side hit has set one limit at the car's current edge, so this clamp stops it
				// moving further toward the blocker.
				if (position.x < minXBoundary + halfWidth)
					setPositionX(minXBoundary + halfWidth);
				else if (position.x > maxXBoundary - halfWidth)
					setPositionX(maxXBoundary - halfWidth);
				
				if (hitSideValue == 2 && position.y > restrictY) {
					setPositionY(restrictY);
				}
				
				// Only the strips' positions follow the bounds; their sizes stay as built in the
				// constructor.
				leftHitBound.x = getBounds().x;
				leftHitBound.y = getBounds().y;
				
				rightHitBound.x = getBounds().x + getBounds().width - border;
				rightHitBound.y = getBounds().y;
				
				bottomHitBound.x = getBounds().x + border;
				bottomHitBound.y = getBounds().y;
				
				topHitBound.x = getBounds().x + border + 0.5f * border;
				topHitBound.y = getBounds().y + getBounds().height - border;
			} else {
				// Busted: the car drifts sideways and turns 3 per call toward 130 or -130. From
				// rotation 0, the 44th call reaches 132, and the next call stops the drift and
				// sets gameOver. The Y speed set by busted is kept, and the drift is mirrored when
				// the car is ahead of the target.
				if (!isCarTyreBursted)
					xReachVel = side * 2;
				else
					xReachVel = side * 3;
				
				rotation = carContainer.getParentRotation();
				if (side < 0) {
					if (rotation > -130f) {
						rotation -= 3;
						carContainer.setParentRotation(rotation);
						lightContainer.setParentRotation(rotation);
					}
					else {
						xReachVel = 0;
						setGameOver(true);
					}
				} else {
					if (rotation < 130f) {
						rotation += 3;
						carContainer.setParentRotation(rotation);
						lightContainer.setParentRotation(rotation);
					}
					else {
						xReachVel = 0;
						setGameOver(true);
					}
				}
					
				if (position.y > respectivePosY)
					xReachVel *= -1;
				
				velocity.set(xReachVel, yReachVel);
				updatePosition(velocity.x * deltaTime, velocity.y * deltaTime);
				if (position.x < minXBoundary + halfWidth) {
					setPositionX(minXBoundary + halfWidth);
				}
				else if (position.x > maxXBoundary - halfWidth)
					setPositionX(maxXBoundary - halfWidth);
			}
			
			stateTime += deltaTime;
		}
		
		// This runs even while hidden. The deferred restart places the police 10 units behind the
		// target at bufferVel; the burst tyre is cleared first so startChase does not defer again.
		if (isBufferStart() && position.y < respectivePosY - 10) {
			setTyreBursted(false);
			startChase(respectivePosX, respectivePosY - 10, bufferVel);
			setBufferStart(false);
		}
	}
	
	/**
	 * Each position change is passed on to the light overlay so that it moves with the car.
	 */
	@Override
	protected void updatePosition(float deltaX, float deltaY) {
		super.updatePosition(deltaX, deltaY);
		lightContainer.updatePosition(deltaX, deltaY);
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		lightContainer.resetContainer(tempPos);
	}
	
	@Override
	public void setPosition(Vector2 position) {
		super.setPosition(position);
		lightContainer.resetContainer(tempPos);
	}
	
	@Override
	protected void setPositionX(float x) {
		super.setPositionX(x);
		lightContainer.resetContainer(tempPos);
	}
	
	@Override
	protected void setPositionY(float y) {
		super.setPositionY(y);
		lightContainer.resetContainer(tempPos);
	}
	
	public void render(SpriteBatch batch) {
		if (!invisible) {
			carElement.draw(batch);
			// The returned frame is not used; frameNumber is read next to pick one of the three
			// light sprites.
			animLight.getKeyFrame(stateTime, 0);
			lightContainer.getElement(0).setSprite(lightBlink[animLight.frameNumber]);
			lightContainer.draw(batch);
		}
	}
	
	
	
	/**
	 * Draws the four hit strips whether or not the car is visible.
	 */
	public void renderBounds(ShapeRenderer shapeRenderer) {
		shapeRenderer.rect(topHitBound.x, topHitBound.y, topHitBound.width, topHitBound.height);
		shapeRenderer.rect(bottomHitBound.x, bottomHitBound.y, bottomHitBound.width, bottomHitBound.height);
		shapeRenderer.rect(leftHitBound.x, leftHitBound.y, leftHitBound.width, leftHitBound.height);
		shapeRenderer.rect(rightHitBound.x, rightHitBound.y, rightHitBound.width, rightHitBound.height);
	}
	 
	
	/**
	 * Strips are tested top, bottom, left, right, and the first overlap wins, so a car touching
	 * top and left counts as top. A top hit caps Y behind the car and sets Y speed 0.5 below the
	 * car's. A side hit pins that limit at the current edge: on a right hit at X 6 with halfWidth
	 * 0.5, maxXBoundary becomes 6.5, which keeps X at most 6. No overlap restores the limits and,
	 * unless the tyre is burst, the speed.
	 */
	public int checkCollisionByCar(CarStructure carStructure) {

		
		int retValue = 3;
		if (GBOverlapTester.overlapRectangles(carStructure.getBounds(), topHitBound)) {
			slowChase(carStructure.getBounds().y - halfHeight);
			hitSideValue = 2;
			retValue = 2;
			yReachVel = carStructure.getVelocityY() - 0.5f;
		} else if (GBOverlapTester.overlapRectangles(carStructure.getBounds(), bottomHitBound)) {
			hitSideValue = 0;
			retValue = 0;
		} else if (GBOverlapTester.overlapRectangles(carStructure.getBounds(), leftHitBound)) {
			hitSideValue = -1;
			retValue = -1;
			minXBoundary = position.x - halfWidth;
		} else if (GBOverlapTester.overlapRectangles(carStructure.getBounds(), rightHitBound)) {
			hitSideValue = 1;
			retValue = 1;
			maxXBoundary = position.x + halfWidth;
		} else {
			minXBoundary = 1.7f;
			maxXBoundary = 10.3f;
			restrictY = carStructure.getBounds().y + 10;
			hitSideValue = 3;
			if (!tyreBursted)
				yReachVel = yReachInit;
			retValue = 3;
		}
		return retValue;
	}
	
	/**
	 * Negative speeds become 0; isBusted switches update to its spin-out branch.
	 */
	public void busted(float newYVel) {
		isBusted = true;
		float initialYVel = newYVel < 0 ? 0 : newYVel;
		siren.pauseMusic();
		yReachInit = initialYVel;
		yReachVel = yReachInit;
	}

	public boolean isTyreBursted() {
		return tyreBursted;
	}

	public void setTyreBursted(boolean tyreBursted) {
		this.tyreBursted = tyreBursted;
	}
	
	private void setGameOver(boolean gameOver) {
		this.gameOver = gameOver;
	}
	
	/**
	 * The car stays hidden until the next startChase places it.
	 */
	public void anotherChance() {
		setGameOver(false);
		isBusted = false;
		invisible = true;
	}
	
	public boolean getGameOver() {
		return gameOver;
	}

	public boolean isBufferStart() {
		return bufferStart;
	}

	public void setBufferStart(boolean bufferStart) {
		this.bufferStart = bufferStart;
	}

	
}
