/*
 * Runs the main menu: it draws the background and buttons, and sends each touch to the main
 * buttons, the settings panel wrapped in an Oscillator, or the credits overlay, picked by
 * showingCredits and boosterPanel.running. On a hit, touch-down only plays the click sound;
 * touch-up does the work: it starts a game, opens the garage, toggles sound or notifications, or
 * opens credits. Dragging inside the open panel moves the volume knob and stores the volume. The
 * constructor also grants the daily booster coins, guarded by a stored BOOSTER_COLLECTED flag that
 * it then sets, and layoutElements places everything around the screen centre.
 */
package com.gw.studioz.death.survival.race.splash;

import com.quameza.BoosterModule;
import com.quameza.BoosterTimer;
import com.framework.core.AdSettings;
import com.app.core.BaseScreen;
import com.app.core.Config;
import com.framework.core.Prefs;
import com.app.layout.Layout;
import com.app.layout.Layout.Anchor;
import com.app.main.GameApp;
import com.app.scroll.ButtonPair;
import com.app.scroll.Oscillator;
import com.app.scroll.SpriteGroup;
import com.app.scroll.TouchableSprite;
import com.app.scroll.anim.Meter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.gw.studioz.death.survival.race.GameSprites;
import com.gw.studioz.death.survival.race.RaceProgress;
import com.gw.studioz.death.survival.race.logic.GamePreferences;
import com.gw.studioz.death.survival.race.platform.AdBanners;
import com.gw.studioz.death.survival.race.popup.BoosterPopupLayout;
import com.gw.studioz.death.survival.race.popup.RacePopupScreen;
import com.gw.studioz.death.survival.race.screens.GameScreen;

public final class MenuScreen extends BaseScreen {

    private RaceProgress progress = RaceProgress.getInstance();
	private GameSprites assets = GameSprites.instance;

    /**
     * Field initialisers run in declaration order, so this one depends on assets being declared
     * above it; placed above assets, it would read null there.
     */
    private TouchableSprite playButton = new TouchableSprite(assets.menuPlayUp, "play");
    private TouchableSprite settingsButton;
    private TouchableSprite storeButton;
    private TouchableSprite rateButton;
    private TouchableSprite promoButton;

    /**
     * With a setting on, the left button of a pair shows onIcon and the right one soundOffIcon;
     * with it off, they show offIcon and soundOnIcon.
     */
    private Sprite onIcon;
    private Sprite offIcon;
    private Sprite soundOnIcon;
    private Sprite soundOffIcon;
    // used to control the music volume
    private ButtonPair volumeSlider;

    private TouchableSprite musicButton;
    private TouchableSprite musicToggle;
    private TouchableSprite notificationButton;
    private TouchableSprite notificationToggle;
    private TouchableSprite closeButton;
    private TouchableSprite creditsButton;
    /**
     * Wraps panelGroup: its running flag decides whether drawing and touches go to the settings
     * panel, and its moving flag blocks panel buttons while set.
     */
    private Oscillator boosterPanel;
    private TouchableSprite creditsCloseButton;
    /**
     * While true, render draws the credits box over everything and touches reach only
     * creditsCloseButton.
     */
    private boolean showingCredits;
    /**
     * Set in layoutElements and read by render to place the booster countdown text.
     */
    private float countdownX;
    private float countdownY;

