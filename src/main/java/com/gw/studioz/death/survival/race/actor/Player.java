/*
 * Runs the player car each frame. Tilt from the accelerometer on Android, or from the arrow keys
 * elsewhere, becomes sideways velocity and body lean. Vertical speed is pushed toward `floor`, and
 * `floor` rises as the car passes ever wider distance thresholds. Shooting keeps at most 20
 * projectiles in `bullets` and reuses them round-robin: `update` moves them and retires them, and
 * `render` draws their flashes and eases the armor bones back to the car's rotation. The hooks,
 * `flipGravity` and `setXBoundary` rewrite `floor`, `flying`, `locked` and the x bounds, while
 * `consumePower` drains `power` no faster than once every 0.6 s of `time`.
 */
package com.gw.studioz.death.survival.race.actor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.gw.studioz.death.survival.race.RaceProgress;
import com.gw.studioz.death.survival.race.road.Mover;

import java.util.ArrayList;

public final class Player extends Car {
	private float moveX;
	
	public boolean boosted;
	private float tilt;

	/**
	 * Seeds `threshold` and widens each later gap by this much: thresholds fall at 150, 250, 500,
	 * 900, with gaps of 100, 250, 400 and so on.
	 */
	private final float boostSpeed = 150f;
	
	private float nextStep = 100f;
	private float threshold = boostSpeed;
	
	private final float lowerLimit = 34f;
	/**
	 * Target vertical speed. Braking stops once `velocity.y` would fall below it, and boosting
	 * raises it by 2 per threshold. It starts at 24, hooks raise it to 40, and `flipGravity` sets
	 * it to 0.
	 */
	public float floor = lowerLimit - 10f;
	private final float slack = 5f;

	private int nextBulletIndex;
	private final int maxBullets = 20;

	public float minX = 1.7f;
	public float maxX = 10.3f;
	public ArrayList<Projectile> bullets = new ArrayList<Projectile>();
	private float animTime;

	public boolean shooting;
	private float lastShotTime;
	public float time;
	public boolean paused;
	public boolean flying;
	public boolean reversed;
	public boolean locked;
	public boolean invulnerable;
	public ShotListener shotListener;
	public interface ShotListener {public void onShot();}

	private final float powerStep = 0.6f;
	private float lastPowerTime;
	public PowerListener powerListener;
	public interface PowerListener {public void onPowerChanged();}
	public float power = 1f;

	public int ammo;
	private final int maxAmmo;
	public boolean hit;

	public Mover weapon;

	public boolean leftHook;
	public boolean rightHook;
	
