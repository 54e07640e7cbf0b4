/*
 * Generates the road content for a racing level: coin patterns, opponent cars, timed special
 * pickups and police spikes. The constructor seeds one coin pattern and five opponents. After
 * that, generateLevel is called every frame with the car position. It spawns new coins and
 * opponents ahead of the car as older ones fall behind, and offers a special pickup on a timer. It
 * then updates both the Collectables and Opponents it owns. generateSpikes is a separate call that
 * uses the bustingTime which generateLevel accumulates while police are chasing.
 */
package com.gw.studioz.death.survival.race.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.gw.studioz.death.survival.race.logic.object.Collectable;
import com.gw.studioz.death.survival.race.logic.object.Collectables;
import com.gw.studioz.death.survival.race.logic.object.Opponent;
import com.gw.studioz.death.survival.race.logic.object.Opponents;

import java.util.Random;

/**
 * LevelGeneration class responsible for logical part of
 * generating and holding collectables, opponents etc.
 */
public class LevelGeneration {

    /**
     * Counts how many special-pickup checks have passed; it moves the next check time forward by
     * arrivalTime each time, whether or not a pickup was actually placed.
     */
    private int generatedPower;
    public final float arrivalTime = 4;
    /**
     * Seconds of running play, summed from delta only while generateLevel runs with running true.
     */
    public float startTime;
    public final float arrivalWaitInit = 5; //keep coins generating only after initial wait
    private final Random rand = new Random();
    public Collectables collectables;
    public Opponents opponents;
    private SpikeAlert spikeAlert;

    /**
     * Seconds spent with police chasing, summed from delta even when running is false.
     */
    public float bustingTime;
    /**
     * bustingTime threshold for the next spike, first at 10 seconds and then moved 15 seconds past
     * each spike.
     */
    private float spikesGenTime = 10;

    public LevelGeneration(Opponent.BlastListener blastListener) {
        collectables = new Collectables(21);
        // Opponent y positions start at 30 and step by 40, giving 30, 70, 110, 150 and 190.
        opponents = new Opponents(5, blastListener);
        generateCoins(2);
        for (int i = 0; i < 5; i++) {
            opponents.addNewElement(12, 3 + MathUtils.random(7.5f) * 2, i * 40 + 30);
        }
    }

    //generate level/collectibles will be done when game running also
    public void generateLevel(boolean policeChasing, float delta, float carX,
                              float carY, boolean magnetActivated, float tieVelocity) {
        generateLevel(true, policeChasing, delta, carX, carY, magnetActivated, tieVelocity);
    }

    public void generateLevel(boolean running, boolean policeChasing,
                              float delta, float carX, float carY, boolean magnetActive,
                              float tieVelocity) {
        //Create collectables on road only when game is running
        if (running) {
            //generate coin collectable when game running
            //get edgemost collectable
            float originPost = 0;
            // Scans every collectable for the largest initY, the furthest one ahead; it stays 0 if
            // the list is empty.
            for (int i = 0; i < collectables.size(); i++) {
                originPost = Math.max(originPost, collectables.collectables.get(i).initY);
            }
            // Spawns a new coin pattern once the furthest collectable is more than 15 behind
            // carY. Example: carY 100, furthest 80, 80 < 85, so the pattern starts at 120 to
            // 130.
            if (originPost < carY - 15) {
                generateCoins(MathUtils.random(10) + carY + 20);
            }

            // Element 0 is checked as the rearmost opponent; once it is 16 behind carY, a new
            // opponent is added 30 beyond the last one in the list.
            if (opponents.opponentsList.get(0).getPositionY() < carY - 16) {
                // The list is sorted before the last element is read so that index size() - 1 is
                // the one the sort puts last, then sorted again so the new opponent takes its
                // place.
                opponents.sort();
                opponents.addNewElement(tieVelocity, 3 + MathUtils.random(7.5f), opponents.opponentsList.get(opponents.size() - 1).getPositionY() + 30);
                opponents.sort();
            }

            //generate special collectable when game running
            if (startTime > arrivalWaitInit + (arrivalTime * generatedPower)) {
                // Distance ahead of carY, from 15 to 24.
                int distanceAhead = rand.nextInt(10) + 15;
                // A pickup is placed only if some collectable lies beyond y 0 and a coin flip
                // passes, about half the checks; its x is a whole number from 3 to 7.
                if (originPost > 0 && rand.nextFloat() > 0.5f) {
                    collectables.addNewElement(getRandomCoinType(), 0, rand.nextInt(5) + 3, distanceAhead + carY);
                    opponents.sort();
                }
                generatedPower++;
            }
            // startTime is advanced after the check, so the delta of this frame counts toward the
            // next frame's check.
            startTime += delta;
        }

        if (policeChasing)
            bustingTime += delta;
        // Both updates run on every call, even when running is false, so existing objects keep
        // moving with the car.
        collectables.update(delta, carX, carY, magnetActive);
        opponents.update(delta, carY);
    }

