/*
 * Builds every sprite, animation, font and audio handle the race game draws or plays, all inside
 * the constructor, from assets the AssetManager must already hold; AssetManager.get throws for an
 * asset that is not loaded. Each atlas is read once, and its named regions are cut into public
 * fields and fixed-size arrays. World pieces go through scaleSprite, which sets their size in
 * units of 40 pixels and centres their origin. Screen and HUD pieces keep their atlas pixel size.
 * Callers read the public fields directly, and nothing in this class disposes or reloads them.
 */
package com.gw.studioz.death.survival.race;

import com.app.audio.MusicTrack;
import com.app.audio.SoundEffect;
import com.app.scroll.anim.Animation;
import com.app.services.events.EventHub;
import com.app.settings.Settings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.framework.ads.AdInfo;
import com.gw.studioz.death.survival.race.popup.RacePopupScreen;

public final class GameSprites {

    /**
     * Static handle for a shared instance; the constructor does not assign it.
     */
    public static GameSprites instance;

    // cars
    public Sprite spikes;
    public Sprite busted;
    public Animation<Sprite> simAnim;

    public Animation<Sprite> suvAnim;

    public Animation<Sprite> wheel4Anim;

    public Animation<Sprite> wheel5Anim;

    public Animation<Sprite> coinAnim;
    public Animation<Sprite> coin2Anim;
    public Animation<Sprite> coinCAnim;

    // worlds
    public Sprite cityBg;

    public Sprite desertBg;

    public Sprite desertDmg;

    public Sprite forestBg;

    public Sprite forestDmg;

    // store
    public Sprite storeTitle;

    public Sprite storePowerups;

    public Sprite moreGames;

    public Sprite storePlay;

    public Sprite backButton;

    public Sprite coinBack;

    public Sprite coinPopUp;

    public Sprite coins;

    public Sprite armor;

    public Sprite barBase;

    public Sprite buyButton;

    public Sprite carBack;

    public Sprite handling;

    public Sprite onIcon;

    public Sprite selectedGreen;

    public Sprite upgradeButton;

    public Sprite vehicles;

    public Sprite coinIcon;

    public Sprite popBg;

    public Sprite warning;
    public Sprite speedUp;
    public Sprite hurt;

    // extra
    public Animation<AtlasSprite> blastAnim;

    public Animation<AtlasSprite> sparkAnim;

    public Animation<AtlasSprite> shieldAnim;
    public Animation<AtlasSprite> puffAnim;

    public Sprite collectRing;

    public Sprite logo;

    public Sprite popup;

    public Sprite day5, today, todayMask, normalMask;

    public Sprite closeButton;

    /**
     * extraState, eventHub and featuredItem are not set by the constructor and stay null until
     * something assigns them.
     */
    public RacePopupScreen extraState;

    public Sprite hudSprite;

    public EventHub eventHub;
    public AdInfo featuredItem;
    public Animation<Sprite> buAnim;

    public Sprite boxUp;

    public Sprite boxDown;

    public Sprite giftRing;

    public Sprite right;

    public Sprite reward;

    /**
     * Filled by the constructor in this order: 0 coin bag, 1 heart, 2 headstart, 3 mega headstart.
     */
    public Sprite[] giftIcons = new Sprite[4];

    public Sprite bulletBlasted;

    public Sprite  bulletSide;
    public Sprite  n2o, n2oBase, n2oTop;

    public Sprite  doubler;
    public Sprite  bullet;
    public Sprite  magnet;
    public Sprite  shield;
    public Sprite  nos;
    public Sprite  heart;
    public Sprite  carIcon;
    public Sprite  coinPickup;
    /**
     * Kept alongside the scaled doubler, magnet and shield, so both sizes of each icon exist at
     * once.
     */
    public Sprite  doublerCopy;
    public Sprite  magnetCopy;
    public Sprite  shieldCopy;

    public Sprite  heatPath;

    /**
     * Read from the Settings singleton once, when this object is built.
     */
    public Settings        settings     = Settings.getInstance();

