package com.gw.studioz.death.survival.race;

import static com.gw.studioz.death.survival.race.RaceDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.app.core.Config;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.animation.GBProgressAnimation;
import com.gw.studioz.death.survival.race.logic.GameWorld;
import com.gw.studioz.death.survival.race.logic.LevelGeneration;
import com.gw.studioz.death.survival.race.logic.object.Car;
import com.gw.studioz.death.survival.race.logic.object.Collectable.CollectableType;
import com.gw.studioz.death.survival.race.logic.object.Opponent;
import com.gw.studioz.death.survival.race.logic.util.GBSimulationSpriteContainerY;
import com.gw.studioz.death.survival.race.screens.GameScreen;
import com.gw.studioz.death.survival.race.screens.HomeScreen;

import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The race as a player drives it: from the menu's play button through steering, pickups, shooting,
 * crashes, head starts and the pause menu.
 */
public class RaceTest {
	private static final int RUNNING = 1, PAUSE = 2, GIFT = 3, OVER = 4;
	private static RaceDriver d;

	@BeforeClass
	public static void start() {
		d = new RaceDriver();
	}

	private static GameWorld world(GameScreen screen) {
		return RaceDriver.world(screen);
	}

	private static LevelGeneration level(GameScreen screen) {
		return field(world(screen), "levelGeneration");
	}

	private static int state(GameScreen screen) {
		return (Integer) field(screen, "state");
	}

	private static void tap(GameScreen screen, String button) {
		GBElement element = field(screen, button);
		d.tap(element.getElementPositionX(), element.getElementPositionY());
	}

	@Test
	public void playStartsRaceWithTheGarageCar() {
		// the garage's choice is saved while the menu is open
		RaceProgress.getInstance().setCurrentCar(5);
		GameScreen screen = d.play();
		Car car = world(screen).car;
		assertEquals(5, car.carType);
		assertEquals(RUNNING, state(screen));

		float y = car.getPositionY();
		d.frames(120);
		assertTrue(car.getVelocityY() > 15);
		assertTrue(car.getPositionY() > y + 10);
	}

	@Test
	public void steeringStaysOnTheRoadWhileTheWorldScrolls() {
		GameScreen screen = d.play();
		Car car = world(screen).car;
		d.frames(60);

		d.input.keys.add(Keys.LEFT);
		d.frames(20);
		assertTrue(car.getPositionX() < 5);
		d.frames(100);
		assertEquals(1.7f + car.halfWidth, car.getPositionX(), 0.01f);
		d.input.keys.clear();

		d.input.keys.add(Keys.RIGHT);
		d.frames(120);
		assertEquals(10.3f - car.halfWidth, car.getPositionX(), 0.01f);
		d.input.keys.clear();

		// on a phone, tilting it to the left steers left
		Application desktop = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(proxy, method, args) -> method.getName().equals("getType") ? ApplicationType.Android : method.invoke(desktop, args));
		d.input.accelerometerX = 4;
		d.frames(120);
		Gdx.app = desktop;
		d.input.accelerometerX = 0;
		assertEquals(1.7f + car.halfWidth, car.getPositionX(), 0.01f);