    /**
     * Must be called by the game loop itself, because generateLevel never calls it. Example:
     * bustingTime 10.02 passes 10, a spike is placed 80 ahead and the next one waits until
     * bustingTime passes 25.02.
     */
    public void generateSpikes(float carY) {
        if (bustingTime > spikesGenTime) {
            // x is 3, 6 or 9, placed 80 ahead of carY.
            collectables.createSpike(MathUtils.random(2) * 3 + 3, 80 + carY);
            spikesGenTime = bustingTime + 15;
            collectables.setSpikesInvisible(false);
            if (spikeAlert != null)
                spikeAlert.spikeGenerated();
        }
    }

    public interface SpikeAlert {
        void spikeGenerated();
    }

    public void setSpikeAlert(SpikeAlert alr) {
        spikeAlert = alr;
    }

    /**
     * MathUtils.random(4) yields a whole number from 0 to 4, so each of the five types in cases 0
     * to 4 is equally likely. COIN is only the starting value before the switch.
     */
    public Collectable.CollectableType getRandomCoinType() {
        Collectable.CollectableType type = Collectable.CollectableType.COIN;
        //get random
        int value = MathUtils.random(4);
        switch (value) {
            case 0:
                type = Collectable.CollectableType.MAGNET;
            break;
            case 1:
                type = Collectable.CollectableType.SHIELD;
            break;
            case 2:
                type = Collectable.CollectableType.BULLET;
            break;
            case 3:
                type = Collectable.CollectableType.DOUBLER;
            break;
            case 4:
                type = Collectable.CollectableType.NOS;
            break;
            case 5:
                //TODO use this after
                type = Collectable.CollectableType.LIFE;
            break;
        }
        return type;
    }

    /**
     * Coins are sorted after each pattern is added, so the new elements join the order the rest of
     * the list keeps.
     */
    private void generateCoins(float offsetY) {
        createCollectibles(offsetY, Collectable.CollectableType.COIN);
        collectables.sort();
    }

