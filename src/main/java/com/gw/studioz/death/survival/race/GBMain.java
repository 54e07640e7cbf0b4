/*
 * One static field serves the whole process, and whoever assigns it last replaces the callback for
 * every caller.
 */
package com.gw.studioz.death.survival.race;

/**
 * Holds the platform callback for ads, rating, toasts and exit. The
 * program's platform object is set here when the game starts; every caller checks for null.
 */
public class GBMain {
	public static MyCallback myCallback;

	public interface MyCallback {
		void initPref();

		void adCallback(boolean showBanner, boolean showFullScreen);

		/**
		 * The two-flag call plus a tag; what the tag selects is up to the implementation.
		 */
		void adCallback(boolean showBanner, boolean showFullScreen, String tag);

		void showIcon(boolean show);

		void openMoreGames();

		void exitGame();

		void showToast(String message);

		void openRateApp();

		void showCBInterestitial();

		void showMCWall();
	}
}
