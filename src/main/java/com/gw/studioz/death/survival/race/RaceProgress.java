/*
 * Keeps the player's saved progress as a singleton backed by Prefs. createInstance reads every
 * value from the preferences file, and getInstance returns it. Each mutator changes the field and
 * writes it straight back under the same key, so no separate save step is needed. Some fields,
 * such as volume, rated and completionCount, are inherited statics from AdSettings and are shared
 * across the whole app.
 */
package com.gw.studioz.death.survival.race;

import com.framework.core.AdSettings;
import com.framework.core.DataStore;
import com.framework.core.Prefs;
import com.gw.studioz.death.survival.race.platform.AdBanners;

public final class RaceProgress extends AdSettings{ 
	public static final int NOTIF_ID = 191719;
	public static final String PREFS_NAME = "drPref";
	/**
	 * Milliseconds in one day: 1000*60*60*24 = 86,400,000, which fits in int arithmetic.
	 */
	public static final long DAY_DIFF = ( 1000 * 60 * 60 * 24);
	public static final String MISSING_MSG = "Come and drive. Missing You !!! ";
	public final int powerTierCount = 2;
	public final int carCount = 5;
	public boolean [] carUnlocked = new boolean[carCount];
	public final int maxCarTier = carCount -2;
	public final int maxPowerLevel = carCount;
	
	public AdBanners adBanners = new AdBanners();
	public DataStore dataStore;
	
	/**
	 * With carCount 5 this has 3*2+1 = 7 entries.
	 */
	private float [] powerMultipliers = new float[maxCarTier*powerTierCount+1]; 
	public int [] powerTimeIndex = new int[carCount];
	public int [] powerUpgradeLevels = new int[carCount];
	public static final int FIRST_DAY = 1;
	
	public int currentCar;
	public long coins;
	private int playCount;
	public long highScore; 
	public int headStart;
	public int megaHeadStart;
	
	private static RaceProgress instance;



	/**
	 * The file is opened before any read. getInstance returns null until createInstance has run.
	 */
	private RaceProgress() {
		// opens the preferences file named by prefsName
		new Prefs(prefsName);
		
		for(int i = 0; i < powerMultipliers.length; ++i)
		{
			powerMultipliers[i] = 10;
			// Integer i divided by 2.0 gives 10, 10.5, 11 … up to 13 at index 6.
			powerMultipliers[i] += (i/((float)powerTierCount));
		}
		
		for(int i = 0; i < carUnlocked.length; ++i)
		{
			// By default only car 0 starts unlocked.
			carUnlocked[i] = Prefs.getBoolean("CAR_UNLOCKED"+i, i == 0);
		}
	
		for(int i = 0; i < powerTimeIndex.length; ++i)
		{
			powerTimeIndex[i] = Prefs.getInt("CURRENT_POWER_TIME_INDEX"+i, 0);
		}
		
		for(int i = 0; i < powerUpgradeLevels.length; ++i)
		{
			powerUpgradeLevels[i] = Prefs.getInt("POWER_UPGRADE"+i, 0);
		}
		// With no saved value, car index 3 is selected.
		currentCar = Prefs.getInt("CURRENT_CAR", 3);
		coins = Prefs.getLong("COINS", 0L);
		soundEnabled = soundOn = Prefs.getBoolean("SOUND_ENABLE", true);
		volume = Prefs.getFloat("VOLUME");
		rated = Prefs.getBoolean("RATED", false);
		playCount = Prefs.getInt("NO_OF_PLAY", 0);
		highScore = Prefs.getLong("HIGHSCORE", 0L);
		completionCount = Prefs.getInt("NO_OF_COMPLETION", 0); 
		headStart = Prefs.getInt("HEAD_START", 0);
		megaHeadStart = Prefs.getInt("MEGA_HEAD_START", 0);
	}
	
	
	public static RaceProgress getInstance() {
		return instance;
	}

	public static void createInstance() {
		instance = new RaceProgress();
	}
	
	public static void setRateEnabled(boolean val) {
		rateEnabled = val;
	}
	
	public static boolean canRate() {
		// Rating is offered only when it is enabled, not yet done and not blocked.
		return rateEnabled && !rated && !rateBlocked;
	}
	
	public static void markRated() {
		rated = true;
		Prefs.putBoolean("RATED",rated);
	}
	
	public final void addHeadStart(int count) {
		headStart += count;
		Prefs.putInt("HEAD_START", headStart);
	}
	
	public final void addMegaHeadStart(int count) {
		megaHeadStart += count;
		Prefs.putInt("MEGA_HEAD_START",megaHeadStart);
	}
	
	
	public static void addCompletion() {
		completionCount++;
		Prefs.putInt("NO_OF_COMPLETION", completionCount);
	}

	public final void setCurrentCar(int car) {
		currentCar = car;
		Prefs.putInt("CURRENT_CAR", currentCar);
	}

	public static void setVolume(float v) {
		volume = v;
		Prefs.putFloat("VOLUME", volume);
	}
	
	public static void setSoundEnabled(boolean enabled) {
		soundOn = enabled;
		soundEnabled = enabled;
		Prefs.putBoolean("SOUND_ENABLE", soundOn);
	}
	
	public final void addCoins(long add) {
		coins += add;
		Prefs.putLong("COINS", coins);
	}
	public final boolean canUpgradePower(int carId) {
		// This holds while the level is at most carCount, which is 5.
		return powerUpgradeLevels[carId]<=carCount;
	}
	
	public final float getPowerMultiplier(int carId) {
		// The car's saved time index picks the entry, so the default index 0 yields 10.
		return powerMultipliers[powerTimeIndex[carId]];
	}
	
}