    public GlyphLayout   layout = new GlyphLayout ();
    /**
     * The length of this array and of the other arrays sets how many indexed regions each load
     * loop requests: indices run from 0 to length minus one, so the atlas must hold a region for
     * every index.
     */
    public Sprite []         storeCars  = new Sprite [4];
    /**
     * Index order set in loadStore: 0 magnet, 1 nitro, 2 doubler, 3 shield, 4 weapon.
     */
    public Sprite []         powerupIcons = new Sprite [5];
    /**
     * Slots 0 to 7 hold car regions 0 to 7, slot 8 holds the police SIM and slot 9 the police SUV;
     * all ten are scaled to world units.
     */
    public Sprite []         cars       = new Sprite [10];
    public Sprite []         sCars      = new Sprite [2];
    public Sprite []               armors     = new Sprite [4];
    /**
     * Two nos0 animations and eight nos1 animations, each with its own four copied frames.
     */
    public Animation <Sprite>[]      nos0Anims  = new Animation [2];
    public Animation <Sprite>[]      nos1Anims  = new Animation [8];

    /**
     * Left and right roadside pieces. The counts differ per side and per world, and these sprites
     * are never scaled, so they stay in atlas pixels.
     */
    public Sprite []         cityLeft   = new Sprite [7];
    public Sprite []         cityRight  = new Sprite [8];

    public Sprite []         desertLeft      = new Sprite [10];
    public Sprite []         desertRight     = new Sprite [8];
    public Sprite []         forestLeft      = new Sprite [5];
    public Sprite []         forestRight     = new Sprite [5];

    public Sprite []         bBars      = new Sprite [2];
    public Sprite []         yBars      = new Sprite [2];
    public Sprite []         healths      = new Sprite [2];
    public Sprite []                heats      = new Sprite [2];
    public Sprite []                fires      = new Sprite [3];
    /**
     * Three fire effects, each a pair: [i][0] comes from the atlas and [i][1] is a copy of it.
     */
    public Sprite  [][]             fireEffects      = new Sprite[3][2];
    public Sprite []         boxDs      = new Sprite[4];
    public Sprite []         textDs      = new Sprite[4];

    private AssetManager assetManager;

    // fonts
    public BitmapFont charcoalFont, charcoalFontWhite;

    public Sprite menuBg;

    // audio
    public MusicTrack menuMusic, gameMusic, sirenMusic;
    public SoundEffect clickSound, explodeSound, gunSound, bustedSound, coinSound, powerSound;

    // main menu screen
    public Sprite menuBack;

    public Sprite menuPlayUp, menuPlayDown, menuSettingUp, menuSettingDown, menuStoreUp, menuStoreDown, rateButton;

    // setting
    public Sprite creditSprite, knob, pop, puClose, puOffUp, puOffDown, puOnUp, puOnDown, volUp, volDown, puSetting;

    // game screen
    public Sprite coinSprite, completed, compPop, menu, mission, pauseUp, pauseDown, paused, notifPopUp, empty, ok, popUp, powerupsPanel, restart, resume, shadow, storeSign, highscore, time, badge;
    
    public Sprite water, grill, bridge, road;
    public Sprite shieldBg, shieldCir;

