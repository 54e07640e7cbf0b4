/*
 * Keeps a reference to the given Vector2, so a later change to that vector moves the anchor as
 * well.
 */
package com.framework.screen;

import com.badlogic.gdx.math.Vector2;
import com.framework.core.DataStore;

/**
 * A point on the screen.
 */
public final class Anchor extends DataStore {
	public final Vector2 position;

	public Anchor(Vector2 position) {
		this.position = position;
	}
}