    /**
     * Set collectibles for gameplay.
     */
    private void createCollectibles(float offsetY, Collectable.CollectableType type) {
        // MathUtils.random(12) yields 0 to 12, so cases 0 to 9 each come up 1 time in 13, and 10,
        // 11 and 12 all fall through to the grid, 3 times in 13.
        int ran = MathUtils.random(12);
        switch (ran) {
            case 0: //lalghat
                collectables.addNewElement(type, 0, 6, offsetY);
                collectables.addNewElement(type, 0, 4.5f, offsetY + 2);
                collectables.addNewElement(type, 0, 7.5f, offsetY + 2);
                collectables.addNewElement(type, 0, 3f, offsetY + 4);
                collectables.addNewElement(type, 0, 6, offsetY + 4);
                collectables.addNewElement(type, 0, 9f, offsetY + 4);
                collectables.addNewElement(type, 0, 2f, offsetY + 6);
                collectables.addNewElement(type, 0, 4.5f, offsetY + 6);
                collectables.addNewElement(type, 0, 7.5f, offsetY + 6);
                collectables.addNewElement(type, 0, 10f, offsetY + 6);
            break;
            case 1: //V shaped
                collectables.addNewElement(type, 0, 6, offsetY);
                collectables.addNewElement(type, 0, 8, offsetY);
                collectables.addNewElement(type, 0, 5, offsetY + 2);
                collectables.addNewElement(type, 0, 7, offsetY + 2);
                collectables.addNewElement(type, 0, 9, offsetY + 2);
                collectables.addNewElement(type, 0, 6, offsetY + 4);
                collectables.addNewElement(type, 0, 8, offsetY + 4);
            break;
            // Unlike the other patterns, this one extends behind offsetY, from offsetY - 4 up to
            // offsetY.
            case 2:
                collectables.addNewElement(type, 0, 6, offsetY);
                collectables.addNewElement(type, 0, 5, offsetY - 1);
                collectables.addNewElement(type, 0, 7, offsetY - 1);
                collectables.addNewElement(type, 0, 4, offsetY - 2);
                collectables.addNewElement(type, 0, 8, offsetY - 2);
                collectables.addNewElement(type, 0, 6, offsetY - 2);
                collectables.addNewElement(type, 0, 5, offsetY - 3);
                collectables.addNewElement(type, 0, 7, offsetY - 3);
                collectables.addNewElement(type, 0, 4, offsetY - 4);
                collectables.addNewElement(type, 0, 8, offsetY - 4);
            break;
            case 3: //line
                collectables.addNewElement(type, 0, 1, offsetY);
                collectables.addNewElement(type, 0, 3, offsetY);
                collectables.addNewElement(type, 0, 5, offsetY);
                collectables.addNewElement(type, 0, 7, offsetY);
                collectables.addNewElement(type, 0, 9, offsetY);
                collectables.addNewElement(type, 0, 11, offsetY);

                collectables.addNewElement(type, 0, 1, offsetY + 2);
                collectables.addNewElement(type, 0, 3, offsetY + 2);
                collectables.addNewElement(type, 0, 5, offsetY + 2);
                collectables.addNewElement(type, 0, 7, offsetY + 2);
                collectables.addNewElement(type, 0, 9, offsetY + 2);
                collectables.addNewElement(type, 0, 11, offsetY + 2);

                collectables.addNewElement(type, 0, 1, offsetY + 4);
                collectables.addNewElement(type, 0, 3, offsetY + 4);
                collectables.addNewElement(type, 0, 5, offsetY + 4);
                collectables.addNewElement(type, 0, 7, offsetY + 4);
                collectables.addNewElement(type, 0, 9, offsetY + 4);
                collectables.addNewElement(type, 0, 11, offsetY + 4);
            break;
            case 4: //random 1
                // Only the first coin sits exactly at offsetY. The other nine get whole-number x
                // from 2 to 10 and y from 2 to 18 ahead, and two of them may land on the same
                // spot.
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), offsetY);
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), MathUtils.random(2, 18) + offsetY);
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), MathUtils.random(2, 18) + offsetY);
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), MathUtils.random(2, 18) + offsetY);
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), MathUtils.random(2, 18) + offsetY);
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), MathUtils.random(2, 18) + offsetY);
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), MathUtils.random(2, 18) + offsetY);
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), MathUtils.random(2, 18) + offsetY);
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), MathUtils.random(2, 18) + offsetY);
                collectables.addNewElement(type, 0, MathUtils.random(2, 10), MathUtils.random(2, 18) + offsetY);
            break;
            case 5: //inverse diagonal
                collectables.addNewElement(type, 0, 9, offsetY + 2);
                collectables.addNewElement(type, 0, 7, offsetY + 4);
                collectables.addNewElement(type, 0, 5, offsetY + 6);
                collectables.addNewElement(type, 0, 3, offsetY + 8);
                collectables.addNewElement(type, 0, 1, offsetY + 10);

                collectables.addNewElement(type, 0, 9, offsetY);
                collectables.addNewElement(type, 0, 7, offsetY + 2);
                collectables.addNewElement(type, 0, 5, offsetY + 4);
                collectables.addNewElement(type, 0, 3, offsetY + 6);
            break;
            case 6: //||-7|||
                collectables.addNewElement(type, 0, 3, offsetY + 2);
                collectables.addNewElement(type, 0, 5, offsetY + 4);
                collectables.addNewElement(type, 0, 7, offsetY + 6);
                collectables.addNewElement(type, 0, 9, offsetY + 8);

                collectables.addNewElement(type, 0, 3, offsetY);
                collectables.addNewElement(type, 0, 5, offsetY + 2);
                collectables.addNewElement(type, 0, 7, offsetY + 4);
                collectables.addNewElement(type, 0, 9, offsetY + 6);
            break;
            case 7:
                collectables.addNewElement(type, 0, 3, offsetY);
                collectables.addNewElement(type, 0, 3, offsetY + 2);
                collectables.addNewElement(type, 0, 3, offsetY + 4);
                collectables.addNewElement(type, 0, 3, offsetY + 6);
                collectables.addNewElement(type, 0, 3, offsetY + 8);
                collectables.addNewElement(type, 0, 3, offsetY + 10);

                collectables.addNewElement(type, 0, 9, offsetY);
                collectables.addNewElement(type, 0, 9, offsetY + 2);
                collectables.addNewElement(type, 0, 9, offsetY + 4);
                collectables.addNewElement(type, 0, 9, offsetY + 6);
                collectables.addNewElement(type, 0, 9, offsetY + 8);
                collectables.addNewElement(type, 0, 9, offsetY + 10);
            break;
            case 8: //diagonal
                collectables.addNewElement(type, 0, 3, offsetY + 1);
                collectables.addNewElement(type, 0, 5, offsetY + 3);
                collectables.addNewElement(type, 0, 7, offsetY + 6);
                collectables.addNewElement(type, 0, 9, offsetY + 10);
            break;
            case 9: //diagonal
                collectables.addNewElement(type, 0, 9, offsetY + 1);
                collectables.addNewElement(type, 0, 7, offsetY + 3);
                collectables.addNewElement(type, 0, 5, offsetY + 6);
                collectables.addNewElement(type, 0, 3, offsetY + 10);
            break;
            default://grids
                // Five columns at x 2.6, 4.3, 6.0, 7.7 and 9.4, times four rows at offsetY, +2, +4
                // and +6, make 20 coins.
                for (int i = 0; i < 5; i++) {
                    for (int j = 0; j < 4; j++) {
                        collectables.addNewElement(type, 0, 2.6f + (i * 1.7f), (j * 2) + offsetY);
                    }
                }
            break;
        }

    }


    int getRandom(int min, int max) {
        // Math.random() is in [0, 1), and the cast truncates, so the result runs from min to max
        // inclusive. Example: min 2, max 5 gives 2 + [0, 4) = 2 to 5.99, which truncates to 2 to
        // 5.
        return (int) (min + Math.random() * (max - min + 1));
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs when the garbage collector finalizes this instance.
        Gdx.app.log("DR", "level gc");
        super.finalize();
    }
}
