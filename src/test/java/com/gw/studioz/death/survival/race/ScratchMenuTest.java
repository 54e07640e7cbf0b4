package com.gw.studioz.death.survival.race;

import com.app.core.Config;
import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.gw.studioz.death.survival.race.splash.GarageScreen;
import com.gw.studioz.death.survival.race.splash.MenuScreen;
import org.junit.Test;
import java.lang.reflect.Proxy;

public class ScratchMenuTest {
	@Test
	public void explore() {
		RaceDriver d = new RaceDriver();
		final Application app = Gdx.app;
		final int[] exits = new int[1];
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class}, (p, m, a) -> {
			if (m.getName().equals("exit")) { exits[0]++; return null; }
			return m.invoke(app, a);
		});
		TouchableSprite store = RaceDriver.field(d.menu, "storeButton");
		d.tap(store.getX(), store.getY());
		d.until(GarageScreen.class);
		d.frames(60);
		System.out.println("proc " + d.input.processor + " screen " + Config.game.currentScreen());
		d.input.processor.keyDown(Keys.ESCAPE);
		d.input.processor.keyUp(Keys.ESCAPE);
		d.frames(5);
		System.out.println("screen " + Config.game.currentScreen());
		d.until(MenuScreen.class);
		d.frames(60);
		System.out.println("screen " + Config.game.currentScreen() + " proc " + d.input.processor);
		d.input.processor.keyDown(Keys.ESCAPE);
		System.out.println("exits " + exits[0]);
	}
}
