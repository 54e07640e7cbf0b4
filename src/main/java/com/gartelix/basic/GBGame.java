package com.gartelix.basic;

import com.badlogic.gdx.ApplicationListener;

/**
 * The game as a GBScreen sees it: com.framework.core.Game implements it.
 */
public abstract class GBGame implements ApplicationListener {

	/**
	 * Switches to the screen at once.
	 */
	public abstract void setScreen(GBScreen screen);

	/**
	 * Switches to the screen through a fade.
	 */
	public abstract void setTransitionScreen(GBScreen screen);
}
