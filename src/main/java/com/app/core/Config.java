/*
 * Holds static fields only, reached through inheritance because Screen extends Config. Nothing
 * here sets game or batch, so code that runs before they are assigned sees null.
 */
package com.app.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.framework.core.Game;

/**
 * State shared by the whole framework. Screens reach these fields through BaseScreen, which
 * inherits them, so every name below stands for one object: the running game, the one batch
 * everything draws into, and the last touch.
 */
public class Config {

	/**
	 * The running game; Game.create() sets it before the first screen is built.
	 */
	public static Game game;

	/**
	 * The one SpriteBatch; RaceGame creates it before the framework starts.
	 */
	public static SpriteBatch batch;

	/**
	 * The last touch in world units (480x800, origin bottom-left), written by the input handler
	 * before it dispatches the event. touch is the same vector.
	 */
	public static final Vector3 touchPoint = new Vector3();
	/**
	 * This is an alias, not a copy: a write through either name changes the same vector.
	 */
	public static final Vector3 touch = touchPoint;

	/**
	 * The pointer of the last touch.
	 */
	public static int pointer;

	/**
	 * Half the virtual screen: the game is laid out on 480x800.
	 */
	public static final float halfWidth = 240;
	/**
	 * Doubled, these give the 480x800 world that the camera, Layout and the screen rectangles use.
	 */
	public static final float halfHeight = 400;
}
