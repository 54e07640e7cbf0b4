/*
 * Loads every sprite, font, animation and sound the game draws or plays, and keeps them in one
 * shared instance. The assets must already be loaded by an AssetManager before `loadAssets` runs;
 * the private constructor then pulls each texture atlas, font and audio file out of that manager
 * and splits it into public fields grouped by screen or world area. World-space sprites are shrunk
 * through `makeSpriteForWorld`, while screen UI sprites keep their pixel size. Callers read the
 * fields through `getAssetInstance`, which returns null until `loadAssets` has been called.
 */
package com.gw.studioz.death.survival.race;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gartelix.audio.GBMusic;
import com.gartelix.audio.GBSound;
import com.gartelix.ui.animation.GBGenericAnimation;
import com.gw.studioz.death.survival.race.logic.RatePopUp;

public class Assets {

	/**
	 * Set only by `loadAssets`; each call replaces it with a freshly built instance, so references
	 * taken from an earlier instance keep the old sprites.
	 */
	private static Assets assets;

	public BitmapFont mtsFont, mtsSFont;

	public Sprite moreGames;
	public Sprite gsCoin, gsMission, gsMenu, gsShadow, gsMask, gsNotifUp, gsStore, gsPopUp, gsTime, gsEmpty, gsPause,
			gsPauseD, gsPaused, gsResume, gsRestart, gsOk, gsPowerUps, gsBadge, gsCompleted, gsCompPop;

	public Sprite puClose, puCredit, puSliderKnob, puPopUp, puOffEnable, puOnEnable, puOffDisable, puOnDisable,
			puVolumeOn, puVolumeOff, puSetting;

	public Sprite homeBg, homePlay, homePlayD, homeSetting, homeSettingD, homeStore, homeStoreD, homeRate,
			homeMenuBack;

	/**
	 * One sprite per store car slot, filled from the indexed "storeCar" regions 0 to 3.
	 */
	public Sprite[] stStoreCar = new Sprite[4];
	public Sprite stBack, stStore, stMoreGames, stCoinPng, stPowerUps, stPlay, stCarBack, stArmor, stHandling,
			stOn, stCoin, stPopUp, stCoinBack, stBuy, stUpgrade, stVehicles, stSelectedGreen, stCoinPopUp, stBarBase;
	/**
	 * Indexed in the order magnet, nitro, doubler, shield, weapon, as filled in `loadStore`.
	 */
	public Sprite[] stItem = new Sprite[5];

	public Sprite bulletBlasted, bulletSide, n2o, n2oTop, n2oBase, doublerIcon, shieldIcon, magnetIcon,
			nosIcon, carIcon, lifeIcon, bulletIcon, speedUp, hurt, heatPath, warning, shieldBg, shieldCir, wBRDGBrg,
			wBRDGrill, wBRDGRoad, wBRDGWater, wCityBg, wDesertBg, wdbDamage, wForestBg, wfbDamage, shieldIconGS,
			magnetIconGS, doublerIconGS;
	/**
	 * The city, desert and forest left and right side pieces differ in count per area, and each
	 * loop below runs to its own array's length. These pieces are not scaled to world units.
	 */
	public Sprite[] wcbR = new Sprite[8];
	public Sprite[] wcbL = new Sprite[7];
	public Sprite[] wdbR = new Sprite[8];
	public Sprite[] wdbL = new Sprite[10];
	public Sprite[] wfbR = new Sprite[5];
	public Sprite[] wfbL = new Sprite[5];

	public Sprite r5Stars, rNeedWork, rLater, rIcon, rPopUp, rMask;

	public Sprite coinIcon, busted;

	public Sprite ringBlast, giftBox0, giftBox1, giftReward, giftRight, giftRing;