	public Player(int index) {
		super(index);
		// Ammo grows with the fifth `powerTimeIndex` entry; for example an entry of 3 gives 3 * 2
		// + 10 = 16 shots.
		maxAmmo = RaceProgress.getInstance().powerTimeIndex[4] * 2 + 10;
		weapon = new Mover();
		weapon.gravity = -2.5f;
		reset();
	}
	public final void reset() {
		ammo = maxAmmo;
		// start shooting
		lastShotTime = time - 1f;
		this.setShooting(true);
	}
	public final void update(float delta) {
		if (!paused) {
			if (!reversed) {
				if (Gdx.app.getType() == Application.ApplicationType.Android) tilt = Gdx.input.getAccelerometerX() * 1.1f;
				else {
					tilt = 0f;
					if (Gdx.input.isKeyPressed(Keys.LEFT)) tilt = 3f;
					if (Gdx.input.isKeyPressed(Keys.RIGHT)) tilt = -3f;
				}
			} else {
				// Reversed driving steers far more weakly: the accelerometer is divided by 5
				// instead of multiplied by 1.1, and the keys give 0.3 instead of 3.
				if (Gdx.app.getType() == Application.ApplicationType.Android) tilt = Gdx.input.getAccelerometerX() / 5f;
				else {
					tilt = 0f;
					if (Gdx.input.isKeyPressed(Keys.LEFT)) tilt = .3f;
					if (Gdx.input.isKeyPressed(Keys.RIGHT)) tilt = -.3f;
				}
			}

			// update position
			if (position.x > 1.7f + halfWidth && position.x < 10.2f - halfWidth) moveX = tilt * 2f;
			else moveX = 0f;
			skeleton.lean(moveX);
			if (wheelGroup != null) wheelGroup.lean(moveX);

			// The sign is inverted: LEFT gives a tilt of 3 and so a velocity.x of -12, moving the
			// car toward smaller x.
			velocity.x = -tilt * 2f * 2f;
			
			// While either hook is held, the car flies locked with a floor of 40. The left hook
			// releases itself at y 300 and the right hook at y 500, and either release restores
			// floor, flying and locked.
			if (leftHook || rightHook) {
				floor = lowerLimit + 6f;
				flying = true;
				locked = true;
				if (leftHook && position.y >= 300f) setLeftHook(false);
				if (rightHook && position.y >= 500f) setRightHook(false);
			}

			// update velocity
			if (flying) {
				if (!reversed) {
					// Flying forward adds `gravity.y` while speed is below floor + 5, so it climbs
					// to about 5 over the floor.
					if (velocity.y < floor + 5f) {
						velocity.add(gravity.x * delta, gravity.y * delta);
						updateWheelSpeed();
					}
				} else {
					if (velocity.y - gravity.y * delta > floor) {
						velocity.add(gravity.x * delta, -gravity.y * delta);
						updateWheelSpeed();
					}
				}
			} else {
				// Slows by `gravity.y` only when that step would not take the speed under `floor`,
				// so braking stops just above it.
				if (velocity.y - gravity.y * delta > floor) {
					velocity.add(gravity.x * delta, -gravity.y * delta);
					updateWheelSpeed();
				}
			}
			
			// finally boost
			if (!reversed) {
				// Boosting applies only below a speed of 34 and never once `flipGravity` has set
				// `reversed`.
				if (velocity.y < lowerLimit) {
					if (position.y > threshold) {
						floor += 2f;
						threshold += nextStep;
						nextStep += boostSpeed;
						boosted = true;
						updateWheelSpeed();
					}
					// Speeds up toward the raised floor, adding a second gravity step in the same
					// frame if flying already added one.
					if (velocity.y < floor) velocity.add(gravity.x * delta, gravity.y * delta);
				}
			}

			// integrate movement
			translate(velocity.x * delta, velocity.y * delta);
			
			// check bounds
			if (position.x < minX + halfWidth) setX(minX + halfWidth);
			else if (position.x > maxX - halfWidth) setX(maxX - halfWidth);

			if (shooting) {
				int size = bullets.size();
				Projectile p;
				for (int i = 0; i < size; i ++) {
					p = bullets.get(i);
					if (!p.dead) {
						p.update(delta);
						// Bullets more than 20 units above the car are only flagged dead. They
						// stay in the list, so the pool slots remain for reuse.
						if (p.body.getY() > position.y + 20f) p.dead = true;
					}
				}
				// With ammo spent, shooting stays on for 2 s after the last shot, so bullets still
				// in flight keep updating before the armor is reattached.
				if (ammo <= 0 && Math.abs(time - lastShotTime) >= 2f) setShooting(false);
			}
		} else {
			skeleton.lean(0f);
			if (wheelGroup != null) wheelGroup.lean(0f);
			// While paused, gravity is forced to 26 and the car coasts down to `floor`, never
			// below 0. A frame duration of 100 effectively freezes the wheel animation.
			gravity.y = 26f;
			if (velocity.y > floor) {
				velocity.add(gravity.x * delta, -gravity.y * delta);
				if (velocity.y < 0f) velocity.y = 0f;
				if (wheelFrames != null) wheelFrames.setFrameDuration(100f);
			}
		}
		// Both clocks keep running while paused, so the cooldowns in `shoot` and `consumePower` go
		// on elapsing.
		animTime += delta;
		time += delta;
	}
	private void updateWheelSpeed() {
		if (!reversed) {
			if (wheelFrames != null && (!leftHook || !rightHook))
				wheelFrames.setFrameDuration(0.08f - 0.0015217392f * (velocity.y - lowerLimit / 8.5f));
		} else if (wheelFrames != null) wheelFrames.setFrameDuration(100f);
	}

