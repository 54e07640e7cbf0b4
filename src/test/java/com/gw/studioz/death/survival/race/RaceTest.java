/*
 * Plays races through one RaceDriver built for the class, so each test starts from wherever the
 * previous one left the game and its saved progress. The race tests open a race with d.play, then
 * steer with held keys or a faked accelerometer. They put pickups, spikes and opponents beside the
 * car and read private fields of the screen and world. The later tests build Opponent, Opponents,
 * Police, Collectable, RingBlast and GBBgSimulation objects directly and step them with fixed 1/60
 * s updates, with no screen involved.
 */
package com.gw.studioz.death.survival.race;

import static com.gw.studioz.death.survival.race.RaceDriver.GIFT;
import static com.gw.studioz.death.survival.race.RaceDriver.OVER;
import static com.gw.studioz.death.survival.race.RaceDriver.PAUSE;
import static com.gw.studioz.death.survival.race.RaceDriver.RUNNING;
import static com.gw.studioz.death.survival.race.RaceDriver.field;
import static com.gw.studioz.death.survival.race.RaceDriver.state;
import static com.gw.studioz.death.survival.race.RaceDriver.world;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.app.core.Config;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ui.animation.GBProgressAnimation;
import com.gw.studioz.death.survival.race.depre.GBBgSimulation;
import com.gw.studioz.death.survival.race.logic.GamePreferences;
import com.gw.studioz.death.survival.race.logic.GameWorld;
import com.gw.studioz.death.survival.race.logic.LevelGeneration;
import com.gw.studioz.death.survival.race.logic.object.Car;
import com.gw.studioz.death.survival.race.logic.object.Collectable;
import com.gw.studioz.death.survival.race.logic.object.Collectable.CollectableType;
import com.gw.studioz.death.survival.race.logic.object.Opponent;
import com.gw.studioz.death.survival.race.logic.object.Opponents;
import com.gw.studioz.death.survival.race.logic.object.Police;
import com.gw.studioz.death.survival.race.logic.object.RingBlast;
import com.gw.studioz.death.survival.race.logic.util.GBSimulationSpriteContainerY;
import com.gw.studioz.death.survival.race.screens.GameScreen;
import com.gw.studioz.death.survival.race.screens.HomeScreen;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The race as a player drives it: from the menu's play button through steering, pickups, shooting,
 * crashes, head starts and the pause menu.
 */
public class RaceTest {
	private static RaceDriver d;

	@BeforeClass
	public static void start() {
		d = new RaceDriver();
	}

	private static LevelGeneration level(GameScreen screen) {
		return field(world(screen), "levelGeneration");
	}

	/**
	 * Steps the bot alone at 60 updates a second: 12.5 s gives 750 updates.
	 */
	private static void drive(Opponent bot, float seconds) {
		for (int i = 0; i < Math.round(seconds * 60); i++)
			bot.update(1 / 60f);
	}

	/** The hero car touching the bot's right edge strip. */
	private static Rectangle rightEdge(Opponent bot) {
		Rectangle b = bot.getBounds();
		// A strip 0.5 wide and 0.2 high that starts 0.1 inside the bot's right side, at half its
		// height. It overlaps the bot only along that edge.
		return new Rectangle(b.x + b.width - 0.1f, b.y + b.height / 2, 0.5f, 0.2f);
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
		// Over 120 frames, two seconds, the car must pass speed 15 and move more than 10 up the
		// road.
		d.frames(120);
		assertTrue(car.getVelocityY() > 15);
		assertTrue(car.getPositionY() > y + 10);
	}

