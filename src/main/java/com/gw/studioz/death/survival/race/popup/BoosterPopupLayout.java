/*
 * Builds the sprite group for a five-slot daily booster popup: a background, then for each box a
 * mask, the box image and a caption in one row, then a bottom day label and a close button. The
 * booster day from the current BoosterModule timer, clamped to 0..5, decides which slot gets the
 * "today" mask and caption and which image the bottom label uses. Coordinates stay in public
 * arrays that RacePopupScreen reads when it draws.
 */
package com.gw.studioz.death.survival.race.popup;

import com.quameza.BoosterModule;
import com.app.scroll.BouncingSprite;
import com.app.scroll.SpriteGroup;
import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.math.MathUtils;
import com.gw.studioz.death.survival.race.GameSprites;

public final class BoosterPopupLayout {
    /**
     * Clamped copy of the timer's booster day, read once at construction.
     */
    private int claimedDays;
    /**
     * Sizes the coordinate arrays, but the loop runs over sprites.boxDs.length, so boxDs must hold
     * at most five entries.
     */
    private final int boosterCount = 5;
    /**
     * Row anchor: masks sit at baseY + 8, boxes at baseY, captions at baseY + 60.
     */
    private float baseY = 45.0F;
    public final float[] boosterX = new float[boosterCount];
    public final float[] boosterY = new float[boosterCount];
    public float[] labelX = new float[boosterCount];
    public float[] labelY = new float[boosterCount];
    public float textX;
    public float textY;
    public GameSprites sprites;
    public SpriteGroup group;
    private TouchableSprite dayLabel;
    BouncingSprite closeButton;

    public BoosterPopupLayout() {
        this.sprites = GameSprites.instance;
        this.group = new SpriteGroup(0.0F);
        TouchableSprite popupSprite = new TouchableSprite(this.sprites.popup, "popUp");
        popupSprite.setBasePosition(0.0F, 0.0F);
        this.group.addItem(popupSprite);
        this.claimedDays = BoosterModule.getCurrent().timer.getBoosterDay();
        // A timer value of 7 becomes 5 and -1 becomes 0; at 5 no slot in the row is highlighted.
        this.claimedDays = MathUtils.clamp(this.claimedDays, 0, 5);
        

        for(int i = 0; i < this.sprites.boxDs.length; ++i) {
            // Slots are 100 apart from -150: index 0 is at -150 and index 3 is at 150.
            this.boosterX[i] = -150.0F + i * 100;
            this.boosterY[i] = this.baseY - 45.0F;
            TouchableSprite textureSprite;
            // The most recently claimed day (1-4) gets the highlighted mask
            if (this.claimedDays - 1 == i && this.claimedDays < 5 && this.claimedDays > 0) {
                textureSprite = new TouchableSprite(this.sprites.todayMask, "selectedBooster");
                textureSprite.setBasePosition(this.boosterX[i], this.baseY + 8.0F);
            } else {
                textureSprite = new TouchableSprite(this.sprites.normalMask, "normalMask");
                textureSprite.setBasePosition(this.boosterX[i], this.baseY + 8.0F);
            }

            this.group.addItem(textureSprite);
            textureSprite = new TouchableSprite(this.sprites.boxDs[i], "booster_" + i);
            textureSprite.setBasePosition(this.boosterX[i], this.baseY + 0.0F);
            this.group.addItem(textureSprite);
            TouchableSprite coinSprite;
            // Uses the same test as the mask, so a highlighted slot also shows the "today"
            // caption; with claimedDays 2, index 1 gets both.
            if (this.claimedDays - 1 == i && this.claimedDays < 5 && this.claimedDays > 0) {
                coinSprite = new TouchableSprite(this.sprites.today, "coin_" + i);
            } else {
                coinSprite = new TouchableSprite(this.sprites.textDs[i], "coin_" + i);
            }

            coinSprite.setBasePosition(this.boosterX[i], this.baseY + 60.0F);
            this.group.addItem(coinSprite);
        }

        // At 5 the fifth day is the claimed one, so the bottom label shows the "today" image; 0 to
        // 4 show the day-five text.
        if (this.claimedDays >= 5) {
            this.dayLabel = new TouchableSprite(this.sprites.today, "today");
        } else {
            this.dayLabel = new TouchableSprite(this.sprites.day5, "day5Text");
        }

        // Replaces the loop's slot-four values (250, 0), but sprites already placed keep their
        // loop positions.
        this.boosterX[4] = -70.0F;
        this.boosterY[4] = -165.0F;
        this.dayLabel.setBasePosition(-145F, -55F);
        this.group.addItem(this.dayLabel);
        this.closeButton = new BouncingSprite(this.sprites.closeButton, "close");
        this.closeButton.setBasePosition(195.0F, 195.0F);
        this.closeButton.createOverlay();
        this.group.addItem(this.closeButton);
        // Shrinks the group to 90% once every item is added.
        this.group.scale(0.9F);
        
    }
}