    public GameSprites(final AssetManager assetManager) {
        // Must be stored first, because every load helper fetches its atlas through this field.
        this.assetManager = assetManager;

        // Both fonts must have been loaded under exactly these paths.
        charcoalFont = assetManager.get("data/charcoalDR.fnt", BitmapFont.class);
        charcoalFontWhite = assetManager.get("data/charcoalDRW.fnt", BitmapFont.class);

        // The logo texture is created straight from the file rather than through the asset
        // manager, so unloading the manager does not dispose it.
        final Texture icon = new Texture(Gdx.files.internal("data/logo.png"));

        icon.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // The 70x70 region is cut from the top-left corner of the texture, and the linear filter
        // set above smooths it when scaled.
        logo = new Sprite(icon, 0, 0, 70, 70);

        // The menu and game tracks both loop with fadeSpeed 0.015; the siren loops but keeps
        // whatever fadeSpeed MusicTrack starts with.
        menuMusic = new MusicTrack(this.assetManager.get("data/sfx/menu.mp3", Music.class), 0.6f);
        menuMusic.fadeSpeed = 0.015f;
        
        menuMusic.looping = true;

        gameMusic = new MusicTrack(this.assetManager.get("data/sfx/music.mp3", Music.class), 0.4f);
        gameMusic.fadeSpeed = 0.015f;
        gameMusic.looping = true;
        
        sirenMusic = new MusicTrack(this.assetManager.get("data/sfx/siren.ogg", Music.class), 0.5f);
        sirenMusic.looping = true;

        // Each effect wraps a loaded Sound with its own float factor; coinSound has the smallest,
        // 0.1.
        clickSound = new SoundEffect(this.assetManager.get("data/sfx/click.ogg", Sound.class), 1f);
        explodeSound = new SoundEffect(this.assetManager.get("data/sfx/explode.ogg", Sound.class), 1f);
        gunSound = new SoundEffect(this.assetManager.get("data/sfx/gun.mp3", Sound.class), 0.4f);
        bustedSound = new SoundEffect(this.assetManager.get("data/sfx/busted.mp3", Sound.class), 1f);
        coinSound = new SoundEffect(this.assetManager.get("data/sfx/coin.wav", Sound.class), 0.1f);
        powerSound = new SoundEffect(this.assetManager.get("data/sfx/powerCollect.wav", Sound.class), 1f);

        // Button states use indexed regions: index 0 is the up image and index 1 the down image
        // for play, setting and store.
        final TextureAtlas menuAtlas = this.assetManager.get("data/screen/mm.pack", TextureAtlas.class);
        menuBg = menuAtlas.createSprite("mmBg");
        menuPlayUp = menuAtlas.createSprite("play", 0);
        menuPlayDown = menuAtlas.createSprite("play", 1);
        menuSettingUp = menuAtlas.createSprite("setting", 0);
        menuSettingDown = menuAtlas.createSprite("setting", 1);
        menuStoreUp = menuAtlas.createSprite("store", 0);
        menuStoreDown = menuAtlas.createSprite("store", 1);
        rateButton = menuAtlas.createSprite("rate");
        menuBack = menuAtlas.createSprite("menuback");

        // setting
        final TextureAtlas settingAtlas = this.assetManager.get("data/screen/setting.pack", TextureAtlas.class);
        creditSprite = settingAtlas.createSprite("credit");
        knob = settingAtlas.createSprite("knob");
        pop = settingAtlas.createSprite("pop");
        puClose = settingAtlas.createSprite("puClose");
        // The puOff, puOn and vol toggles follow the same 0 = up, 1 = down indexing.
        puOffUp = settingAtlas.createSprite("puOff", 0);
        puOffDown = settingAtlas.createSprite("puOff", 1);
        puOnUp = settingAtlas.createSprite("puOn", 0);
        puOnDown = settingAtlas.createSprite("puOn", 1);
        volUp = settingAtlas.createSprite("vol", 0);
        volDown = settingAtlas.createSprite("vol", 1);
        puSetting = settingAtlas.createSprite("puSetting");

        final TextureAtlas gsAtlas = this.assetManager.get("data/screen/gs.pack", TextureAtlas.class);

        coinSprite = gsAtlas.createSprite("coin");
        completed = gsAtlas.createSprite("completed");
        compPop = gsAtlas.createSprite("compPop");
        menu = gsAtlas.createSprite("menu");
        mission = gsAtlas.createSprite("mission");
        pauseUp = gsAtlas.createSprite("pause", 0);
        pauseDown = gsAtlas.createSprite("pause", 1);
        paused = gsAtlas.createSprite("paused");
        popUp = gsAtlas.createSprite("popUp");
        notifPopUp = gsAtlas.createSprite("notifPopUp");
        empty = gsAtlas.createSprite("empty");
        ok = gsAtlas.createSprite("ok");
        powerupsPanel = gsAtlas.createSprite("powerups");
        restart = gsAtlas.createSprite("restart");
        resume = gsAtlas.createSprite("resume");
        shadow = gsAtlas.createSprite("shadow");
        storeSign = gsAtlas.createSprite("store");
        highscore = gsAtlas.createSprite("highscore");
        time = gsAtlas.createSprite("time");
        badge = gsAtlas.createSprite("badge");
        // The dimming overlay drawn under popups covers the whole 480x800 screen.
        hudSprite = gsAtlas.createSprite("mask");
        hudSprite.setBounds(0, 0, 480, 800);

        // The helpers fill separate fields and share only assetManager, so their order here does
        // not change the result as long as every atlas is loaded.
        loadStore();
        loadCars();
        loadCity();
        loadDesert();
        
        // All four bridge-stage pieces are scaled to world units.
        final TextureAtlas stageAtlas = this.assetManager.get("data/world/bridge.pack", TextureAtlas.class);
        
        bridge = stageAtlas.createSprite("bridge");
        scaleSprite(bridge);
        
        grill = stageAtlas.createSprite("grill");
        scaleSprite(grill);
        
        road = stageAtlas.createSprite("road");
        scaleSprite(road);
        
        water = stageAtlas.createSprite("water");
        scaleSprite(water);
        
        loadForest();
        
        final TextureAtlas transAtlas = this.assetManager.get("data/world/transition.pack", TextureAtlas.class);
        
        shieldBg = transAtlas.createSprite("shieldBg");
        scaleSprite(shieldBg);

        shieldCir = transAtlas.createSprite("shieldCir");
        scaleSprite(shieldCir);
        
        loadCollect();
        loadCollide();
        
        final TextureAtlas giftAtlas = this.assetManager.get("data/screen/gift.pack", TextureAtlas.class);

        // Gift box regions: index 0 is the up state, index 1 the down state.
        boxUp = giftAtlas.createSprite("box", 0);
        boxDown = giftAtlas.createSprite("box", 1);
        reward = giftAtlas.createSprite("reward");
        right = giftAtlas.createSprite("right");
        giftRing = giftAtlas.createSprite("ring");
        giftIcons[0] = giftAtlas.createSprite("giftCoinBag");
        giftIcons[1] = giftAtlas.createSprite("giftHeart");
        giftIcons[2] = giftAtlas.createSprite("giftHeadstart");
        giftIcons[3] = giftAtlas.createSprite("giftMegaHeadstart");

        loadPuff();
        
        loadBonus();

    }

