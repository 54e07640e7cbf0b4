package com.gw.studioz.death.survival.race.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fixed pool of 7 runners with at most 5 active. When the pool is full, a spawn replaces the
 * oldest slot instead of growing the list.
 */
public final class RunnerPool {

    private final int size = 7;
    private Runner[] runners = new Runner[size];
    private List<Integer> freeLanes = new ArrayList<Integer>(size);
    private List<Integer> usedLanes = new ArrayList<Integer>();

    public ArrayList<Runner> active = new ArrayList<Runner>();
    private int maxActive = 5;
    private ByHeightComparator ySorter;

    public RunnerPool(Runner.Callback listener) {

        ySorter = new ByHeightComparator();
        for (int i = 0; i < size; i++) {
            runners[i] = new Runner(i);
            runners[i].listener = listener;
        }

        // The free-lane list starts as a shuffled copy of 0..6.
        int[] free = shuffledLanes();
        for (int i = 0; i < size; i++) {
            freeLanes.add(free[i]);
        }

    }

    private static int[] shuffledLanes() {
        int[] ids = new int[7];
        for (int i = 0; i < 7; i++) {
            ids[i] = i;
        }

        for (int i = 0; i < 7; i++) {
            // MathUtils.random(6) includes 6, so every index can be swapped in.
            int rand = MathUtils.random(6);
            int temp = ids[i];
            ids[i] = ids[rand];
            ids[rand] = temp;
        }

        return ids;
    }

    /**
     * Runners are reused, never created here; reset wipes their previous state. When full,
     * active slot 0 is overwritten.
     */
    public final Runner spawn(float x, float y) {
        if (active.size() < maxActive) {
            int laneIndex = pickLane(0);
            Runner runner = runners[laneIndex];
            runner.reset(x, y);
            active.add(runner);

            return runner;

        } else {
            int laneIndex = pickLane(active.get(0).type);
            Runner runner = runners[laneIndex];
            runner.reset(x, y);
            active.set(0, runner);
            return runner;
        }
    }

    /**
     * Once 5 lanes are in use, the free list holds exactly 2, so remove(0) always has a lane to
     * take. For example, with used [3,1,5,0,6], free [2,4] and replacedLane 5, the result is used
     * [3,1,2,0,6], free [4,5], and 2 is returned.
     */
    private int pickLane(int replacedLane) {
        if (usedLanes.size() >= maxActive) {
            int index = 0;
            int laneIndex = freeLanes.remove(0);
            // the slot holding the given lane (or slot 0) takes the new lane; its old lane goes back to the free list
            for (int i = 0; i < maxActive; i++) {
                if (replacedLane == usedLanes.get(i)) {
                    index = i;
                    break;
                }
            }
            freeLanes.add(usedLanes.set(index, laneIndex));
            return laneIndex;
        } else {
            int laneIndex = freeLanes.remove(0);
            usedLanes.add(laneIndex);
            return laneIndex;
        }
    }
    
    /**
     * The scan stops at the first live, unattached runner that grabs, so at most one runner reacts
     * per call.
     */
    public final boolean hitsAny(Rectangle hitBox) {
        int len = active.size();
        for (int i = 0; i < len; i++) {
            Runner runner = active.get(i);

            if (!runner.dead && !runner.attached && runner.tryGrab(hitBox, true)) {
                return true;

            }
        }
        return false;
    }

    public final void sortByHeight() {
        Collections.sort(active, ySorter);
    }

    /**
     * Sorts in ascending y order; equal heights stay equal.
     */
    final class ByHeightComparator implements Comparator<Car> {

        @Override
        public final int compare(Car car1, Car car2) {
            if (car2.position.y > car1.position.y) {
                return -1;
            } else if (car2.position.y < car1.position.y) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
