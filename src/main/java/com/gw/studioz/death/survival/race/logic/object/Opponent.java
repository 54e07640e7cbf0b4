/*
 * An AI opponent car in a top-down road race, which drives itself, reacts to hits from the hero
 * car and missiles, and explodes. update runs the steering, speed and hit-recovery logic each
 * frame, and keeps three thin hit strips (left, right and bottom edges) aligned with the car's
 * bounds. The collision checks pick which strip was struck and either start a blast or a hit state
 * that update later resolves. render and renderBulletAndArmor draw either the car or its blast
 * animation, advancing with the stateTime that update accumulates. Once the blast animation
 * completes, the car turns invisible and both update and render stop doing anything.
 */
package com.gw.studioz.death.survival.race.logic.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.basic.GBOverlapTester;
import com.gartelix.ui.animation.GBGenericAnimation;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.logic.GamePreferences;

public class Opponent extends CarStructure {

	private boolean invisible;
	private boolean blastStarted;

	private int state;
	private float stateTime;
	private float runningTime;
	private boolean takeTurn;

	/**
	 * Values for state; a hit sets one of the three hit states, and update returns it to NOTHIT
	 * once the hit's speed or sideways drift has run out.
	 */
	public final int NOTHIT = 0;
	public final int HITBOTTOM = 1;
	public final int HITRIGHT = 2;
	public final int HITLEFT = 3;

	private boolean hitOnce;
	private float hitStateTime;
	private float hitCount;
	private float hitVelocityY;

	private float reachVelocity = 10f;
	private final float nosVelocity = 5f;
	private boolean isNOSActive;

	private boolean isBulletActive;
	private float lastBulletTime;
	private int numberOfBullts;

	private Rectangle leftHitBound = new Rectangle();
	private Rectangle rightHitBound = new Rectangle();
	private Rectangle bottomHitBound = new Rectangle();
	private final float bottomBoundHeight = 0.2f;
	private Vector2 blastPosition = new Vector2();
	private TextureAtlas.AtlasSprite blastSprite;
	private float turningTime = 6f;
	private final float turningTimeOffset;

	private float rotation;
	private float accelX;
	private final float rotationSpeed = 0.8f;

	/**
	 * Added to hitCount on every hit of any side; a bottom-hit recovery blasts the car once
	 * hitCount reaches defaultHitCount.
	 */
	public float hitRedValue = 1f;
	/**
	 * Added to hitStateTime once per frame, not per second, while a side hit is still sliding the
	 * car.
	 */
	public float hitStateRedVale = 0.016f;

	private BlastListener blastListener;

	public interface BlastListener {
		public void blastIsNowStarted();
	}

	private GBGenericAnimation<TextureAtlas.AtlasSprite> blastAnim = Assets
			.getAssetInstance().animBlast;

	public Opponent(int carType, float x, float y) {
		super(carType);
		// Random 0 to 4 seconds added to the gap between turns, so cars created together do not
		// weave in step.
		turningTimeOffset = MathUtils.random(4f);
		resetBoundAndPos(10f, x, y);

		// Damage level for bots depends on the hero's current car
		int heroType = GamePreferences.getGamePrefInstance().getCurrentCar();
		// Hero car types other than 3 to 6 keep the field defaults of 1 and 0.016.
		switch (heroType) {
		case 3:
			hitRedValue = 1f;
			hitStateRedVale = 0.016f;
			break;
		case 4:
			hitRedValue = 1.6f;
			hitStateRedVale = 0.022f;
			break;
		case 5:
			hitRedValue = 1.3f;
			hitStateRedVale = 0.028f;
			break;
		case 6:
			hitRedValue = 2f;
			hitStateRedVale = 0.035f;
			break;
		}
	}

	public void reset(int carType, float x, float y) {
		super.init(carType);
		resetBoundAndPos(10f, x, y);
	}

	/**
	 * The parameter only reaches the field through setReachVelocity. Accel starts at (0, 20), so a
	 * reset car first accelerates harder than after a hit recovery, which sets it to 10.
	 */
	public void resetBoundAndPos(float reachVelocity, float x, float y) {
		setInvisible(false);
		setBlastStarted(false);
		hitOnce = false;
		hitCount = 0;
		hitStateTime = 0;
		takeTurn = false;
		accelX = 0;
		isNOSActive = false;
		turningTime = 6f;
		state = NOTHIT;
		stateTime = 0;
		runningTime = 0;

		setReachVelocity(reachVelocity);
		velocity.set(0, 0);
		accel.set(0, 20f);
		setPosition(x, y);

		// Each side strip is 0.2 wide and as tall as the car. The bottom strip spans the width
		// between them and is 0.2 high, so the three strips never overlap.
		leftHitBound.set(getBounds());
		leftHitBound.width = bottomBoundHeight;

		rightHitBound.set(getBounds());
		rightHitBound.x += getBounds().width - bottomBoundHeight;
		rightHitBound.width = bottomBoundHeight;

		bottomHitBound.set(getBounds());
		bottomHitBound.x += bottomBoundHeight;
		bottomHitBound.width -= bottomBoundHeight * 2;
		bottomHitBound.height = bottomBoundHeight;

		// power up
		initBulletPowerUp();
	}