    /**
     * Reads the store atlas once; none of these sprites is scaled, so all stay in atlas pixels.
     */
    private void loadStore() {
        final TextureAtlas storeAtlas = this.assetManager.get("data/screen/store.pack", TextureAtlas.class);

        storeTitle = storeAtlas.createSprite("store");
        storePowerups = storeAtlas.createSprite("powerups");
        moreGames = storeAtlas.createSprite("moregames");
        storePlay = storeAtlas.createSprite("play");
        backButton = storeAtlas.createSprite("Back");
        armor = storeAtlas.createSprite("armor");
        barBase = storeAtlas.createSprite("barBase");
        buyButton = storeAtlas.createSprite("buy");
        carBack = storeAtlas.createSprite("carBack");
        coins = storeAtlas.createSprite("coins");
        coinBack = storeAtlas.createSprite("coinBack");
        coinPopUp = storeAtlas.createSprite("coinPopUp");
        handling = storeAtlas.createSprite("handling");
        onIcon = storeAtlas.createSprite("on");
        selectedGreen = storeAtlas.createSprite("selectedGreen");
        // Requests storeCar regions 0 to 3, one for each slot of storeCars.
        for (int i = 0; i < storeCars.length; i++) {
            storeCars[i] = storeAtlas.createSprite("storeCar", i);
        }
        upgradeButton = storeAtlas.createSprite("upgrade");
        vehicles = storeAtlas.createSprite("vehicles");
        coinIcon = storeAtlas.createSprite("coinIcon");
        popBg = storeAtlas.createSprite("popBg");

        powerupIcons[0] = storeAtlas.createSprite("magnet");
        powerupIcons[1] = storeAtlas.createSprite("nitro");
        powerupIcons[2] = storeAtlas.createSprite("doubler");
        powerupIcons[3] = storeAtlas.createSprite("shield");
        powerupIcons[4] = storeAtlas.createSprite("weapon");

    }

