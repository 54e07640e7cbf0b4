/*
 * Connects the game to its platform services and sets up its first screen. The constructor stores
 * the services in a static field and in GBMain.myCallback, and sets the ad game code and
 * preferences name. create assigns the shared BaseScreen batch before handing off to Game.create.
 */
package com.gw.studioz.death.survival.race;

import com.framework.core.AdSettings;
import com.app.core.BaseScreen;
import com.framework.core.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gw.studioz.death.survival.race.platform.AndroidPlatform;
import com.gw.studioz.death.survival.race.platform.PlatformServices;
import com.gw.studioz.death.survival.race.splash.SplashScreen;

public final class RaceGame extends Game {

	public static PlatformServices platform;

	public RaceGame() {
		// With no arguments, the game falls back to AndroidPlatform services.
		this(new AndroidPlatform());
	}
	
    public RaceGame(PlatformServices services) {
    	super(services);
        platform = services;
        GBMain.myCallback = services;
        AdSettings.gameCode = "sr";
        AdSettings.prefsName = "drPref";
    }

    @Override
    public final BaseScreen createScreen() {
        return new SplashScreen();
    }
    
    @Override
    public final void create() {
    	BaseScreen.batch = new SpriteBatch();
    	super.create();
    }
}
