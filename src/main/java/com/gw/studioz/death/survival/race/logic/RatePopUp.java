/*
 * Shows an app-rating popup with a background, an icon and three buttons ("later", "needwork",
 * "rate") placed in a 240 by 400 container. startScaling first records whether the popup was
 * opened on the way to exiting the game. It then either animates the popup in, or exits at once if
 * the device is mdpi or the user has already rated. Touch events reach the buttons only while no
 * scale animation is running. Exiting goes through GBMain.myCallback when it is set, and otherwise
 * falls back to Gdx.app.exit.
 */
package com.gw.studioz.death.survival.race.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBPopup;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.GBMain;

public class RatePopUp {

    private GBPopup popUp;
    private GBElement laterButton, rateButton, needWorkButton;
    private Assets assets = Assets.getAssetInstance();
    /**
     * Set by every startScaling call and read by exit() and by the "later" button, so the last
     * opener decides whether closing quits the game.
     */
    private boolean exit;

    public RatePopUp() {
        GBContainer settingContainer = new GBContainer(240, 400);

        GBElement pop = new GBElement(assets.rPopUp, "pu");
        pop.setElementInitPosition(0, 0);
        pop.setDefaultDownSprite();
        settingContainer.addElement(pop);

        GBElement icon = new GBElement(assets.rIcon, "icon");
        icon.setElementInitPosition(-160, 80);
        icon.setDefaultDownSprite();
        settingContainer.addElement(icon);

        laterButton = new GBElement(assets.rLater, "later");
        laterButton.setElementInitPosition(-140, -120);
        laterButton.setDefaultDownSprite();
        settingContainer.addElement(laterButton);

        needWorkButton = new GBElement(assets.rNeedWork, "needwork");
        needWorkButton.setElementInitPosition(-1, -120);
        needWorkButton.setDefaultDownSprite();
        settingContainer.addElement(needWorkButton);

        rateButton = new GBElement(assets.r5Stars, "rate");
        rateButton.setElementInitPosition(145, -120);
        rateButton.setDefaultDownSprite();
        settingContainer.addElement(rateButton);

        popUp = new GBPopup(settingContainer);
        popUp.setScaleSpeed(5.0f);
        // The popup scales between 0 and 0.95 at speed 5.
        popUp.setScaleRange(0, 0.95f);

    }

    public boolean isFocused() {
        return popUp.isFocused;
    }

    public void update(float delta) {
        popUp.update(delta);
    }

    public void draw(SpriteBatch batch) {
        // The full-screen mask is drawn before the popup so it darkens what lies behind it while
        // focused.
        if (popUp.isFocused)
            batch.draw(assets.rMask, 0, 0, 480, 800);
        popUp.draw(batch);
    }

    public boolean scalingInProgress() {
        return popUp.scalingInProgress();
    }

    public void startScaling(boolean isExit) {
        exit = isExit;
        //show the popup only on non-mdpi devices when not rated yet, otherwise go straight to exit
        if (!GamePreferences.getGamePrefInstance().isMdpi) {
            if (!GamePreferences.getGamePrefInstance().isRated())
                popUp.startScaling();
            else
                exit();
        } else {
            exit();
        }
    }

    private void exit() {
        //only if exit is true
        if (exit) {
            if (GBMain.myCallback != null)
                GBMain.myCallback.exitGame();
            else
                Gdx.app.exit();
        }
    }

    public void touchDown(float x, float y, int pointer) {
        // The three buttons are tested independently, not as else-if, so a touch over several of
        // them plays a sound for each.
        if (!popUp.scalingInProgress()) {
            if (laterButton.touchDown(x, y, pointer)) {
                assets.clickSound.playSound();
            }
            if (needWorkButton.touchDown(x, y, pointer)) {
                assets.clickSound.playSound();
            }
            if (rateButton.touchDown(x, y, pointer)) {
                assets.clickSound.playSound();
            }
        }
    }

    public void touchUp(float x, float y, int pointer) {
        if (!popUp.scalingInProgress()) {
            if (laterButton.touchUp(x, y, pointer)) {
                // startScaling is only called when no animation is already running, so a tap never
                // restarts one midway.
                if (!popUp.scalingInProgress())
                    popUp.startScaling();
                //if users says later then exit
                if (exit) {
                    if (GBMain.myCallback != null)
                        GBMain.myCallback.exitGame();
                    else
                        Gdx.app.exit();
                }
            }
            if (needWorkButton.touchUp(x, y, pointer)) {
                // Marking the app as rated makes later startScaling calls skip the popup.
                GamePreferences.getGamePrefInstance().setIsRated(true);
                if (GBMain.myCallback != null)
                    GBMain.myCallback.showToast("Thanks for your feedback");
                if (!popUp.scalingInProgress())
                    popUp.startScaling();
            }
            if (rateButton.touchUp(x, y, pointer)) {
                if (GBMain.myCallback != null)
                    GBMain.myCallback.openRateApp();
                if (!popUp.scalingInProgress())
                    popUp.startScaling();
            }
        }
    }

    public void touchDragged(float x, float y, int pointer) {
        // Drags are forwarded to all three buttons only while no scale animation is running. Their
        // return values are not acted on.
        if (!popUp.scalingInProgress()) {
            if (laterButton.touchDragged(x, y, pointer)) {

            }
            if (needWorkButton.touchDragged(x, y, pointer)) {

            }
            if (rateButton.touchDragged(x, y, pointer)) {

            }
        }
    }

}