	/**
	 * Slots 0 to 7 hold the numbered "car" frames and slots 8 and 9 hold the two police cars.
	 */
	public Sprite[] cars = new Sprite[10];
	public Sprite[] carShadow = new Sprite[2];
	public Sprite[] carsArmor = new Sprite[4];
	/**
	 * Each element is a separate animation built over its own copies of the same frames, so
	 * several nitro effects can be placed at once without sharing sprite state.
	 */
	public GBGenericAnimation<Sprite>[] animNos0 = new GBGenericAnimation[2];
	public GBGenericAnimation<Sprite>[] animNos1 = new GBGenericAnimation[8];

	public Sprite spikes;
	public Sprite[] giftSprite = new Sprite[4];
	public Sprite[] bullet = new Sprite[3];
	/**
	 * For each of the three fire effects, index 0 is the atlas sprite and index 1 is a copy made
	 * after scaling, so both have the same world size.
	 */
	public Sprite[][] bulletFireEffect = new Sprite[3][2];
	public Sprite[] bBar = new Sprite[2];
	public Sprite[] yBar = new Sprite[2];

	public Sprite[] health = new Sprite[2];
	public Sprite[] heat = new Sprite[2];

	// Animation
	public GBGenericAnimation<TextureAtlas.AtlasSprite> animBlast, animSpark, animShield, animPuff;
	public GBGenericAnimation<Sprite> animSim, animSUV, animWheel4, animWheel5, coinAnim, coin2Anim, coinCollectAnim,
			bulletBlastedAnim;

	public GBMusic menuMusic;
	public GBMusic gameMusic;
	public GBMusic sirenMusic;
	public GBSound gunSound;
	public GBSound clickSound;
	public GBSound explodeSound;
	public GBSound bustedSound;
	public GBSound coinSound;
	public GBSound powerCollectSound;
	/**
	 * Assigned first in the constructor, because every `load...` method reads its atlas or audio
	 * through this field.
	 */
	private AssetManager assetManager;

	/**
	 * `AssetManager.get` throws if a path was not finished loading, so the manager must hold every
	 * file named below before this runs.
	 */
	private Assets(AssetManager manager) {
		this.assetManager = manager;
		mtsFont = manager.get("data/charcoalDR.fnt", BitmapFont.class);
		mtsSFont = manager.get("data/charcoalDRW.fnt", BitmapFont.class);

		// This texture is created directly from the file rather than through the manager, and
		// linear filtering smooths it when the 70x70 region is drawn at another size.
		Texture logoTexture = new Texture(Gdx.files.internal("data/logo.png"));
		logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		moreGames = new Sprite(logoTexture, 0, 0, 70, 70);

		// Each loader reads its own atlas or audio files and fills only its own fields, so their
		// order here does not matter as long as `assetManager` is set.
		loadMusic();
		loadHome();
		loadSetting();
		loadGameScreenUI();
		loadStore();
		loadCars();
		loadRatePopUp();
		loadWorldCityBg();
		loadWorldDesertBg();
		loadWorldBridge();
		loadWorldForestBg();
		loadWorldShield();
		loadCollectables();
		loadCollideAnim();
		loadGift();
		loadPuff();
	}

	/**
	 * Returns null before the first `loadAssets` call.
	 */
	public static Assets getAssetInstance() {
		return assets;
	}

	/**
	 * Must run after the manager has finished loading, and on the thread that owns the GL context,
	 * since the constructor creates a Texture.
	 */
	public static void loadAssets(AssetManager manager) {
		assets = new Assets(manager);
	}

	private void loadGift() {
		// Box index 0 and 1 are separate frames of the same "box" region name. The four gift
		// sprites are indexed coin bag, heart, headstart, mega headstart.
		TextureAtlas atlas = assetManager.get("data/screen/gift.pack", TextureAtlas.class);
		giftBox0 = atlas.createSprite("box", 0);
		giftBox1 = atlas.createSprite("box", 1);
		giftReward = atlas.createSprite("reward");
		giftRight = atlas.createSprite("right");
		giftRing = atlas.createSprite("ring");
		giftSprite[0] = atlas.createSprite("giftCoinBag");
		giftSprite[1] = atlas.createSprite("giftHeart");
		giftSprite[2] = atlas.createSprite("giftHeadstart");
		giftSprite[3] = atlas.createSprite("giftMegaHeadstart");
	}

