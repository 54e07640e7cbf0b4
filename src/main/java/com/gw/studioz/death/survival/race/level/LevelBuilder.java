/*
 * Streams level content ahead of the player's height `pY`. `update` spawns a new coin pattern when
 * the highest pickup falls 15 units behind, and respawns a runner 30 above the top one when the
 * lowest falls 16 behind. It may also spawn a random power-up on a schedule that stretches as
 * `difficulty` grows. It then pulls nearby coins toward the car under a magnet, hides pickups 12
 * behind, and updates runners until they are 8 behind. `spawnPattern` lays out one of several coin
 * shapes and re-sorts the pool after each batch.
 */
package com.gw.studioz.death.survival.race.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.gw.studioz.death.survival.race.actor.Pickup;
import com.gw.studioz.death.survival.race.actor.Pickup.PickupType;
import com.gw.studioz.death.survival.race.actor.PickupPool;
import com.gw.studioz.death.survival.race.actor.Runner;
import com.gw.studioz.death.survival.race.actor.RunnerPool;

import java.util.Collections;
import java.util.Random;

public final class LevelBuilder {
	public final float startGap = 4f;
	public final float endGap = 5f;
	public float spawnGap = 10f;

	public PickupPool objects;
	public RunnerPool runners;
	public Listener listener;
	
	public float elapsed;
	public float distance;
	
	private int difficulty;
	private final Random random = new Random();

	public LevelBuilder(Runner.Callback callback) {
		objects = new PickupPool(21);
		runners = new RunnerPool(callback);
		
		spawnPattern(2f);
		
		for (int i = 0; i < 5; i ++) {
			// Seeds five runners 40 apart at heights 30 to 190, with x between 3 and 18.
			runners.spawn(3f + MathUtils.random(7.5f) * 2f, (float)i * 40 + 30);
		}
	}

	@SuppressWarnings("incomplete-switch")
	public final void update(boolean active, boolean fire, float delta, float pX, float pY, boolean magnet) {
		// vars
		PickupPool objects = this.objects;
		RunnerPool runners = this.runners;
		// Becomes the highest pickup `spawnY`, or stays 0 when the pool is empty.
		float lastPatt = 0;

		if (active) {
			for (int i = 0; i < objects.pickups.size(); i ++) {
				lastPatt = Math.max(lastPatt, objects.pickups.get(i).spawnY);
			}
			// A new pattern starts 20 to 30 units above the player.
			if (lastPatt < pY - 15f) spawnPattern(MathUtils.random(10) + pY + 20f);
			// Index 0 is read as the lowest runner, so the list must be non-empty and sorted by
			// height. Sorting again after spawning keeps that true for the next frame.
			if (runners.active.get(0).position.y < pY - 16f) {
				runners.sortByHeight();
				runners.spawn(3f + MathUtils.random(7.5f), runners.active.get(runners.active.size() - 1).position.y + 30f);
				runners.sortByHeight();
			}
			// `distance` sums seconds while active. Checks come after 5, 9 and 13 s, and then
			// every 4 s. Each check raises `difficulty` whether or not anything spawns, and a
			// power-up needs both existing pickups and a coin flip above 0.5.
			if (distance > endGap + 4f * difficulty) {
				int offset = random.nextInt(10) + 15;
				if (lastPatt > 0 && random.nextFloat() > 0.5f) {
					int type = PickupType.COIN;
					switch(MathUtils.random(4)) {
					case 0: type = PickupType.MAGNET; break;
					case 1: type = PickupType.SHIELD; break;
					case 2: type = PickupType.BULLET; break;
					case 3: type = PickupType.DOUBLER; break;
					case 4: type = PickupType.NOS; break;
					case 5: type = PickupType.LIFE; break;
					}
					// The power-up lands at a whole x from 3 to 7 and 15 to 24 units ahead.
					objects.spawn(type, (float)(random.nextInt(5) + 3), offset + pY);
					runners.sortByHeight();
				}
				difficulty ++;
			}
			distance += delta;
		}
		// `elapsed` advances only on frames where `fire` is set.
		if (fire) {
			elapsed += delta;
		}
		
		Pickup object;
		
		// pickups
		float maxY;
		float minY;
		for (int i = 0, size = objects.pickups.size(); i < size; i ++) {
			object = objects.pickups.get(i);
			if (magnet) {
				if (object.type == PickupType.COIN && !object.hidden) {
					maxY = pY + 5f;
					minY = pY - 5f;
					// Only coins within 5 units of the player's height are pulled, toward a point
					// 3 ahead of the car. At 60 fps a coin 2 units to the side moves 2 * 9 / 60 =
					// 0.3 this frame.
					if (object.position.y < maxY && object.position.y > minY) {
						// drag coin
						object.pull.set(pX - object.position.x, (pY + 3f) - object.position.y);
						object.position.add(object.pull.x * delta * 9f, object.pull.y * delta * 9f);
						// bounds must follow position or collisions use the old spot; it moves by
						// the same step, so it keeps the half-size offset and the coin inset.
						object.bounds.x += object.pull.x * delta * 9f;
						object.bounds.y += object.pull.y * delta * 9f;
					}
				}
			}
			// Pickups 12 units behind are hidden but stay in the pool list.
			if (object.position.y < pY - 12f) object.hidden = true;
		}
		objects.elapsed += delta;
			// runners
			Runner runner;
			for (int i = 0, size = runners.active.size(); i < size; i ++) {
				runner = runners.active.get(i);
				if (!runner.dead) {
					runner.update(delta);
					// A runner 8 units behind is marked dead and skipped from then on.
					if (runner.position.y < pY - 8f) runner.dead = true;
				}
			}
	}
	
