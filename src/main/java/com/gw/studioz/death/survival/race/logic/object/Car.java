/*
 * Runs the player car each frame. update reads the steering, picks the speed target reachVelocity
 * from head starts, the cruise schedule or a burst tyre, moves and clamps the car, and retires an
 * empty gun; render then draws flame, wheels, body, spark, bullets, guns and shield, in that
 * order. Side hits come in through setCarXBoundary, volleys through bulletCreationForOpponent, and
 * setCameraPosition returns where the camera should be. stateTime, advanced only at the end of
 * update, is the clock behind every animation and cooldown.
 */
package com.gw.studioz.death.survival.race.logic.object;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.gw.studioz.death.survival.race.logic.GamePreferences;
import com.gw.studioz.death.survival.race.logic.util.GBCameraPanning;

/**
 * The player's car: steered by tilt on Android and by the arrow keys elsewhere, it speeds up in
 * steps, loses life on hits, and carries NOS, shield, magnet, head starts and a gun.
 */
public class Car extends CarStructure {

	private float tilt;
	/**
	 * Seconds of update time; the clock for every animation, the hit cooldown and the gun timing.
	 */
	private float stateTime;

	/**
	 * Below this speed the car still gets faster: each time it passes the next threshold the
	 * cruising speed grows by 2. The thresholds run 150, 250, 500, 900 ..., as the step grows by 150.
	 */
	private final float lowerLimit = 34f;
	private final float boostSpeed = 150f;
	private float nextStep = 100f;
	private float threshold = boostSpeed;
	/**
	 * 24 at the start; each threshold passed adds 2, so five of them bring it to lowerLimit.
	 */
	private float cruiseVelocity = lowerLimit - 10f;
	/**
	 * The speed update aims at this: cruiseVelocity normally, 40 during a head start, 0 with a
	 * burst tyre.
	 */
	private float reachVelocity = cruiseVelocity;
	private final float headStartVelocity = lowerLimit + 6f;

	/**
	 * Bounds on the car's edges, so the centre stays between minX + halfWidth and maxX -
	 * halfWidth; a side hit narrows one until setCarXBoundary(0).
	 */
	private float minX = 1.7f;
	private float maxX = 10.3f;

	private boolean isNOSActive;
	private boolean isShieldActive;
	private boolean isMagnetActive;
	private boolean isHeadStart;
	private boolean isMegaHeadStart;
	private boolean isTyreBursted;
	private boolean isBusted;
	private boolean showHurt;
	private boolean showSpeedingText;

	// Life runs from 1 to 0; a hit takes lifeRed at most every 0.6 s, never under the shield.
	private float life = 1f;
	private final float lifeStep = 0.6f;
	private float lastLifeTime;
	private HurtListener hurtListener;

	// One volley at most every 0.15 s, one bullet per armor piece, from a pool of 20 bullets.
	private boolean isBulletActive;
	private int numberOfBullts;
	private final int maxAmmo;
	private float lastBulletTime;
	private bulletFireListener carListener;

	// The camera keeps the car 5 units below its centre, and eases 5 units further ahead while NOS
	// is on. At the start it only rises, so it waits until the car has driven into view.
	private GBCameraPanning cameraPanning = new GBCameraPanning(5f);
	private boolean cameraFollowing;

	public interface HurtListener {
		public void startShowHurt();
	}

	public interface bulletFireListener {
		public void bulletDidFired();
	}

	public Car(int carType) {
		super(carType);
		maxBullets = 20;
		// For example, a weapon upgrade index of 3 gives 16 rounds.
		maxAmmo = GamePreferences.getGamePrefInstance().getCurrentPowerTimeIndex(4) * 2 + 10;
		initBulletPowerUp();
	}

