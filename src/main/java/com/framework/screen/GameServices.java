/*
 * Implemented by the platform layer. Game casts its AdListener to this type to ask for the main
 * ad, and the rating dialog calls rateApp and exitApp. Only init and select have default bodies.
 */
package com.framework.screen;

/**
 * What the game asks of the platform it runs on.
 */
public interface GameServices {
	/**
	 * Hooks the splash screen calls when it starts loading (init) and when it is done (select(-1));
	 * a platform that needs neither keeps these empty bodies.
	 */
	default void init() {
	}

	default void select(int index) {
	}

	void showMainAd();

	void logMessage(String msg);

	boolean rateApp();

	void exitApp();

	void showVideoAd(int prefType);

	void showDefaultVideo();

	void doNothing();

	boolean isAdAvailable(String booster);

	void onElapsed(long elapsedTime);

	void resetBooster();
}
