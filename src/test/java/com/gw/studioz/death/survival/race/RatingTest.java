/*
 * Tests the rate dialog and the Back key by driving the game through RaceDriver, with Gdx.app and
 * Gdx.net swapped for proxies. The Application proxy counts exit calls instead of passing them on,
 * and the Net proxy records every URI given to openURI, so each test can check both side effects.
 * The first test opens the dialog (GameSprites.instance.eventHub) from the menu and rates. The
 * second checks that Back exits at once on the first launch. It then checks that by the third
 * launch Back shows the dialog first, and a second Back hides it and exits.
 */
package com.gw.studioz.death.survival.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.services.events.EventHub;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.framework.core.AdSettings;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The rating dialog from the menu's rate button and from Back, and leaving the game. */
public class RatingTest {

	/**
	 * URIs passed to openURI, in call order; exits counts exit calls that the proxy swallowed.
	 */
	private final List<String> opened = new ArrayList<String>();
	private int exits;

	@Before
	public void start() {
		// The prefs are flushed empty first, because the launch count and the RATED flag persist
		// across RaceDriver starts and the second test expects exactly three launches.
		RaceDriver.clearedPrefs().flush();
		// The real app is captured so that every call except exit (logging, preferences and the
		// rest) still reaches it.
		final Application app = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(proxy, method, args) -> {
					if (method.getName().equals("exit")) {
						exits++;
						return null;
					}
					return method.invoke(app, args);
				});
		// The lambda returns the && result: true after recording an openURI call, false for any
		// other method.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
				(proxy, method, args) -> method.getName().equals("openURI") && opened.add((String) args[0]));
	}

	private static void tap(RaceDriver driver, Object owner, String name) {
		driver.tap(owner, name);
		// Thirty frames let the scale animation finish, so visible reflects the end state rather
		// than a mid-animation one.
		driver.frames(30); // the dialog scales in or out
	}

	@Test
	public void rateButtonOpensTheDialogAndRatingOpensTheStorePage() {
		RaceDriver driver = new RaceDriver();
		EventHub dialog = GameSprites.instance.eventHub;
		tap(driver, driver.menu, "rateButton");
		assertTrue(dialog.visible);

		tap(driver, dialog, "rateButton");
		assertFalse(dialog.visible);
		assertTrue(AdSettings.rated);
		assertTrue(RaceDriver.prefs().getBoolean("RATED", false));
		// Exactly one URI was opened, the store page built from the game's package.
		assertEquals("[http://play.google.com/store/apps/details?id=com.gw.studioz.death.survival.race]", opened.toString());
		assertEquals(0, exits);
	}

	@Test
	public void backExitsAndFromTheThirdLaunchAsksForARatingFirst() {
		RaceDriver driver = new RaceDriver();
		// First launch: Back exits immediately and no dialog appears.
		driver.input.processor.keyDown(Keys.BACK);
		assertEquals(1, exits);
		assertFalse(GameSprites.instance.eventHub.visible);

		// Two more constructions make launches two and three.
		new RaceDriver();
		driver = new RaceDriver();
		assertEquals(3, AdSettings.launchCount);
		driver.input.processor.keyDown(Keys.BACK);
		EventHub dialog = GameSprites.instance.eventHub;
		assertTrue(dialog.visible);
		assertEquals(1, exits);

		// Waits for the dialog to finish scaling in; the next Back then closes it and exits,
		// bringing exits to 2.
		driver.frames(30);
		driver.input.processor.keyDown(Keys.BACK);
		assertFalse(dialog.visible);
		assertEquals(2, exits);
	}
}
