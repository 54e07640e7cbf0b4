/*
 * Static rectangle tests: overlap uses Rectangle.overlaps, and the point test goes through HitTest
 * to Rectangle.contains.
 */
package com.gartelix.basic;

import com.app.core.HitTest;
import com.badlogic.gdx.math.Rectangle;

/**
 * Collision and touch tests on rectangles.
 */
public class GBOverlapTester {

	public static boolean overlapRectangles(Rectangle r1, Rectangle r2) {
		return r1.overlaps(r2);
	}

	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		return HitTest.contains(r, x, y);
	}
}
