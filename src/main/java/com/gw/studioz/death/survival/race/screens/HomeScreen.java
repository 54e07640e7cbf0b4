/*
 * Runs the main menu on a fixed 480 by 800 camera: it draws the background and buttons, a settings
 * popup with music, sound and volume controls, a credits panel and a shared rate popup. Every
 * touch handler and the back key route input in one priority order: the rate popup when focused,
 * then the credits panel, then the settings popup, then the menu buttons. A press plays the click
 * sound in touchDown and the action runs in touchUp, where play and store switch screens through
 * the game. Two flags, settingPopup.isFocused and showCredit, hold which layer is open.
 */
package com.gw.studioz.death.survival.race.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.basic.GBGame;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBSetting;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBPopup;
import com.gartelix.ui.GBSlider;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.GBMain;
import com.gw.studioz.death.survival.race.logic.GamePreferences;

public class HomeScreen extends GBScreen {
	private GamePreferences gamePreferences = GamePreferences
			.getGamePrefInstance();
	/**
	 * Centred at (240, 400) in the constructor, so world coordinates run from 0 to 480 and 0 to
	 * 800 with the origin at the bottom left, matching the fixed positions used below.
	 */
	private OrthographicCamera guiCam = new OrthographicCamera(480, 800);
	private SpriteBatch batch;
	private Assets assets;
	/**
	 * One vector reused by every handler to hold the unprojected touch, so no allocation happens
	 * per event.
	 */
	private Vector3 touchPoint;
	private GBElement play, setting, store, rate, moreGamesElement;
	/**
	 * Shared by the music and sound pairs: in each pair exactly one button shows an enable sprite,
	 * picked from the current GBSetting flag.
	 */
	private Sprite onEnableSprite, onDisableSprite, offEnableSprite,
			offDisableSprite;
	private GBSlider volumeSlider;
	private GBElement musicOnButton, musicOffButton, sfxOnButton, sfxOffButton,
			closeButton, creditButton;
	private GBPopup settingPopup;
	/**
	 * Set only by the credit button inside the settings popup, so the settings popup is still
	 * focused while credits are shown.
	 */
	private boolean showCredit;
	private GBElement creditClose;

