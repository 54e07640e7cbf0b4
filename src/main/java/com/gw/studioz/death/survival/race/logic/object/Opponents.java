/*
 * Keeps a fixed pool of seven opponent cars, one per type, and hands out at most max of them at a
 * time through opponentsList. addNewElement draws types from a shuffled free list and, once the
 * list is full, reuses slot 0 under a type taken from that free list. sort orders the list by Y so
 * that slot 0 holds the lowest Y. Each frame, update moves visible cars and hides those that fall
 * 8 units behind. The check methods then test visible cars whose blast has not started against the
 * hero car, missiles, spikes, the police car and each other.
 */
package com.gw.studioz.death.survival.race.logic.object;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.gartelix.basic.GBOverlapTester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Opponents {
	// Variable Declarations
	
	private final int totalCarType = 7;
	/**
	 * Built once in the constructor and indexed by type; addNewElement returns these same
	 * instances, so a reused type's object is reset rather than recreated.
	 */
	private Opponent[] opponentArray = new Opponent[totalCarType];
	Sprite blastSprite;
	/**
	 * Free types in shuffled order; generateNewUniqueType takes from the front and queues released
	 * types at the back, so a released type waits behind the types already queued.
	 */
	private List<Integer> availIndices = new ArrayList<Integer>(totalCarType);
	/**
	 * Types handed out, in the order they were first taken; together with availIndices it holds
	 * each type 0 to 6 exactly once.
	 */
	private List<Integer> currentIndices = new ArrayList<Integer>();
	public ArrayList<Opponent> opponentsList = new ArrayList<Opponent>();
	private int max;
	
	private CustomComparator comparator;
	
	
	// End of Variable Declarations

	public Opponents(int max, Opponent.BlastListener blastListener) {
		// Each type is one shared instance, and recycling takes a free type before it gives the
		// old one back, so at most totalCarType - 1 opponents can be in play.
		this.max = Math.min(max, totalCarType - 1);
		comparator = new CustomComparator();
		

		for (int i = 0; i < totalCarType; i++) {
			opponentArray[i] = new Opponent(i, 0, -20);
			opponentArray[i].setBlastListener(blastListener);
		}
		
		// To generate indices
		int[] temps = generateIndices(totalCarType);
		
		// The pool starts as a random permutation of 0 to 6, which fixes the order in which new
		// types appear.
		for (int i = 0; i < totalCarType; i++)
			availIndices.add(temps[i]);
	}
	
	
	
	public Opponents(Opponent.BlastListener blastListener) {
		// Asks for 16, which the main constructor caps at 6.
		this(16, blastListener);
	}
	
	/**
	 * Fills 0 to size - 1 and swaps each slot with one picked from the whole range
	 * (MathUtils.random(n) includes n), so the result is always a permutation; size 0 gives an
	 * empty array.
	 */
	public int[] generateIndices(int size) {
		int[] indices = new int[size];
		for (int i = 0; i < size; i++)
			indices[i] = i;
		
		for (int i = 0; i < size; i++) {
			int ran = MathUtils.random(size - 1);
			int temp = indices[i];
			indices[i] = indices[ran];
			indices[ran] = temp;
		}
		
		return indices;
	}
	
	
	private void setParticleEffect(String path, float scale) {
		ParticleEffect particleEffect = new ParticleEffect();
		particleEffect.load(Gdx.files.internal(path), Gdx.files.internal("data"));
		float pScale = 1 / scale;
		float scaling = particleEffect.getEmitters().get(0).getXScale().getHighMax();
		particleEffect.getEmitters().get(0).getXScale().setHigh(scaling * pScale);
		scaling = particleEffect.getEmitters().get(0).getXScale().getLowMax();
		particleEffect.getEmitters().get(0).getXScale().setLow(scaling * pScale);
		scaling = particleEffect.getEmitters().get(0).getVelocity().getHighMax();
		particleEffect.getEmitters().get(0).getVelocity().setHigh(scaling * pScale);
		scaling = particleEffect.getEmitters().get(0).getVelocity().getLowMax();
		particleEffect.getEmitters().get(0).getVelocity().setLow(scaling * pScale);
	}
	
	/**
	 * Below max, a fresh type is appended; at max, slot 0 is replaced in place, so the list never
	 * grows past max. max must be at least 1, or the first call reads slot 0 of an empty list.
	 */
	public Opponent addNewElement(float reachVelocity, float x, float y) {
		Opponent opponent;
		if (opponentsList.size() < max) {
			int type = generateNewUniqueType(0);
			opponent = opponentArray[type];
			opponent.resetBoundAndPos(reachVelocity, x, y);
			opponentsList.add(opponent);
		}
		else {
			// Full list: slot 0 gives its type back to the free list in exchange for the front
			// free type.
			opponent = opponentsList.get(0);
			int type = generateNewUniqueType(opponent.carType);
			opponent = opponentArray[(type)];
			opponent.resetBoundAndPos(reachVelocity, x, y);
			opponentsList.set(0, opponent);

		}
		return opponent;
	}

	private int generateNewUniqueCarType() {
		int[] alreadyIndices = new int[opponentsList.size()];
		for (int i = 0; i < alreadyIndices.length; i++) {
			alreadyIndices[i] = opponentsList.get(i).carType;
		}

		int newIndex = MathUtils.random(6);
		boolean found = false;
		while (!found && alreadyIndices.length > 0) {
			for (int i = 0; i < alreadyIndices.length; i++) {
				int rand = MathUtils.random(6);
				if (rand > i) {
					newIndex = rand;
				} else
					newIndex = i;
				for (int j = 0; j < alreadyIndices.length; j++) {
					if (newIndex == alreadyIndices[j])
						break;
					if (j == alreadyIndices.length - 1) {
						return newIndex;
					}
				}
			}
		}
		return newIndex;
	}
	
	/**
	 * indexValue matters only once max types are out, where it names the type to release. Below
	 * max, the front free type simply moves into currentIndices. At max, the front free type
	 * overwrites indexValue's slot (slot 0 if it is not found) and the released type is queued.
	 * Example: with max 6, free [4], in use [3, 5, 0, 6, 1, 2] and indexValue 3, it returns 4; in
	 * use becomes [4, 5, 0, 6, 1, 2] and free becomes [3].
	 */
	private int generateNewUniqueType(int indexValue) {
		int value;
		
		if (currentIndices.size() >= max) {
			value = availIndices.remove(0);
			int index = 0;
			for (int i = 0; i < max; i++) {
				if (indexValue == currentIndices.get(i)) {
					index = i;
					break;
				}
			}
			availIndices.add(currentIndices.set(index, value));
		} else {
			value = availIndices.remove(0);
			currentIndices.add(value); 
		}
		
		return value;
	}
	
	private <T> boolean swap(List<T> list, int index, int nextIndex) {
		boolean changed = false;
		if (limitCheck(list, index) && limitCheck(list, nextIndex)) {
			list.set(index, list.set(nextIndex, list.get(index)));
			changed = true;
		}
		
		return changed;
	}
	
	private <T> boolean limitCheck(List<T> list, int index) {
		return (index >= 0 && index < list.size()) ?  true : false; 
	}
	
	public Opponent get(int index) {
		return opponentsList.get(index);
	}
	
	/**
	 * Only visible cars move. A car more than 8 units below respectivePosY is hidden and skipped
	 * from then on; with respectivePosY 50, a car at 41.9 is hidden.
	 */
	public void update(float deltaTime, float respectivePosY) {
		int size = opponentsList.size();
		for (int i = 0; i < size; i++) {
			Opponent opponent = opponentsList.get(i);
			if (!opponent.getInvisible()) {
				opponent.update(deltaTime);
				if (opponent.getPositionY() < respectivePosY - 8)
					opponent.setInvisible(true);
			}
		} 
	}
	
	/**
	 * A side hit (-1 or 1) sets that side's boundary. hitSide holds the previous visible opponent's
	 * result (0 before the first one): without a side hit, the boundary is reset unless that
	 * opponent blocked a side. The method always returns 0.
	 */
	public int checkCollisionByHeroCar(Car car) {
		// Opponent pairs are resolved before the hero car is tested.
		checkCollisionAmongOpponents();
		int size = opponentsList.size();
		int tempHit = 0;
		int hitSide = 0;
		for (int i = 0; i < size; i++) {
			Opponent opponent = opponentsList.get(i);
			if (!opponent.getInvisible() && !opponent.isBlastStarted()) {				
				tempHit = opponent.checkCollisionByHeroCar(car.getBounds(), car.getVelocityX(), car.getVelocityY(), car.isShieldActive());
				switch (tempHit) {
				case -1:
					car.setCarXBoundary(tempHit);
					break;
				// Code 0 reduces a life and then falls through to case 2, so it also gets the
				// boundary handling. Codes outside -1 to 2 change nothing but still become
				// hitSide.
				case 0:
					car.reduceLife();
				case 2:
					if (!(hitSide == -1 || hitSide == 1))
						car.setCarXBoundary(hitSide);
					break;
				case 1:
					car.setCarXBoundary(tempHit);
					break;
				}
				hitSide = tempHit;
			}
		}
		
		return 0;
	}
	
	
	/**
	 * Tests each later opponent j against the bounds of opponent i, using the non-missile form of
	 * the check; only j's visibility and blast state are checked. It stops at the first pair
	 * reported as hit, so one call handles at most one pair; with three cars the pairs are tried
	 * as (0,1), (0,2), (1,2).
	 */
	private void checkCollisionAmongOpponents() {
		int size = opponentsList.size();
		for (int i = 0; i < size; i++) {
			Rectangle collisionRectangle = opponentsList.get(i).getBounds();
			for (int j = i + 1; j < size; j++) {
				Opponent opponent = opponentsList.get(j);
				if (!opponent.getInvisible() && !opponent.isBlastStarted()) {
					if (opponent.checkCollisionByMissile(collisionRectangle, false))
						return;
				}
			}
		}
		
	}
	
	
	/**
	 * Returns true at the first visible opponent the rectangle hits, so one missile rectangle
	 * affects at most one opponent per call. It returns false if none is hit or the list is empty.
	 */
	public boolean checkCollisionByMissiles(Rectangle collisionRectangle) {
		boolean shoot = false;
		int size = opponentsList.size();
		for (int i = 0; i < size; i++) {
			Opponent opponent = opponentsList.get(i);
			if (!opponent.getInvisible() && !opponent.isBlastStarted()) {
				shoot = opponent.checkCollisionByMissile(collisionRectangle, true);
				if (shoot)
					return true;
			}
		}
		return shoot;
	}
	
	
	/**
	 * The first overlapping visible opponent gets reach velocity 0 and the search stops, so later
	 * overlapping cars are untouched this call.
	 */
	public boolean checkCollisionBySpikes(Rectangle collisionRectangle) {
		int size = opponentsList.size();
		for (int i = 0; i < size; i++) {
			Opponent opponent = opponentsList.get(i);
			if (!opponent.getInvisible() && !opponent.isBlastStarted()) {
				boolean spinning = GBOverlapTester.overlapRectangles(collisionRectangle, opponent.getBounds());
				if (spinning) {
					opponent.setReachVelocity(0);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the first opponent in list order whose Y lies strictly between correspondingY + 4
	 * and correspondingY + 15; after sort, that is the lowest Y in the window. With correspondingY
	 * 20, a car at 24 is excluded and one at 24.5 matches; null if none.
	 */
	public Opponent getNearestOpponentForY(float correspondingY) {
		int size = opponentsList.size();
		for (int i = 0; i < size; i++) {
			Opponent opponent = opponentsList.get(i);
			if (!opponent.getInvisible() && !opponent.isBlastStarted() && opponent.getPositionY() < correspondingY + 15 && opponent.getPositionY() > correspondingY + 4) {
				return opponent;
			}
		}
		return null;
	}
	
	
	/**
	 * police.checkCollisionByCar changes the police car's state on every call. So without a top
	 * hit, both the result and that state come from the last visible opponent tested: results 0
	 * then 3 return 3. With no visible opponent, it returns 3.
	 */
	public int checkCollisionByPolice(Police police) {
		int retValue = 3; 
		int size = opponentsList.size();
		for (int i = 0; i < size; i++) {
			Opponent opponent = opponentsList.get(i);
			if (!opponent.getInvisible() && !opponent.isBlastStarted()) {
				retValue = police.checkCollisionByCar(opponent);
				// 2: the opponent hit the police car's top bound
				if (retValue == 2) {
					police.setTyreBursted(true);
					return retValue;
				}
			}
		}
		return retValue;
	}
	
	
	public void render(SpriteBatch batch) {
		int size = opponentsList.size();
		for (int i = 0; i < size; i++)
			opponentsList.get(i).render(batch);
	}
	
	public void renderBulletAndArmor(SpriteBatch batch) {
		int size = opponentsList.size();
		for (int i = 0; i < size; i++)
			opponentsList.get(i).renderBulletAndArmor(batch);
	}
	
	public void renderBounds(ShapeRenderer shapeRenderer) {
		int size = opponentsList.size();
		for (int i = 0; i < size; i++)
			opponentsList.get(i).renderBounds(shapeRenderer);
	}
	
	public void renderBulletBounds(ShapeRenderer shapeRenderer) {
		int size = opponentsList.size();
		
		for (int i = 0; i < size; i++)
			opponentsList.get(i).renderBulletsBounds(shapeRenderer);
	}
	
	public void printPosition() {
		int size = opponentsList.size();
		for (int i = 0; i < size; i++)
			System.out.println(i + " i value " + opponentsList.get(i).getPositionY() + " type " + opponentsList.get(i).carType + " invisible " + opponentsList.get(i).getInvisible() + " reachVel " + opponentsList.get(i).getVelocityY());
	}
	
	
	/**
	 * Orders by ascending Y, so slot 0, which addNewElement replaces, holds the lowest Y; call it
	 * before addNewElement for that to hold.
	 */
	public void sort() {
		Collections.sort(opponentsList, comparator);
	}
	
	
	/**
	 * Compares only position Y, ascending; equal Y gives 0, and Collections.sort is stable, so
	 * such cars keep their current order.
	 */
	class CustomComparator implements Comparator<Opponent> {

		@Override
		public int compare(Opponent o1, Opponent o2) {
			if (o2.getPositionY() > o1.getPositionY()) {
				return -1;
			}
			else if (o2.getPositionY() < o1.getPositionY()) {
				return 1;
			}
			else {
				return 0;
			}
		}
		
	}


	public int size() {
		return opponentsList.size();
	}
}