	public void setReachVelocity(float reachVelocity) {
		this.reachVelocity = reachVelocity;
	}

	private void blastOpponent(SpriteBatch batch, float deltaTime) {
		setInvisible(renderBlast(batch, stateTime));
	}

	public void initBlast() {
		initBlast(true);
	}

	public void initBlast(boolean byHero) {
		// The guard makes repeat hits during a blast ignored, so the sound plays once and the
		// listener fires once. stateTime is reset so the blast animation starts from its first
		// frame.
		if (!blastStarted) {
			setBlastPosition(position.cpy());
			stateTime = 0;
			setBlastStarted(true);
			Assets.getAssetInstance().explodeSound.playSound();
			if (blastListener != null && byHero)
				blastListener.blastIsNowStarted();
		}
	}

	public void setBlastListener(BlastListener blastListener) {
		this.blastListener = blastListener;
	}

	public void update(float deltaTime) {
		if (!invisible) {

			if (!hitOnce) {

				// A turn starts once runningTime passes turningTime and lasts 5 s plus the offset.
				// The next turn is scheduled that same span later. Example: with offset 2, a turn
				// runs from 6 s to 13 s and the next starts after 20 s.
				if (!takeTurn) {
					if (runningTime > turningTime) {
						takeTurn = true;
						// A car right of x = 6 gets accelX = 1 and so velocity.x = -1, drifting
						// left; a car at or left of 6 drifts right.
						accelX = position.x > 6f ? 1f : -1f;
					}
				} else {
					if (runningTime > turningTime + 5f + turningTimeOffset) {
						takeTurn = false;
						accelX = 0;
						rotation = 0;
						turningTime = runningTime + 5f + turningTimeOffset;
					}
				}

				if (position.x > halfWidth + 1.7f
						&& position.x < 10.2f - halfWidth)
					rotation = accelX;
				else
					rotation = 0;

				carContainer.setParentRotation(rotation);
				if (wheelContainer != null)
					wheelContainer.setParentRotation(rotation);

				// Set only outside a hit, so a hit's sideways velocity is not overwritten while
				// hitOnce is true.
				velocity.x = -accelX;

				// With NOS on, reachVelocity has already been raised by 5 in setNOSActive, so from
				// a base of 10 the car keeps accelerating up to 20.
				if (isNOSActive) {
					if (velocity.y < reachVelocity + 5f) {
						velocity.add(accel.x * deltaTime, accel.y * deltaTime);
						if (animWheel != null)
							animWheel
									.setFrameDuration(0.08f - 0.0023333333f
											* (velocity.y - 4f));
					}
				} else {
					// Decelerates only while one more step still stays above reachVelocity, so the
					// speed does not undershoot the target.
					if (velocity.y - accel.y * deltaTime > reachVelocity) {
						velocity.add(accel.x * deltaTime, -accel.y * deltaTime);
						if (animWheel != null)
							animWheel
									.setFrameDuration(0.08f - 0.0023333333f
											* (velocity.y - 4f));
					}
				}

				// Brings a car below target speed, such as a new or just-recovered one, back up to
				// reachVelocity.
				if (velocity.y < reachVelocity)
					velocity.add(accel.x * deltaTime, accel.y * deltaTime);
			}
			// Recovery from a hit returns state to NOTHIT, so a later drift or speed cannot re-enter
			// a hit branch without a new hit.
			switch (state) {
			case HITBOTTOM:
				// accel.y here is the negative value set on the hit, so the car brakes back down.
				// Example: a hero at 12 gives velocity.y 42 and accel.y -42, reaching speed 10
				// after about 0.76 s.
				if (velocity.y > reachVelocity && velocity.x == 0) {
					velocity.add(0, accel.y * deltaTime);
				} else {
					hitOnce = false;
					state = NOTHIT;
					accel.set(0, 10f);
					if (hitCount >= defaultHitCount
							|| hitStateTime >= defaultHitStateTime) {
						initBlast();

					}
				}
				break;

			case HITRIGHT:
				// hitCarFromRight sets accel.x to +30, so a negative sideways velocity decays to
				// zero. Example: -3 stops after 0.1 s, about six frames, adding about 0.1 to
				// hitStateTime at 0.016 per frame.
				if (velocity.y > reachVelocity && velocity.x < 0) {
					velocity.add(accel.x * deltaTime, accel.y * deltaTime);
					hitStateTime += hitStateRedVale;
				} else {
					hitOnce = false;
					state = NOTHIT;
					// Turning NOS off also sets reachVelocity back to 10.
					setNOSActive(false);
					accel.set(0, 10f);
					if (hitStateTime >= defaultHitStateTime) {
						initBlast();
					}
				}
				break;

			case HITLEFT:
				if (velocity.y > reachVelocity && velocity.x > 0) {
					velocity.add(accel.x * deltaTime, accel.y * deltaTime);
					hitStateTime += hitStateRedVale;
				} else {
					hitOnce = false;
					state = NOTHIT;
					setNOSActive(false);
					accel.set(0, 10f);
					if (hitStateTime >= defaultHitStateTime) {
						initBlast();
					}
				}
				break;
			}

			updatePosition(velocity.x * deltaTime, velocity.y * deltaTime);

			// prevent car from moving out of the road
			if (position.x < halfWidth + 1.7f)
				setPositionX(halfWidth + 1.7f);
			else if (position.x > 10.3f - halfWidth)
				setPositionX(10.3f - halfWidth);

			// Only the strip positions follow the car; their sizes stay as resetBoundAndPos set
			// them.
			leftHitBound.x = getBounds().x;
			leftHitBound.y = getBounds().y;

			rightHitBound.x = getBounds().x + getBounds().width
					- bottomBoundHeight;
			rightHitBound.y = getBounds().y;

			bottomHitBound.x = getBounds().x + bottomBoundHeight;
			bottomHitBound.y = getBounds().y;

			stateTime += deltaTime;
			runningTime += deltaTime;

			// bullets
			if (isBulletActive) {
				updateBullets(deltaTime);
				// The power-up ends once all bullets are spent and at least 2 s have passed since
				// the last shot.
				if (numberOfBullts <= 0
						&& Math.abs(runningTime - lastBulletTime) >= 2f)
					isBulletActive = false;
			}
		}

	}