	@SuppressWarnings("incomplete-switch")
	private void spawnPattern(float lastPatt) {
		int type = PickupType.COIN;
		// `MathUtils.random(12)` gives 0 to 12 inclusive: values 0 to 9 pick a fixed shape and 10
		// to 12 the 5 by 4 grid, so the grid is the most likely layout.
		switch(MathUtils.random(12)) {
		case 0: {
			// This layout is a 1-2-3-4 triangle of 10 coins that widens over 6 units ahead.
			objects.spawn(type, 6f, lastPatt);
			objects.spawn(type, 4.5f, lastPatt + 2);
			objects.spawn(type, 7.5f, lastPatt + 2);
			objects.spawn(type, 3f, lastPatt + 4);
			objects.spawn(type, 6f, lastPatt + 4);
			objects.spawn(type, 9f, lastPatt + 4);
			objects.spawn(type, 2f, lastPatt + 6);
			objects.spawn(type, 4.5f, lastPatt + 6);
			objects.spawn(type, 7.5f, lastPatt + 6);
			objects.spawn(type, 10f, lastPatt + 6);
		} break;
		case 1: {
			objects.spawn(type, 6f, lastPatt);
			objects.spawn(type, 8f, lastPatt);
			objects.spawn(type, 5f, lastPatt + 2);
			objects.spawn(type, 7f, lastPatt + 2);
			objects.spawn(type, 9f, lastPatt + 2);
			objects.spawn(type, 6f, lastPatt + 4);
			objects.spawn(type, 8f, lastPatt + 4);
		} break;
		case 2: {
			// This layout runs downward from `lastPatt` to 4 units below it, unlike the others,
			// which extend ahead.
			objects.spawn(type, 6f, lastPatt);
			objects.spawn(type, 5f, lastPatt - 1);
			objects.spawn(type, 7f, lastPatt - 1);
			objects.spawn(type, 4f, lastPatt - 2);
			objects.spawn(type, 8f, lastPatt - 2);
			objects.spawn(type, 6f, lastPatt - 2);
			objects.spawn(type, 5f, lastPatt - 3);
			objects.spawn(type, 7f, lastPatt - 3);
			objects.spawn(type, 4f, lastPatt - 4);
			objects.spawn(type, 8f, lastPatt - 4);
		} break;
		case 3: {
			objects.spawn(type, 1f, lastPatt);
			objects.spawn(type, 3f, lastPatt);
			objects.spawn(type, 5f, lastPatt);
			objects.spawn(type, 7f, lastPatt);
			objects.spawn(type, 9f, lastPatt);
			objects.spawn(type, 11f, lastPatt);
			objects.spawn(type, 1f, lastPatt + 2);
			objects.spawn(type, 3f, lastPatt + 2);
			objects.spawn(type, 5f, lastPatt + 2);
			objects.spawn(type, 7f, lastPatt + 2);
			objects.spawn(type, 9f, lastPatt + 2);
			objects.spawn(type, 11f, lastPatt + 2);
			objects.spawn(type, 1f, lastPatt + 4);
			objects.spawn(type, 3f, lastPatt + 4);
			objects.spawn(type, 5f, lastPatt + 4);
			objects.spawn(type, 7f, lastPatt + 4);
			objects.spawn(type, 9f, lastPatt + 4);
			objects.spawn(type, 11f, lastPatt + 4);
		} break;
		case 4: {
			// This layout scatters ten coins at a whole x from 2 to 10, each 2 to 18 ahead except
			// the first, so coins may coincide.
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt);
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt + MathUtils.random(2, 18));
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt + MathUtils.random(2, 18));
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt + MathUtils.random(2, 18));
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt + MathUtils.random(2, 18));
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt + MathUtils.random(2, 18));
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt + MathUtils.random(2, 18));
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt + MathUtils.random(2, 18));
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt + MathUtils.random(2, 18));
			objects.spawn(type, (float)MathUtils.random(2, 10), lastPatt + MathUtils.random(2, 18));
		} break;
		case 5: {
			objects.spawn(type, 9f, lastPatt + 2f);
			objects.spawn(type, 7f, lastPatt + 4f);
			objects.spawn(type, 5f, lastPatt + 6f);
			objects.spawn(type, 3f, lastPatt + 8f);
			objects.spawn(type, 1f, lastPatt + 10f);
			objects.spawn(type, 9f, lastPatt);
			objects.spawn(type, 7f, lastPatt + 2f);
			objects.spawn(type, 5f, lastPatt + 4f);
			objects.spawn(type, 3f, lastPatt + 6f);
		} break;
		case 6: {
			objects.spawn(type, 3f, lastPatt + 2f);
			objects.spawn(type, 5f, lastPatt + 4f);
			objects.spawn(type, 7f, lastPatt + 6f);
			objects.spawn(type, 9f, lastPatt + 8f);
			objects.spawn(type, 3f, lastPatt);
			objects.spawn(type, 5f, lastPatt + 2f);
			objects.spawn(type, 7f, lastPatt + 4f);
			objects.spawn(type, 9f, lastPatt + 6f);
		} break;
		case 7: {
			objects.spawn(type, 3f, lastPatt);
			objects.spawn(type, 3f, lastPatt + 2f);
			objects.spawn(type, 3f, lastPatt + 4f);
			objects.spawn(type, 3f, lastPatt + 6f);
			objects.spawn(type, 3f, lastPatt + 8f);
			objects.spawn(type, 3f, lastPatt + 10f);
			objects.spawn(type, 9f, lastPatt);
			objects.spawn(type, 9f, lastPatt + 2f);
			objects.spawn(type, 9f, lastPatt + 4f);
			objects.spawn(type, 9f, lastPatt + 6f);
			objects.spawn(type, 9f, lastPatt + 8f);
			objects.spawn(type, 9f, lastPatt + 10f);
		} break;
		case 8: {
			objects.spawn(type, 3f, lastPatt + 1f);
			objects.spawn(type, 5f, lastPatt + 3f);
			objects.spawn(type, 7f, lastPatt + 6f);
			objects.spawn(type, 9f, lastPatt + 10f);
		} break;
		case 9: {
			objects.spawn(type, 9f, lastPatt + 1f);
			objects.spawn(type, 7f, lastPatt + 3f);
			objects.spawn(type, 5f, lastPatt + 6f);
			objects.spawn(type, 3f, lastPatt + 10f);
		} break;
		default: {
			for (int i = 0; i < 5; i ++) {
				// The grid covers x 2.6 to 9.4 in steps of 1.7 and runs 6 units ahead in steps of
				// 2.
				for (int j = 0; j < 4; j ++) objects.spawn(type, 2.6f + (float)i * 1.7f, (float)j * 2f + lastPatt);
			}
		} break;
		}
		PickupPool pool = objects;
		// Keeps the pickups ordered by the pool's comparator after every batch, and resets
		// `nextIndex` to 0 along with it.
		Collections.sort(pool.pickups, pool.comparator);
		pool.nextIndex = 0;
	}
	
	@Override
	protected final void finalize() throws Throwable {
		// Logs under the tag "DR" when the builder is garbage collected.
		Gdx.app.log("DR", "level gc");
		super.finalize();
	}
	
	public interface Listener {
		public void onEvent();
	}
}
