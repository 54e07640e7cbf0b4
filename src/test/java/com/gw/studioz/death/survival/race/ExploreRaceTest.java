package com.gw.studioz.death.survival.race;

import com.app.core.Config;
import com.gw.studioz.death.survival.race.logic.GameWorld;
import com.gw.studioz.death.survival.race.screens.GameScreen;
import org.junit.Test;

public class ExploreRaceTest {
	@Test
	public void explore() {
		RaceDriver d = new RaceDriver();
		GameScreen s = d.play();
		GameWorld w = RaceDriver.world(s);
		for (int i = 0; i < 600; i++) {
			d.frames(1);
			if (i % 30 == 0)
				System.out.println("f" + i + " car " + w.car.carType + " x=" + w.car.getPositionX() + " y=" + w.car.getPositionY() + " vy=" + w.car.getVelocityY() + " life=" + w.car.getLife() + " busted=" + w.car.getBusted() + " tyre=" + w.car.isTyreBursted() + " police=" + w.police.getPositionY() + " inv=" + w.police.invisible + " state=" + RaceDriver.field(s, "state") + " screen=" + Config.game.currentScreen().getClass().getSimpleName());
		}
	}
}