	public void update(float deltaTime) {
		if (!isBusted) {
			if (!isTyreBursted) {
				// Android scales the accelerometer's x by 1.1; elsewhere the arrow keys give ±3,
				// and RIGHT wins when both are held because it is read last.
				if (Gdx.app.getType() == Application.ApplicationType.Android)
					tilt = Gdx.input.getAccelerometerX() * 1.1f;
				else {
					tilt = 0;
					if (Gdx.input.isKeyPressed(Keys.LEFT))
						tilt = 3f;
					if (Gdx.input.isKeyPressed(Keys.RIGHT))
						tilt = -3f;
				}
			} else {
				// With a burst tyre the steering is much weaker.
				if (Gdx.app.getType() == Application.ApplicationType.Android)
					tilt = Gdx.input.getAccelerometerX() / 5f;
				else {
					tilt = 0;
					if (Gdx.input.isKeyPressed(Keys.LEFT))
						tilt = .3f;
					if (Gdx.input.isKeyPressed(Keys.RIGHT))
						tilt = -.3f;
				}
			}

			// The car leans into the turn only away from the road edges.
			float rotation;
			if (position.x > 1.7f + halfWidth && position.x < 10.2f - halfWidth)
				rotation = tilt * 2f;
			else
				rotation = 0;
			carContainer.setParentRotation(rotation);
			if (wheelContainer != null)
				wheelContainer.setParentRotation(rotation);

			// Tilt to the left is positive, so the sideways speed is its negative, 4 units per unit.
			velocity.x = -tilt * 4f;

			// A head start drives at 40 with NOS and shield until y 300, a mega head start until
			// y 500.
			if (isHeadStart && position.y >= 300f)
				setHeadStart(false);
			if (isMegaHeadStart && position.y >= 500f)
				setMegaHeadStart(false);
			// Checked after the end tests, so a head start that ended this frame has already
			// fallen back to cruise.
			if (isHeadStart || isMegaHeadStart)
				reachVelocity = headStartVelocity;

			// While boosting the car speeds up to 5 over the target, 45 on a head start; otherwise
			// it only brakes, by accel.y times deltaTime, while a whole step still leaves it above
			// the target.
			if (isFlying()) {
				if (velocity.y < reachVelocity + 5f) {
					velocity.add(accel.x * deltaTime, accel.y * deltaTime);
					updateWheelSpeed();
				}
			} else if (velocity.y - accel.y * deltaTime > reachVelocity) {
				velocity.add(accel.x * deltaTime, -accel.y * deltaTime);
				updateWheelSpeed();
			}

			if (!isTyreBursted && velocity.y < lowerLimit) {
				if (position.y > threshold) {
					cruiseVelocity += 2f;
					// During a head start the new cruise speed is only stored; ending the head
					// start applies it.
					if (!isHeadStart && !isMegaHeadStart)
						reachVelocity = cruiseVelocity;
					threshold += nextStep;
					nextStep += boostSpeed;
					showSpeedingText = true;
					updateWheelSpeed();
				}
				// This can overshoot the target by less than one step, which the braking above
				// leaves alone, since it needs a whole step of margin.
				if (velocity.y < reachVelocity)
					velocity.add(accel.x * deltaTime, accel.y * deltaTime);
			}

			updatePosition(velocity.x * deltaTime, velocity.y * deltaTime);

			// Clamped after moving, so no frame ends with the car past an edge; a narrowed edge
			// holds the car where it was hit.
			if (position.x < minX + halfWidth)
				setPositionX(minX + halfWidth);
			else if (position.x > maxX - halfWidth)
				setPositionX(maxX - halfWidth);

			if (isBulletActive) {
				updateBullets(deltaTime);
				// With no rounds left, the gun goes away 2 s after the last shot.
				if (numberOfBullts <= 0 && Math.abs(stateTime - lastBulletTime) >= 2f)
					setBulletActive(false);
			}
		} else {
			// Caught: the car straightens up and rolls to a stop.
			carContainer.setParentRotation(0);
			if (wheelContainer != null)
				wheelContainer.setParentRotation(0);
			velocity.x = 0;
			// Slows at 26 a second only down to reachVelocity and never below 0, so the car stops
			// only when the target is 0, as after a burst tyre.
			accel.y = 26f;
			if (velocity.y > reachVelocity) {
				velocity.add(0, -accel.y * deltaTime);
				if (velocity.y < 0)
					velocity.y = 0;
				if (animWheel != null)
					animWheel.setFrameDuration(100f);
			}
			updatePosition(0, velocity.y * deltaTime);
		}
		stateTime += deltaTime;
	}

	/**
	 * Wheel frames run faster with speed, about 0.034 s at 34; with a burst tyre they stop.
	 */
	private void updateWheelSpeed() {
		if (animWheel == null)
			return;
		if (!isTyreBursted)
			animWheel.setFrameDuration(0.08f - 0.0015217392f * (velocity.y - lowerLimit / 8.5f));
		else
			animWheel.setFrameDuration(100f);
	}

	private boolean isFlying() {
		return !isTyreBursted && (isNOSActive || isHeadStart || isMegaHeadStart);
	}

	/**
	 * hitSide -1 (the car's right side touches) caps maxX at the car's right edge, 1 caps minX at
	 * its left edge; both cost life and show the spark there. 0 restores the road's 1.7 to 10.3;
	 * any other value changes nothing.
	 */
	public void setCarXBoundary(int hitSide) {
		switch (hitSide) {
		case -1:
			maxX = position.x + halfWidth;
			// Centres the spark on the new edge and then moves it in by the type's padding, with
			// its y at position.y minus sparkHalfH.
			sparkX = maxX - sparkSprite.getWidth() / 2f - sparkXPadding1;
			sparkY = position.y - sparkHalfH;
			reduceLife();
			break;
		case 0:
			minX = 1.7f;
			maxX = 10.3f;
			sparkX = -1;
			sparkY = -1;
			break;
		case 1:
			minX = position.x - halfWidth;
			sparkX = minX - sparkSprite.getWidth() / 2f + sparkXPadding0;
			sparkY = position.y - sparkHalfH;
			reduceLife();
			break;
		}
	}

