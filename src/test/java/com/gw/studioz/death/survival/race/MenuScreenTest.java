/*
 * Checks the menu's settings panel, its music and notification toggles, volume slider, credits and
 * promo button, each on a freshly started game. Before each test the preferences are cleared and
 * Gdx.audio is replaced by a proxy whose newMusic returns a fake Music. The fake for menu.mp3
 * writes its playing flag and volume into menuMusic. The swap comes before the RaceDriver is
 * built, so the music the game creates while starting already goes through the fake.
 */
package com.gw.studioz.death.survival.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.scroll.ButtonPair;
import com.app.scroll.Oscillator;
import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.framework.ads.AdManager;
import com.framework.core.AdSettings;
import com.quameza.BoosterTimer;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** The main menu's buttons and its settings panel, pressed on the screen of a started game. */
public class MenuScreenTest {

	/** What the game last asked of the menu track. */
	private final Map<String, Object> menuMusic = new HashMap<String, Object>();
	private RaceDriver driver;
	private GameSprites assets;

	@Before
	public void start() {
		RaceDriver.clearedPrefs().flush();
		// The real Audio is kept so that every call other than newMusic is passed on to it.
		final Audio audio = Gdx.audio;
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class},
				(proxy, method, args) -> method.getName().equals("newMusic")
						? music(((FileHandle) args[0]).name().equals("menu.mp3") ? menuMusic : new HashMap<String, Object>())
						: method.invoke(audio, args));
		driver = new RaceDriver();
		assets = GameSprites.instance;
	}

	/**
	 * A fake Music: play sets the playing flag, pause and stop clear it, and setVolume stores its
	 * argument. The volume and position getters answer 0 and isLooping answers false; every other
	 * method returns null.
	 */
	private static Music music(Map<String, Object> state) {
		return (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] {Music.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "play": state.put("playing", true); return null;
						case "pause": case "stop": state.put("playing", false); return null;
						case "isPlaying": return state.getOrDefault("playing", false);
						case "setVolume": state.put("volume", args[0]); return null;
						case "getVolume": case "getPosition": return 0f;
						case "isLooping": return false;
						default: return null;
					}
				});
	}

	private TouchableSprite button(String name) {
		return RaceDriver.field(driver.menu, name);
	}

	private void tap(String name) {
		driver.tap(driver.menu, name);
		driver.frames(1);
	}

	private void back() {
		driver.input.processor.keyDown(Keys.BACK);
		driver.frames(1);
	}

	/**
	 * The panel counts as open while its oscillator is running.
	 */
	private boolean panelOpen() {
		return RaceDriver.<Oscillator>field(driver.menu, "boosterPanel").running;
	}

	/**
	 * Two sprites show the same icon when they share the texture and the region's U and V.
	 */
	private boolean shows(String name, Sprite icon) {
		Sprite sprite = button(name).getSprite();
		return sprite.getTexture() == icon.getTexture() && sprite.getU() == icon.getU() && sprite.getV() == icon.getV();
	}

	@Test
	public void settingsPanelOpensAndClosesWithItsButtonsAndBack() {
		tap("settingsButton");
		assertTrue(panelOpen());
		assertFalse(AdManager.getInstance().sideBanner.visible);
		tap("closeButton");
		assertFalse(panelOpen());
		assertTrue(AdManager.getInstance().sideBanner.visible);

		tap("settingsButton");
		back();
		assertFalse(panelOpen());
		assertTrue(AdManager.getInstance().sideBanner.visible);
	}

	@Test
	public void musicButtonsSwitchTheMusicOffAndOn() {
		assertEquals(true, menuMusic.get("playing"));
		// From the slider test, the track plays at 0.6 times the saved volume, so 0.6 × 0.6 = 0.36
		// here.
		assertEquals(0.6f * 0.6f, (Float) menuMusic.get("volume"), 1e-4f);
		tap("settingsButton");

		// musicToggle turns sound off. The read uses the opposite default (true), so a
		// SOUND_ENABLE that was never written would fail the check.
		tap("musicToggle");
		assertFalse(AdSettings.soundEnabled);
		assertFalse(RaceDriver.prefs().getBoolean("SOUND_ENABLE", true));
		assertTrue(shows("musicButton", assets.puOnDown));
		assertTrue(shows("musicToggle", assets.puOffUp));
		assertEquals(0f, (Float) menuMusic.get("volume"), 0f);

		tap("musicButton");
		assertTrue(AdSettings.soundEnabled);
		// The default false here likewise makes sure the key was written as true.
		assertTrue(RaceDriver.prefs().getBoolean("SOUND_ENABLE", false));
		assertTrue(shows("musicButton", assets.puOnUp));
		assertTrue(shows("musicToggle", assets.puOffDown));
		assertEquals(0.6f * 0.6f, (Float) menuMusic.get("volume"), 1e-4f);
	}

	@Test
	public void notificationButtonsSwitchTheBoosterNotifications() {
		tap("settingsButton");
		assertTrue(shows("notificationButton", assets.puOnUp));

		tap("notificationToggle");
		// The notification flag and its saved key go false; the default true again rules out a
		// missing key.
		assertFalse(BoosterTimer.isNotificationEnabled());
		assertFalse(RaceDriver.prefs().getBoolean("BOOSTER_NOTIFICATION", true));
		assertTrue(shows("notificationButton", assets.puOnDown));
		assertTrue(shows("notificationToggle", assets.puOffUp));

		tap("notificationButton");
		assertTrue(RaceDriver.prefs().getBoolean("BOOSTER_NOTIFICATION", false));
		assertTrue(shows("notificationButton", assets.puOnUp));
		assertTrue(shows("notificationToggle", assets.puOffDown));
	}

	@Test
	public void volumeSliderMovesTheKnobWithinItsLimitsAndSetsTheVolume() {
		tap("settingsButton");
		ButtonPair slider = RaceDriver.field(driver.menu, "volumeSlider");
		float left = slider.first.getBounds().x;
		float width = slider.first.getBounds().width;
		float y = slider.first.getY();

		// Pressing at the bar's middle and dragging to a quarter puts the knob at left + width/4.
		// It saves 0.25 and sets the track to 0.6 × 0.25 = 0.15.
		driver.press(0, left + width / 2, y);
		drag(left + width * 0.25f, y);
		assertEquals(left + width * 0.25f, slider.second.getX(), 0.5f);
		assertEquals(0.25f, RaceDriver.prefs().getFloat("VOLUME", 0), 0.01f);
		assertEquals(0.6f * 0.25f, (Float) menuMusic.get("volume"), 0.01f);

		// Drags to near the ends stop the knob at 0.9 and 0.1 of the bar. After the last one, the
		// saved and AdSettings volumes read 0.1 and the track reads 0.06.
		drag(left + width - 2, y);
		assertEquals(left + width * 0.9f, slider.second.getX(), 0.5f);
		drag(left + 2, y);
		assertEquals(left + width * 0.1f, slider.second.getX(), 0.5f);
		driver.release(0);
		assertEquals(0.1f, RaceDriver.prefs().getFloat("VOLUME", 0), 1e-4f);
		assertEquals(0.1f, AdSettings.volume, 1e-4f);
		assertEquals(0.6f * 0.1f, (Float) menuMusic.get("volume"), 1e-4f);
	}

	private void drag(float x, float y) {
		driver.drag(0, x, y);
		driver.frames(1);
	}

	@Test
	public void creditsOpenFromThePanelAndClose() {
		tap("settingsButton");
		tap("creditsButton");
		assertTrue(RaceDriver.<Boolean>field(driver.menu, "showingCredits"));
		tap("creditsCloseButton");
		assertFalse(RaceDriver.<Boolean>field(driver.menu, "showingCredits"));
		// Closing the credits, by its button or by Back, leaves the panel open.
		assertTrue(panelOpen());

		tap("creditsButton");
		back();
		assertFalse(RaceDriver.<Boolean>field(driver.menu, "showingCredits"));
		assertTrue(panelOpen());
	}

	@Test
	public void promoButtonShowsTheBanner() {
		// The promo button's only checked effect is the banner showing.
		tap("promoButton");
		assertTrue(AdManager.getInstance().banner.visible);
	}
}
