/*
 * Gives every screen do-nothing lifecycle and touch callbacks on top of Screen, plus the shared
 * camera and the virtual-screen geometry inherited through Config. setupInput() installs a fresh
 * InputDispatcher, headed by the game's input handler, as libGDX's input processor. clearScreen()
 * both clears the frame and loads the camera into the shared batch, so drawing is correct only
 * after it has run in that frame. Several methods only forward to others, so overriding the inner
 * one (isTransparent, isInteractive, isBlocking, onBackPressed) changes the answer under both
 * names.
 */
package com.app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.cyrilor.InputDispatcher;
import com.game.core.Screen;

/**
 * A screen of the game. The game calls, when the screen becomes current: setupInput(),
 * layoutElements() and show(); then each frame update() and render(); hide() when another screen
 * takes over. A fade calls hide() on the outgoing and show() on the incoming screen every frame, so
 * both must be safe to repeat.
 */
public abstract class BaseScreen extends Screen {

	/**
	 * The projection every screen draws with; the same camera as Screen.camera.
	 */
	public static final OrthographicCamera live = camera;

	/**
	 * The virtual screen and its centre and half extents.
	 */
	public static final Rectangle screenSize = new Rectangle(0, 0, halfWidth * 2, halfHeight * 2);
	/**
	 * Config lays the world out on 480x800, so the centre is (240, 400).
	 */
	public static final float centerX = halfWidth;
	public static final float centerY = halfHeight;
	public static final float halfScreenWidth = halfWidth;
	public static final float halfScreenHeight = halfHeight;

	/**
	 * The area this screen lays itself out on.
	 */
	public final Rectangle viewport = new Rectangle(0, 0, halfWidth * 2, halfHeight * 2);

	/**
	 * This screen's input chain: the game's input handler first, then what the screen adds.
	 */
	public InputDispatcher input;

	public abstract void update(float delta);

	public void render(float delta) {
	}

	public void show() {
	}

	public void hide() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}

	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onBack() {
		return onBackPressed();
	}

	@Override
	public boolean touchDown(int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int pointer) {
		return false;
	}

	@Override
	public boolean touchDragged(int pointer) {
		return false;
	}

	/**
	 * Lays the screen out on the virtual screen; by default through positionActors().
	 */
	public void layoutElements() {
		positionActors();
	}

	public void positionActors() {
	}

	public void setupInput() {
		// A new dispatcher on every call, so calling this again drops any processors the screen
		// added to the previous chain.
		input = new InputDispatcher();
		// Game.create() sets inputHandler before it builds the first screen, so it is in place by
		// the first setupInput().
		input.processors.add(game.inputHandler);
		Gdx.input.setInputProcessor(input);
	}

	/**
	 * Clears the frame and sets the camera on the batch.
	 */
	public void beginFrame() {
		clearScreen();
	}

	public void clearScreen() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The camera is updated before its combined matrix is copied, so the batch uses the
		// current projection and not the previous one.
		camera.update();
		batch.setProjectionMatrix(camera.combined);
	}

	public boolean isBlocking() {
		return false;
	}

	public boolean isTransparent() {
		return false;
	}

	public boolean isInteractive() {
		return true;
	}

	public boolean isReady() {
		return true;
	}

	/**
	 * Whether this screen shows ads; of the splash, menu and garage screens only the main menu does.
	 */
	public boolean needsAds() {
		return false;
	}

	public void onExit() {
	}

	public boolean isOpaque() {
		return !isTransparent();
	}

	public boolean isTouchable() {
		return isInteractive();
	}

	public boolean blocksInput() {
		return isBlocking();
	}

	public boolean isPaused() {
		return false;
	}
}