	public RatePopUp ratePopUp;

	/**
	 * Kept apart from the constructor, so `ratePopUp` stays null until this is called.
	 */
	public void createRatePopUp() {
		ratePopUp = new RatePopUp();
	}

	private void loadSetting() {
		// For "puOff" and "puOn", index 0 is the enabled look and index 1 the disabled one. For
		// "vol" the order flips meaning, with index 0 off and index 1 on.
		TextureAtlas atlas = assetManager.get("data/screen/setting.pack", TextureAtlas.class);
		puCredit = atlas.createSprite("credit");
		puSliderKnob = atlas.createSprite("knob");
		puPopUp = atlas.createSprite("pop");
		puClose = atlas.createSprite("puClose");
		puOffEnable = atlas.createSprite("puOff", 0);
		puOffDisable = atlas.createSprite("puOff", 1);
		puOnEnable = atlas.createSprite("puOn", 0);
		puOnDisable = atlas.createSprite("puOn", 1);
		puVolumeOff = atlas.createSprite("vol", 0);
		puVolumeOn = atlas.createSprite("vol", 1);
		puSetting = atlas.createSprite("puSetting");
	}

	private void loadGameScreenUI() {
		TextureAtlas atlas = assetManager.get("data/screen/gs.pack", TextureAtlas.class);
		gsCoin = atlas.createSprite("coin");
		gsCompleted = atlas.createSprite("completed");
		gsCompPop = atlas.createSprite("compPop");
		gsMask = atlas.createSprite("mask");
		gsMenu = atlas.createSprite("menu");
		gsMission = atlas.createSprite("mission");
		// Index 0 is the normal pause button and index 1 the variant stored in `gsPauseD`,
		// following the same 0/1 pairing used on the home screen.
		gsPause = atlas.createSprite("pause", 0);
		gsPauseD = atlas.createSprite("pause", 1);
		gsPaused = atlas.createSprite("paused");
		gsPopUp = atlas.createSprite("popUp");
		gsNotifUp = atlas.createSprite("notifPopUp");
		gsEmpty = atlas.createSprite("empty");
		gsOk = atlas.createSprite("ok");
		gsPowerUps = atlas.createSprite("powerups");
		gsRestart = atlas.createSprite("restart");
		gsResume = atlas.createSprite("resume");
		gsShadow = atlas.createSprite("shadow");
		gsStore = atlas.createSprite("store");
		gsTime = atlas.createSprite("time");
		gsBadge = atlas.createSprite("badge");
	}

	private void loadStore() {
		// Store sprites are screen UI and are never passed to `makeSpriteForWorld`, so they keep
		// their pixel sizes.
		TextureAtlas atlas = assetManager.get("data/screen/store.pack", TextureAtlas.class);
		stStore = atlas.createSprite("store");
		stPowerUps = atlas.createSprite("powerups");
		stMoreGames = atlas.createSprite("moregames");
		stPlay = atlas.createSprite("play");
		stBack = atlas.createSprite("Back");
		stArmor = atlas.createSprite("armor");
		stBarBase = atlas.createSprite("barBase");
		stBuy = atlas.createSprite("buy");
		stCarBack = atlas.createSprite("carBack");

		stCoinPng = atlas.createSprite("coins");
		stCoinBack = atlas.createSprite("coinBack");
		stCoinPopUp = atlas.createSprite("coinPopUp");
		stHandling = atlas.createSprite("handling");
		stOn = atlas.createSprite("on");
		stSelectedGreen = atlas.createSprite("selectedGreen");
		for (int i = 0; i < stStoreCar.length; i++) {
			stStoreCar[i] = atlas.createSprite("storeCar", i);
		}
		stUpgrade = atlas.createSprite("upgrade");
		stVehicles = atlas.createSprite("vehicles");
		stCoin = atlas.createSprite("coinIcon");
		stPopUp = atlas.createSprite("popBg");
		stItem[0] = atlas.createSprite("magnet");
		stItem[1] = atlas.createSprite("nitro");
		stItem[2] = atlas.createSprite("doubler");
		stItem[3] = atlas.createSprite("shield");
		stItem[4] = atlas.createSprite("weapon");
	}

