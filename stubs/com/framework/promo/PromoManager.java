package com.framework.promo;

import com.app.core.Config;
import com.framework.ads.AdListener;
import com.framework.promo.widget.BannerAd;
import com.framework.promo.widget.FullscreenAd;
import com.framework.promo.widget.IconAd;
import com.framework.promo.widget.MoreGames;

/**
 * Stand-in for the cross-promotion service: holds its four widgets and the platform the game was
 * started with.
 */
public final class PromoManager {

	private static PromoManager instance;

	public final BannerAd banner = new BannerAd();
	public final IconAd icon = new IconAd();
	public final MoreGames more = new MoreGames();
	public final FullscreenAd full = new FullscreenAd();
	public AdListener platform;

	public static void createInstance() {
		instance = new PromoManager();
		instance.platform = Config.game.services;
	}

	public static PromoManager getInstance() {
		return instance;
	}
}