    /**
     * Builds the car sprites, armor overlays, police and special cars, and the moving-part
     * animations, scaling every frame to world units except busted.
     */
    private void loadCars() {
        final TextureAtlas carsAtlas = this.assetManager.get("data/world/cars.pack", TextureAtlas.class);

        // ordinary cars
        for (int i = 0; i < cars.length - 2; i++) {
            cars[i] = carsAtlas.createSprite("car", i);
            scaleSprite(cars[i]);
        }

        // armors
        for (int i = 0; i < armors.length; i++) {
            armors[i] = carsAtlas.createSprite("armor", i);
            scaleSprite(armors[i]);
        }

        cars[8] = carsAtlas.createSprite("policeSIM");
        scaleSprite(cars[8]);
        cars[9] = carsAtlas.createSprite("policeSUV");
        scaleSprite(cars[9]);

        for (int i = 0; i < sCars.length; i++) {
            sCars[i] = carsAtlas.createSprite("sCar", i);
            scaleSprite(sCars[i]);
        }

        // misc
        spikes = carsAtlas.createSprite("spikes");
        scaleSprite(spikes);
        // busted is the only sprite in this method left at pixel size.
        busted = carsAtlas.createSprite("busted");

        // sim body
        final Sprite[] simSprites = new Sprite[3];
        for (int i = 0; i < 3; i++) {
            simSprites[i] = carsAtlas.createSprite("sim", i);
            scaleSprite(simSprites[i]);
        }
        simAnim = new Animation<Sprite>(0.08f, simSprites);

        // suv body
        final Sprite[] suv = new Sprite[3];
        for (int i = 0; i < 3; i++) {
            suv[i] = carsAtlas.createSprite("suvAnim", i);
            scaleSprite(suv[i]);
        }
        suvAnim = new Animation<Sprite>(0.15f, suv);

        // wheel 4
        final Sprite[] sWheel4 = new Sprite[5];
        for (int i = 0; i < 5; i++) {
            sWheel4[i] = carsAtlas.createSprite("wheel4Anim", i);
            scaleSprite(sWheel4[i]);
        }
        wheel4Anim = new Animation<Sprite>(0.08f, sWheel4);

        // wheel 5, reusing the same frame array
        for (int i = 0; i < 5; i++) {
            sWheel4[i] = carsAtlas.createSprite("wheel5Anim", i);
            scaleSprite(sWheel4[i]);
        }
        wheel5Anim = new Animation<Sprite>(0.08f, sWheel4);

        // The four nos frames are loaded and scaled once here, then copied for each animation
        // below.
        Sprite[] nosSprites = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            nosSprites[i] = carsAtlas.createSprite("nosAnim0", i);
            scaleSprite(nosSprites[i]);
        }

        // each animation gets its own copies of the frames
        for (int i = 0; i < nos0Anims.length; i++) {
            final Sprite[] nos0Frames = new Sprite[4];
            for (int k = 0; k < 4; k++) {
                nos0Frames[k] = new Sprite(nosSprites[k]);
            }
            nos0Anims[i] = new Animation<Sprite>(0.08f, nos0Frames);
        }