		// the road and the scenery move down the screen as the car drives on, and the car
		// overtakes the slower opponents
		Opponent ahead = level(screen).opponents.get(0);
		ahead.resetBoundAndPos(10, 9, car.getPositionY() + 10);
		float gap = ahead.getPositionY() - car.getPositionY();
		OrthographicCamera cam = field(world(screen), "cam");
		float camY = cam.position.y;
		Sprite road = Assets.getAssetInstance().wCityBg;
		float roadY = road.getY();
		GBSimulationSpriteContainerY side = field(world(screen), "layerContainer");
		Sprite house = field(side.layers.get(0), "layer");
		float houseY = house.getY();
		d.frames(60);
		assertTrue(ahead.getPositionY() - car.getPositionY() < gap);
		// the camera keeps the car 5 below its centre, and the tiles are laid out again around it
		assertEquals(cam.position.y - 5, car.getPositionY(), 0.5f);
		assertTrue(cam.position.y > camY + 20);
		assertTrue(road.getY() > roadY);
		assertTrue(road.getY() < cam.position.y + 10 && road.getY() + 20 >= cam.position.y + 10);
		assertTrue(house.getY() - cam.position.y != houseY - camY && house.getY() < cam.position.y + 10);
	}

	@Test
	public void pickupsTakeEffectAndShowOnTheHud() {
		RaceProgress.getInstance().setCurrentCar(3);
		GameScreen screen = d.play();
		GameWorld world = world(screen);
		Car car = world.car;
		// at the road's right edge the level's own pickups (x 3 to 7) are out of reach
		d.input.keys.add(Keys.RIGHT);
		d.frames(90);
		d.input.keys.clear();

		// a coin is worth 9 points
		long coins = world.getCoins();
		long score = field(world, "scoreByCoin");
		level(screen).collectables.addNewElement(CollectableType.COIN, 0, car.getPositionX(), car.getPositionY() + 2);
		d.frames(10);
		assertTrue(world.getCoins() > coins);
		assertEquals(9 * (world.getCoins() - coins), (long) (Long) field(world, "scoreByCoin") - score);

		// magnet, shield and doubler each take a slot on the HUD
		for (CollectableType type : new CollectableType[] {CollectableType.MAGNET, CollectableType.SHIELD, CollectableType.DOUBLER}) {
			level(screen).collectables.addNewElement(type, 0, car.getPositionX(), car.getPositionY() + 2);
			d.frames(10);
		}
		assertTrue(car.isMagnetActive());
		assertTrue(car.isShieldActive());
		assertEquals(3, (int) (Integer) field(screen, "noOfPowersOnScreen"));

		// the doubler doubles what a coin is worth
		coins = world.getCoins();
		score = field(world, "scoreByCoin");
		level(screen).collectables.addNewElement(CollectableType.COIN, 0, car.getPositionX(), car.getPositionY() + 2);
		d.frames(10);
		assertTrue(world.getCoins() > coins);
		assertEquals(18 * (world.getCoins() - coins), (long) (Long) field(world, "scoreByCoin") - score);

		// NOS: held on the right half it drains; the pickup fills the bar again
		GBProgressAnimation nos = field(screen, "nosProgress");
		float speed = car.getVelocityY();
		d.press(0, 350, 200);
		d.frames(60);
		assertTrue(car.getVelocityY() > speed + 3);
		d.release(0);
		float left = nos.getCurrentProgress();
		level(screen).collectables.addNewElement(CollectableType.NOS, 0, car.getPositionX(), car.getPositionY() + 2);
		d.frames(10);
		assertTrue(left > 0);
		assertEquals(0, nos.getCurrentProgress(), 0.001f);

		// bullets: the rounds come back
		int rounds = car.getNumberOfBullts();
		for (int i = 0; i < 5; i++) {
			d.press(0, 100, 400);
			d.frames(12);
			d.release(0);
		}
		assertTrue(car.getNumberOfBullts() < rounds);
		level(screen).collectables.addNewElement(CollectableType.BULLET, 0, car.getPositionX(), car.getPositionY() + 2);
		d.frames(10);
		assertEquals(rounds, car.getNumberOfBullts());

		// the timed powers run out and leave the HUD
		d.frames(800);
		assertFalse(car.isMagnetActive());
		assertFalse(car.isShieldActive());
		assertEquals(0, (int) (Integer) field(screen, "noOfPowersOnScreen"));
	}

	@Test
	public void touchingTheLeftHalfShootsTheNearestOpponentWhileBulletsLast() {
		RaceProgress.getInstance().setCurrentCar(3);
		GameScreen screen = d.play();
		GameWorld world = world(screen);
		Car car = world.car;
		d.input.keys.add(Keys.RIGHT);
		d.frames(90);
		Opponent target = level(screen).opponents.get(0);
		target.resetBoundAndPos(10, 4, car.getPositionY() + 10);

		int rounds = car.getNumberOfBullts();
		d.press(0, 100, 400);
		d.frames(30);
		d.release(0);
		assertTrue(car.getNumberOfBullts() < rounds);
		assertTrue(target.isBlastStarted());
		// blowing up a car sets the police on the player
		assertTrue(world.policeChasing);

		// the right half is the NOS pedal, not the trigger
		rounds = car.getNumberOfBullts();
		d.press(0, 350, 200);
		d.frames(30);
		d.release(0);
		assertEquals(rounds, car.getNumberOfBullts());

		// held down, the gun empties and is put away 2 s after the last round
		d.press(0, 100, 400);
		d.frames(300);
		d.release(0);
		d.input.keys.clear();
		assertEquals(0, car.getNumberOfBullts());
		assertFalse(car.isBulletActive());
	}

	@Test
	public void crashesCostLifeSpikesBurstTheTyreAndThePoliceBustTheCar() {
		GameScreen screen = d.play();
		GameWorld world = world(screen);
		Car car = world.car;
		d.frames(90);

		// running into the back of an opponent
		float life = car.getLife();
		Opponent ahead = level(screen).opponents.get(0);
		ahead.resetBoundAndPos(10, car.getPositionX(), car.getPositionY() + car.halfHeight * 2 + 0.5f);
		d.frames(20);
		assertEquals(life - car.lifeRed, car.getLife(), 0.001f);
		assertTrue(car.isShowHurt());

		// spikes on the road burst a tyre and bring the police
		level(screen).collectables.createSpike(car.getPositionX(), car.getPositionY() + 4);
		level(screen).collectables.setSpikesInvisible(false);
		d.frames(15);
		assertTrue(car.isTyreBursted());
		assertTrue(world.policeChasing);
		assertFalse(world.police.invisible);

		for (int i = 0; i < 600 && !car.getBusted(); i++)
			d.frames(1);
		assertTrue(car.getBusted());
		// the stamp comes down, then the gift crates are offered
		for (int i = 0; i < 600 && state(screen) == RUNNING; i++)
			d.frames(1);
		assertEquals(0, car.getVelocityY(), 0.001f);
		assertEquals(GIFT, state(screen));
	}

	@Test
	public void afterABustTheChosenGiftIsGivenAndTheGameOverSaves() {
		Preferences prefs = RaceDriver.prefs();
		GameScreen screen = d.busted(d.play());
		Car car = world(screen).car;

		// an extra life: the run goes on
		d.chooseGift(screen, 1);
		assertEquals(RUNNING, state(screen));
		assertFalse(car.getBusted());
		assertFalse(car.isTyreBursted());
		assertEquals(1, car.getLife(), 0);
		d.frames(120);
		assertTrue(car.getVelocityY() > 10);

		// 100 coins, then the game is over: the run's coins and the play are saved
		d.busted(screen);
		long coins = prefs.getLong("COINS");
		int plays = prefs.getInteger("NO_OF_COMPLETION");
		d.chooseGift(screen, 0);
		assertEquals(OVER, state(screen));
		assertEquals(coins + 100 + world(screen).getCoins(), prefs.getLong("COINS"));
		assertEquals(plays + 1, prefs.getInteger("NO_OF_COMPLETION"));

		// a head start and a mega head start are kept for later races
		int headStarts = prefs.getInteger("HEAD_START");
		screen = d.busted(d.play());
		d.chooseGift(screen, 2);
		assertEquals(headStarts + 1, prefs.getInteger("HEAD_START"));
		int megaHeadStarts = prefs.getInteger("MEGA_HEAD_START");
		screen = d.busted(d.play());
		d.chooseGift(screen, 3);
		assertEquals(megaHeadStarts + 1, prefs.getInteger("MEGA_HEAD_START"));
		assertEquals(OVER, state(screen));
	}

	@Test
	public void headStartButtonsSendTheCarAheadShielded() {
		RaceDriver.prefs().putInteger("HEAD_START", 1).putInteger("MEGA_HEAD_START", 1).flush();
		RaceProgress.getInstance().setCurrentCar(3);
		// along the right edge, out of reach of the level's own pickups
		d.input.keys.add(Keys.RIGHT);
		GameScreen screen = d.play();
		Car car = world(screen).car;
		tap(screen, "headStart");
		assertTrue(car.isHeadStart());
		assertTrue(car.isShieldActive());
		assertEquals(0, RaceDriver.prefs().getInteger("HEAD_START"));
		// one offer per race
		assertFalse((Boolean) field(screen, "showMegaHeadStart"));
		d.frames(240);
		assertTrue(car.getVelocityY() > 40);
		for (int i = 0; i < 1200 && car.getPositionY() < 300; i++)
			d.frames(1);
		d.frames(1);
		assertFalse(car.isHeadStart());
		assertFalse(car.isShieldActive());

		screen = d.play();
		car = world(screen).car;
		assertFalse((Boolean) field(screen, "showHeadStart"));
		tap(screen, "megaHeadStart");
		assertTrue(car.isMegaHeadStart());
		assertEquals(0, RaceDriver.prefs().getInteger("MEGA_HEAD_START"));
		for (int i = 0; i < 1200 && car.getPositionY() < 300; i++)
			d.frames(1);
		assertTrue(car.isMegaHeadStart());
		for (int i = 0; i < 1200 && car.getPositionY() < 500; i++)
			d.frames(1);
		d.frames(1);
		d.input.keys.clear();
		assertFalse(car.isMegaHeadStart());
	}

	@Test
	public void pauseResumeRestartAndMenu() {
		GameScreen screen = d.play();
		Car car = world(screen).car;
		d.frames(30);
		tap(screen, "pause");
		assertEquals(PAUSE, state(screen));
		float y = car.getPositionY();
		d.frames(30);
		assertEquals(y, car.getPositionY(), 0);
		tap(screen, "resume");
		assertEquals(RUNNING, state(screen));
		d.frames(10);
		assertTrue(car.getPositionY() > y);

		// Back pauses and resumes too
		d.input.processor.keyDown(Keys.BACK);
		assertEquals(PAUSE, state(screen));
		d.input.processor.keyDown(Keys.BACK);
		assertEquals(RUNNING, state(screen));

		tap(screen, "pause");
		tap(screen, "restartP");
		for (int i = 0; i < 200 && Config.game.currentScreen() == screen || !(Config.game.currentScreen() instanceof GameScreen); i++)
			d.frames(1);
		GameScreen restarted = (GameScreen) Config.game.currentScreen();
		assertNotSame(screen, restarted);
		assertEquals(RUNNING, state(restarted));

		tap(restarted, "pause");
		tap(restarted, "menuP");
		d.until(HomeScreen.class);
	}
}
