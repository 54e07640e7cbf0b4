package com.framework.promo;

/**
 * Stand-in for the cross-promotion service's placement offsets; it keeps what it is given.
 */
public final class PromoOffsets {
	public static float x;
	public static float y;

	private PromoOffsets() {
	}
}