    public MenuScreen() {

        /* Buttons*/
        this.playButton.setBasePosition(0f, 50f);
        this.playButton.setOverlay(assets.menuPlayDown);

        this.settingsButton = new TouchableSprite(assets.menuSettingUp, "setting");
        this.settingsButton.setBasePosition(-89, 130);
        this.settingsButton.setOverlay(assets.menuSettingDown);

        this.storeButton = new TouchableSprite(assets.menuStoreUp, "store");
        this.storeButton.setBasePosition(89, 130);
        this.storeButton.setOverlay(assets.menuStoreDown);

        // rateButton stays null when rating is disabled, so every later use checks for null first.
        if (!AdSettings.rateDisabled) {
            this.rateButton = new TouchableSprite(assets.rateButton, "rate");
            this.rateButton.setBasePosition(70, 50f);
            this.rateButton.createOverlay();
        }

        this.promoButton = new TouchableSprite(assets.logo, "store");
        this.promoButton.setBasePosition(-70, 50f);
        this.promoButton.createOverlay();

        assets.menuMusic.applyVolume();

        /* Settings panel */
        SpriteGroup panelGroup = new SpriteGroup(0f);
        TouchableSprite panelSprite = new TouchableSprite(assets.puSetting, "pu");
        panelSprite.setBasePosition(0, 0f);
        panelSprite.createOverlay();
        panelGroup.addItem(panelSprite);

        this.onIcon = assets.puOnUp;
        this.offIcon = assets.puOnDown;
        this.soundOnIcon = assets.puOffUp;
        this.soundOffIcon = assets.puOffDown;


        this.volumeSlider = new ButtonPair(assets.volUp, "slider",
                assets.knob,
                "knob", AdSettings.volume);

        // set up the meter
        this.volumeSlider.meter = new Meter(null, assets.volDown);
        this.volumeSlider.meter.setOrigin(volumeSlider.first.getBounds().x,
                volumeSlider.first.getBounds().y);
        // touchDragged clamps the slider value to 0.1..0.9 and only moves the knob while the
        // current value already lies in that range.
        this.volumeSlider.minAlpha = 0.1f;
        this.volumeSlider.maxAlpha = 0.9f;



        // Icons start from the current sound setting; touchUp recomputes both from the setting
        // after each toggle.
        this.musicButton = new TouchableSprite(AdSettings.soundEnabled ? this.onIcon : this.offIcon, "music");
        this.musicButton.setBasePosition(43f, -32F);
        this.musicButton.createOverlay();
        panelGroup.addItem(this.musicButton);

        this.musicToggle = new TouchableSprite(AdSettings.soundEnabled ? this.soundOffIcon : this.soundOnIcon, "music");
        this.musicToggle.setBasePosition(113f, -32f);
        this.musicToggle.createOverlay();
        panelGroup.addItem(this.musicToggle);

        // The notification pair reflects BoosterTimer.isNotificationEnabled(), not AdSettings.soundEnabled.
        this.notificationButton = new TouchableSprite(BoosterTimer.isNotificationEnabled() ? this.onIcon : this.offIcon, "sfx");
        this.notificationButton.setBasePosition(43f, -93f);
        this.notificationButton.createOverlay();
        panelGroup.addItem(this.notificationButton);

        this.notificationToggle = new TouchableSprite(BoosterTimer.isNotificationEnabled() ? this.soundOffIcon : this.soundOnIcon, "sfx");
        this.notificationToggle.setBasePosition(113f, -93f);
        this.notificationToggle.createOverlay();
        panelGroup.addItem(this.notificationToggle);

        this.closeButton = new TouchableSprite(assets.puClose, "close");
        this.closeButton.setBasePosition(170, 125f);
        this.closeButton.createOverlay();
        panelGroup.addItem(this.closeButton);

        this.creditsButton = new TouchableSprite(assets.creditSprite, "credit");
        this.creditsButton.setBasePosition(-130f, 90f);
        this.creditsButton.createOverlay();
        panelGroup.addItem(this.creditsButton);

        this.boosterPanel = new Oscillator(panelGroup);

        // close credits modal
        this.creditsCloseButton = new TouchableSprite(assets.puClose, "cr close");
        this.creditsCloseButton.setBasePosition(185, 140);
        this.creditsCloseButton.createOverlay();

        // daily booster reward
        BoosterTimer timer = BoosterModule.current.timer;

        // The reward is due only when a booster day is known (day >= 0), this is not the first
        // install and the stored BOOSTER_COLLECTED flag is false. Otherwise the constructor
        // returns here, so any setup placed below would be skipped.
        if (!(timer.getBoosterDay() >= 0 && !timer.firstInstall
                && !Prefs.getBoolean("BOOSTER_COLLECTED", false))) {
            return;
        }

        // Coins scale with the day clamped to 1..5: day 0 or 1 gives 500, day 3 gives 1500 and day
        // 9 gives 2500.
        progress.addCoins(MathUtils.clamp(BoosterModule.current.timer.getBoosterDay(), 1, 5) * 500);
        // Marks the booster popup active; while it is, layoutElements places it and needsAds
        // returns false.
        GameSprites.instance.extraState.setActive(true);
        BoosterTimer.log("resetBoosterCollected");
        // Storing the flag keeps later constructions from passing the check above.
        Prefs.putBoolean("BOOSTER_COLLECTED", true);
    }

