/*
 * Drives the home and store screens through one RaceDriver built once for the class, so each test
 * starts from whatever screen and saved preferences the previous test left. The home tests reach
 * the home screen through a race's pause menu. They tap buttons by the fields that hold them and
 * check both the static GBSetting values and the stored preferences. The store test busts a race,
 * opens a crate and taps store items by sprite name, dragging the list upward repeatedly to reach
 * the power-ups.
 */
package com.gw.studioz.death.survival.race;

import static com.gw.studioz.death.survival.race.RaceDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.framework.ads.AdManager;
import com.gartelix.basic.GBSetting;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBPopup;
import com.gartelix.ui.GBSlider;
import com.gw.studioz.death.survival.race.logic.RatePopUp;
import com.gw.studioz.death.survival.race.logic.util.GBScrollView;
import com.gw.studioz.death.survival.race.screens.GameScreen;
import com.gw.studioz.death.survival.race.screens.HomeScreen;
import com.gw.studioz.death.survival.race.screens.StoreScreen;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The race's home and store screens, reached from its pause menu and game over.
 */
public class HomeAndStoreScreensTest {
	/**
	 * Shared across tests that JUnit runs in no fixed order, so the tests read starting values
	 * such as music, sound and coins rather than assume them.
	 */
	private static RaceDriver d;

	@BeforeClass
	public static void start() {
		d = new RaceDriver();
	}

	/**
	 * Two frames after the tap let the screen act on the touch before anything is checked.
	 */
	private static void tap(Object screen, String button) {
		d.tap(screen, button);
		d.frames(2);
	}

	/**
	 * Runs the race 10 frames, pauses it and picks the pause menu's menu button. It then waits for
	 * the home screen's fade and two frames more.
	 */
	private static HomeScreen homeFromPause() {
		GameScreen race = d.play();
		d.frames(10);
		tap(race, "pause");
		tap(race, "menuP");
		HomeScreen home = d.until(HomeScreen.class);
		d.frames(2);
		return home;
	}

	@Test
	public void homeSettingsSwitchMusicAndSoundSetTheVolumeAndShowCredits() {
		Preferences prefs = RaceDriver.prefs();
		HomeScreen home = homeFromPause();
		tap(home, "setting");
		GBPopup settings = field(home, "settingPopup");
		assertTrue(settings.isFocused);

		// Reads the flag first, since an earlier test may have left it either way; the button
		// flips it, so the check is against the negation.
		boolean music = GBSetting.CAN_PLAY_MUSIC;
		tap(home, "musicOffButton");
		assertEquals(!music, GBSetting.CAN_PLAY_MUSIC);
		assertEquals(!music, prefs.getBoolean("MUSIC_ENABLE"));
		boolean sound = GBSetting.CAN_PLAY_SOUND;
		tap(home, "sfxOffButton");
		assertEquals(!sound, GBSetting.CAN_PLAY_SOUND);
		assertEquals(!sound, prefs.getBoolean("SOUND_ENABLE"));

		// the knob follows the finger, within 0.1 to 0.9 of the bar
		GBSlider volume = field(home, "volumeSlider");
		// The drag target lies three quarters along the bar's base: a bar at x 100 and 200 wide
		// gives x 250. The saved volume must then be 0.75, within 0.02.
		float left = volume.baseElement.getBounds().x;
		float width = volume.baseElement.getBounds().width;
		float y = volume.knobElement.getElementPositionY();
		d.press(0, volume.knobElement.getElementPositionX(), y);
		d.frames(2);
		d.drag(0, left + width * 0.75f, y);
		d.frames(2);
		d.release(0);
		d.frames(2);
		assertEquals(0.75f, prefs.getFloat("VOLUME"), 0.02f);
		assertEquals(0.75f, GBSetting.GAME_VOLUME, 0.02f);

		tap(home, "creditButton");
		assertTrue((Boolean) field(home, "showCredit"));
		tap(home, "creditClose");
		assertFalse((Boolean) field(home, "showCredit"));
		tap(home, "closeButton");
		assertFalse(settings.isFocused);
	}