	/**
	 * The police's hit side (2 top, 0 bottom, -1 left, 1 right, 3 none) acts like an opponent's.
	 */
	public void setCarXBoundaryForPolice(int hitSide) {
		setCarXBoundary(hitSide);
	}

	public void reduceLife() {
		if (!isShieldActive() && life > 0 && Math.abs(stateTime - lastLifeTime) >= lifeStep) {
			lastLifeTime = stateTime;
			life -= lifeRed;
			// Clamped at 0 when lifeRed is more than what is left; the listener fires for that
			// last hit too.
			if (life <= 0)
				life = 0;
			if (hurtListener != null)
				hurtListener.startShowHurt();
		}
	}

	public void bulletCreationForOpponent(Opponent opponent) {
		// All three must hold; each armor piece adds one bullet, and the whole volley costs one
		// round.
		if (isBulletActive && numberOfBullts > 0 && Math.abs(stateTime - lastBulletTime) >= 0.15f) {
			for (int i = 0; i < noOfArmors; i++) {
				// carType % 3 picks the bullet kind, so types 0, 3 and 6 share one.
				Bullet bullet = addNewBullet(carType % 3, i, armorElement[i].getElementPositionX(), armorElement[i].getElementPositionY());
				if (opponent != null) {
					float dx = opponent.getPositionX() - position.x;
					float dy = opponent.getPositionY() - position.y;
					// dy divides below, so an opponent level with the car counts as 0.5 ahead; the
					// y part always comes out as 40, and for one behind, dy < 0 flips the sign of
					// the x part.
					if (dy == 0)
						dy = 0.5f;
					// The aim is scaled so that the bullet climbs 40 units per second faster than
					// the car; dx 3 and dy 10 give a velocity of (12, 40 + velocity.y).
					float scale = 40f / dy;
					bullet.setVelocity(dx * scale, dy * scale + velocity.y);
					// The guns turn by atan(dx / dy) in degrees; render then eases them back
					// toward the body.
					setArmorRotation((float) Math.toDegrees(Math.atan(dx / dy)));
					modifySparkOrigin(bullet.getSparkSprite(i), i);
					bullet.setRotation(armorElement[i].getRotation());
				} else {
					// With no target the bullet flies straight ahead, 20 faster than the car.
					bullet.setVelocity(0, 20f + velocity.y);
					resetArmorRotation();
					bullet.setRotation(0);
				}
			}
			numberOfBullts--;
			lastBulletTime = stateTime;
			if (carListener != null)
				carListener.bulletDidFired();
		}
	}

	public void initBulletPowerUp() {
		numberOfBullts = maxAmmo;
		// Backdated so the first volley can go at once.
		lastBulletTime = stateTime - 1f;
		// This also re-arms a gun that ran dry and was switched off.
		setBulletActive(true);
	}

	private void setBulletActive(boolean isBulletActive) {
		this.isBulletActive = isBulletActive;
		if (!isBulletActive)
			resetArmorRotation();
	}

	public void render(SpriteBatch batch) {
		if (isFlying()) {
			nosElement.replaceSprite(animNos.getKeyFrame(stateTime, 0));
			nosElement.draw(batch);
		}
		if (wheelContainer != null) {
			// The returned frame is discarded; the wheel sprite comes from animWheel.frameNumber.
			animWheel.getKeyFrame(stateTime, 0);
			setWheelSprite(animWheel.frameNumber);
			wheelContainer.draw(batch);
		}
		carElement.draw(batch);
		// sparkX is -1 while nothing rubs the car's side.
		if (sparkX != -1) {
			sparkSprite = sparkAnim.getKeyFrame(stateTime, 0);
			sparkSprite.setPosition(sparkX, sparkY);
			sparkSprite.draw(batch);
		}
		if (isBulletActive)
			renderBullets(batch);
		// The guns turn back toward the body's angle by 0.6 degrees a frame.
		float carRotation = carElement.getRotation();
		for (int i = 0; i < noOfArmors; i++) {
			armorElement[i].draw(batch);
			float armorRotation = armorElement[i].getRotation();
			// For example, with the body at 5 a gun at 3.7 goes to 4.3, then 4.9, then 5 as the
			// next step would pass it.
			if (armorRotation < carRotation)
				armorElement[i].setRotation(armorRotation + 0.6f <= carRotation ? armorRotation + 0.6f : carRotation);
			else if (armorRotation > carRotation)
				armorElement[i].setRotation(armorRotation - 0.6f >= carRotation ? armorRotation - 0.6f : carRotation);
		}
		if (isBulletActive)
			renderBulletSpark(batch);
		// The shield's init position is the offset of the bubble's corner from the car's centre.
		if (isShieldActive()) {
			Sprite shield = animShield.getKeyFrame(stateTime, 0);
			shield.setPosition(position.x + shieldElement.getElementInitPosition().x, position.y + shieldElement.getElementInitPosition().y);
			shield.draw(batch);
		}
	}

