/*
 * Manages a bounded pool of collectables plus one separate spikes object. New items are allocated
 * until max is reached, after which addNewElement recycles existing entries round-robin from
 * reusableIndex. sort orders entries by height and restarts recycling at the lowest one. The
 * update overloads move or cull items relative to a target position and advance a shared clock.
 * render uses that clock to draw every coin with the same frame of the current coin animation,
 * which setDoublerActive switches. The spikes object is excluded from updates and has its own
 * collision check with a blunt flag.
 */
package com.gw.studioz.death.survival.race.logic.object;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.basic.GBOverlapTester;
import com.gartelix.ui.animation.GBGenericAnimation;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.logic.object.Collectable.CollectableType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Collectables {
    public ArrayList<Collectable> collectables = new ArrayList<Collectable>();
    private int max;
    private int reusableIndex;
    
    private CustomComparator comparator;

    /**
     * Orders collectables by ascending Y position, so the lowest item comes first.
     */
    class CustomComparator implements Comparator<Collectable> {
        @Override
        public int compare(Collectable arg0, Collectable arg1) {
            return arg1.getPositionY() > arg0.getPositionY() ? -1 : (arg1.getPositionY() < arg0
                    .getPositionY() ? 1 : 0);
        }
    }


    private Assets assets;
    private GBGenericAnimation<Sprite> animSprite;

    public Collectables () {
        this(16);
    }

    public Collectables (int max) {
        this.max = max;
        comparator = new CustomComparator();
        assets = Assets.getAssetInstance();
        animSprite = assets.coinAnim;
        // The spikes start hidden at y = -100 and must be placed with createSpike and shown with
        // setSpikesInvisible before they are drawn or tested.
        spikes = new Collectable(Assets.getAssetInstance(), CollectableType.SPIKES, 0.0f, 0.0f, -100.0f);
        setSpikeBlunt(false);
        setSpikesInvisible(true);
    }

    /**
     * Example with max 16: the first 16 calls allocate new objects. The 17th call resets entry 0
     * and moves reusableIndex to 1, and the index wraps back to 0 after entry 15.
     */
    public Collectable addNewElement(CollectableType type, float initStateTime, float x, float y) {
        Collectable collectable;
        if (collectables.size() < max) {
            collectable = new Collectable(assets, type, initStateTime, x, y);
            collectables.add(collectable);
        } else {
            collectable = collectables.get(reusableIndex);
            collectable.reset(assets, type, initStateTime, x, y);
            reusableIndex++;
            reusableIndex %= max;
        }
        return collectable;
    }

    private Collectable spikes;
    private boolean spikeBlunt;
    private float stateTime;

    /**
     * Moving the spikes rearms them for collision but leaves their visibility unchanged.
     */
    public void createSpike(float x, float y) {
        spikes.setPosition(x, y);
        setSpikeBlunt(false);
    }

    public Collectable get(int index) {
        return collectables.get(index);
    }
    
    public Collectable getSpikes() {
        return spikes;
    }

    public void update(float deltaTime) {
        int size = collectables.size();

        for (int i = 0; i < size; i++) {
            Collectable collectable = collectables.get(i);
            collectable.update(deltaTime);
        }
        // Shared animation clock for coin frames.
        stateTime += deltaTime;
    }
    
    public void update(float deltaTime, Vector2 respectivePos) {
        int size = collectables.size();
        for (int i = 0; i < size; i++) {
            Collectable collectable = collectables.get(i);
            collectable.update(deltaTime, respectivePos);
            // Anything more than 12 units below the target is hidden; it stays in the list until
            // recycled.
            if (collectable.getPositionY() < (respectivePos.y - 12.0f)) {
                collectable.setCollectibleInvisible(true);
            }
        }
        stateTime += deltaTime;        
    }
    
    /**
     * While the magnet is active only coins are updated, and they are pulled toward the target;
     * other types get no update for that frame. Culling below the target applies in both cases.
     */
    public void update(float deltaTime, float respectivePosX, float respectivePosY, boolean isMagnetActive) {
        int size = collectables.size();
        for (int i = 0; i < size; i++) {
            Collectable collectable = collectables.get(i);
            if (isMagnetActive) {
                if (collectable.getCollectableType() == CollectableType.COIN) {
                    collectable.update(deltaTime, respectivePosX, respectivePosY);
                }
            } else {
                collectable.update(deltaTime);
            }
            if (collectable.getPositionY() < (respectivePosY - 12.0f)) {
                collectable.setCollectibleInvisible(true);
            }
        }
        stateTime += deltaTime;
    }
    
    /**
     * Only changes which animation coins draw from; the clock keeps running, so the new animation
     * continues from the same stateTime.
     */
    public void setDoublerActive(boolean isDoublerActive) {
        if (isDoublerActive) {
            animSprite = Assets.getAssetInstance().coin2Anim;
        } else {
            animSprite = Assets.getAssetInstance().coinAnim;
        } 
    }

    public void render(SpriteBatch batch) {
        int size = collectables.size();
        for (int i = 0; i < size; i++) {
            Collectable collectable = collectables.get(i);
            if (collectable.getCollectableType() == CollectableType.COIN) {
                // All coins share one key frame from the current clock, so they animate in sync.
                collectable.renderWithSameSprite(animSprite.getKeyFrame(stateTime, 0), batch);
            } else {
                collectable.render(batch);
            }
        }

        if (!spikes.isCollectibleInvisible()) {
            spikes.render(batch);
        }
    }

    public void renderBounds(ShapeRenderer shapeRenderer) {
        int size = collectables.size();
        for (int i = 0; i < size; i++) {
            Collectable collectable = collectables.get(i);
            collectable.renderBounds(shapeRenderer);
        }

        if (!spikes.isCollectibleInvisible()) {
            spikes.renderBounds(shapeRenderer);
        }
    }

    /**
     * After a hit, passing true makes later checks return false until createSpike resets the flag;
     * passing false keeps the spikes dangerous.
     */
    public boolean checkSpikeCollision(Rectangle collisionRectangle, boolean bluntSpike) {
        boolean isCollided = false;
        if (!isSpikeBlunt()) {
            if (GBOverlapTester.overlapRectangles(collisionRectangle, spikes.getBounds())) {
                setSpikeBlunt(bluntSpike);
                isCollided = true;
            }
        }
        return isCollided;
    }

    public void sort() {
        Collections.sort(collectables, comparator);
        // Restarting recycling at index 0 means the lowest item after sorting is reused first.
        reusableIndex = 0;
    }

    public int size() {
        return collectables.size();
    }

    public boolean isSpikesInvisible() {
        return spikes.isCollectibleInvisible();
    }

    public void setSpikesInvisible(boolean invisible) {
        spikes.setCollectibleInvisible(invisible);
    }

    public float getSpikesPositionX() {
        return spikes.getPositionX();
    }

    private boolean isSpikeBlunt() {
        return spikeBlunt;
    }

    private void setSpikeBlunt(boolean spikeBlunt) {
        this.spikeBlunt = spikeBlunt;
    }
}
