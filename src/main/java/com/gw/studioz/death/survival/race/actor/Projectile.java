/*
 * One shot from the car: a `TouchableSprite` body moved by a stored velocity, plus a muzzle-flash
 * sprite that shows only for its first 0.1 s. `Player` creates each one once and later recycles it
 * through `reset`, and each reset plays the gun sound.
 */
package com.gw.studioz.death.survival.race.actor;

import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.gw.studioz.death.survival.race.GameSprites;

public final class Projectile {
	public TouchableSprite body;
	public boolean dead;
	
	public int frame;
	Sprite[] sprites;
	
	float age;
	private int index;
	private Vector2 velocity;
	
	public Projectile(int index, int frame, float x, float y) {
		sprites = new Sprite[2];
		velocity = new Vector2();
		// `this.index` is still 0 here, so the body starts with `fires[0]`; the `reset` call below
		// swaps in the requested set.
		body = new TouchableSprite(GameSprites.instance.fires[this.index], "bullet");
		this.reset(index, frame, x, y);
	}
	public final void reset(int index, int frame, float x, float y) {
		this.index = index;
		this.frame = frame;
		body.setSprite(GameSprites.instance.fires[this.index]);
		body.setBasePosition(x, y);
		body.setScale(0.025f);
		// `frame` must be 0 or 1 because `sprites` holds two entries. The entry refers to the
		// sprite held in `GameSprites`, so projectiles with the same index and frame share it.
		sprites[this.frame] = GameSprites.instance.fireEffects[this.index][this.frame];
		sprites[this.frame].setPosition(x - sprites[this.frame].getWidth() / 2f, y - sprites[this.frame].getHeight() / 2f + 0.2f);
		dead = false;
		age = 0f;
		GameSprites.instance.gunSound.play();
	}
	public final void rotate(float degrees) {
		body.setRotation(degrees);
		sprites[frame].setRotation(degrees);
	}
	public final void setVelocity(float x, float y) {
		velocity.set(x, y);
	}
	public final void update(float delta) {
		if (!dead) {
			body.moveBy(velocity.x * delta, velocity.y * delta);
			// `age` counts only while alive and drives the 0.1 s flash window in `drawFlash`.
			age += delta;
		}
	}
	public final void updateBody() {
		if (!dead) body.update();
	}
	public final boolean drawFlash(SpriteBatch batch, float x, float y) {
		// Returns whether the flash was drawn, which happens only for a live projectile younger
		// than 0.1 s.
		if (!dead && age < 0.1f) {
			sprites[frame].setPosition(x - sprites[frame].getWidth() / 2f, y - sprites[frame].getHeight() / 2f);
			sprites[frame].draw(batch);
			return true;
		}
		return false;
	}
}