        nosSprites = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            nosSprites[i] = carsAtlas.createSprite("nosAnim1", i);
            scaleSprite(nosSprites[i]);
        }

        for (int i = 0; i < nos1Anims.length; i++) {
            final Sprite[] nos1Frames = new Sprite[4];
            for (int k = 0; k < 4; k++) {
                nos1Frames[k] = new Sprite(nosSprites[k]);
            }
            nos1Anims[i] = new Animation<Sprite>(0.08f, nos1Frames);
        }
    }

    /**
     * Builds the blast, spark and shield animations from AtlasSprite frames wrapped around regions
     * found by name and index, scaling every frame.
     */
    private void loadCollide() {
        final TextureAtlas atlas = this.assetManager.get("data/world/collide.pack", TextureAtlas.class);
        final AtlasSprite[] blastSprites = new AtlasSprite[6];
        for (int i = 0; i < 5; i++) {
            blastSprites[i] = new AtlasSprite(atlas.findRegion("blast", i));
            scaleSprite(blastSprites[i]);
        }
        // Frame 5 reuses blast region 4, so the six-frame list ends on the same image twice.
        blastSprites[5] = new AtlasSprite(atlas.findRegion("blast", 4));
        scaleSprite(blastSprites[5]);
        blastAnim = new Animation<AtlasSprite>(0.08f, blastSprites);

        final AtlasSprite[] sparkSprites = new AtlasSprite[5];
        for (int i = 0; i < 5; i++) {
            sparkSprites[i] = new AtlasSprite(atlas.findRegion("spark", i));
            scaleSprite(sparkSprites[i]);
        }
        sparkAnim = new Animation<AtlasSprite>(0.08f, sparkSprites);

        final AtlasSprite[] shieldSprites = new AtlasSprite[8];
        for (int i = 0; i < 8; i++) {
            shieldSprites[i] = new AtlasSprite(atlas.findRegion("shield", i));
            scaleSprite(shieldSprites[i]);
        }
        shieldAnim = new Animation<AtlasSprite>(0.08f, shieldSprites);
    }
    
    /**
     * Puff frames are not scaled and stay in atlas pixels.
     */
    private void loadPuff() {
        final TextureAtlas atlas = this.assetManager.get("data/screen/puff.pack", TextureAtlas.class);
        final AtlasSprite[] puffFrames = new AtlasSprite[6];
        for(int i = 0; i < 5; i++) {
            puffFrames[i] = new AtlasSprite(atlas.findRegion("puff", i));
        }
        
        // The sixth frame is the region named empty, so the puff sequence ends on that image.
        puffFrames[5] = new AtlasSprite(atlas.findRegion("empty"));
        
        puffAnim = new Animation<AtlasSprite>(0.08f, puffFrames);
    }

    /**
     * Left pieces are regions named l with indices 0 to 6 and right pieces are r with indices 0 to
     * 7; only the background is scaled.
     */
    private void loadCity() {
        final TextureAtlas wAtlas = this.assetManager.get("data/world/city.pack", TextureAtlas.class);
        for (int i = 0; i < cityLeft.length; i++) {
            cityLeft[i] = wAtlas.createSprite("l", i);
        }

        for (int i = 0; i < cityRight.length; i++) {
            cityRight[i] = wAtlas.createSprite("r", i);
        }

        cityBg = wAtlas.createSprite("bg");
        scaleSprite(cityBg);
    }

    /**
     * Same layout as loadCity, with ten left and eight right pieces, plus a dmg sprite that is
     * left unscaled.
     */
    private void loadDesert() {
        final TextureAtlas wAtlas = this.assetManager.get("data/world/desert.pack", TextureAtlas.class);
        for (int i = 0; i < desertLeft.length; i++) {
            desertLeft[i] = wAtlas.createSprite("l", i);
        }

        for (int i = 0; i < desertRight.length; i++) {
            desertRight[i] = wAtlas.createSprite("r", i);
        }

        desertBg = wAtlas.createSprite("bg");
        scaleSprite(desertBg);

        desertDmg = wAtlas.createSprite("dmg");

    }
    
    /**
     * Five pieces per side; bg is scaled and dmg is not.
     */
    private void loadForest() {
        final TextureAtlas wAtlas = this.assetManager.get("data/world/forest.pack", TextureAtlas.class);
        for (int i = 0; i < forestLeft.length; i++) {
            forestLeft[i] = wAtlas.createSprite("l", i);
        }

        for (int i = 0; i < forestRight.length; i++) {
            forestRight[i] = wAtlas.createSprite("r", i);
        }

        forestBg = wAtlas.createSprite("bg");
        scaleSprite(forestBg);

        forestDmg = wAtlas.createSprite("dmg");

    }

    /**
     * Loads pickups, HUD bars and the fire and coin animations from one atlas. World items are
     * scaled; the bars, health, n2o parts, carIcon, speedUp and hurt stay at pixel size.
     */
    private void loadCollect() {
        final TextureAtlas collectAtlas = this.assetManager.get("data/world/collect.pack", TextureAtlas.class);
        bulletBlasted = collectAtlas.createSprite("bulletBlasted");

        bulletSide = collectAtlas.createSprite("bulletSide");

        n2o = collectAtlas.createSprite("n2o");
        n2oBase = collectAtlas.createSprite("n2oBase");
        n2oTop = collectAtlas.createSprite("n2oTop");

        bullet = collectAtlas.createSprite("bullet");
        scaleSprite(bullet);
        heart = collectAtlas.createSprite("heart");
        scaleSprite(heart);
        
        // the copies are taken before scaling and keep the atlas size
        doubler = collectAtlas.createSprite("doubler");
        doublerCopy = new Sprite(doubler);
        scaleSprite(doubler);

        magnet = collectAtlas.createSprite("magnet");
        magnetCopy = new Sprite(magnet);
        scaleSprite(magnet);
        
        shield = collectAtlas.createSprite("shield");
        shieldCopy = new Sprite(shield);
        scaleSprite(shield);
        
        nos = collectAtlas.createSprite("nos");
        scaleSprite(nos);

        carIcon = collectAtlas.createSprite("carIcon");

        warning = collectAtlas.createSprite("warning");
        scaleSprite(warning);
        
        speedUp = collectAtlas.createSprite("speedUp");
        hurt = collectAtlas.createSprite("hurt");

        heatPath = collectAtlas.createSprite("heatPath");
        scaleSprite(heatPath);

        // The collect atlas's coinIcon region is stored as coinPickup and scaled, unlike coinIcon
        // from the store atlas, which stays at pixel size.
        coinPickup = collectAtlas.createSprite("coinIcon");
        scaleSprite(coinPickup);

        // bu frames are not scaled, and their animation gets 0.02 as its first argument instead of
        // the 0.08 most animations here use.
        final Sprite[] buS = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            buS[i] = collectAtlas.createSprite("bu", i);
        }

        buAnim = new Animation<Sprite>(0.02f, buS);

        final Sprite[] coinS = new Sprite[7];
        for (int i = 0; i < 7; i++) {
            coinS[i] = collectAtlas.createSprite("coinAnim", i);
            scaleSprite(coinS[i]);
        }

        coinAnim = new Animation<Sprite>(0.08f, coinS);

        final Sprite[] coinS2 = new Sprite[7];
        for (int i = 0; i < 7; i++) {
            coinS2[i] = collectAtlas.createSprite("coin2Anim", i);
            scaleSprite(coinS2[i]);
        }

        coin2Anim = new Animation<Sprite>(0.08f, coinS2);

        final Sprite[] coinS3 = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            coinS3[i] = collectAtlas.createSprite("coinC", i);
            scaleSprite(coinS3[i]);
        }

        coinCAnim = new Animation<Sprite>(0.08f, coinS3);

        for (int i = 0; i < fires.length; i++) {
            fires[i] = collectAtlas.createSprite("fire", i);
            scaleSprite(fires[i]);
        }

        for (int i = 0; i < fireEffects.length; i++) {
            fireEffects[i][0] = collectAtlas.createSprite("fireEffect", i);
            scaleSprite(fireEffects[i][0]);
        }

        // This loop runs after the scaling loop, so each [i][1] copy carries the world-unit size
        // and centred origin of its [i][0].
        for (int i = 0; i < fireEffects.length; i++) {
            fireEffects[i][1] = new Sprite(fireEffects[i][0]);
        }

        // The yBar, bBar and health pairs stay in pixels; only the heat frames below are scaled.
        for (int i = 0; i < yBars.length; i++) {
            yBars[i] = collectAtlas.createSprite("yBar", i);
        }

        for (int i = 0; i < bBars.length; i++) {
            bBars[i] = collectAtlas.createSprite("bBar", i);
        }

        for (int i = 0; i < healths.length; i++) {
            healths[i] = collectAtlas.createSprite("health", i);
        }

        for (int i = 0; i < heats.length; i++) {
            heats[i] = collectAtlas.createSprite("heat", i);
            scaleSprite(heats[i]);
        }

        collectRing = collectAtlas.createSprite("ring");
        scaleSprite(collectRing);

    }

    /**
     * Loads the daily-bonus popup pieces plus four indexed boxD and four indexed textD regions;
     * none is scaled.
     */
    private void loadBonus() {
        final TextureAtlas bAtlas = this.assetManager.get("data/bonus/bonus.pack", TextureAtlas.class);
        popup = bAtlas.createSprite("popup");
        day5 = bAtlas.createSprite("day5");
        today = bAtlas.createSprite("today");
        todayMask = bAtlas.createSprite("todayMask");
        normalMask = bAtlas.createSprite("normalMask");
        closeButton = bAtlas.createSprite("close");
        for (int i = 0; i < boxDs.length; i++) {
            boxDs[i] = bAtlas.createSprite("boxD", i);
        }
        for (int i = 0; i < textDs.length; i++) {
            textDs[i] = bAtlas.createSprite("textD", i);
        }
    }

    // converts pixel size to world units (40 px per unit) and centres the origin
    private static void scaleSprite(final Sprite sprite) {
        // Example: a 120x80 region becomes 3x2 units with origin (1.5, 1). The sprite must not be
        // null, and createSprite returns null for a region name missing from its atlas.
        sprite.setSize(sprite.getWidth() / 40f, sprite.getHeight() / 40f);
        // The origin is computed from the new size, so this line must follow setSize.
        sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
    }
}
