/*
 * Starts the game with seeded preferences through RaceDriver, opens the garage from the menu's
 * store button, and works its scrolling list by finding items by name in the screen's scroller and
 * dragging or tapping at their positions. The first test follows coins, unlocks, upgrades and the
 * chosen car through the preferences and then checks RaceProgress after a restart; the second
 * checks that taps on the popup, or on the list where the title covers it, choose no car.
 */
package com.gw.studioz.death.survival.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.core.Config;
import com.app.scroll.Oscillator;
import com.app.scroll.ScrollPanel;
import com.app.scroll.TouchableSprite;
import com.app.scroll.transition.TransitionSequence;
import com.framework.ads.AdManager;
import com.gw.studioz.death.survival.race.splash.GarageScreen;
import com.gw.studioz.death.survival.race.splash.MenuScreen;

import org.junit.Test;

/** The garage, from the menu's store button: scrolling, buying, upgrading and choosing, then back. */
public class GarageScreenTest {

	private RaceDriver driver;
	private GarageScreen garage;

	private TouchableSprite item(String name) {
		// Reads the screen's scroller field; a name not in the list gives null, as it does for a
		// car's buy item once the car is bought.
		ScrollPanel list = RaceDriver.field(garage, "scroller");
		for (TouchableSprite item : list.items.items) {
			if (item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}

	/** Starts the game with the preferences as they are and opens the garage from the menu. */
	private void openGarage() {
		driver = new RaceDriver();
		driver.tap(driver.menu, "storeButton");
		garage = driver.until(GarageScreen.class);
		// 40 frames at the fixed 1/60 s step, about two thirds of a second, let the garage settle.
		driver.frames(40);
	}

	/** Drags the list by dy, as a finger does, in small steps. */
	private void scroll(float dy) {
		// Presses at (240, 380), inside the list, then drags in ten steps: dy 200 moves the finger
		// 20 a step, up to 580.
		driver.press(0, 240, 380);
		for (int step = 1; step <= 10; step++) {
			driver.drag(0, 240, 380 + dy * step / 10);
		}
		driver.release(0);
		driver.frames(1);
	}

	/** Scrolls the item into the list's view (y 100 to 660) and taps it. */
	private void tapItem(String name) {
		// Scrolls down while the item is below 150 and up while it is above 610, 50 inside each
		// edge of the view, with at most 10 drags each way.
		for (int i = 0; i < 10 && item(name).getY() < 150; i++) {
			scroll(200);
		}
		for (int i = 0; i < 10 && item(name).getY() > 610; i++) {
			scroll(-200);
		}
		driver.tap(item(name).getX(), item(name).getY());
		driver.frames(1);
	}

	private void tap(String name) {
		driver.tap(garage, name);
		driver.frames(1);
	}

	@Test
	public void garageBuysUpgradesAndChoosesCarsAndKeepsThem() {
		RaceDriver.clearedPrefs().putLong("COINS", 10600).flush();
		openGarage();

		float gun = item("upgrade_4").getY();
		scroll(200);
		// A 200 drag moves the row by 200, within half a unit: the list follows the finger one to
		// one.
		assertEquals(gun + 200, item("upgrade_4").getY(), 0.5f);

		tapItem("buy_1");
		assertNull(item("buy_1"));
		// 10600 down to 600 means buy_1 cost 10000.
		assertEquals(600, RaceDriver.prefs().getLong("COINS", 0));
		assertTrue(RaceDriver.prefs().getBoolean("CAR_UNLOCKED1", false));
		assertEquals(5, RaceDriver.prefs().getInteger("CURRENT_CAR", 0));

		int videos = AdManager.getInstance().interstitial.requests;
		tapItem("buy_2");
		// With 600 coins, buy_2 opens the popup and takes nothing.
		assertTrue(RaceDriver.<Oscillator>field(garage, "popup").running);
		assertEquals(600, RaceDriver.prefs().getLong("COINS", 0));
		assertFalse(RaceDriver.prefs().getBoolean("CAR_UNLOCKED2", false));
		tap("okButton");
		assertFalse(RaceDriver.<Oscillator>field(garage, "popup").running);
		// OK requests one interstitial.
		assertEquals(videos + 1, AdManager.getInstance().interstitial.requests);

		// the last row, at the end of the list
		tapItem("upgrade_4");
		// 600 down to 100: the upgrade cost 500.
		assertEquals(100, RaceDriver.prefs().getLong("COINS", 0));
		assertEquals(1, RaceDriver.prefs().getInteger("POWER_UPGRADE4", 0));
		assertEquals(1, RaceDriver.prefs().getInteger("CURRENT_POWER_TIME_INDEX4", 0));

		// back up the list to the first car
		tapItem("storeCar_0");
		// The car was tapped inside the view, below 660.
		assertTrue(item("storeCar_0").getY() < 660);
		assertEquals(3, RaceDriver.prefs().getInteger("CURRENT_CAR", 0));

		int ads = AdManager.getInstance().interstitial.requests;
		tap("backButton");
		// Back requests one more interstitial and leaves through a transition before the menu
		// appears.
		assertEquals(ads + 1, AdManager.getInstance().interstitial.requests);
		assertTrue(Config.game.currentScreen() instanceof TransitionSequence);
		driver.until(MenuScreen.class);

		// the next start finds all of it
		new RaceDriver();
		// RaceProgress after the restart must match what the preferences kept.
		RaceProgress progress = RaceProgress.getInstance();
		assertTrue(progress.carUnlocked[1]);
		assertFalse(progress.carUnlocked[2]);
		assertEquals(1, progress.powerUpgradeLevels[4]);
		assertEquals(3, progress.currentCar);
	}

	@Test
	public void tapsOnWhatCoversTheListLeaveTheCarsUnderIt() {
		RaceDriver.clearedPrefs().putBoolean("CAR_UNLOCKED1", true).flush();
		openGarage();

		tapItem("buy_2");
		assertTrue(RaceDriver.<Oscillator>field(garage, "popup").running);
		// the popup lies over the second car, which is bought but not chosen
		driver.tap(item("storeCar_1").getX(), item("storeCar_1").getY());
		driver.frames(1);
		assertTrue(RaceDriver.<Oscillator>field(garage, "popup").running);
		// The default 3 makes an unset value and 3 read the same, so either way no other car was
		// chosen.
		assertEquals(3, RaceDriver.prefs().getInteger("CURRENT_CAR", 3));

		// the title above the list hides the car scrolled under it
		tap("closeButton");
		// Scrolls by 100 until the car's y reaches 700, past the list's top at 660, at most 10
		// times.
		for (int i = 0; i < 10 && item("storeCar_1").getY() < 700; i++) {
			scroll(100);
		}
		assertTrue(item("storeCar_1").getY() > 660);
		driver.tap(item("storeCar_1").getX(), item("storeCar_1").getY());
		driver.frames(1);
		// The tap above 660 falls on the title and changes nothing.
		assertEquals(3, RaceDriver.prefs().getInteger("CURRENT_CAR", 3));
	}
}
