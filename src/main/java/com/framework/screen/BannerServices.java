/*
 * Platform hooks for placing banners; the variants ending in At take a show flag and the banner's
 * name.
 */
package com.framework.screen;

/**
 * Banner placement on the platform.
 */
public interface BannerServices {
	void showRightBanner();

	void showBannerAt(boolean show, String bannerName);

	void showCenterBanner();

	void showCenterBannerAt(boolean show, String bannerName);
}
