package com.framework.promo.widget;

import com.framework.promo.PromoLoader;

/**
 * Stand-in for the cross-promotion full-screen promo. It shows nothing; it keeps its loader.
 */
public final class FullscreenAd {
	public PromoLoader loader;

	public class LoadListener implements PromoLoader.Listener {
	}
}