	private void loadHome() {
		// Each button has two frames under one name: index 0 fills the plain field and index 1 the
		// field ending in "D".
		TextureAtlas mainMenuAtlas = assetManager.get("data/screen/mm.pack", TextureAtlas.class);
		homeBg = mainMenuAtlas.createSprite("mmBg");
		homePlay = mainMenuAtlas.createSprite("play", 0);
		homePlayD = mainMenuAtlas.createSprite("play", 1);
		homeSetting = mainMenuAtlas.createSprite("setting", 0);
		homeSettingD = mainMenuAtlas.createSprite("setting", 1);
		homeStore = mainMenuAtlas.createSprite("store", 0);
		homeStoreD = mainMenuAtlas.createSprite("store", 1);
		homeRate = mainMenuAtlas.createSprite("rate");
		homeMenuBack = mainMenuAtlas.createSprite("menuback");
	}

	private void loadCars() {
		TextureAtlas atlas = assetManager.get("data/world/cars.pack", TextureAtlas.class);
		// Stops at `cars.length - 2`, so with 10 slots only indices 0 to 7 take "car" frames,
		// leaving 8 and 9 for the police sprites set below.
		for (int i = 0; i < cars.length - 2; i++) {
			cars[i] = atlas.createSprite("car", i);
			makeSpriteForWorld(cars[i]);
		}
		for (int i = 0; i < carsArmor.length; i++) {
			carsArmor[i] = atlas.createSprite("armor", i);
			makeSpriteForWorld(carsArmor[i]);
		}

		cars[8] = atlas.createSprite("policeSIM");
		makeSpriteForWorld(cars[8]);
		cars[9] = atlas.createSprite("policeSUV");
		makeSpriteForWorld(cars[9]);

		for (int i = 0; i < carShadow.length; i++) {
			carShadow[i] = atlas.createSprite("sCar", i);
			makeSpriteForWorld(carShadow[i]);
		}

		spikes = atlas.createSprite("spikes");
		makeSpriteForWorld(spikes);
		// Not scaled, unlike the other sprites from this atlas, so it stays in pixel units.
		busted = atlas.createSprite("busted");

		Sprite[] simSprites = new Sprite[3];
		for (int i = 0; i < simSprites.length; i++) {
			simSprites[i] = atlas.createSprite("sim", i);
			makeSpriteForWorld(simSprites[i]);
		}
		animSim = new GBGenericAnimation<Sprite>(0.08f, simSprites);

		Sprite[] suvSprites = new Sprite[3];
		for (int i = 0; i < suvSprites.length; i++) {
			suvSprites[i] = atlas.createSprite("suvAnim", i);
			makeSpriteForWorld(suvSprites[i]);
		}
		animSUV = new GBGenericAnimation<Sprite>(0.15f, suvSprites);

		Sprite[] wheelSprites = new Sprite[5];
		for (int i = 0; i < wheelSprites.length; i++) {
			wheelSprites[i] = atlas.createSprite("wheel4Anim", i);
			makeSpriteForWorld(wheelSprites[i]);
		}
		animWheel4 = new GBGenericAnimation<Sprite>(0.08f, wheelSprites);

		// Reuses the `wheelSprites` array that was just handed to `animWheel4`, replacing each of
		// its five elements with a "wheel5Anim" frame.
		for (int i = 0; i < wheelSprites.length; i++) {
			wheelSprites[i] = atlas.createSprite("wheel5Anim", i);
			makeSpriteForWorld(wheelSprites[i]);
		}
		animWheel5 = new GBGenericAnimation<Sprite>(0.08f, wheelSprites);

		// The four "nosAnim0" frames are loaded and scaled once, then copied into each animation
		// below. The copy constructor keeps the already-scaled size and centered origin.
		Sprite[] aniNos0Bulk = new Sprite[4];
		for (int i = 0; i < aniNos0Bulk.length; i++) {
			aniNos0Bulk[i] = atlas.createSprite("nosAnim0", i);
			makeSpriteForWorld(aniNos0Bulk[i]);
		}
		for (int i = 0; i < animNos0.length; i++) {
			// A fresh array and fresh Sprite copies per animation keep position, rotation and
			// colour independent between the two animations.
			Sprite[] aniNos0 = new Sprite[4];
			for (int j = 0; j < aniNos0.length; j++)
				aniNos0[j] = new Sprite(aniNos0Bulk[j]);
			animNos0[i] = new GBGenericAnimation<Sprite>(0.08f, aniNos0);
		}

		// Same pattern as above with "nosAnim1": four scaled frames, copied into each of the eight
		// animations.
		Sprite[] aniNosBulk = new Sprite[4];
		for (int i = 0; i < aniNosBulk.length; i++) {
			aniNosBulk[i] = atlas.createSprite("nosAnim1", i);
			makeSpriteForWorld(aniNosBulk[i]);
		}
		for (int i = 0; i < animNos1.length; i++) {
			Sprite[] aniNos1 = new Sprite[4];
			for (int j = 0; j < aniNos1.length; j++)
				aniNos1[j] = new Sprite(aniNosBulk[j]);
			animNos1[i] = new GBGenericAnimation<Sprite>(0.08f, aniNos1);
		}
	}