	@Test
	public void steeringStaysOnTheRoadWhileTheWorldScrolls() {
		GameScreen screen = d.play();
		Car car = world(screen).car;
		d.frames(60);

		// A key stays held until the set is cleared, so the car steers on every frame in between.
		d.input.keys.add(Keys.LEFT);
		d.frames(20);
		assertTrue(car.getPositionX() < 5);
		d.frames(100);
		// The car stops with its left side at 1.7, so its centre sits at 1.7 plus half its width;
		// on the right the side stops at 10.3.
		assertEquals(1.7f + car.halfWidth, car.getPositionX(), 0.01f);
		d.input.keys.clear();

		d.input.keys.add(Keys.RIGHT);
		d.frames(120);
		assertEquals(10.3f - car.halfWidth, car.getPositionX(), 0.01f);
		d.input.keys.clear();

		// on a phone, tilting it to the left steers left
		Application desktop = Gdx.app;
		// Only getType is answered by the proxy, with Android, so the game takes its steering from
		// the accelerometer. A positive X of 4 steers to the same left limit. The real app is put
		// back before the assert.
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
		// Puts the first opponent 10 ahead of the car so that the shrinking gap shows the car
		// overtaking it.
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
		// The road sprite must start below camera y + 10 and reach it within 20, so it covers that
		// line.
		assertTrue(road.getY() < cam.position.y + 10 && road.getY() + 20 >= cam.position.y + 10);
		// The house moved relative to the camera, so it scrolls at its own rate, yet it still
		// starts below camera y + 10.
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
		// Each coin adds 9 to scoreByCoin: three coins add 27.
		assertEquals(9 * (world.getCoins() - coins), (long) (Long) field(world, "scoreByCoin") - score);

		// magnet, shield and doubler each take a slot on the HUD
		for (CollectableType type : new CollectableType[] {CollectableType.MAGNET, CollectableType.SHIELD, CollectableType.DOUBLER}) {
			level(screen).collectables.addNewElement(type, 0, car.getPositionX(), car.getPositionY() + 2);
			d.frames(10);
		}
		assertTrue(car.isMagnetActive());
		assertTrue(car.isShieldActive());
		// Three powers take three HUD slots.
		assertEquals(3, (int) (Integer) field(screen, "noOfPowersOnScreen"));

		// the doubler doubles what a coin is worth
		coins = world.getCoins();
		score = field(world, "scoreByCoin");
		level(screen).collectables.addNewElement(CollectableType.COIN, 0, car.getPositionX(), car.getPositionY() + 2);
		d.frames(10);
		assertTrue(world.getCoins() > coins);
		// With the doubler each coin adds 18: three coins add 54.
		assertEquals(18 * (world.getCoins() - coins), (long) (Long) field(world, "scoreByCoin") - score);

		// NOS: held on the right half it drains; the pickup fills the bar again
		GBProgressAnimation nos = field(screen, "nosProgress");
		float speed = car.getVelocityY();
		// x 350 lies in the right half of the 480-wide screen, where a hold works the NOS.
		d.press(0, 350, 200);
		d.frames(60);
		assertTrue(car.getVelocityY() > speed + 3);
		d.release(0);
		float left = nos.getCurrentProgress();
		level(screen).collectables.addNewElement(CollectableType.NOS, 0, car.getPositionX(), car.getPositionY() + 2);
		d.frames(10);
		// The progress counts what has been used: above 0 after the hold, and back to 0 once the
		// pickup is taken.
		assertTrue(left > 0);
		assertEquals(0, nos.getCurrentProgress(), 0.001f);

		// bullets: the rounds come back
		int rounds = car.getNumberOfBullts();
		// Five 12-frame holds at x 100, on the left half, fire rounds.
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
		// RIGHT stays held for the whole test, keeping the car at the road's edge.
		d.input.keys.add(Keys.RIGHT);
		d.frames(90);
		Opponent target = level(screen).opponents.get(0);
		target.resetBoundAndPos(10, 4, car.getPositionY() + 10);

		int rounds = car.getNumberOfBullts();
		d.press(0, 100, 400);
		d.frames(30);
		d.release(0);
		// Rounds were spent and the target started to blow up.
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
		// 300 frames, five seconds, must empty the gun and pass the 2 s delay.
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
		// Same x as the car, with its centre two half heights plus 0.5 ahead of the car's, just in
		// front of the car's nose.
		ahead.resetBoundAndPos(10, car.getPositionX(), car.getPositionY() + car.halfHeight * 2 + 0.5f);
		d.frames(20);
		// One crash costs exactly lifeRed.
		assertEquals(life - car.lifeRed, car.getLife(), 0.001f);
		assertTrue(car.isShowHurt());

		// spikes on the road burst a tyre and bring the police
		level(screen).collectables.createSpike(car.getPositionX(), car.getPositionY() + 4);
		level(screen).collectables.setSpikesInvisible(false);
		// Fifteen frames carry the car onto the spike 4 ahead.
		d.frames(15);
		assertTrue(car.isTyreBursted());
		assertTrue(world.policeChasing);
		assertFalse(world.police.invisible);

		// Allows up to 600 frames for the police to catch the car.
		d.framesUntil(600, () -> car.getBusted());
		assertTrue(car.getBusted());
		// the stamp comes down, then the gift crates are offered
		d.framesUntil(600, () -> state(screen) != RUNNING);
		// The car stands still and the state has gone to GIFT.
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
		// The extra life brings the car back with life 1 and an intact tyre.
		assertEquals(1, car.getLife(), 0);
		d.frames(120);
		assertTrue(car.getVelocityY() > 10);

		// 100 coins, then the game is over: the run's coins and the play are saved
		d.busted(screen);
		long coins = prefs.getLong("COINS");
		int plays = prefs.getInteger("NO_OF_COMPLETION");
		d.chooseGift(screen, 0);
		assertEquals(OVER, state(screen));
		// The saved coins gain the crate's 100 plus the run's own coins, read from the world after
		// the game ends.
		assertEquals(coins + 100 + world(screen).getCoins(), prefs.getLong("COINS"));
		assertEquals(plays + 1, prefs.getInteger("NO_OF_COMPLETION"));

		// a head start and a mega head start are kept for later races
		int headStarts = prefs.getInteger("HEAD_START");
		// Game over ends the run, so each further crate comes from a fresh race busted again.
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
		// One of each is saved so both buttons are offered; after the head start is used, the
		// screen drops the mega offer.
		RaceDriver.prefs().putInteger("HEAD_START", 1).putInteger("MEGA_HEAD_START", 1).flush();
		RaceProgress.getInstance().setCurrentCar(3);
		// along the right edge, out of reach of the level's own pickups
		d.input.keys.add(Keys.RIGHT);
		// The key is added before play, so RIGHT is held from the race's first frame.
		GameScreen screen = d.play();
		Car car = world(screen).car;
		d.tap(screen, "headStart");
		assertTrue(car.isHeadStart());
		assertTrue(car.isShieldActive());
		assertEquals(0, RaceDriver.prefs().getInteger("HEAD_START"));
		// one offer per race
		assertFalse((Boolean) field(screen, "showMegaHeadStart"));
		d.frames(240);
		assertTrue(car.getVelocityY() > 40);
		// Up to 1200 frames until the car reaches y 300. One frame more lets it drop the head
		// start and its shield.
		d.framesUntil(1200, () -> car.getPositionY() >= 300);
		d.frames(1);
		assertFalse(car.isHeadStart());
		assertFalse(car.isShieldActive());

		GameScreen megaRace = d.play();
		Car megaCar = world(megaRace).car;
		assertFalse((Boolean) field(megaRace, "showHeadStart"));
		d.tap(megaRace, "megaHeadStart");
		assertTrue(megaCar.isMegaHeadStart());
		assertEquals(0, RaceDriver.prefs().getInteger("MEGA_HEAD_START"));
		// The mega head start is still on at y 300 and off once the car has passed 500.
		d.framesUntil(1200, () -> megaCar.getPositionY() >= 300);
		assertTrue(megaCar.isMegaHeadStart());
		d.framesUntil(1200, () -> megaCar.getPositionY() >= 500);
		d.frames(1);
		d.input.keys.clear();
		assertFalse(megaCar.isMegaHeadStart());
	}