    @Override
    public final void update(float delta) {
        // Only the panel needs a per-frame step here; buttons and overlays are updated from
        // render.
        this.boosterPanel.update(delta);
    }


    @Override
    public final void show() {
        // Game music is stopped before the menu track starts, so returning from a race does not
        // leave both playing.
        assets.gameMusic.stop();
        assets.menuMusic.play();
    }

    @Override
    public final void hide() {
        assets.menuMusic.pause();
    }

    @Override
    public final void render(float delta) {
        beginFrame();

		batch.begin();
        // Draw order sets the layering: background, then buttons, then the countdown, credits or
        // slider, each over what came before.
        assets.menuBg.draw(batch);
        assets.menuBack.draw(batch);
        this.playButton.update();
        this.settingsButton.update();
        this.storeButton.update();
        this.promoButton.update();

        if (this.rateButton != null)
            this.rateButton.update();

        // The countdown shows only while the panel is open, over a hud sprite drawn after the
        // buttons.
        if (this.boosterPanel.running) {
            assets.hudSprite.draw(batch);

            BoosterTimer timer = BoosterModule.current.timer;
            // The shown day is one past the stored index, so getBoosterDay() 0 reads "Day 1".
            String string = "Day " + (timer.getBoosterDay() + 1) + " booster in " + timer.timeText;
            assets.charcoalFont.draw(batch, string, this.countdownX, this.countdownY);
        }

        if (this.showingCredits) {
            assets.hudSprite.draw(batch);
            // The 420x400 box is centred by offsetting it from the screen centre by half its size,
            // -210 and -200.
            batch.draw(assets.pop, centerX - 210,
                    centerY - 200, 420f, 400f);
            assets.charcoalFontWhite.draw(batch, "Soundtrack", centerX - 80, centerY+120);
            assets.charcoalFont.draw(batch, "Ice Flow - Kevin MacLeod \n           (incompetech.com)", centerX - 175, centerY+60);
            assets.charcoalFont.draw(batch, "Club Driver - Kevin MacLeod \n           (incompetech.com)", centerX - 175, centerY-20);

            this.creditsCloseButton.update();
        } else {
            // refresh is skipped while the credits show, and the slider below is drawn only while
            // the panel is open.
            this.boosterPanel.refresh();
            if (this.boosterPanel.running ) {
                ButtonPair slider = this.volumeSlider;
                slider.first.update();
                if (slider.meter != null) {
                    // The fill follows the slider value, scaled by track width over the meter's
                    // width.
                    slider.meter.draw(slider.spacing * (slider.first.getBounds().width / slider.meter.width));
                }
                // The knob is drawn after the meter fill so it stays on top.
                slider.second.update();
            }
        }

        batch.end();
    }

