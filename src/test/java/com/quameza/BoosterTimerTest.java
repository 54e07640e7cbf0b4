/*
 * Tests BoosterTimer's daily streak against the libGDX prefs "drPref", which start clears.
 * startAfter writes a state in which the last play and the last booster were the given time ago on
 * streak day played, with that booster collected. It then builds a timer, which reads that state
 * on construction. Under a day away nothing changes. Between one and two days the streak grows and
 * a new, uncollected booster is due. At two days the streak starts over. The second test follows a
 * first-install timer that is resumed later.
 */
package com.quameza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.framework.core.Prefs;
import com.gw.studioz.death.survival.race.GdxTestSupport;

import org.junit.Before;
import org.junit.Test;

/** The daily streak as the timer finds it when the game starts after an absence. */
public class BoosterTimerTest {

	private static final long DAY = BoosterTimer.DAY;

	private Preferences prefs;

	@Before
	public void start() {
		GdxTestSupport.init();
		new Prefs("drPref");
		prefs = Gdx.app.getPreferences("drPref");
		prefs.clear();
		prefs.flush();
	}

	/** The game was last played, and its last booster came, this long ago, on streak day played. */
	private BoosterTimer startAfter(long absence, int played) {
		// For DAY * 3 / 2, then is 36 hours before now.
		long then = TimeUtils.millis() - absence;
		prefs.putBoolean("firstInstall", false);
		prefs.putLong("LastPlayedDate", then);
		prefs.putLong("BOOSTER_RECEIVED", then);
		prefs.putInteger("Played", played);
		prefs.putInteger("BOOSTER", played);
		prefs.putBoolean("BOOSTER_COLLECTED", true);
		prefs.flush();
		// The constructor reads the prefs just written.
		return new BoosterTimer("", null);
	}

	@Test
	public void streakGrowsAfterADaysAbsenceAndStartsOverAfterTwo() {
		// Twelve hours away: the stored values are left untouched.
		startAfter(DAY / 2, 2);
		assertEquals(2, prefs.getInteger("Played"));
		assertEquals(2, prefs.getInteger("BOOSTER"));
		assertEquals(true, prefs.getBoolean("BOOSTER_COLLECTED"));

		// 36 hours with Played 2 gives Played 3 and booster day 4, with the new booster not yet
		// collected.
		BoosterTimer timer = startAfter(DAY * 3 / 2, 2);
		assertEquals(3, prefs.getInteger("Played"));
		assertEquals(4, timer.getBoosterDay());
		assertFalse(prefs.getBoolean("BOOSTER_COLLECTED"));
		// the next one a whole day after the last, half a day from now
		assertEquals(TimeUtils.millis() + DAY / 2, timer.notifyTime, 1000);

		// Exactly two days away resets Played to 0 and the booster day to 1.
		timer = startAfter(DAY * 2, 3);
		assertEquals(0, prefs.getInteger("Played"));
		assertEquals(1, timer.getBoosterDay());
		assertFalse(prefs.getBoolean("BOOSTER_COLLECTED"));
	}

	@Test
	public void firstInstallRunGetsNoBooster() {
		BoosterTimer timer = new BoosterTimer("", null);
		// With empty prefs the first notification is set one day from now.
		assertEquals(TimeUtils.millis() + DAY, timer.notifyTime, 1000);

		// still running a day and a half later, when the app comes back
		long then = TimeUtils.millis() - DAY * 3 / 2;
		prefs.putLong("LastPlayedDate", then);
		prefs.putLong("BOOSTER_RECEIVED", then);
		prefs.flush();
		// resume re-reads the prefs on the same timer. Played becomes 1, yet no BOOSTER key is
		// ever written and the booster day stays 1.
		timer.resume();
		assertEquals(1, prefs.getInteger("Played"));
		assertFalse(prefs.contains("BOOSTER"));
		assertEquals(1, timer.getBoosterDay());
	}
}