	public HomeScreen(GBGame game, SpriteBatch batch) {
		super(game);

		guiCam.position.set(480 / 2f, 800 / 2f, 0);
		guiCam.update();
		// The batch comes from the caller and is handed on to GameScreen and StoreScreen, so this
		// screen never disposes it.
		this.batch = batch;

		assets = Assets.getAssetInstance();
		touchPoint = new Vector3();
		play = new GBElement(assets.homePlay, "play");
		play.setElementInitPosition(240, 50);
		play.setDownSprite(assets.homePlayD, 1);

		setting = new GBElement(assets.homeSetting, "setting");
		setting.setElementInitPosition(388, 130);
		setting.setDownSprite(assets.homeSettingD, 1);

		store = new GBElement(assets.homeStore, "store");
		store.setElementInitPosition(89, 130);
		store.setDownSprite(assets.homeStoreD, 1);

		// rate exists only when isMdpi is false and the game is not yet rated; every later use
		// repeats this same test before touching it.
		if (!gamePreferences.isMdpi && !gamePreferences.isRated()) {
			rate = new GBElement(assets.homeRate, "rate");
			rate.setElementPosition(70, 50);
			rate.setDefaultDownSprite();
		}

		moreGamesElement = new GBElement(assets.moreGames, "store");
		moreGamesElement.setElementInitPosition(410, 50);
		moreGamesElement.setDefaultDownSprite();

		assets.menuMusic.handleMusic();

		// ======================Settings======================
		GBContainer settingContainer = new GBContainer(240, 400);

		GBElement pop = new GBElement(assets.puSetting, "pu");
		pop.setElementInitPosition(0, 0);
		pop.setDefaultDownSprite();
		settingContainer.addElement(pop);

		onEnableSprite = assets.puOnEnable;
		onDisableSprite = assets.puOnDisable;
		offEnableSprite = assets.puOffEnable;
		offDisableSprite = assets.puOffDisable;

		// The slider sits outside settingContainer, so update and present handle it apart from the
		// popup, only while settings is open and credits are hidden.
		volumeSlider = new GBSlider(assets.puVolumeOff, "slider",
				assets.puSliderKnob, "knob", 310, 427, GBSetting.GAME_VOLUME);
		volumeSlider.setProgressAnimation(null, assets.puVolumeOn, true, true);
		volumeSlider.setProgressRestriction(0.1f, 0.9f);

		musicOnButton = new GBElement(
				!GBSetting.CAN_PLAY_MUSIC ? onDisableSprite : onEnableSprite,
				"music");
		musicOnButton.setElementInitPosition(43, -32);
		musicOnButton.setDefaultDownSprite();
		settingContainer.addElement(musicOnButton);

		musicOffButton = new GBElement(
				GBSetting.CAN_PLAY_MUSIC ? offDisableSprite : offEnableSprite,
				"music");
		musicOffButton.setElementInitPosition(113, -32);
		musicOffButton.setDefaultDownSprite();
		settingContainer.addElement(musicOffButton);

		sfxOnButton = new GBElement(
				!GBSetting.CAN_PLAY_SOUND ? onDisableSprite : onEnableSprite,
				"sfx");
		sfxOnButton.setElementInitPosition(43, -93);
		sfxOnButton.setDefaultDownSprite();
		settingContainer.addElement(sfxOnButton);

		sfxOffButton = new GBElement(
				GBSetting.CAN_PLAY_SOUND ? offDisableSprite : offEnableSprite,
				"sfx");
		sfxOffButton.setElementInitPosition(113, -93);
		sfxOffButton.setDefaultDownSprite();
		settingContainer.addElement(sfxOffButton);

		closeButton = new GBElement(assets.puClose, "close");
		closeButton.setElementInitPosition(170, 125);
		closeButton.setDefaultDownSprite();
		settingContainer.addElement(closeButton);

		creditButton = new GBElement(assets.puCredit, "credit");
		creditButton.setElementInitPosition(-130, 90);
		creditButton.setDefaultDownSprite();
		settingContainer.addElement(creditButton);

		settingPopup = new GBPopup(settingContainer);

		// Placed in screen coordinates near the top right of the credits panel that present draws
		// at (30, 200) sized 420 by 400.
		creditClose = new GBElement(assets.puClose, "cr close");
		creditClose.setElementInitPosition(425, 540);
		creditClose.setDefaultDownSprite();

		// The ad flags come from this screen's own canShowBannerAd and canShowFullScreenAd;
		// nothing is sent when no callback is registered.
		if (GBMain.myCallback != null) {
			GBMain.myCallback.adCallback(canShowBannerAd(),
					canShowFullScreenAd());
			GBMain.myCallback.showIcon(true);
		}
	}

	@Override
	public void update(float deltaTime) {
		// Screen y grows downward, so unproject flips and scales the raw input into camera
		// coordinates before the slider test.
		guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

		assets.menuMusic.handleMusic();
		// Only the slider on show takes touches: it is drawn while the settings popup is open and
		// the credit panel is not.
		if (settingPopup.isFocused && !showCredit)
			volumeSlider.update(touchPoint);
		// The knob position is handed to the preferences on every frame; they store it only when it moves.
		gamePreferences.setVolume(volumeSlider.getKnobProgress());
		// Both popups are updated on every frame regardless of focus.
		settingPopup.update(deltaTime);
		assets.ratePopUp.update(deltaTime);
	}

	@Override
	public void fadeIn() {
		// Entering the menu pauses the in-game music before the menu music fades in.
		assets.gameMusic.pauseMusic();
		assets.menuMusic.fadeIn(1f);
	}

