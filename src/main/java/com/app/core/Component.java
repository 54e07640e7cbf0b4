/*
 * Base for things drawn over the current screen. The constructor has a side effect: it adds the
 * object to the ScreenStack of Config.game. Config.game must therefore be set, as Game.create()
 * does, before any component is built. Back reaches keyBack() through onBack() with the Back key
 * code.
 */
package com.app.core;

import com.badlogic.gdx.Input.Keys;
import com.framework.core.Game;

/**
 * Something that lies over the screens, such as a popup or a timer. Each component joins the
 * game's stack when it is made: the game updates and draws it every frame after the screen, with
 * the batch already begun, and offers it touches and Back before the screen.
 */
public abstract class Component {
	/**
	 * Only setActive() and isActive() use this. Game.render() updates and draws every component
	 * whatever its value.
	 */
	public boolean active;
	public Game screenHost;

	public Component() {
		screenHost = Config.game;
		screenHost.screens.add(this);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void onShow() {
	}

	public void update(float delta) {
	}

	public abstract void render(float delta);

	public abstract boolean touchDown(int pointer);

	public abstract boolean touchUp(int pointer);

	public boolean touchDragged(int pointer) {
		return false;
	}

	public boolean keyBack(int key) {
		return false;
	}

	public boolean onBack() {
		return keyBack(Keys.BACK);
	}

	public void keyDown() {
	}

	public void keyUp() {
	}

	public void keyTyped() {
	}

	public void mouseMoved() {
	}

	public void scrolled() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}
}
