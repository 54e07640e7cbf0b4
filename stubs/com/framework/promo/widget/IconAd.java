package com.framework.promo.widget;

import com.framework.promo.PromoLoader;

/**
 * Stand-in for the cross-promotion promo icon. It shows nothing; it keeps its loader.
 */
public final class IconAd {
	public PromoLoader loader;

	public class LoadListener implements PromoLoader.Listener {
	}
}