	public void renderShadow(SpriteBatch batch) {
		// Only types 5 and 6 have a shadow.
		if (shadowElement != null)
			shadowElement.draw(batch);
	}

	public void renderBounds(ShapeRenderer shapeRenderer) {
		carElement.drawBounds(shapeRenderer);
		renderBulletsBounds(shapeRenderer);
	}

	public float setCameraPosition(float camY) {
		// The second argument is true until the camera first moves up, and false for the rest of
		// the run after that.
		float newCamY = cameraPanning.setCameraPosition(isFlying(), !cameraFollowing, camY, position.y);
		if (newCamY > camY)
			cameraFollowing = true;
		return newCamY;
	}

	/**
	 * The extra life: the car is whole again, at full life, and drives on at its cruising speed.
	 */
	public void anotherLife() {
		// This also returns accel.y to 10 after the 26 set by a burst tyre or busting, and
		// setCarXBoundary(0) reopens the road and hides the spark.
		isBusted = false;
		isTyreBursted = false;
		life = 1f;
		accel.set(0, 10f);
		reachVelocity = cruiseVelocity;
		setCarXBoundary(0);
		updateWheelSpeed();
	}

	/**
	 * A burst tyre ends any head start and brakes the car to a stop.
	 */
	public void setTyreBursted() {
		isTyreBursted = true;
		isHeadStart = false;
		isMegaHeadStart = false;
		// The braking branch in update then slows it to 0 over frames, and the speed-up branch is
		// skipped while the tyre is burst.
		accel.y = 26f;
		reachVelocity = 0;
		updateWheelSpeed();
	}

	public boolean isTyreBursted() {
		return isTyreBursted;
	}

	public void setBusted() {
		// From now on update only brakes the car; only anotherLife clears this.
		isBusted = true;
	}

	public boolean getBusted() {
		return isBusted;
	}

	public void setNOSActive(boolean isNOSActive) {
		this.isNOSActive = isNOSActive;
	}

	public void setHeadStart(boolean isHeadStart) {
		this.isHeadStart = isHeadStart;
		// The cruise target comes back only once both head starts are off; setMegaHeadStart does
		// the same check the other way.
		if (!isHeadStart && !isMegaHeadStart)
			reachVelocity = cruiseVelocity;
	}

	public boolean isHeadStart() {
		return isHeadStart;
	}

	public void setMegaHeadStart(boolean isMegaHeadStart) {
		this.isMegaHeadStart = isMegaHeadStart;
		if (!isMegaHeadStart && !isHeadStart)
			reachVelocity = cruiseVelocity;
	}

	public boolean isMegaHeadStart() {
		return isMegaHeadStart;
	}

	public float getReachVelocity() {
		return reachVelocity;
	}

	public void setReachVelocity(float reachVelocity) {
		this.reachVelocity = reachVelocity;
	}

	/**
	 * Head starts carry the shield too.
	 */
	public boolean isShieldActive() {
		return isShieldActive || isHeadStart || isMegaHeadStart;
	}

	public void setShieldActive(boolean isShieldActive) {
		this.isShieldActive = isShieldActive;
	}

	public boolean isMagnetActive() {
		return isMagnetActive;
	}

	public void setMagnetActive(boolean isMagnetActive) {
		this.isMagnetActive = isMagnetActive;
	}

	public float getLife() {
		return life;
	}

	public boolean isShowHurt() {
		return showHurt;
	}

	public void setShowHurt(boolean showHurt) {
		this.showHurt = showHurt;
	}

	public boolean isShowSpeedingText() {
		return showSpeedingText;
	}

	public void setShowSpeedingText(boolean showSpeedingText) {
		this.showSpeedingText = showSpeedingText;
	}

	public boolean isBulletActive() {
		return isBulletActive;
	}

	public int getNumberOfBullts() {
		return numberOfBullts;
	}

	public void setCarListener(bulletFireListener carListener) {
		this.carListener = carListener;
	}

	public void setHurtListener(HurtListener hurtListener) {
		this.hurtListener = hurtListener;
	}
}