	// Returns 0 for a bottom hit, -1 for left, 1 for right and 2 for no hit
	public int checkCollisionByHeroCar(Rectangle collisionRectangle,
			float velocityX, float velocityY, boolean isShieldActive) {
		int hitSide;
		// Bottom is tested first, so a rectangle touching both the bottom and a side strip counts
		// as a bottom hit. With the shield active any strip blasts the car outright.
		if (GBOverlapTester.overlapRectangles(collisionRectangle,
				bottomHitBound)) {
			hitSide = 0;
			if (isShieldActive) {
				initBlast();
			} else {
				hitCarFromBottom(velocityY);
			}
		} else if (GBOverlapTester.overlapRectangles(collisionRectangle,
				leftHitBound)) {
			hitSide = -1;
			if (isShieldActive) {
				initBlast();
			} else {
				hitCarFromLeft(collisionRectangle, velocityX, velocityY);
			}
		} else if (GBOverlapTester.overlapRectangles(collisionRectangle,
				rightHitBound)) {
			hitSide = 1;
			if (isShieldActive) {
				initBlast();
			} else {
				hitCarFromRight(collisionRectangle, velocityX, velocityY);
			}
		} else {
			hitSide = 2;
		}
		return hitSide;
	}

	public boolean checkCollisionByMissile(Rectangle collisionRectangle,
			boolean byHero) {
		boolean hit = true;
		if (GBOverlapTester.overlapRectangles(collisionRectangle,
				bottomHitBound)) {
			// Any strip blasts the car; byHero only decides whether the blast listener is told.
			initBlast(byHero);
		} else if (GBOverlapTester.overlapRectangles(collisionRectangle,
				leftHitBound)) {
			initBlast(byHero);
		} else if (GBOverlapTester.overlapRectangles(collisionRectangle,
				rightHitBound)) {
			initBlast(byHero);
		} else {
			hit = false;
		}
		return hit;
	}

	public Rectangle getBottomHitBound() {
		return bottomHitBound;
	}

	private void hitCarFromLeft(Rectangle bulletBoundary, float velocityX,
			float velocityY) {
		state = HITLEFT;
		hitVelocityY = velocityY;
		accelX = 0;
		velocity.x = velocityX;

		// The car is pushed 5 faster than the hero. It loses that speed over 8 s at accel.y =
		// -velocity.y / 8, unless drift ends first.
		velocity.y = hitVelocityY + 5f;
		accel.x = -30f;
		accel.y = -velocity.y / 8f;
		setNOSActive(true);
		hitOnce = true;
		hitCount += hitRedValue;
		takeTurn = false;
		rotation = 0;
		// Turning is suppressed for 2 s after a hit.
		turningTime = runningTime + 2f;
	}

