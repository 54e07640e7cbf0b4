/*
 * Builds the game's shared singletons and ad promos, queues every game asset on one AssetManager,
 * and shows a logo with a progress bar while the assets load. The constructor does all setup and
 * queuing; update then polls the manager each frame, and render draws the bar from the manager's
 * progress. Once loading completes, update registers tween accessors, builds GameSprites and
 * Assets from the loaded manager, loads preferences and hands control to MenuScreen. Later screens
 * reach the loaded data through the RaceProgress, PromoManager, GameSprites and Assets singletons
 * rather than through this screen.
 */
package com.gw.studioz.death.survival.race.splash;

import com.quameza.BoosterModule;
import com.quameza.BoosterTimer;
import com.app.layout.Layout;
import com.framework.promo.Promo;
import com.framework.promo.PromoLoader;
import com.framework.promo.PromoManager;
import com.framework.promo.PromoOffsets;
import com.framework.promo.PromoStore;
import com.framework.promo.widget.BannerAd;
import com.framework.promo.widget.FullscreenAd;
import com.framework.promo.widget.IconAd;
import com.framework.promo.widget.MoreGames;
import com.app.services.events.EventHub;
import com.framework.screen.Anchor;
import com.app.core.BaseScreen;
import com.app.core.Config;
import com.app.scroll.anim.Meter;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.GameSprites;
import com.gw.studioz.death.survival.race.RaceGame;
import com.gw.studioz.death.survival.race.RaceProgress;
import com.gw.studioz.death.survival.race.RateListener;
import com.gw.studioz.death.survival.race.logic.GamePreferences;
import com.gw.studioz.death.survival.race.road.SpriteAccessor;
import com.gw.studioz.death.survival.race.popup.RacePopupScreen;
import com.gw.studioz.death.survival.race.accessor.CameraAccessor;
import com.gw.studioz.death.survival.race.accessor.Vector2Accessor;

import aurelienribon.tweenengine.Tween;

/**
 * Loads required assets for the game and shows a logo.
 */
public final class SplashScreen extends BaseScreen {

	/**
	 * Layout singleton, later handed to GameSprites as its settings, so both share one layout
	 * object.
	 */
	private Layout layout = Layout.getInstance();
	private AssetManager assets;
	private Sprite logo;
	private Meter progressBar;
	private TextureAtlas atlas;

	public SplashScreen() {
		// The progress singleton must exist before the next lines, which dereference getInstance()
		// and wire its ad banners back to itself.
		RaceProgress.createInstance();

		RaceProgress.getInstance().adBanners.gameRef = RaceProgress.getInstance();
		RaceProgress.getInstance().adBanners.platform.init();
		// 240 is half the 480-wide viewport set below, so this anchor sits on the horizontal
		// center, 650 units up.
		RaceProgress.getInstance().dataStore = new Anchor(new Vector2(240, 650));
		BoosterTimer.debugLog = false;
		BoosterTimer.clockLog = false;
		BoosterModule.current = new BoosterModule("Come and drive. Missing You !!! ", RaceGame.platform);

		// PromoManager must exist before its banner, icon, more and full widgets are read below.
		PromoManager.createInstance();

		// banner ads are only set up on desktop
		if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
			// Each promo widget gets its own loader on the manager's platform and is told through
			// its own inner LoadListener when its kind finishes loading.
			BannerAd banner = PromoManager.getInstance().banner;
			banner.loader = new PromoLoader(PromoManager.getInstance().platform);
			banner.loader.load(Promo.Kind.GBBanner, banner.new LoadListener());
		}
		IconAd icon = PromoManager.getInstance().icon;
		icon.loader = new PromoLoader(PromoManager.getInstance().platform);
		icon.loader.load(Promo.Kind.GBIcon, icon.new LoadListener());
		MoreGames more = PromoManager.getInstance().more;
		more.loader = new PromoLoader(PromoManager.getInstance().platform);
		more.loader.load(Promo.Kind.GBMore, more.new LoadListener());
		FullscreenAd full = PromoManager.getInstance().full;
		full.loader = new PromoLoader(PromoManager.getInstance().platform);
		full.loader.load(Promo.Kind.GBFull, full.new LoadListener());
		PromoManager.getInstance().more.enabled = true;

		PromoOffsets.x = -5;
		PromoOffsets.y = -5;

