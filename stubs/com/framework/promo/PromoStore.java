package com.framework.promo;

import com.framework.ads.AdInfo;

/**
 * Stand-in for the cross-promotion store of advertised apps. Nothing is downloaded, so its one
 * slot stays empty (null).
 */
public final class PromoStore {

	private static PromoStore instance;

	public final AdInfo[] items = new AdInfo[1];

	public static PromoStore getInstance() {
		if (instance == null) {
			instance = new PromoStore();
		}
		return instance;
	}
}
