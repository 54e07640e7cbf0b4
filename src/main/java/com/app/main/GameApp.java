/*
 * Only passes the platform's AdListener on to Game, whose constructor records this object as
 * Game.getInstance().
 */
package com.app.main;

import com.framework.ads.AdListener;
import com.framework.core.Game;

/**
 * The running application: GameApp.getInstance() is the Game.
 */
public abstract class GameApp extends Game {

	protected GameApp(AdListener services) {
		super(services);
	}
}