    @Override
    public final boolean onBackPressed() {
        // Back is consumed while the panel is open. The first press closes the credits if they
        // show, and only the next press closes the panel and shows the banner again.
        if (this.boosterPanel.running) {
            if (!this.showingCredits) {
                if (this.boosterPanel.running){
                    this.boosterPanel.running = false;
                    AdBanners.showBanner(true, "");
                }
            }

            else
                this.showingCredits = false;
            return true;
        }

        // ask for a rating before leaving, otherwise leave
        if (RaceProgress.canRate() && AdSettings.launchCount > 2) {
            GameSprites.instance.eventHub.exitOnClose = true;
            GameSprites.instance.eventHub.setVisible(true);
        } else {
            progress.adBanners.platform.exitApp();
        }
        return false;
    }

    @Override
	public final boolean touchDown(int touches) {
        // touchDown only finds the hit button and plays the click, and the action waits for
        // touchUp. Its three modes match touchUp: credits, bare menu and open panel.
        if (!this.showingCredits) {
            if (!this.boosterPanel.running) {
                // Buttons are tested in order and the first hit wins, so where buttons overlap,
                // the earlier one gets the touch.
                if(this.playButton.touchDown()){
					assets.clickSound.play();
                    return true;
                }
                if(this.settingsButton.touchDown()){
					assets.clickSound.play();
                    return true;
                }
                if(this.storeButton.touchDown()){
					assets.clickSound.play();
                    return true;
                }
                if(this.promoButton.touchDown()){
					assets.clickSound.play();
                    return true;
                }
                if(this.rateButton != null && this.rateButton.touchDown()) {
					assets.clickSound.play();
                }
				// In main-menu mode the touch is always reported as handled, hit or miss,
				// including after a rate button hit.
				return true;
            }

            // Panel buttons ignore touches while the Oscillator is moving; a miss returns false.
            if (!this.boosterPanel.moving) {
                if(this.musicButton.touchDown()){
					assets.clickSound.play();
                    return true;
                }
                if(this.musicToggle.touchDown()){
					assets.clickSound.play();
                    return true;
                }
                if(this.notificationButton.touchDown()){
					assets.clickSound.play();
                    return true;
                }
                if(this.notificationToggle.touchDown()){
					assets.clickSound.play();
                    return true;
                }
                if(this.creditsButton.touchDown()){
					assets.clickSound.play();
                    return true;
                }
                if(this.closeButton.touchDown()){
					assets.clickSound.play();
                    return true;
                }
            }
        } else if (this.creditsCloseButton.touchDown()) {
			assets.clickSound.play();
            return true;
        }
        return false;
    }