	private void loadCollideAnim() {
		TextureAtlas atlas = assetManager.get("data/world/collide.pack", TextureAtlas.class);

		// Six slots but the loop fills only 0 to 4. Slot 5 reuses region 4, so the last blast
		// image appears for two frames in a row.
		TextureAtlas.AtlasSprite[] blastSprites = new TextureAtlas.AtlasSprite[6];
		for (int i = 0; i < blastSprites.length - 1; i++) {
			// AtlasSprite is used instead of `createSprite` so that frames packed with trimmed
			// whitespace keep their original size and offsets and stay aligned across the
			// animation.
			blastSprites[i] = new TextureAtlas.AtlasSprite(atlas.findRegion("blast", i));
			makeSpriteForWorld(blastSprites[i]);
		}
		blastSprites[5] = new TextureAtlas.AtlasSprite(atlas.findRegion("blast", 4));
		makeSpriteForWorld(blastSprites[5]);
		animBlast = new GBGenericAnimation<TextureAtlas.AtlasSprite>(0.08f, blastSprites);

		TextureAtlas.AtlasSprite[] sparkSprites = new TextureAtlas.AtlasSprite[5];
		for (int i = 0; i < sparkSprites.length; i++) {
			sparkSprites[i] = new TextureAtlas.AtlasSprite(atlas.findRegion("spark", i));
			makeSpriteForWorld(sparkSprites[i]);
		}
		animSpark = new GBGenericAnimation<TextureAtlas.AtlasSprite>(0.08f, sparkSprites);

		TextureAtlas.AtlasSprite[] shieldSprites = new TextureAtlas.AtlasSprite[8];
		for (int i = 0; i < shieldSprites.length; i++) {
			shieldSprites[i] = new TextureAtlas.AtlasSprite(atlas.findRegion("shield", i));
			makeSpriteForWorld(shieldSprites[i]);
		}
		animShield = new GBGenericAnimation<TextureAtlas.AtlasSprite>(0.08f, shieldSprites);
	}

