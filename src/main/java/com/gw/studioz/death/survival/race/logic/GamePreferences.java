/*
 * Keeps the game's persistent player state (unlocked cars, coins, sound, music and volume
 * settings, play counters, head-start counts and store power upgrades), read once through
 * GBPrefrenceToolKit and written back on every change. loadPrefrences must run before
 * getGamePrefInstance, which returns null until then. Each setter updates its field and then
 * stores it under a fixed key. The sound, music and volume setters also copy the value into
 * GBSetting's static fields. A debug FPS display needs initFPS before resetFPSPos or renderFPS.
 */
package com.gw.studioz.death.survival.race.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.basic.GBFPS;
import com.gartelix.basic.GBPrefrenceToolKit;
import com.gartelix.basic.GBSetting;

public class GamePreferences
{
	/**
	 * Computed once per instance from the screen width at construction; true below 480 pixels.
	 */
	public final boolean isMdpi = Gdx.graphics.getWidth() < 480;
	private static GamePreferences gamePreferences;
	private GBFPS fps;

	public final int noOfPromo = 2;
	public final int totalCars = 5;
	private boolean isCarUnlocked[] = new boolean[totalCars];
	public final int totalPowers = 3;
	public final int totalStorePowers = 5;
	/**
	 * Filled in the constructor with 10, 10.5, 11 and so on up to 13, so the valid time indices
	 * are 0 to 6.
	 */
	private float powerTimeValues[] = new float[7];
	private int currentPowerTimeIndex[] = new int[totalStorePowers];
	private int powerUpgrade[] = new int[totalStorePowers];
	private int currentCar;
	private long coins;
	private boolean soundEnable;
	private boolean musicEnable;
	private float volume;
	private boolean isRated;
	private int noOfPlay;
	private int noOfCompletion;
	private int noOfHeadStart;
	private int noOfMegaHeadStart;

	private GamePreferences()
	{
		// The toolkit is constructed before any of the static reads below, and the instance is not
		// kept.
		new GBPrefrenceToolKit("drPref");
		for (int i = 0; i < powerTimeValues.length; i++)
			powerTimeValues[i] = 10 + i / 2.0f;
		for (int i = 0; i < totalCars; i++)
			isCarUnlocked[i] = GBPrefrenceToolKit.getBooleanPreferences("CAR_UNLOCKED" + i, i == 0);
		for (int i = 0; i < totalStorePowers; i++)
			currentPowerTimeIndex[i] = GBPrefrenceToolKit.getIntegerPreferences("CURRENT_POWER_TIME_INDEX" + i, 0);
		for (int i = 0; i < powerUpgrade.length; i++)
			powerUpgrade[i] = GBPrefrenceToolKit.getIntegerPreferences("POWER_UPGRADE" + i, 0);
		// With nothing stored, the current car defaults to index 3.
		currentCar = GBPrefrenceToolKit.getIntegerPreferences("CURRENT_CAR", 3);
		coins = GBPrefrenceToolKit.getLongPreferences("COINS", 0);
		soundEnable = GBPrefrenceToolKit.getBooleanPreferences("SOUND_ENABLE", true);
		// GBSetting is set at load as well as in the setters, so audio flags match the stored
		// values from startup.
		GBSetting.CAN_PLAY_SOUND = soundEnable;
		musicEnable = GBPrefrenceToolKit.getBooleanPreferences("MUSIC_ENABLE", true);
		GBSetting.CAN_PLAY_MUSIC = musicEnable;
		volume = GBPrefrenceToolKit.getFloatPreferences("VOLUME", 0.6f);
		GBSetting.GAME_VOLUME = volume;
		isRated = GBPrefrenceToolKit.getBooleanPreferences("RATED", false);
		noOfPlay = GBPrefrenceToolKit.getIntegerPreferences("NO_OF_PLAY", 0);
		noOfCompletion = GBPrefrenceToolKit.getIntegerPreferences("NO_OF_COMPLETION", 0);
		noOfHeadStart = GBPrefrenceToolKit.getIntegerPreferences("HEAD_START", 0);
		noOfMegaHeadStart = GBPrefrenceToolKit.getIntegerPreferences("MEGA_HEAD_START", 0);
	}

	/**
	 * Returns null until loadPrefrences has run.
	 */
	public static GamePreferences getGamePrefInstance()
	{
		return gamePreferences;
	}

	public static void loadPrefrences()
	{
		// Each call re-reads every stored value and replaces the shared instance; references taken
		// earlier keep the old object.
		gamePreferences = new GamePreferences();
	}

	public boolean isRated()
	{
		return isRated;
	}

	public void setIsRated(boolean isRated)
	{
		this.isRated = isRated;
		GBPrefrenceToolKit.setBooleanPreferences("RATED", this.isRated);
	}

	public int noOfHeadStart()
	{
		return noOfHeadStart;
	}

	/**
	 * A negative delta consumes head starts; the count is not bounded below.
	 */
	public void updateNoOfHeadStart(int delta)
	{
		noOfHeadStart += delta;
		GBPrefrenceToolKit.setIntegerPreferences("HEAD_START", noOfHeadStart);
	}

