/*
 * Point-in-rectangle test delegated to libGDX's Rectangle.contains; GBOverlapTester goes through
 * it.
 */
package com.app.core;

import com.badlogic.gdx.math.Rectangle;

public final class HitTest {

	private HitTest() {
	}

	public static boolean contains(Rectangle bounds, float x, float y) {
		return bounds.contains(x, y);
	}
}