	private void loadPuff() {
		TextureAtlas atlas = assetManager.get("data/screen/puff.pack", TextureAtlas.class);
		// The first five slots come from "puff" 0 to 4, and slot 5 is the "empty" region, so the
		// animation ends on that frame. None of these are scaled to world units.
		TextureAtlas.AtlasSprite[] puffSprites = new TextureAtlas.AtlasSprite[6];
		for (int i = 0; i < 5; i++)
			puffSprites[i] = new TextureAtlas.AtlasSprite(atlas.findRegion("puff", i));
		puffSprites[5] = new TextureAtlas.AtlasSprite(atlas.findRegion("empty"));
		animPuff = new GBGenericAnimation<TextureAtlas.AtlasSprite>(0.08f, puffSprites);
	}

	private void loadWorldCityBg() {
		TextureAtlas atlas = assetManager.get("data/world/city.pack", TextureAtlas.class);
		// City, desert and forest side pieces share the region names "l" and "r" inside their own
		// atlases, and the array lengths decide how many indices are read.
		for (int i = 0; i < wcbL.length; i++) {
			wcbL[i] = atlas.createSprite("l", i);
		}
		for (int i = 0; i < wcbR.length; i++) {
			wcbR[i] = atlas.createSprite("r", i);
		}
		// Only the background is converted to world units here. The side pieces keep pixel sizes.
		wCityBg = atlas.createSprite("bg");
		makeSpriteForWorld(wCityBg);
	}

	private void loadWorldDesertBg() {
		TextureAtlas atlas = assetManager.get("data/world/desert.pack", TextureAtlas.class);
		for (int i = 0; i < wdbL.length; i++) {
			wdbL[i] = atlas.createSprite("l", i);
		}
		for (int i = 0; i < wdbR.length; i++) {
			wdbR[i] = atlas.createSprite("r", i);
		}
		wDesertBg = atlas.createSprite("bg");
		makeSpriteForWorld(wDesertBg);
		// The damage overlay is left at pixel size, as is `wfbDamage` in the forest loader.
		wdbDamage = atlas.createSprite("dmg");
	}

	private void loadWorldForestBg() {
		TextureAtlas atlas = assetManager.get("data/world/forest.pack", TextureAtlas.class);
		for (int i = 0; i < wfbL.length; i++) {
			wfbL[i] = atlas.createSprite("l", i);
		}
		for (int i = 0; i < wfbR.length; i++) {
			wfbR[i] = atlas.createSprite("r", i);
		}
		wForestBg = atlas.createSprite("bg");
		makeSpriteForWorld(wForestBg);
		wfbDamage = atlas.createSprite("dmg");
	}

	private void loadWorldBridge() {
		// All four bridge parts are scaled, unlike the side pieces of the other areas.
		TextureAtlas atlas = assetManager.get("data/world/bridge.pack", TextureAtlas.class);
		wBRDGBrg = atlas.createSprite("bridge");
		makeSpriteForWorld(wBRDGBrg);
		wBRDGrill = atlas.createSprite("grill");
		makeSpriteForWorld(wBRDGrill);
		wBRDGRoad = atlas.createSprite("road");
		makeSpriteForWorld(wBRDGRoad);
		wBRDGWater = atlas.createSprite("water");
		makeSpriteForWorld(wBRDGWater);
	}

	private void loadWorldShield() {
		// Both shield-transition sprites come from the transition atlas and are scaled to world
		// units.
		TextureAtlas atlas = assetManager.get("data/world/transition.pack", TextureAtlas.class);
		shieldBg = atlas.createSprite("shieldBg");
		makeSpriteForWorld(shieldBg);
		shieldCir = atlas.createSprite("shieldCir");
		makeSpriteForWorld(shieldCir);
	}