	public int noOfMegaHeadStart()
	{
		return noOfMegaHeadStart;
	}

	public void updateNoOfMegaHeadStart(int delta)
	{
		noOfMegaHeadStart += delta;
		GBPrefrenceToolKit.setIntegerPreferences("MEGA_HEAD_START", noOfMegaHeadStart);
	}

	public int noOfPlay()
	{
		return noOfPlay;
	}

	public void IncNoOfPlay()
	{
		noOfPlay++;
		GBPrefrenceToolKit.setIntegerPreferences("NO_OF_PLAY", noOfPlay);
	}

	public int noOfCompletion()
	{
		return noOfCompletion;
	}

	public void IncNoOfCompletion()
	{
		noOfCompletion++;
		GBPrefrenceToolKit.setIntegerPreferences("NO_OF_COMPLETION", noOfCompletion);
	}

	public int getCurrentCar()
	{
		return currentCar;
	}

	public void setCurrentCar(int currentCar)
	{
		this.currentCar = currentCar;
		GBPrefrenceToolKit.setIntegerPreferences("CURRENT_CAR", currentCar);
	}

	public float getVolume()
	{
		return volume;
	}

	public void setVolume(float volume)
	{
		this.volume = volume;
		GBSetting.GAME_VOLUME = this.volume;
		GBPrefrenceToolKit.setFloatPreferences("VOLUME", this.volume);
	}

	public boolean canPlayMusic()
	{
		return musicEnable;
	}

	public void setPlayMusic(boolean musicEnable)
	{
		this.musicEnable = musicEnable;
		GBSetting.CAN_PLAY_MUSIC = this.musicEnable;
		GBPrefrenceToolKit.setBooleanPreferences("MUSIC_ENABLE", this.musicEnable);
	}

	public boolean canPlaySound()
	{
		return soundEnable;
	}

	public void setPlaySound(boolean soundEnable)
	{
		this.soundEnable = soundEnable;
		GBSetting.CAN_PLAY_SOUND = this.soundEnable;
		GBPrefrenceToolKit.setBooleanPreferences("SOUND_ENABLE", this.soundEnable);
	}

	public boolean isCarUnlocked(int index)
	{
		return isCarUnlocked[index];
	}

	public void unlockCar(int carIndex)
	{
		isCarUnlocked[carIndex] = true;
		GBPrefrenceToolKit.setBooleanPreferences("CAR_UNLOCKED" + carIndex, isCarUnlocked[carIndex]);
	}

	/**
	 * The price is subtracted without checking the balance, so callers compare against getCoins
	 * first or the count goes negative.
	 */
	public void purchaseItem(int itemPrice)
	{
		coins = coins - itemPrice;
		GBPrefrenceToolKit.setLongPreferences("COINS", coins);
	}

	public void addCoinsToPref(long incCoins)
	{
		coins = coins + incCoins;
		GBPrefrenceToolKit.setLongPreferences("COINS", coins);
	}

	public long getCoins()
	{
		return coins;
	}

	// Store
	public float getPowerUpgradeValue(int powerIndex)
	{
		// The integer upgrade count is returned widened to float.
		return powerUpgrade[powerIndex];
	}

	/**
	 * Each upgrade also advances the power's time index, so both counters move together. Example:
	 * from 0, one call gives upgrade 1 and index 1, so getCurrentPowerTime returns 10.5.
	 */
	public void setPowerUpgradeValue(int powerIndex)
	{
		powerUpgrade[powerIndex]++;
		GBPrefrenceToolKit.setIntegerPreferences("POWER_UPGRADE" + powerIndex, powerUpgrade[powerIndex]);
		increaseCurrentPowerTimeIndex(powerIndex);
	}

	public boolean isPowerUpgradeAvailable(int powerIndex)
	{
		// Available while the count is at most 5, so six upgrades are allowed from zero. The sixth
		// leaves the time index at 6, the last entry of powerTimeValues (13).
		return powerUpgrade[powerIndex] <= 5;
	}

	public float getCurrentPowerTime(int powerIndex)
	{
		// The stored index selects the duration; it is not clamped to the array length.
		return powerTimeValues[currentPowerTimeIndex[powerIndex]];
	}

	public int getCurrentPowerTimeIndex(int powerIndex)
	{
		return currentPowerTimeIndex[powerIndex];
	}

	private void increaseCurrentPowerTimeIndex(int powerIndex)
	{
		currentPowerTimeIndex[powerIndex]++;
		GBPrefrenceToolKit.setIntegerPreferences("CURRENT_POWER_TIME_INDEX" + powerIndex,
				currentPowerTimeIndex[powerIndex]);
	}

	// Debug
	public void initFPS()
	{
		// The FPS display starts at a fixed position of 240, 650.
		fps = new GBFPS(new Vector2(240, 650));
	}

	public void resetFPSPos(float x, float y)
	{
		fps.resetPos(x, y);
	}

	public void renderFPS(SpriteBatch batch)
	{
		fps.drawFPS(batch);
	}
}
