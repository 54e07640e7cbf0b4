/*
 * Shows the booster popup. Each activation builds a new BoosterPopupLayout, and each frame draws
 * the HUD sprite, updates the group, and draws the reward amounts and the timer's booster message.
 * A release on the close button, or the back key, hides it, and each activation change is reported
 * to screenHost. While shown it returns true for every touch and back key, and false while hidden.
 */
package com.gw.studioz.death.survival.race.popup;

import com.quameza.BoosterModule;
import com.quameza.BoosterTimer;
import com.app.core.Component;
import com.app.core.Config;

public final class RacePopupScreen extends Component {
    public BoosterPopupLayout layout;

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final void setActive(boolean active) {
        super.setActive(active);
        if (this.active) {
            // A new layout each time the popup opens, so the booster day is read from the timer
            // again.
            this.layout = new BoosterPopupLayout();
            this.onShow();
        }

        // Runs on every call, so screenHost hears of a hide even when the popup was already
        // hidden.
        if(this.active){
        	screenHost.onPopupShown();
        } else{
        	screenHost.onPopupHidden();
        }
    }

    @Override
    public final void render(float delta) {
        if (this.active) {
            layout.sprites.hudSprite.draw(Config.batch);
            layout.group.update();
            
            for (int i = 0; i < layout.boosterX.length; ++i) {
                // The amount for index i is (i + 1) * 500: index 0 shows 500 and index 4 shows
                // 2500, drawn 7 units above the label position.
                layout.sprites.charcoalFontWhite.draw(Config.batch, "" + (i + 1) * 500, layout.labelX[i], layout.labelY[i] + 7.0F);
            }

            // Reads the booster day fresh each frame from the timer, not the layout's clamped
            // copy.
            layout.sprites.charcoalFontWhite.draw(Config.batch, BoosterTimer.getBoosterMessage(BoosterModule.current.timer.getBoosterDay()), layout.textX, layout.textY);
        }
    }

    @Override
    public final boolean touchDown(int id) {
        if (!this.active) {
            return false;
        } else {
            // A press only plays the click sound; hiding waits for the release in touchUp.
            if (layout.closeButton.touchDown()) {
                layout.sprites.clickSound.play();
            }
            return true;
        }
    }

    @Override
    public final boolean keyBack(int key) {
        if (!this.active) {
            return false;
        } else {
            this.layout.closeButton.touchDragged();
            this.setActive(false);
            return true;
        }
    }

    @Override
    public final boolean touchUp(int id) {
        // Only a release on the close button, or Back, hides the popup.
        if (!this.active) {
            return false;
        } else {
        	boolean consumed = false;
            if (layout.closeButton.touchUp()) {
                consumed = true;
            }

            if (consumed) {
                this.setActive(false);
            }
            // The touch is consumed even when the release misses the close button.
            return true;
        }
    }
}