		// Assets are only queued here; nothing is loaded until update calls assets.update() frame
		// by frame.
		assets = new AssetManager();
		assets.load("data/bonus/bonus.pack", TextureAtlas.class);
		assets.load("data/rate.pack", TextureAtlas.class);
		assets.load("data/charcoalDR.fnt", BitmapFont.class);
		assets.load("data/charcoalDRW.fnt", BitmapFont.class);
		assets.load("data/screen/mm.pack", TextureAtlas.class);
		assets.load("data/screen/setting.pack", TextureAtlas.class);
		assets.load("data/screen/puff.pack", TextureAtlas.class);
		assets.load("data/screen/gs.pack", TextureAtlas.class);
		assets.load("data/screen/store.pack", TextureAtlas.class);
		assets.load("data/screen/gift.pack", TextureAtlas.class);
		assets.load("data/world/cars.pack", TextureAtlas.class);
		assets.load("data/world/city.pack", TextureAtlas.class);
		assets.load("data/world/desert.pack", TextureAtlas.class);
		assets.load("data/world/bridge.pack", TextureAtlas.class);
		assets.load("data/world/forest.pack", TextureAtlas.class);
		assets.load("data/world/transition.pack", TextureAtlas.class);
		assets.load("data/world/collect.pack", TextureAtlas.class);
		assets.load("data/world/collide.pack", TextureAtlas.class);

		assets.load("data/sfx/menu.mp3", Music.class);
		assets.load("data/sfx/music.mp3", Music.class);
		assets.load("data/sfx/siren.ogg", Music.class);

		assets.load("data/sfx/click.ogg", Sound.class);
		assets.load("data/sfx/explode.ogg", Sound.class);
		assets.load("data/sfx/gun.mp3", Sound.class);
		assets.load("data/sfx/busted.mp3", Sound.class);
		assets.load("data/sfx/coin.wav", Sound.class);
		assets.load("data/sfx/powerCollect.wav", Sound.class);

		// The splash atlas is read directly rather than through the AssetManager, so the logo and
		// bar can draw on the first frame; it is therefore disposed by hand in update, not by the
		// manager.
		atlas = new TextureAtlas(Gdx.files.internal("data/splash/splash.pack"));
		logo = atlas.createSprite("splash/logo");
		// The bar is built from two regions of the same name, indices 0 and 1.
		progressBar = new Meter(atlas.createSprite("fill/bar", 0), atlas.createSprite("fill/bar", 1));
		// Same 480 by 800 space the anchor and bar offsets are laid out in.
		viewport.setSize(480, 800);
	}

	@Override
	public void update(float delta) {
		// AssetManager.update() loads a step per call and returns true only once the whole queue
		// is done, so this block runs after every asset above is available.
		if (assets.update()) {
			// Tween limits and accessors are set before any screen creates tweens on cameras,
			// vectors or sprites.
			Tween.setWaypointsLimit(10);
			Tween.setCombinedAttributesLimit(3);
			Tween.registerAccessor(OrthographicCamera.class, new CameraAccessor());
			Tween.registerAccessor(Vector2.class, new Vector2Accessor());
			Tween.registerAccessor(Sprite.class, new SpriteAccessor());

			(GameSprites.instance = new GameSprites(assets)).settings = layout;
			GameSprites sprites = GameSprites.instance;
			// Uses the first store item; the store must hold at least one item or this indexing
			// throws.
			sprites.featuredItem = PromoStore.getInstance().items[0];
			sprites.eventHub = new EventHub(RaceGame.platform, new RateListener(sprites));
			GameSprites.instance.extraState = new RacePopupScreen();

			RaceProgress.getInstance().adBanners.platform.select(-1);

			// The race screen's data: preferences, then its sprites and rate popup.
			GamePreferences.loadPrefrences();
			Assets.loadAssets(assets);
			Assets.getAssetInstance().createRatePopUp();

			// The menu is created only after Assets and preferences are ready, since it is built
			// from them.
			MenuScreen menu = new MenuScreen();
			Config.game.setScreen(menu);
			// The splash is not drawn again, and nothing else uses its atlas.
			atlas.dispose();
		}
	}

	@Override
	public void render(float dt) {
		batch.begin();
		logo.draw(batch);
		// getProgress() is the loaded fraction from 0 to 1, so the bar fills as update advances
		// the queue.
		progressBar.draw(assets.getProgress());
		batch.end();
	}

	@Override
	public boolean onBackPressed() {
		// Back on the splash quits the application rather than moving to another screen.
		Gdx.app.exit();
		return false;
	}

	@Override
	public void positionActors() {
		Layout.align(logo, Layout.Anchor.CENTER, Layout.Anchor.CENTER, 0, 0);
		// The bar is centered horizontally and raised 80 units from the bottom edge, below the
		// centered logo.
		Layout.align(progressBar, Layout.Anchor.CENTER, Layout.Anchor.BOTTOM, 0, 80);
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean isTransparent() {
		return true;
	}
}