	@Test
	public void theVolumeSliderTakesNoTouchesWhileTheSettingsAreClosed() {
		Preferences prefs = RaceDriver.prefs();
		HomeScreen home = homeFromPause();
		GBSlider volume = field(home, "volumeSlider");
		float before = prefs.getFloat("VOLUME");
		// Presses on the side far from the saved value (0.2 of the bar when above 0.5, else 0.8).
		// Any touch the closed slider took would then move the volume well past the 0.001
		// tolerance.
		float x = volume.baseElement.getBounds().x + volume.baseElement.getBounds().width * (before > 0.5f ? 0.2f : 0.8f);
		d.press(0, x, volume.knobElement.getElementPositionY());
		d.frames(2);
		d.release(0);
		d.frames(2);
		assertEquals(before, prefs.getFloat("VOLUME"), 0.001f);
	}

	@Test
	public void homeRatePopupMoreGamesAndPlay() {
		Preferences prefs = RaceDriver.prefs();
		HomeScreen home = homeFromPause();
		// Hides the banner first so that its visibility afterwards can only come from the
		// more-games tap.
		AdManager.getInstance().banner.setVisible(false);
		tap(home, "moreGamesElement");
		assertTrue(AdManager.getInstance().banner.visible);

		tap(home, "rate");
		RatePopUp rate = Assets.getAssetInstance().ratePopUp;
		// Sixty frames give the rate popup time to come up, and after its button, to go.
		d.frames(60);
		assertTrue(rate.isFocused());
		tap(rate, "needWorkButton");
		d.frames(60);
		assertFalse(rate.isFocused());
		assertTrue(prefs.getBoolean("RATED"));

		tap(home, "play");
		d.until(GameScreen.class);
	}

	@Test
	public void storeFromGameOverBuysAndUpgrades() {
		Preferences prefs = RaceDriver.prefs();
		// Twenty thousand coins cover the 10000 car and the 500 upgrade. The base for the later
		// sums is read only after the game over, because it saves the run's coins.
		prefs.putLong("COINS", 20000).flush();
		GameScreen race = d.busted(d.play());
		d.chooseGift(race, 4);
		tap(race, "store");
		StoreScreen store = d.until(StoreScreen.class);
		d.frames(2);
		long coins = prefs.getLong("COINS");
		GBScrollView list = field(store, "scrollView");

		// the second car costs 10000 and becomes the current car
		tapItem(list, "buy_1");
		assertEquals(coins - 10000, prefs.getLong("COINS"));
		assertTrue(prefs.getBoolean("CAR_UNLOCKED1"));
		assertEquals(5, prefs.getInteger("CURRENT_CAR"));
		// the last one is out of reach
		tapItem(list, "buy_3");
		assertFalse(prefs.getBoolean("CAR_UNLOCKED3"));
		assertEquals(coins - 10000, prefs.getLong("COINS"));

		// the power-ups are further down the list: the first magnet upgrade costs 500
		for (int i = 0; i < 12; i++) {
			d.press(0, 240, 200);
			d.drag(0, 240, 260);
			d.drag(0, 240, 320);
			d.drag(0, 240, 380);
			d.release(0);
			d.frames(2);
		}
		tapItem(list, "upgrade_0");
		assertEquals(coins - 10500, prefs.getLong("COINS"));
		assertEquals(1, prefs.getInteger("POWER_UPGRADE0"));
		assertEquals(1, prefs.getInteger("CURRENT_POWER_TIME_INDEX0"));

		tap(store, "back");
		d.until(HomeScreen.class);
	}

	/**
	 * Looks through the list's container for the element whose sprite name matches and taps its
	 * position. If no element matches, it fails with the name.
	 */
	private static void tapItem(GBScrollView list, String name) {
		GBContainer items = list.container;
		for (int i = 0; i < items.getNumeberOfElements(); i++) {
			GBElement item = items.getElement(i);
			if (item.getElementSpriteName().equals(name)) {
				d.tap(item.getElementPositionX(), item.getElementPositionY());
				d.frames(2);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}
}
