/*
 * Adapts the engine's screen hooks to the ones a game screen implements: render passes the frame
 * time to present, show and hide become fadeIn and fadeOut, Back becomes backKeyPressed, and
 * touches that arrive as a bare pointer index are expanded into coordinates and a button.
 * setupInput finishes the base input setup before running init, and needsAds answers from the
 * banner flag alone.
 */
package com.gartelix.basic;

import com.app.core.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;

/**
 * A screen with hooks of its own, run by the game's engine: the engine's hooks call them. The
 * game draws it with present, Back reaches backKeyPressed, touches come with the pointer's window
 * position, and a fade calls fadeOut on the outgoing and fadeIn on the incoming screen every frame.
 */
public abstract class GBScreen extends BaseScreen {
	protected GBGame game;

	public GBScreen(GBGame game) {
		this.game = game;
	}

	public abstract void present(float deltaTime);

	@Override
	public abstract void pause();

	@Override
	public abstract void resume();

	@Override
	public abstract void dispose();

	public abstract void backKeyPressed();

	public abstract boolean touchDown(int x, int y, int pointer, int button);

	public abstract boolean touchUp(int x, int y, int pointer, int button);

	public abstract boolean touchDragged(int x, int y, int pointer);

	public abstract boolean canShowBannerAd();

	public abstract boolean canShowFullScreenAd();

	/**
	 * Runs once this screen receives input; a screen adds its own input handling here.
	 */
	public void init() {
	}

	public void fadeIn() {
	}

	public void fadeOut() {
	}

	@Override
	public void setupInput() {
		// The base setup runs first, so init can add to input that already exists.
		super.setupInput();
		init();
	}

	@Override
	public void render(float delta) {
		present(delta);
	}

	@Override
	public void show() {
		fadeIn();
	}

	@Override
	public void hide() {
		fadeOut();
	}

	@Override
	public boolean onBackPressed() {
		backKeyPressed();
		// Always true: Back counts as consumed whatever backKeyPressed does.
		return true;
	}

	@Override
	public boolean touchDown(int pointer) {
		// Reads that pointer's window position from Gdx.input, y counted down from the top, and
		// always reports the left button.
		return touchDown(Gdx.input.getX(pointer), Gdx.input.getY(pointer), pointer, Buttons.LEFT);
	}

	@Override
	public boolean touchUp(int pointer) {
		return touchUp(Gdx.input.getX(pointer), Gdx.input.getY(pointer), pointer, Buttons.LEFT);
	}

	@Override
	public boolean touchDragged(int pointer) {
		return touchDragged(Gdx.input.getX(pointer), Gdx.input.getY(pointer), pointer);
	}

	@Override
	public boolean needsAds() {
		return canShowBannerAd();
	}
}
