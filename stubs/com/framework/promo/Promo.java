package com.framework.promo;

/**
 * Stand-in for the cross-promotion service's kinds of promo.
 */
public final class Promo {

	private Promo() {
	}

	public enum Kind {
		GBBanner, GBIcon, GBMore, GBFull
	}
}