	@Test
	public void pauseResumeRestartAndMenu() {
		GameScreen screen = d.play();
		Car car = world(screen).car;
		d.frames(30);
		d.tap(screen, "pause");
		assertEquals(PAUSE, state(screen));
		float y = car.getPositionY();
		d.frames(30);
		// While paused the car must not move at all, hence the zero tolerance.
		assertEquals(y, car.getPositionY(), 0);
		d.tap(screen, "resume");
		assertEquals(RUNNING, state(screen));
		d.frames(10);
		assertTrue(car.getPositionY() > y);

		// Back pauses and resumes too
		d.input.processor.keyDown(Keys.BACK);
		assertEquals(PAUSE, state(screen));
		d.input.processor.keyDown(Keys.BACK);
		assertEquals(RUNNING, state(screen));

		d.tap(screen, "pause");
		d.tap(screen, "restartP");
		// Restart builds a new screen, so the wait is for a GameScreen other than the paused one.
		d.framesUntil(200, () -> Config.game.currentScreen() != screen && Config.game.currentScreen() instanceof GameScreen);
		GameScreen restarted = (GameScreen) Config.game.currentScreen();
		assertNotSame(screen, restarted);
		assertEquals(RUNNING, state(restarted));

		d.tap(restarted, "pause");
		d.tap(restarted, "menuP");
		d.until(HomeScreen.class);
	}

