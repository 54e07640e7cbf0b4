/*
 * Shows a loading screen while an AssetManager loads the game's texture atlases, fonts, music and
 * sounds in the background. The constructor queues every asset and builds the splash sprites from
 * an atlas it loads directly. Each frame, update advances loading and pulses one light sprite,
 * while present draws the scene and a progress bar fed by the manager's progress. Once loading
 * finishes, update registers tween accessors, loads preferences, hands the manager to Assets and
 * switches to HomeScreen with the same batch. The tyre sprite is public and static, so other
 * classes can reach it through the class rather than through this screen.
 */
package com.gw.studioz.death.survival.race.screens;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.basic.GBGame;
import com.gartelix.basic.GBScreen;
import com.gartelix.ui.accessor.GBCameraAccessor;
import com.gartelix.ui.accessor.GBPositionAccessor;
import com.gartelix.ui.animation.GBProgressAnimation;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.GBMain;
import com.gw.studioz.death.survival.race.logic.GamePreferences;
import com.gw.studioz.death.survival.race.logic.util.SpriteAccessor;

public class SplashScreen extends GBScreen {
	
	/**
	 * currentScale starts at 0 and only becomes meaningful after the first update clamps it into
	 * the minScale to maxScale range.
	 */
	private float currentScale,scaleSpeed=2.5f;
	private float minScale=0.6f,maxScale=1.2f;
	private TextureAtlas gwAtlas;
	private TextureRegion gwBg;
	private Sprite loadingTxt,scalingLight,stableLight,gwText;
	public static Sprite tyreSprite;
	private SpriteBatch batch;
	private GBProgressAnimation progressAnimation;
	private OrthographicCamera guiCam;
	/**
	 * Starts at 0, so the first update adds nothing to the scale, then the below-minimum branch
	 * sets direction to 1.
	 */
	private int direction;
	private AssetManager assetManager=new AssetManager();
	
	public SplashScreen(GBGame game,SpriteBatch batch) {
		super(game);
		
		//Add all assets to load in asset manager
		assetManager.load("data/rate.pack", TextureAtlas.class);
		assetManager.load("data/charcoalDR.fnt", BitmapFont.class);
		assetManager.load("data/charcoalDRW.fnt", BitmapFont.class);
		
		assetManager.load("data/screen/mm.pack", TextureAtlas.class);
		assetManager.load("data/screen/setting.pack", TextureAtlas.class);
		assetManager.load("data/screen/puff.pack", TextureAtlas.class);
		assetManager.load("data/screen/gs.pack", TextureAtlas.class);
		assetManager.load("data/screen/store.pack", TextureAtlas.class);
		assetManager.load("data/screen/gift.pack", TextureAtlas.class);

		
		assetManager.load("data/world/cars.pack", TextureAtlas.class);
		assetManager.load("data/world/city.pack", TextureAtlas.class);
		assetManager.load("data/world/desert.pack", TextureAtlas.class);
		assetManager.load("data/world/bridge.pack", TextureAtlas.class);
		assetManager.load("data/world/forest.pack", TextureAtlas.class);
		assetManager.load("data/world/transition.pack", TextureAtlas.class);
		assetManager.load("data/world/collect.pack", TextureAtlas.class);
		assetManager.load("data/world/collide.pack", TextureAtlas.class);
		
		assetManager.load("data/sfx/menu.mp3", Music.class);
		assetManager.load("data/sfx/music.mp3", Music.class);
		assetManager.load("data/sfx/siren.ogg", Music.class);
		
		assetManager.load("data/sfx/click.ogg", Sound.class);
		assetManager.load("data/sfx/explode.ogg", Sound.class);
		assetManager.load("data/sfx/gun.mp3", Sound.class);
		assetManager.load("data/sfx/busted.mp3", Sound.class);
		assetManager.load("data/sfx/coin.wav", Sound.class);
		assetManager.load("data/sfx/powerCollect.wav", Sound.class);
		
		// The splash atlas is loaded at once rather than queued, so its sprites can be drawn while
		// the queued assets are still loading.
		gwAtlas=new TextureAtlas(Gdx.files.internal("data/gw.pack"));
		gwBg=gwAtlas.findRegion("splashBg");
		loadingTxt=gwAtlas.createSprite("loadingText");
		scalingLight=gwAtlas.createSprite("light",0);
		scalingLight.setPosition(115, 350);
		stableLight=gwAtlas.createSprite("light",1);
		stableLight.setPosition(0, 400);
		tyreSprite=gwAtlas.createSprite("loadTyre");
		tyreSprite.setPosition(150.5f, 400);
		gwText=gwAtlas.createSprite("gw");
		progressAnimation=new GBProgressAnimation(gwAtlas.findRegion("loadingBase"), gwAtlas.findRegion("loadingFill"),true,true);
		progressAnimation.setPosition(58,130);
		// Fixed 480 by 800 virtual viewport, centred so that world (0,0) is the bottom-left corner
		// used by the draw positions below.
		guiCam = new OrthographicCamera(480, 800);
		guiCam.position.set(480/2, 800/2, 0);
		guiCam.update();
		this.batch=batch;
	}
	
	@Override
	public void init() {
		super.init();
	}

	@Override
	public void update(float deltaTime) {
		
		//when loading of all the assets is complete
		if(assetManager.update()){

			Tween.setWaypointsLimit(10);
			Tween.setCombinedAttributesLimit(3);
			Tween.registerAccessor(OrthographicCamera.class, new GBCameraAccessor());
			Tween.registerAccessor(Vector2.class, new GBPositionAccessor());
			Tween.registerAccessor(Sprite.class, new SpriteAccessor());

			GamePreferences.loadPrefrences();
			if(GBMain.myCallback!=null) {
				GBMain.myCallback.initPref();
				// The two values come from this screen's own overrides below, both true.
				GBMain.myCallback.adCallback(canShowBannerAd(),canShowFullScreenAd());
				GBMain.myCallback.showIcon(true);
			}
			
			Assets.loadAssets(assetManager);
			Assets.getAssetInstance().createRatePopUp();
			game.setScreen(new HomeScreen(game,batch));
		}

		// Trace: the first frame clamps 0 to 0.6 with direction 1. At about 0.0167 s per frame the
		// scale then grows about 0.042 per frame, reaching 1.2 in roughly 0.24 s before reversing.
		currentScale += direction * deltaTime * scaleSpeed;
        if (currentScale < minScale) {
            currentScale = minScale;
            direction = 1;
        } else if (currentScale > maxScale) {
            currentScale = maxScale;
            direction = -1;
        }
        
        scalingLight.setScale(currentScale);
	}

	@Override
	public void present(float deltaTime) {
		GL20 gl = Gdx.gl;
		gl.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
			batch.draw(gwBg, 0, 0, 480, 800);
			scalingLight.draw(batch);
			batch.draw(gwText,25,170);
			// Subtracts one degree on every drawn frame, so the spin speed follows the frame rate
			// rather than deltaTime.
			tyreSprite.setRotation(tyreSprite.getRotation()-1f);
			tyreSprite.draw(batch);
			stableLight.draw(batch);
			// getProgress() returns a fraction from 0 to 1, which sets how much of the fill region
			// is shown.
			progressAnimation.drawProgressLoad(batch, assetManager.getProgress());
			batch.draw(loadingTxt, 210, 151);
		batch.end();
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {return false;}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public void backKeyPressed() {Gdx.app.exit();}

	/**
	 * Read once loading completes and forwarded to the ad callback.
	 */
	@Override
	public boolean canShowBannerAd() {return true;}

	@Override
	public boolean canShowFullScreenAd() {return true;}

}