	private void loadCollectables() {
		TextureAtlas atlas = assetManager.get("data/world/collect.pack", TextureAtlas.class);

		// These five are left unscaled, so they keep pixel sizes for drawing in screen space.
		bulletBlasted = atlas.createSprite("bulletBlasted");
		bulletSide = atlas.createSprite("bulletSide");

		n2o = atlas.createSprite("n2o");
		n2oBase = atlas.createSprite("n2oBase");
		n2oTop = atlas.createSprite("n2oTop");

		bulletIcon = atlas.createSprite("bullet");
		makeSpriteForWorld(bulletIcon);

		lifeIcon = atlas.createSprite("heart");
		makeSpriteForWorld(lifeIcon);

		doublerIcon = atlas.createSprite("doubler");
		// The GS copy is taken before scaling, so it keeps the pixel size for the game-screen UI
		// while `doublerIcon` shrinks to world size. The same order is used for magnet and shield.
		doublerIconGS = new Sprite(doublerIcon);
		makeSpriteForWorld(doublerIcon);

		magnetIcon = atlas.createSprite("magnet");
		magnetIconGS = new Sprite(magnetIcon);
		makeSpriteForWorld(magnetIcon);

		shieldIcon = atlas.createSprite("shield");
		shieldIconGS = new Sprite(shieldIcon);
		makeSpriteForWorld(shieldIcon);

		nosIcon = atlas.createSprite("nos");
		makeSpriteForWorld(nosIcon);

		carIcon = atlas.createSprite("carIcon");
		makeSpriteForWorld(carIcon);

		warning = atlas.createSprite("warning");
		makeSpriteForWorld(warning);
		speedUp = atlas.createSprite("speedUp");
		// `speedUp` and `hurt` are left at pixel size, unlike the surrounding icons.
		hurt = atlas.createSprite("hurt");
		heatPath = atlas.createSprite("heatPath");
		makeSpriteForWorld(heatPath);

		coinIcon = atlas.createSprite("coinIcon");
		makeSpriteForWorld(coinIcon);

		Sprite[] bulletBlastedSprites = new Sprite[4];
		for (int i = 0; i < bulletBlastedSprites.length; i++) {
			// These four frames are not scaled, and their animation uses 0.02, a quarter of the
			// 0.08 used by the other animations.
			bulletBlastedSprites[i] = atlas.createSprite("bu", i);
		}
		bulletBlastedAnim = new GBGenericAnimation<Sprite>(0.02f, bulletBlastedSprites);

		// Each coin animation uses seven frames read from indices 0 to 6 of its region name.
		Sprite[] coinSprites = new Sprite[7];
		for (int i = 0; i < coinSprites.length; i++) {
			coinSprites[i] = atlas.createSprite("coinAnim", i);
			makeSpriteForWorld(coinSprites[i]);
		}
		coinAnim = new GBGenericAnimation<Sprite>(0.08f, coinSprites);

		Sprite[] coin2Sprites = new Sprite[7];
		for (int i = 0; i < coin2Sprites.length; i++) {
			coin2Sprites[i] = atlas.createSprite("coin2Anim", i);
			makeSpriteForWorld(coin2Sprites[i]);
		}
		coin2Anim = new GBGenericAnimation<Sprite>(0.08f, coin2Sprites);

		Sprite[] coinCollectSprites = new Sprite[4];
		for (int i = 0; i < coinCollectSprites.length; i++) {
			coinCollectSprites[i] = atlas.createSprite("coinC", i);
			makeSpriteForWorld(coinCollectSprites[i]);
		}
		coinCollectAnim = new GBGenericAnimation<Sprite>(0.08f, coinCollectSprites);

		for (int i = 0; i < bullet.length; i++) {
			bullet[i] = atlas.createSprite("fire", i);
			makeSpriteForWorld(bullet[i]);
		}
		for (int i = 0; i < bulletFireEffect.length; i++) {
			bulletFireEffect[i][0] = atlas.createSprite("fireEffect", i);
			makeSpriteForWorld(bulletFireEffect[i][0]);
		}
		// Runs only after the first loop has created and scaled every index-0 sprite, so each copy
		// inherits the world size and centered origin.
		for (int i = 0; i < bulletFireEffect.length; i++) {
			bulletFireEffect[i][1] = new Sprite(bulletFireEffect[i][0]);
		}
		// The yellow and blue bars, health and heat each load two indexed frames and are all
		// scaled to world units.
		for (int i = 0; i < yBar.length; i++) {
			yBar[i] = atlas.createSprite("yBar", i);
			makeSpriteForWorld(yBar[i]);
		}
		for (int i = 0; i < bBar.length; i++) {
			bBar[i] = atlas.createSprite("bBar", i);
			makeSpriteForWorld(bBar[i]);
		}

		for (int i = 0; i < health.length; i++) {
			health[i] = atlas.createSprite("health", i);
			makeSpriteForWorld(health[i]);
		}

		for (int i = 0; i < heat.length; i++) {
			heat[i] = atlas.createSprite("heat", i);
			makeSpriteForWorld(heat[i]);
		}

		ringBlast = atlas.createSprite("ring");
		makeSpriteForWorld(ringBlast);
	}