	@Override
	public void fadeOut() {
		assets.menuMusic.fadeOut(0);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void present(float deltaTime) {
		GL20 gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Updated before the projection is taken so the batch uses the current matrix.
		guiCam.update();

		beginBatch(batch, guiCam);
		// Draw order sets the layering: background, menu panel, buttons, dim mask, then either
		// credits or the settings popup, and the rate popup last so it covers everything.
		batch.draw(assets.homeBg, 0, 0);
		batch.draw(assets.homeMenuBack, 0, 0);

		play.draw(batch);
		setting.draw(batch);
		store.draw(batch);
		moreGamesElement.draw(batch);
		if (!gamePreferences.isMdpi && !gamePreferences.isRated()) {
			rate.draw(batch);
		}
		if (settingPopup.isFocused) {
			batch.draw(assets.rMask, 0, 0, 480, 800);
		}
		// Credits open from within settings, whose mask is already drawn, so the panel sits on two
		// mask layers.
		if (showCredit) {
			batch.draw(assets.rMask, 0, 0, 480, 800);
			batch.draw(assets.puPopUp, 30, 200, 420, 400);
			assets.mtsSFont.draw(batch, "Soundtrack", 160, 520);
			assets.mtsFont
					.draw(
							batch,
							"Ice Flow - Kevin MacLeod \n           (incompetech.com)",
							65, 460);
			assets.mtsFont
					.draw(
							batch,
							"Club Driver - Kevin MacLeod \n           (incompetech.com)",
							65, 380);
			creditClose.draw(batch);
		} else {
			// settingPopup.draw runs on every frame without credits, not just while focused; the
			// slider is added only while focused.
			settingPopup.draw(batch);
			if (settingPopup.isFocused) {
				volumeSlider.draw(batch);
			}
		}
		assets.ratePopUp.draw(batch);
		endBatch(batch);
	}

	private void beginBatch(SpriteBatch batch, OrthographicCamera camera) {
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
	}

	private void endBatch(SpriteBatch batch) {
		batch.end();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void backKeyPressed() {
		// Back does nothing while the rate popup is focused. From the bare menu it opens the rate
		// popup on non-mdpi devices unless it is already scaling, or on mdpi ones sends a gameexit
		// ad event and quits. Inside settings it closes credits first, then the popup itself.
		if (!assets.ratePopUp.isFocused()) {
			if (!settingPopup.isFocused) {
				if (!gamePreferences.isMdpi) {
					if (!assets.ratePopUp.scalingInProgress()) {
						assets.ratePopUp.startScaling(true);
					}
				} else {
					if (GBMain.myCallback != null) {
						GBMain.myCallback.adCallback(false, true, "gameexit");
					}
					Gdx.app.exit();
				}
			} else {
				if (!showCredit) {
					if (settingPopup.isFocused) {
						settingPopup.isFocused = false;
					}
				} else {
					showCredit = false;
				}
			}
		}
	}

	/*
	 * touch Down
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// The x and y arguments are ignored; the position is read again from Gdx.input and
		// unprojected into camera space.
		guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (assets.ratePopUp.isFocused()) {
			assets.ratePopUp.touchDown(touchPoint.x, touchPoint.y, pointer);
		} else {
			if (!showCredit) {

				if (!settingPopup.isFocused) {
					// The tests are independent ifs, so each button that reports a hit plays the
					// click sound once.
					if (play.touchDown(touchPoint.x, touchPoint.y, pointer)) {
						assets.clickSound.playSound();
					}
					if (setting.touchDown(touchPoint.x, touchPoint.y, pointer)) {
						assets.clickSound.playSound();
					}
					if (store.touchDown(touchPoint.x, touchPoint.y, pointer)) {
						assets.clickSound.playSound();
					}
					if (moreGamesElement.touchDown(touchPoint.x, touchPoint.y,
							pointer)) {
						assets.clickSound.playSound();
					}
					if (!gamePreferences.isMdpi
							&& !gamePreferences.isRated() && rate.touchDown(touchPoint.x,
							touchPoint.y, pointer)) {
						assets.clickSound.playSound();
					}
				} else {
					// Settings buttons ignore touches while settingPopup reports scaling in
					// progress.
					if (!settingPopup.scalingInProgress()) {
						if (musicOnButton.touchDown(touchPoint.x, touchPoint.y,
								pointer)) {
							assets.clickSound.playSound();
						}
						if (musicOffButton.touchDown(touchPoint.x,
								touchPoint.y, pointer)) {
							assets.clickSound.playSound();
						}
						if (sfxOnButton.touchDown(touchPoint.x, touchPoint.y,
								pointer)) {
							assets.clickSound.playSound();
						}
						if (sfxOffButton.touchDown(touchPoint.x, touchPoint.y,
								pointer)) {
							assets.clickSound.playSound();
						}
						if (creditButton.touchDown(touchPoint.x, touchPoint.y,
								pointer)) {
							assets.clickSound.playSound();
						}
						if (closeButton.touchDown(touchPoint.x, touchPoint.y,
								pointer)) {
							assets.clickSound.playSound();
						}
					}
				}
			} else {
				if (creditClose.touchDown(touchPoint.x, touchPoint.y, pointer)) {
					assets.clickSound.playSound();
				}
			}
		}
		// Returning false leaves the event unhandled, so any other libGDX input processor can
		// still receive it.
		return false;
	}

	/*
	 * Touch Up
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (assets.ratePopUp.isFocused()) {
			assets.ratePopUp.touchUp(touchPoint.x, touchPoint.y, pointer);
		} else {
			if (!showCredit) {
				if (!settingPopup.isFocused) {
					if (play.touchUp(touchPoint.x, touchPoint.y, pointer)) {
						// A new GameScreen is built on each release over play and given the shared
						// batch.
						game.setTransitionScreen(new GameScreen(game, batch));
					}
					// Opening settings just sets isFocused, which the other handlers, present and
					// update read to route input and drawing.
					if (setting.touchUp(touchPoint.x, touchPoint.y, pointer)) {
						settingPopup.isFocused = true;
					}
					if (store.touchUp(touchPoint.x, touchPoint.y, pointer)) {

						game.setTransitionScreen(new StoreScreen(game, batch));
					}
					// touchUp is evaluated first, so the button's release is still processed when
					// no callback is registered.
					if (moreGamesElement.touchUp(touchPoint.x, touchPoint.y,
							pointer)
							&& GBMain.myCallback != null) {
						GBMain.myCallback.openMoreGames();
					}
					if (!gamePreferences.isMdpi
							&& !gamePreferences.isRated() && rate.touchUp(touchPoint.x,
							touchPoint.y, pointer)) {
						// The rate button opens the popup with startScaling(false), while the back
						// key uses true.
						assets.ratePopUp.startScaling(false);
					}
				} else {
					if (!settingPopup.scalingInProgress()) {
						if (musicOnButton.touchUp(touchPoint.x, touchPoint.y,
								pointer)) {
							// Both music buttons flip the current flag rather than set a fixed
							// value; the sprites are then re-picked from GBSetting.CAN_PLAY_MUSIC
							// as it stands after the preference call, so the pair's sprites follow
							// that flag.
							gamePreferences.setPlayMusic(!GBSetting.CAN_PLAY_MUSIC);
							musicOnButton
									.setSprite(!GBSetting.CAN_PLAY_MUSIC ? onDisableSprite
											: onEnableSprite);
							musicOnButton.setDefaultDownSprite();

							musicOffButton
									.setSprite(GBSetting.CAN_PLAY_MUSIC ? offDisableSprite
											: offEnableSprite);
							musicOffButton.setDefaultDownSprite();
						}
						if (musicOffButton.touchUp(touchPoint.x, touchPoint.y,
								pointer)) {
							gamePreferences.setPlayMusic(!GBSetting.CAN_PLAY_MUSIC);

							musicOnButton
									.setSprite(!GBSetting.CAN_PLAY_MUSIC ? onDisableSprite
											: onEnableSprite);
							musicOnButton.setDefaultDownSprite();

							musicOffButton
									.setSprite(GBSetting.CAN_PLAY_MUSIC ? offDisableSprite
											: offEnableSprite);
							musicOffButton.setDefaultDownSprite();
						}
						if (sfxOnButton.touchUp(touchPoint.x, touchPoint.y,
								pointer)) {
							// The sound pair follows the same flip-and-repick steps with
							// GBSetting.CAN_PLAY_SOUND.
							gamePreferences.setPlaySound(!GBSetting.CAN_PLAY_SOUND);
							sfxOnButton
									.setSprite(!GBSetting.CAN_PLAY_SOUND ? onDisableSprite
											: onEnableSprite);
							sfxOnButton.setDefaultDownSprite();

							sfxOffButton
									.setSprite(GBSetting.CAN_PLAY_SOUND ? offDisableSprite
											: offEnableSprite);
							sfxOffButton.setDefaultDownSprite();
						}
						if (sfxOffButton.touchUp(touchPoint.x, touchPoint.y,
								pointer)) {
							gamePreferences.setPlaySound(!GBSetting.CAN_PLAY_SOUND);

							sfxOnButton
									.setSprite(!GBSetting.CAN_PLAY_SOUND ? onDisableSprite
											: onEnableSprite);
							sfxOnButton.setDefaultDownSprite();

							sfxOffButton
									.setSprite(GBSetting.CAN_PLAY_SOUND ? offDisableSprite
											: offEnableSprite);
							sfxOffButton.setDefaultDownSprite();
						}
						if (creditButton.touchUp(touchPoint.x, touchPoint.y,
								pointer)) {
							// settingPopup stays focused, so closing credits returns to the
							// settings popup.
							showCredit = true;
						}
						if (closeButton.touchUp(touchPoint.x, touchPoint.y,
								pointer)) {
							// Closing reuses backKeyPressed: with settings focused and credits
							// hidden it clears isFocused.
							backKeyPressed();
						}
					}
				}
			} else {
				if (creditClose.touchUp(touchPoint.x, touchPoint.y, pointer)) {
					showCredit = false;
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (assets.ratePopUp.isFocused()) {
			assets.ratePopUp.touchDragged(touchPoint.x, touchPoint.y, pointer);
		} else {
			if (!showCredit) {

				if (!settingPopup.isFocused) {
					// The calls are made for their effect on each element; the returned values are
					// discarded.
					play.touchDragged(touchPoint.x, touchPoint.y, pointer);
					setting.touchDragged(touchPoint.x, touchPoint.y, pointer);
					store.touchDragged(touchPoint.x, touchPoint.y, pointer);
					moreGamesElement.touchDragged(touchPoint.x, touchPoint.y,
							pointer);
					if (!gamePreferences.isMdpi
							&& !gamePreferences.isRated()) {
						rate.touchDragged(touchPoint.x, touchPoint.y, pointer);
					}
				} else {
					if (!settingPopup.scalingInProgress()) {
						if (musicOnButton.touchDragged(touchPoint.x,
								touchPoint.y, pointer)) {
						}
						if (musicOffButton.touchDragged(touchPoint.x,
								touchPoint.y, pointer)) {
						}
						if (sfxOnButton.touchDragged(touchPoint.x,
								touchPoint.y, pointer)) {
						}
						if (sfxOffButton.touchDragged(touchPoint.x,
								touchPoint.y, pointer)) {
						}
						if (creditButton.touchDragged(touchPoint.x,
								touchPoint.y, pointer)) {
						}
						if (closeButton.touchDragged(touchPoint.x,
								touchPoint.y, pointer)) {
						}
					}
				}
			} else {
				if (creditClose
						.touchDragged(touchPoint.x, touchPoint.y, pointer)) {
				}
			}
		}

		return false;
	}

	// ///////////////CALLBACKS///////////////
	@Override
	public boolean canShowBannerAd() {
		// Sent through adCallback in the constructor: banners are allowed, full-screen ads are not
		// on this screen.
		return true;
	}

	@Override
	public boolean canShowFullScreenAd() {
		return false;
	}
}
