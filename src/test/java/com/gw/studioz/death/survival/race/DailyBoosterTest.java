/*
 * Seeds preferences so that the last play and the last booster were 36 hours ago, with 100 coins,
 * then starts the game through RaceDriver. One test checks that the reward popup shown at start
 * pays once, hides the banner while open and stays shut after a trip to the garage and a restart;
 * the other records what the font draws to read the settings panel's countdown twice, a little
 * over a second apart.
 */
package com.gw.studioz.death.survival.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.TimeUtils;
import com.framework.ads.AdManager;
import com.gw.studioz.death.survival.race.popup.RacePopupScreen;
import com.gw.studioz.death.survival.race.splash.GarageScreen;
import com.gw.studioz.death.survival.race.splash.MenuScreen;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The daily booster for a player who last played a day and a half ago. */
public class DailyBoosterTest {

	private static final long DAY = 86400000L;

	private RaceDriver driver;

	@Before
	public void start() {
		// DAY * 3 / 2 is 129,600,000 ms, a day and a half.
		long yesterday = TimeUtils.millis() - DAY * 3 / 2;
		// flush writes the values before RaceDriver starts the game and reads them.
		RaceDriver.clearedPrefs().putBoolean("firstInstall", false).putLong("LastPlayedDate", yesterday)
				.putLong("BOOSTER_RECEIVED", yesterday).putLong("COINS", 100).flush();
		driver = new RaceDriver();
	}

	private void tap(Object owner, String name) {
		driver.tap(owner, name);
		driver.frames(1);
	}

	@Test
	public void rewardPopupShowsAndPaysOnce() {
		// a day's absence: day 2 of the streak, 2 x 500 coins
		RacePopupScreen popup = GameSprites.instance.extraState;
		assertTrue(popup.active);
		// 100 + 2 x 500 = 1100, already paid by the time the popup shows.
		assertEquals(1100, RaceDriver.prefs().getLong("COINS", 0));
		assertFalse(AdManager.getInstance().banner.visible);

		tap(popup.layout, "closeButton");
		assertFalse(popup.active);
		assertTrue(AdManager.getInstance().banner.visible);

		// the menu is built again on the way back from the garage, and at the next start
		tap(driver.menu, "storeButton");
		tap(driver.until(GarageScreen.class), "backButton");
		driver.until(MenuScreen.class);
		// A new RaceDriver is a fresh start from the saved preferences; the popup must stay shut
		// and the coins stay at 1100.
		new RaceDriver();
		assertFalse(GameSprites.instance.extraState.active);
		assertEquals(1100, RaceProgress.getInstance().coins);
	}

	@Test
	public void settingsPanelCountsDownToTheNextBooster() throws InterruptedException {
		final List<String> texts = new ArrayList<String>();
		// Each string drawn is recorded, then drawn as usual.
		GameSprites.instance.charcoalFont = new BitmapFont() {
			@Override
			public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
				texts.add(text.toString());
				return super.draw(batch, text, x, y);
			}
		};
		tap(GameSprites.instance.extraState.layout, "closeButton");
		tap(driver.menu, "settingsButton");
		String[] shown = new String[2];
		for (int i = 0; i < 2; i++) {
			// Sleeping more than a second makes the two readings differ by at least one second.
			Thread.sleep(1100);
			driver.frames(1);
			texts.clear();
			driver.frames(1); // shows what the last frame counted
			// The first string drawn in the frame is taken as the countdown.
			shown[i] = texts.get(0);
		}
		// the next booster comes a whole day after the last, half a day from now
		String first = shown[0];
		String last = shown[1];
		// 11:5x:xx allows between 11:50:00 and 11:59:59 left, leaving room for the time the start
		// took.
		assertTrue(first, first.matches("Day 3 booster in 11:5\\d:\\d\\d"));
		assertTrue(last, last.matches("Day 3 booster in 11:5\\d:\\d\\d"));
		// Both strings share a fixed-width prefix, so string order follows time order: the later
		// reading is smaller.
		assertTrue(first.compareTo(last) > 0);
	}
}