	@Test
	public void aDefaultPoolOfOpponentsKeepsRecyclingItsCarTypes() {
		// A pool with no world: ten additions at y 0 to 270 leave six opponents, all different.
		// The pool stops at six and hands out the ones it has.
		Opponents opponents = new Opponents(null);
		for (int i = 0; i < 10; i++)
			opponents.addNewElement(10, 6, i * 30);
		assertEquals(6, opponents.size());
		assertEquals(6, new HashSet<Opponent>(opponents.opponentsList).size());
	}

	@Test
	public void theOnlyOpponentTouchingTheCarsSideStopsItSteeringThatWay() {
		Opponents opponents = new Opponents(null);
		Opponent bot = opponents.addNewElement(10, 8, 20);
		Car car = new Car(3);
		car.setPosition(5, 20);
		// the car's right edge lies in the bot's left strip
		Rectangle b = bot.getBounds(), c = car.getBounds();
		// Moves the car so that its right edge ends 0.1 inside the bot's left side. With the bot
		// at x 7.5 and the car's right edge at 6, x becomes 5 + 7.5 + 0.1 − 6 = 6.6.
		car.setPosition(5 + b.x + 0.1f - (c.x + c.width), 20);
		float x = car.getPositionX();
		opponents.checkCollisionByHeroCar(car);
		// RIGHT is held for this one update only. The finally releases it even if the update
		// throws, so the shared input does not carry it into later tests.
		d.input.keys.add(Keys.RIGHT);
		try {
			car.update(1 / 60f);
		} finally {
			d.input.keys.clear();
		}
		assertEquals(x, car.getPositionX(), 0.0001f);
	}

	@Test
	public void botsCruiseAtTheirOwnSpeedEndTheirTurnsAndStartAfreshWhenReused() {
		Opponent bot = new Opponent(0, 6, 0);
		bot.resetBoundAndPos(10, 6, 0);
		drive(bot, 3);
		// After 3 s the bot must cruise within 0.5 of speed 10.
		assertEquals(10, bot.getVelocityY(), 0.5f);
		// a turn starts after 6 s and is over by 15 s; the next one starts after 16 s
		drive(bot, 12.5f);
		// After 15.5 s in all, the bot lies between turns and has no sideways speed.
		assertEquals(0, bot.getVelocityX(), 0);

		// reused from the pool in mid-turn, or while boosted by a side hit
		Opponent pooled = new Opponent(1, 4, 0);
		// Eight seconds put this bot in mid-turn before it is reset.
		drive(pooled, 8);
		pooled.resetBoundAndPos(10, 4, 0);
		pooled.update(1 / 60f);
		assertEquals(0, pooled.getVelocityX(), 0);
		// The side hit boosts the bot; the reset after it must leave NOS off.
		pooled.checkCollisionByHeroCar(rightEdge(pooled), -2, 30, false);
		pooled.resetBoundAndPos(10, 4, 0);
		assertFalse(pooled.isNOSActive());
	}

