package com.framework.promo.widget;

import com.framework.promo.PromoLoader;

/**
 * Stand-in for the cross-promotion "more games" wall. It shows nothing; it keeps its loader and whether it is enabled.
 */
public final class MoreGames {
	public PromoLoader loader;
	public boolean enabled;

	public class LoadListener implements PromoLoader.Listener {
	}
}