	/**
	 * side -1 caps maxX at the current position and side 1 caps minX. Both drain power. side 0
	 * restores the 1.7 to 10.3 range and sets sparkX/sparkY to -1, which stops the spark animation in
	 * render.
	 */
	public final void setXBoundary(int side) {
		switch(side) {
		case -1:
			maxX = position.x + halfWidth;
			sparkX = maxX - sparkFrame.getWidth() / 2f - sparkInsetRight;
			sparkY = position.y - sparkHalfHeight;
			consumePower();
			break;
		case 0:
			minX = 1.7f;
			maxX = 10.3f;
			sparkX = -1f;
			sparkY = -1f;
			break;
		case 1:
			minX = position.x - halfWidth;
			sparkX = minX - sparkFrame.getWidth() / 2f + sparkInsetLeft;
			sparkY = position.y - sparkHalfHeight;
			consumePower();
			break;
		}
	}

	public final void shoot(Vector2 hit) {
		// Each accepted shot spends one ammo, however many armor bones fire. A 0.15 s gap between
		// shots is required.
		if (shooting && ammo > 0 && Math.abs(time - lastShotTime) >= 0.15f) {
			// handle bullets
			float dx;
			float dy;
			Projectile p;
			for (int i = 0; i < armorCount; i ++) {
				// reuse or instantiate new bullet
				int index = type % 3;
				float x = armorBones[i].getX();
				float y = armorBones[i].getY();
				// The first 20 projectiles are created; after that the slot at `nextBulletIndex`
				// is reset and reused in turn, whether or not that bullet is still alive.
				if (bullets.size() < maxBullets) {
					p = new Projectile(index, i, x, y);
					bullets.add(p);
				} else {
					p = bullets.get(nextBulletIndex);
					p.reset(index, i, x, y);
					nextBulletIndex ++;
					nextBulletIndex %= maxBullets;
				}
				if (hit != null) {
					dx = hit.x - position.x;
					dy = hit.y - position.y;
					// Stops division by zero when the target is level with the car.
					if (dy == 0f) dy = 0.5f;
					// Scaling by 40 / dy makes the vertical component always 40 plus the car's
					// speed. For a target 3 right and 10 ahead, f = 4 and the velocity is (12, 40
					// + velocity.y).
					float f = 40f / dy;
					p.setVelocity(dx * f, dy * f + velocity.y);
					// rotate gun
					float angle = (float)Math.toDegrees(Math.atan(dx / dy));
					for (int j = 0; j < armorCount; j ++) {
						Sprite s = armorBones[j].getSprite(); 
						switch(type) {
						case 0: case 1: case 2:
							break;
						case 3:
							s.setOrigin(s.getWidth() / 2f, 0.45f);
							break;
						case 4:
							s.setOrigin(s.getWidth() / 2f, 0.45f);
							break;
						case 5:
							s.setOrigin(s.getWidth() / 2f, 0.45f);
							break;
						case 6:
							s.setOrigin(s.getWidth() / 2f, 0.25F);
							break;
						}
						armorBones[j].setRotation(-angle);
					}
					Sprite s = p.sprites[i];
					float originY;
					switch(type) {
					case 0: case 1: case 2: case 3: case 4: default:
						originY = 0.45f;
						break;
					case 5:
						originY = 0.45f;
						break;
					case 6:
						originY = 0.25f;
						break;
					}
					// Puts the flash sprite's pivot at the gun's pivot, so it turns with the
					// barrel.
					s.setOrigin(s.getWidth() / 2f, originY + -armorBones[i].getHeight() + s.getHeight() / 2f);
					p.rotate(armorBones[i].getRotation());
				}
				// straight if no hit vector
				else {
					// With no target, the shot flies straight ahead at 20 plus the car's speed,
					// and the armor is reattached unrotated.
					p.setVelocity(0f, 20f + velocity.y);
					attachArmor();
					p.rotate(0f);
				}
			}
			ammo --;
			lastShotTime = time;
			if (shotListener != null) shotListener.onShot();
		}
	}