	private void loadRatePopUp() {
		// The rate pop-up sprites are screen UI and none of them is scaled.
		TextureAtlas atlas = assetManager.get("data/rate.pack", TextureAtlas.class);
		rPopUp = atlas.createSprite("popup");
		rIcon = atlas.createSprite("icon");
		rLater = atlas.createSprite("later");
		rNeedWork = atlas.createSprite("need");
		r5Stars = atlas.createSprite("rate");
		rMask = atlas.createSprite("mask");
	}

	private void loadMusic() {
		// Menu and game music get a fade speed of 0.015, while the siren keeps whatever default
		// GBMusic uses.
		menuMusic = new GBMusic(assetManager.get("data/sfx/menu.mp3", Music.class), 0.6f, true);
		menuMusic.setFadeSpeed(0.015f);
		gameMusic = new GBMusic(assetManager.get("data/sfx/music.mp3", Music.class), 0.4f, true);
		gameMusic.setFadeSpeed(0.015f);
		sirenMusic = new GBMusic(assetManager.get("data/sfx/siren.ogg", Music.class), 0.5f, true);

		// Each sound is paired with its own volume factor. The coin sound uses 0.1, so it plays at
		// a tenth of the click and explosion level.
		clickSound = new GBSound(assetManager.get("data/sfx/click.ogg", Sound.class), 1f);
		explodeSound = new GBSound(assetManager.get("data/sfx/explode.ogg", Sound.class), 1f);
		gunSound = new GBSound(assetManager.get("data/sfx/gun.mp3", Sound.class), 0.4f);
		bustedSound = new GBSound(assetManager.get("data/sfx/busted.mp3", Sound.class), 1f);
		coinSound = new GBSound(assetManager.get("data/sfx/coin.wav", Sound.class), 0.1f);
		powerCollectSound = new GBSound(assetManager.get("data/sfx/powerCollect.wav", Sound.class), 1f);
	}

	// Scales a sprite from pixels down to world units.
	private void makeSpriteForWorld(Sprite sprite) {
		// Fixes the conversion at 40 pixels per world unit for every world sprite in this class.
		makeSpriteForWorld(sprite, 40);
	}

	/**
	 * Divides both dimensions by `ratio` and centers the origin so rotation and scaling happen
	 * around the middle. For example, an 80x120 pixel region with ratio 40 becomes 2x3 world units
	 * with origin (1, 1.5). It reads the current size, so calling it twice on one sprite shrinks
	 * it again (to 0.05x0.075). A null sprite, as `createSprite` returns for a missing region
	 * name, fails here on the first call.
	 */
	private void makeSpriteForWorld(Sprite sprite, float ratio) {
		sprite.setSize(sprite.getWidth() / ratio, sprite.getHeight() / ratio);
		sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
	}
}