	private void hitCarFromRight(Rectangle bulletBoundary, float velocityX,
			float velocityY) {
		state = HITRIGHT;
		hitVelocityY = velocityY;
		accelX = 0;
		velocity.x = velocityX;

		velocity.y = hitVelocityY + 5f;
		accel.x = 30f;
		accel.y = -velocity.y / 8f;
		setNOSActive(true);
		hitOnce = true;
		hitCount += hitRedValue;
		takeTurn = false;
		rotation = 0;
		turningTime = runningTime + 2f;
	}

	private void hitCarFromBottom(float velocityY) {
		state = HITBOTTOM;
		accelX = 0;
		hitVelocityY = velocityY;
		velocity.x = 0;
		// A rear-end hit adds 30 to the hero's speed and sets deceleration equal to that speed, so
		// the boost is shed in about one second.
		velocity.y = hitVelocityY + 30f;
		accel.x = 0;
		accel.y = -velocity.y;
		hitOnce = true;
		hitCount += hitRedValue;
		takeTurn = false;
		rotation = 0;
		turningTime = runningTime + 2f;
	}

	public void initBulletPowerUp() {
		numberOfBullts = 50;
		// Back-dated by one second so canFireBullet allows a shot immediately.
		lastBulletTime = runningTime - 1f;
		isBulletActive = true;
	}

	private void bulletFired() {
		numberOfBullts--;
		lastBulletTime = runningTime;
	}

	private boolean canFireBullet() {
		// At most one shot per second while bullets remain.
		return numberOfBullts > 0
				&& Math.abs(runningTime - lastBulletTime) >= 1f;
	}

	public void render(SpriteBatch batch) {
		if (!invisible) {
			if (blastStarted) {
				// Uses the stateTime advanced by update, and finishing the animation sets
				// invisible.
				blastOpponent(batch, 0.02f);
			} else {
				if (isNOSActive) {
					nosElement.replaceSprite(animNos.getKeyFrame(stateTime, 0));
					nosElement.draw(batch);
				}

				if (wheelContainer != null) {
					shadowElement.draw(batch);
					// Called only to advance frameNumber, which setWheelSprite then uses. The car
					// body is drawn last so it covers the NOS flame, shadow and wheels.
					animWheel.getKeyFrame(stateTime, 0);
					setWheelSprite(animWheel.frameNumber);
					wheelContainer.draw(batch);
				}
				carElement.draw(batch);
			}
		}

	}

	public void renderBulletAndArmor(SpriteBatch batch) {
		if (!invisible && !blastStarted) {
			if (isBulletActive)
				renderBullets(batch);

			for (int i = 0; i < noOfArmors; i++) {
				armorElement[i].draw(batch);
			}

			// Sparks are drawn after the armor so they appear on top of it.
			if (isBulletActive)
				renderBulletSpark(batch);
		}

	}

	public void renderBounds(ShapeRenderer shapeRenderer) {
		shapeRenderer.rect(bottomHitBound.x, bottomHitBound.y,
				bottomHitBound.width, bottomHitBound.height);
		shapeRenderer.rect(leftHitBound.x, leftHitBound.y, leftHitBound.width,
				leftHitBound.height);
		shapeRenderer.rect(rightHitBound.x, rightHitBound.y,
				rightHitBound.width, rightHitBound.height);
	}

	public void setBlastPosition(Vector2 blastPosition) {
		// Vector2.sub changes the passed vector and returns it. initBlast passes a copy of
		// position so the car itself is not moved. Subtracting half the first frame's size centres
		// the blast sprite on the car position.
		this.blastPosition = blastPosition.sub(
				blastAnim.keyFrames[0].getWidth() / 2,
				blastAnim.keyFrames[0].getHeight() / 2);
	}

	public boolean renderBlast(SpriteBatch batch, float stateTime) {
		blastSprite = blastAnim.getKeyFrame(stateTime, 1);
		blastSprite.setPosition(blastPosition.x, blastPosition.y);
		blastSprite.draw(batch);
		return blastAnim.isAnimationCompleted();
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	private void setBlastStarted(boolean blastStarted) {
		this.blastStarted = blastStarted;
	}

	public boolean getInvisible() {
		return invisible;
	}

	public boolean isBlastStarted() {
		return blastStarted;
	}

	public boolean isNOSActive() {
		return isNOSActive;
	}

	public void setNOSActive(boolean isNOSActive) {
		this.isNOSActive = isNOSActive;
		// Enabling adds 5 to the current target each call, so two calls in a row raise it by 10.
		// Disabling always sets 10, not the value given to resetBoundAndPos.
		if (this.isNOSActive)
			reachVelocity += nosVelocity;
		else
			reachVelocity = 10f;
	}

}