	@Test
	public void botsTakeTheHeroCarsDamageAndRecoverFromASideHit() {
		GamePreferences prefs = GamePreferences.getGamePrefInstance();
		int hero = prefs.getCurrentCar();
		// car type 4 deals 1.6 a hit, so a bot that stands 3 goes on the second hit
		prefs.setCurrentCar(4);
		// The bot is built while car type 4 is current and the saved car is restored at once, so
		// the bot's damage is set when it is built.
		Opponent tough = new Opponent(6, 6, 0);
		prefs.setCurrentCar(hero);
		for (int hit = 1; hit <= 2; hit++) {
			drive(tough, 1);
			Rectangle b = tough.getBounds();
			// A 0.2-wide hero rectangle at the bot's middle overlaps its rear by 0.1, which counts
			// as a rear hit and returns 0. Two hits deal 3.2, past the 3 it stands.
			assertEquals(0, tough.checkCollisionByHeroCar(new Rectangle(b.x + b.width / 2 - 0.1f, b.y - 0.5f, 0.2f, 0.6f), 0, 10, false));
			drive(tough, 1.5f);
			assertEquals(hit == 2, tough.isBlastStarted());
		}

		// pushed from the right, the bot recovers; its next turn takes it left while it is still
		// faster than it cruises, and it does not blow up
		Opponent bot = new Opponent(0, 8, 0);
		drive(bot, 2);
		// A hit on the right edge returns 1, a side hit.
		assertEquals(1, bot.checkCollisionByHeroCar(rightEdge(bot), -2, 30, false));
		drive(bot, 12);
		assertFalse(bot.isBlastStarted());
	}

	@Test
	public void aPoliceCarWithABurstTyreRestartsTheChaseOnceItHasFallenBehind() {
		Police police = new Police();
		// The first chase is given speed 15 and its tyre is burst before the second startChase
		// with 20.
		police.startChase(6, 0, 15);
		police.setTyreBursted(true);
		// a blast while it is close behind defers the restart
		police.startChase(6, 0, 20);
		assertTrue(police.isBufferStart());
		// After 60 updates, one second, the tyre is whole and the chase runs at the 20 given to
		// the deferred start.
		for (int i = 0; i < 60; i++)
			police.update(1 / 60f, 6, 12, false);
		assertFalse(police.isTyreBursted());
		assertEquals(20, police.getVelocityY(), 0.001f);
		police.stopChase();
	}

	@Test
	public void blastingAnOpponentDuringAHeadStartSetsNoPoliceOnTheCar() {
		// One head start is saved; RIGHT is held from before the race begins.
		RaceDriver.prefs().putInteger("HEAD_START", 1).flush();
		RaceProgress.getInstance().setCurrentCar(3);
		d.input.keys.add(Keys.RIGHT);
		GameScreen screen = d.play();
		GameWorld world = world(screen);
		Car car = world.car;
		d.tap(screen, "headStart");
		d.frames(60);
		assertTrue(car.isHeadStart());
		Opponent ahead = level(screen).opponents.get(0);
		// Same x as the car, with its centre 1 beyond two of the car's half heights, just ahead of
		// the car.
		ahead.resetBoundAndPos(10, car.getPositionX(), car.getPositionY() + car.halfHeight * 2 + 1);
		d.frames(20);
		d.input.keys.clear();
		assertTrue(ahead.isBlastStarted());
		assertFalse(world.policeChasing);
	}