	public final void render(SpriteBatch batch) {
		if (flying) {
			nosBone.useSprite(nosFrames.getFrame(animTime, 0));
			nosBone.update();
		}
		if (wheelGroup != null) {
			// `getFrame` advances the animation and the car reads the frame through
			// `wheelFrames.frame`.
			wheelFrames.getFrame(animTime, 0);
			setWheelFrame(wheelFrames.frame);
			wheelGroup.update();
		}
		carBone.update();
		// -1 is the value setXBoundary(0) sets to mean no spark animation.
		if (this.sparkX != -1f) {
			// still animated
			this.sparkFrame = this.sparkFrames.getFrame(animTime, 0);
			this.sparkFrame.setPosition(this.sparkX, this.sparkY);
			this.sparkFrame.draw(batch);
		}
		if (this.shooting) {
			// update bullet bodies
			int size = bullets.size();
			for (int i = 0; i < size; i ++) bullets.get(i).updateBody();
		}
		// animate sprites towards final rotational position
		for (int i = 0; i < this.armorCount; i ++) {
			armorBones[i].update();
			if (armorBones[i].getRotation() != carBone.getRotation()) {
				if (armorBones[i].getRotation() < carBone.getRotation()) {
					if (armorBones[i].getRotation() + 0.6f <= carBone.getRotation()) 
						armorBones[i].setRotation(armorBones[i].getRotation() + 0.6f);
					else armorBones[i].setRotation(carBone.getRotation());
				} else {
					if (armorBones[i].getRotation() - 0.6f >= carBone.getRotation()) 
						armorBones[i].setRotation(armorBones[i].getRotation() - 0.6f);
					else armorBones[i].setRotation(carBone.getRotation());
				}
			}
		}
		if (this.shooting) {
			// draw bullets
			int size = bullets.size();
			Projectile p;
			for (int i = 0; i < size; i ++) {
				p = bullets.get(i);
				// The flash is drawn at the middle of the armor bone that fired it, located
				// through the projectile's frame.
				p.drawFlash(batch, armorBones[p.frame].getX(), armorBones[p.frame].getY() + armorBones[p.frame].getHeight() / 2f);
			}
		}
		// The shield is drawn only while hooked, since only the hooks set `locked`.
		if (this.locked) {
			this.shieldBone.setSprite(this.shieldFrames.getFrame(animTime, 0));
			this.shieldBone.update();
		}
	}

	public final void setShooting(boolean shooting) {
		this.shooting = shooting;
		// Stopping fire reattaches the armor, undoing any gun rotation from aimed shots.
		if (!this.shooting) attachArmor();
	}
	
	public final void flipGravity() {
		// The car stays reversed for good: nothing here clears `reversed`. A floor of 0 lets it
		// slow all the way down, and the threshold boost is skipped from then on.
		reversed = true;
		this.gravity.y = 26f;
		floor = 0f;
		flying = false;
	}

	/**
	 * Drains powerLoss at most every 0.6 s, never while locked, and stops at 0.
	 */
	public final void consumePower() {
		if (!locked && power > 0f && Math.abs(time - lastPowerTime) >= powerStep) {
			lastPowerTime = time;
			power -= powerLoss;
			if (power <= 0f) power = 0f;
			if (powerListener != null) powerListener.onPowerChanged();
		}
	}

	public final void setLeftHook(boolean v) {
		leftHook = v;
		if (!leftHook) {
			// Releasing clears flying and locked even if the other hook is still set; the next
			// `update` sets them again while that hook holds.
			floor = lowerLimit - 10f;
			flying = false;
			locked = false;
		}
	}
	public final void setRightHook(boolean v) {
		rightHook = v;
		if (!rightHook) {
			floor = lowerLimit - 10f;
			flying = false;
			locked = false;
		}
	}
}
