/*
 * The base above Config for every screen. Its one static camera, shared by all screens, is sized
 * to the 480x800 world and centred on (240, 400), so world (0, 0) is the window's bottom-left. It
 * also declares the four input methods each screen must answer.
 */
package com.game.core;

import com.app.core.Config;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * What the input handler asks of the current screen. The camera maps window pixels onto the
 * 480x800 world that every screen is laid out on.
 */
public abstract class Screen extends Config {

	public static OrthographicCamera camera = new OrthographicCamera(halfWidth * 2, halfHeight * 2);

	static {
		camera.position.set(halfWidth, halfHeight, 0);
		camera.update();
	}

	/**
	 * Keys other than Back, mouse moves and scrolling: no screen of this game takes them, so they
	 * are reported unhandled.
	 */
	public static boolean keyDown() {
		return false;
	}

	public static boolean keyUp() {
		return false;
	}

	public static boolean keyTyped() {
		return false;
	}

	public static boolean mouseMoved() {
		return false;
	}

	public static boolean scrolled() {
		return false;
	}

	public abstract boolean onBack();

	public abstract boolean touchDown(int pointer);

	public abstract boolean touchUp(int pointer);

	public abstract boolean touchDragged(int pointer);
}