	@Test
	public void pickupsPulledTowardTheCarKeepTheirHitboxAndSpriteOnThem() {
		for (CollectableType type : new CollectableType[] {CollectableType.SHIELD, CollectableType.COIN}) {
			Collectable item = new Collectable(Assets.getAssetInstance(), type, 0, 6, 12);
			// The offsets of the hitbox and the sprite from the item's position must stay the same
			// after an update that moves it past y 12.
			float boundX = item.getBounds().x - item.getPositionX(), boundY = item.getBounds().y - item.getPositionY();
			float spriteX = item.getSprite().getX() - item.getPositionX(), spriteY = item.getSprite().getY() - item.getPositionY();
			item.update(1 / 60f, 5, 10);
			assertTrue(item.getPositionY() > 12);
			assertEquals(boundX, item.getBounds().x - item.getPositionX(), 0.001f);
			assertEquals(boundY, item.getBounds().y - item.getPositionY(), 0.001f);
			assertEquals(spriteX, item.getSprite().getX() - item.getPositionX(), 0.001f);
			assertEquals(spriteY, item.getSprite().getY() - item.getPositionY(), 0.001f);
		}
	}

	@Test
	public void aRingBlastGrowsWhereItWasBuilt() {
		RingBlast ring = new RingBlast(5, 10);
		ring.update(0.1f, 10);
		// The ring's point of origin, (5, 10), lies inside the grown ring.
		assertTrue(ring.inrersect(new Rectangle(5, 10, 0.2f, 0.2f)));
	}

	@Test
	public void onAScreenWiderThan480TheLeftHalfShootsAndLeavesTheNitro() {
		RaceDriver.prefs().putInteger("HEAD_START", 0).putInteger("MEGA_HEAD_START", 0).flush();
		GameScreen screen = d.play();
		Car car = world(screen).car;
		d.frames(30);
		GBProgressAnimation nos = field(screen, "nosProgress");
		Graphics graphics = Gdx.graphics;
		// A 960x1600 screen, twice the game's size. The driver sends pixels unscaled, so x 400
		// lies in the left half of 960 but would lie in the right half of 480. The shot therefore
		// shows that the game splits the halves by the real width.
		Gdx.graphics = GdxTestSupport.screen(960, 1600);
		try {
			int rounds = car.getNumberOfBullts();
			float used = nos.getCurrentProgress();
			// pixel x 400 of 960, at the middle of the screen's height
			d.press(0, 400, 0);
			d.frames(30);
			d.release(0);
			assertTrue(car.getNumberOfBullts() < rounds);
			// The nitro bar's progress is unchanged after the left-half press.
			assertEquals(used, nos.getCurrentProgress(), 0.001f);
		} finally {
			Gdx.graphics = graphics;
		}
	}

	@Test
	public void backgroundTilesReachTheTopOfATallViewAndKeepTheirLayersWhileItStands() {
		final List<String> drawn = new ArrayList<String>();
		Sprite[] sprites = new Sprite[3];
		for (int i = 0; i < 3; i++) {
			final String name = i == 2 ? "bridge" : "layer" + i;
			// Each sprite records its name and rounded y instead of drawing, so a render can be
			// compared as a list of strings.
			sprites[i] = new Sprite(Assets.getAssetInstance().wCityBg) {
				@Override
				public void draw(Batch batch) {
					drawn.add(name + "@" + Math.round(getY()));
				}
			};
		}
		// tiles 10 high that stay put in the world, under a view 40 high; tile 2 is the bridge
		GBBgSimulation bg = new GBBgSimulation(new Sprite[] {sprites[0], sprites[1]}, new Vector2(), new Vector2(),
				new Vector2(), sprites[0].getRegionHeight() / 10f);
		bg.changingLayers(3, sprites[2]);
		OrthographicCamera cam = new OrthographicCamera(12, 40);
		// The view spans y 0 to 40 around centre 20. Tiles 10 high are drawn at −5, 5, 15, 25 and
		// 35, so the last one reaches past the top at 40.
		cam.position.set(6, 20, 0);
		bg.render(cam, null, 1 / 60f);
		List<String> first = new ArrayList<String>(drawn);
		assertEquals(Arrays.asList("layer0@-5", "layer0@5", "bridge@15", "layer1@25", "layer1@35"), first);
		drawn.clear();
		// A second frame with the camera unmoved must draw the same tiles with the same layers.
		bg.render(cam, null, 1 / 60f);
		assertEquals(first, drawn);
	}
}