    @Override
	public final boolean touchUp(int touches) {
        if (!this.showingCredits) {
            if (!this.boosterPanel.running) {
                if (this.playButton.touchUp()){
                    // Each tap builds a fresh screen, with the garage's and the booster's latest choices.
                    GamePreferences.loadPrefrences();
                    GameScreen screen = new GameScreen(Config.game, Config.batch);
                    Config.game.setScreen(screen);
                    return true;
                }

                if (this.settingsButton.touchUp()){
                    // Opening the panel hides the banner; onBackPressed shows it again when the
                    // panel closes.
                    this.boosterPanel.running = true;
                    AdBanners.showBanner(false, "");
                    return true;
                }

                if (this.storeButton.touchUp()){
                    GarageScreen garageScreen = new GarageScreen();
                    Config.game.setScreen(garageScreen);
                    return true;
                }

                if (this.promoButton.touchUp()){
                    AdBanners.setBannerVisible(true);
                    return true;
                }

                if(this.rateButton != null && this.rateButton.touchUp()){
                    assets.eventHub.setVisible(true);
                }
                return true;
            } else if (!this.boosterPanel.moving) {
                if(this.musicButton.touchUp()){
                    // Both buttons flip the same setting, so a tap on either one switches sound.
                    // Both icons are then rebuilt from the new value so they stay in step.
                    RaceProgress.setSoundEnabled(!AdSettings.soundEnabled);

                    this.musicButton.setSprite(AdSettings.soundEnabled ? this.onIcon : this.offIcon);
                    this.musicButton.createOverlay();

                    this.musicToggle.setSprite(AdSettings.soundEnabled ? this.soundOffIcon : this.soundOnIcon);
                    this.musicToggle.createOverlay();
                    assets.menuMusic.applyVolume();
                    return true;
                }
                if(this.musicToggle.touchUp()){
                    RaceProgress.setSoundEnabled(!AdSettings.soundEnabled);

                    this.musicButton.setSprite(AdSettings.soundEnabled ? this.onIcon : this.offIcon);
                    this.musicButton.createOverlay();

                    this.musicToggle.setSprite(AdSettings.soundEnabled ? this.soundOffIcon : this.soundOnIcon);
                    this.musicToggle.createOverlay();
                    assets.menuMusic.applyVolume();
                    return true;
                }
                if(this.notificationButton.touchUp()){
                    // Both buttons toggle booster notifications and refresh both icons from
                    // the new state.
                    BoosterModule.current.toggleNotifications();

                    this.notificationButton.setSprite(BoosterTimer.isNotificationEnabled() ? this.onIcon : this.offIcon);
                    this.notificationButton.createOverlay();

                    this.notificationToggle.setSprite(BoosterTimer.isNotificationEnabled() ? this.soundOffIcon : this.soundOnIcon);
                    this.notificationToggle.createOverlay();
                    return true;
                }
                if(this.notificationToggle.touchUp()){
                    BoosterModule.current.toggleNotifications();

                    this.notificationButton.setSprite(BoosterTimer.isNotificationEnabled() ? this.onIcon : this.offIcon);
                    this.notificationButton.createOverlay();

                    this.notificationToggle.setSprite(BoosterTimer.isNotificationEnabled() ? this.soundOffIcon : this.soundOnIcon);
                    this.notificationToggle.createOverlay();
                    return true;
                }
                if(this.creditsButton.touchUp()) {
                    this.showingCredits = true;
                    return true;
                }
                // Closing goes through onBackPressed, which here closes the panel because it is
                // running and the credits are hidden.
                if(this.closeButton.touchUp()) {
                    onBackPressed();
                    return true;
                }
            }
        } else if (this.creditsCloseButton.touchUp()) {
            // Only the credits close; the panel stays open underneath, since the credits were
            // opened from it.
            this.showingCredits = false;
            return true;
        }
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX) {

        if (!this.showingCredits) {
            // As in touchDown, drags in main-menu mode are always reported as handled.
            if (!this.boosterPanel.running){
                if (this.playButton.touchDragged()) return true;
                if (this.settingsButton.touchDragged()) return true;
                if (this.storeButton.touchDragged()) return true;
                if (this.promoButton.touchDragged()) return true;
                if (this.rateButton != null && this.rateButton.touchDragged()) return true;
                return true;

            } else if (!this.boosterPanel.moving) {
                if (this.musicButton.touchDragged()) return true;
                if (this.musicToggle.touchDragged()) return true;
                if (this.notificationButton.touchDragged()) return true;
                if (this.notificationToggle.touchDragged()) return true;
                if (this.creditsButton.touchDragged()) return true;
                if (this.closeButton.touchDragged()) return true;

                // handle volume control here
                ButtonPair slider = this.volumeSlider;

                // The knob moves only when the touch is on the track and the current value lies
                // within minAlpha..maxAlpha.
                if (slider.first.isTouched(touchPoint) && slider.spacing >= slider.minAlpha && slider.spacing <= slider.maxAlpha) {
                    // The value is the touch's fraction along the track: with track x 100 and
                    // width 200, touch x 150 gives 0.25, and touch x 90 gives -0.05, which the
                    // next lines clamp up to 0.1.
                    slider.spacing = (touchPoint.x - slider.first.getBounds().x) / slider.first.getBounds().width;

                    // keep the value inside the slider limits
                    slider.spacing = slider.spacing > slider.minAlpha ?
                            slider.spacing : slider.minAlpha;
                    slider.spacing = slider.spacing < slider.maxAlpha ?
                            slider.spacing : slider.maxAlpha;
                    // Turns the value back into an x offset: 0.25 on a 200-wide track gives 50
                    // plus position.x, and the knob's base x then adds startX.
                    slider.secondOffset = slider.spacing * slider.first.getBounds().width
                            + slider.position.x;

                    // move the 2nd button to the touch point
                    slider.second.setBasePosition(slider.startX + slider.secondOffset,
                            slider.second.getBaseY());

                }
                // These lines run on every panel drag that gets this far, hit or miss, so the
                // volume is stored and reapplied each time; the method then returns false.
                Layout.align(this.volumeSlider, Anchor.CENTER, Anchor.CENTER);
                RaceProgress.setVolume(this.volumeSlider.spacing);
                assets.menuMusic.applyVolume();
            }
        } else if (this.creditsCloseButton.touchDragged()) {
            return true;
        }
        return false;
    }

