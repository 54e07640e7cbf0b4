/*
 * Callbacks the platform implements for ad events. Each names the AdType concerned, plus the ad,
 * the serving partner or an error text.
 */
package com.framework.ads;

/**
 * Reports of the ad and promo services to the platform.
 */
public interface AdListener {

	/**
	 * The kind of ad a report is about; the ad services name them.
	 */
	enum AdType {
	}

	boolean openAd(AdType type, AdInfo ad);

	void adServed(AdType type, String partner);

	void adClicked(AdType type, AdInfo ad);

	void failedToLoad(AdType type, String error);
}
