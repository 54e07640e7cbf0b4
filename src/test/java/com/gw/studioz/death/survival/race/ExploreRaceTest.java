package com.gw.studioz.death.survival.race;

import com.app.core.Config;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gw.studioz.death.survival.race.logic.GameWorld;
import com.gw.studioz.death.survival.race.logic.LevelGeneration;
import com.gw.studioz.death.survival.race.logic.object.Collectable.CollectableType;
import com.gw.studioz.death.survival.race.screens.GameScreen;
import com.gartelix.ui.animation.GBProgressAnimation;
import org.junit.Test;

public class ExploreRaceTest {
	@Test
	public void explore() {
		RaceDriver d = new RaceDriver();
		GameScreen s = d.play();
		GameWorld w = RaceDriver.world(s);
		LevelGeneration lg = RaceDriver.field(w, "levelGeneration");
		OrthographicCamera cam = RaceDriver.field(w, "cam");
		Sprite road = Assets.getAssetInstance().wCityBg;
		d.frames(60);
		lg.collectables.addNewElement(CollectableType.MAGNET, 0, w.car.getPositionX(), w.car.getPositionY() + 2);
		GBProgressAnimation[] pp = RaceDriver.field(s, "powerProgress");
		for (int i = 0; i < 900; i++) {
			d.frames(1);
			if (i % 30 == 0)
				System.out.println("f" + i + " car y=" + w.car.getPositionY() + " cam=" + cam.position.y + " road=" + road.getY() + " mag=" + w.car.isMagnetActive() + " n=" + RaceDriver.field(s, "noOfPowersOnScreen") + " p0=" + pp[0].getCurrentProgress() + " busted=" + w.car.getBusted() + " state=" + RaceDriver.field(s, "state"));
		}
	}
}