    @Override
    public final void layoutElements() {
        Layout.align(assets.menuBg, Anchor.CENTER, Anchor.TOP, 0, -400f);
        Layout.align(assets.menuBack, Anchor.CENTER, Anchor.BOTTOM, 0, 95f);
        Layout.align(playButton, Anchor.CENTER, Anchor.BOTTOM);

        Layout.align(playButton, Anchor.CENTER, Anchor.BOTTOM);

        Layout.align(this.storeButton, Anchor.LEFT, Anchor.BOTTOM);

        Layout.align(this.settingsButton, Anchor.RIGHT, Anchor.BOTTOM);

        Layout.align(this.creditsCloseButton, Anchor.CENTER, Anchor.CENTER);

        Layout.align(volumeSlider, Anchor.CENTER, Anchor.CENTER);

        if (this.rateButton != null) {
            Layout.align(this.rateButton, Anchor.LEFT, Anchor.BOTTOM);
        }

        Layout.align(this.promoButton, Anchor.RIGHT, Anchor.BOTTOM);


        Layout.align(this.boosterPanel.group, Anchor.CENTER, Anchor.CENTER);

        RacePopupScreen popupScreen = assets.extraState;
        float x = centerX;
        float y = centerY;

        // The booster popup is laid out only while it is active; an inactive popup keeps its old
        // label positions.
        if (popupScreen.active) {
            BoosterPopupLayout boosterLayout = popupScreen.layout;
            Layout.align(boosterLayout.group, Anchor.CENTER, Anchor.CENTER, x, y);

            // labelX and labelY are indexed over boosterX's length, so they must be at least that
            // long. Each label sits at its booster offset minus 30 in x and plus 5 in y.
            for (int count = 0; count < boosterLayout.boosterX.length; count+=1) {
                boosterLayout.labelX[count] = Layout.position(Anchor.CENTER, x, x, boosterLayout.boosterX[count] - 30f);
                boosterLayout.labelY[count] = Layout.position(Anchor.CENTER, y, y, boosterLayout.boosterY[count] + 5f);
            }
            boosterLayout.textX = Layout.position(Anchor.CENTER, x, x, 30f);
            boosterLayout.textY = Layout.position(Anchor.CENTER, y, y, -100f);
        }

        // The countdown starts from the centre x shifted 155 left, at a y offset of -200 from the
        // centre; render draws the booster text there.
        this.countdownX = Layout.position(Anchor.CENTER, centerX, centerX, 0);
        this.countdownX -= 155f;
        this.countdownY = Layout.position(Anchor.CENTER, centerY, centerY, -200f);
    }

	@Override
	public final boolean isBlocking() {
		return false;
	}

    @Override
    public final boolean needsAds() {
		// Ads are wanted only while neither the exit dialog nor the booster popup is visible.
		return !GameApp.getInstance().exitDialog.visible && !assets.extraState.active;
    }

    @Override
    public final boolean isTransparent() {
        return true;
    }

    @Override
    public final void resume() {
		super.resume();
        needsAds();
    }

	@Override
	public final void dispose() {
		super.dispose();
	}
}
