/*
 * Runs one race session: the constructor builds the world, the HUD meters, the crate grid and the
 * popups, then each frame update() advances the logic for the current state and present() draws
 * the world with the HUD for that state on top. The state field holds RUNNING, PAUSE, GIFT or
 * OVER, and it picks the update, draw and touch branches; changeState sets it and reports the ad
 * setting each time. The world calls back through the PowerMeter and HurtListener methods to place
 * power meters and flash the hurt overlay. One TweenManager, ticked in present(), drives the
 * busted stamp, the speed-up text, the hurt fade and the camera shake. When the police report game
 * over, the stamp shrinks, six crates appear in GIFT, and pressing OK on the result either resumes
 * the run with an extra life or ends in OVER.
 */
package com.gw.studioz.death.survival.race.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.basic.GBGame;
import com.gartelix.basic.GBScreen;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBFonting;
import com.gartelix.ui.GBPopup;
import com.gartelix.ui.GBSidePane;
import com.gartelix.ui.animation.GBGenericAnimation;
import com.gartelix.ui.animation.GBProgressAnimation;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.GBMain;
import com.gw.studioz.death.survival.race.accessor.CameraAccessor;
import com.gw.studioz.death.survival.race.accessor.Vector2Accessor;
import com.gw.studioz.death.survival.race.logic.GamePreferences;
import com.gw.studioz.death.survival.race.logic.GameWorld;
import com.gw.studioz.death.survival.race.logic.object.Car;
import com.gw.studioz.death.survival.race.logic.util.GBBgSimulationY;
import com.gw.studioz.death.survival.race.road.SpriteAccessor;

/**
 * Implements three callback sets: setUpPower, removePowerPosition and removePowers for the world's
 * power meter; scalingCompleted for the notification popup; and startShowHurt for car hits.
 */
public class GameScreen extends GBScreen implements GameWorld.PowerMeter,GBPopup.GBPopupListener,Car.HurtListener{
    /**
     * Shared preferences instance that supplies the stored head start counts, the power durations,
     * the coin total and the completion counter.
     */
    private GamePreferences gamePreferences = GamePreferences.getGamePrefInstance();
    private GBGame game;
    private OrthographicCamera guiCam;
    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;
    private Assets assets;
    /**
     * One reused vector in 480x800 camera space. It is refreshed in update() and touchDown();
     * touchUp() and touchDragged() read the last refreshed value instead of their own x and y
     * arguments.
     */
    private Vector3 touchPoint;

    /**
     * Copy of the shared puff animation that plays over the result popup; generateGift rewinds
     * both copies for each new round of crates.
     */
    public GBGenericAnimation<TextureAtlas.AtlasSprite> animPuffResult;

    //for Holder
    private GBSidePane gbSidePane;

    //world stats
    private GameWorld world;
    /**
     * Holds one of the four constants below. It is 0 until createCrates, run from the constructor,
     * switches it to RUNNING.
     */
    private int state;
    private final int RUNNING = 1;
    private final int PAUSE = 2;
    private final int GIFT = 3;
    private final int OVER = 4;
    private long score;
    /**
     * Both are rebuilt each frame only in the RUNNING branch of present(), so PAUSE and GIFT show
     * the last running values; the OVER path replaces coinText with the stored coin total.
     */
    private String scoreText = "",coinText = "";
    private final GlyphLayout coinTextLayout = new GlyphLayout();
    /**
     * Index 0..2 is the power index the world passes to setUpPower, and powerIcon and
     * powerIconOffset share that index.
     */
    private GBProgressAnimation[] powerProgress = new GBProgressAnimation[3];
    private GBProgressAnimation healthProgress,nosProgress;
    private Sprite[] powerIcon = new Sprite[3];
    /**
     * Per-power x and y nudge added to the icon position in setPowerMeterPosition.
     */
    private float powerIconOffset[][] = new float[3][2];

    /**
     * Count of valid entries at the front of powersPositions; slot i, for i below this count,
     * holds the power index shown in that screen slot.
     */
    private int noOfPowersOnScreen;
    private int[] powersPositions = new int[3];
    /**
     * nosAvailable is set from touches and passed to world.update; it also decides whether the
     * nitro meter advances. startBustedScaling makes the busted timeline start only once per game
     * over.
     */
    private boolean nosAvailable,startBustedScaling;
    private final TweenManager tweenManager = new TweenManager();
    /**
     * scaler.x is the busted stamp scale: it starts at 10 and is tweened to 1 and then -24.
     * speedUpPosition starts off screen at x -240.
     */
    private Vector2 scaler = new Vector2(10,0),speedUpPosition = new Vector2(-240,400);
    private boolean startShowingSpeedUp;

    //for extra
    private GBElement pause,resume,menuP,restartP, menuC,store,restartC;
    /**
     * Set only when OK is released on the result popup. The popup reports scalingCompleted after
     * scaling in and after scaling out, and this flag makes only the close after OK apply the
     * gift.
     */
    private boolean notifOkClicked;

    //for gift
    private int[] giftValues = new int[6];
    /**
     * Null where the crate is empty, so the reveal draws a puff there instead.
     */
    private Sprite[] giftValuesSprite = new Sprite[6];
    /**
     * Index 0..5 of the picked crate, or -1 while nothing has been picked.
     */
    private int selectedGiftValue = -1;
    private GBContainer crateContainer,crateRingContainer;
    private GBElement extraRate,extraMore;

    //for notification
    private GBElement notifGift,notifOk;
    private GBPopup notifPopup;
    /**
     * giftChosen splits GIFT input between crate picking and the OK button. playBusted makes the
     * busted sound play once per bust.
     */
    private boolean giftChosen, playBusted;

    //car stuff
    private Sprite[] hurtSprite = new Sprite[4];
    /**
     * Runs when the busted timeline ends. It puts the scale back at 10 so the next bust starts
     * large again, and opens the crate choice.
     */
    TweenCallback bustedCallback = new TweenCallback() {
        @Override
        public void onEvent(int i, BaseTween<?> baseTween) {
            scaler.set(10,0);
            busted.setScale(scaler.x);
            changeState(GIFT);
        }
    };
    /**
     * Clears the flag and puts the text back off screen, so the next speeding notice from the car
     * can start the slide again.
     */
    TweenCallback speedUpCallback = new TweenCallback() {
        @Override
        public void onEvent(int i, BaseTween<?> baseTween) {
            startShowingSpeedUp = false;
            speedUpPosition.set(-240,400);
            world.car.setShowSpeedingText(startShowingSpeedUp);
        }
    };
    /**
     * Ends the hurt overlay once all four quarters have faded to zero opacity.
     */
    TweenCallback hurtFadedCallback = new TweenCallback() {
        @Override
        public void onEvent(int i, BaseTween<?> baseTween) {
            world.car.setShowHurt(false);
        }
    };

    private GBElement cirElement;

    //busted
    private GBElement busted;

    /**
     * Shared output buffer of getPuffXY, overwritten on each call.
     */
    float[] puffXY = new float[2];
    private TextureAtlas.AtlasSprite puffSprite;
    private TextureAtlas.AtlasSprite puffResultSprite;

    /**
     * Grows by a fixed 0.02 per RUNNING update, whatever deltaTime is, and does not grow in other
     * states. The offer thresholds in present() (5 and 8) are in these units: 250 and 400 running
     * updates.
     */
    private float runningTime;

    //head start
    private boolean showHeadStart;
    /**
     * The head start elements exist only when the stored count was positive at construction;
     * otherwise they stay null, and every use is guarded by showHeadStart or showMegaHeadStart.
     */
    private GBElement headStart;
    private GBFonting headStartCount;
    private boolean showMegaHeadStart;
    private GBElement megaHeadStart;
    private GBFonting megaHeadStartCoount;

    /**
     * The construction order matters: the world must exist before createCrates, because
     * generateGift calls world.generateIndices, and createCrates also sets the first state.
     */
    public GameScreen(GBGame game, SpriteBatch batch){
        super(game);
        this.game = game;
        // Fixed 480x800 virtual screen centred at (240,400), so all HUD coordinates below run from
        // 0..480 and 0..800 whatever the device size.
        guiCam = new OrthographicCamera(480,800);
        guiCam.position.set(240,400,0);
        guiCam.update();
        this.batch = batch;
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setColor(Color.RED);
        assets = Assets.getAssetInstance();
        // The platform callback is optional, so each call through GBMain.myCallback is guarded by
        // a null check.
        if (GBMain.myCallback != null)
            GBMain.myCallback.showIcon(false);
        touchPoint = new Vector3();
        // Rewinds the shared puff animation before animPuffResult is built from it.
        assets.animPuff.resetAnimation();
        animPuffResult = new GBGenericAnimation<TextureAtlas.AtlasSprite>(assets.animPuff);

        // The container starts at the origin with the shield background at y -400 and the circle
        // at y -500, below the visible area. The side pane moves it through the 0..800 slide span.
        GBContainer backContainer = new GBContainer(0,0);

        GBElement backElement = new GBElement(assets.shieldBg,"");
        backElement.setElementInitPosition(240,-400);
        backContainer.addElement(backElement);
        cirElement = new GBElement(assets.shieldCir,"");
        cirElement.setElementInitPosition(240,-500);
        backContainer.addElement(cirElement);
        gbSidePane = new GBSidePane(null,backContainer,false);
        gbSidePane.setPaneSlideAmount(0,800);
        gbSidePane.ocPositionerSpeed = 10;


        healthProgress = new GBProgressAnimation(assets.health[0],assets.health[1],true,true);
        healthProgress.setPosition(70,680);
        healthProgress.maskSprite.setColor(0.9f,0.1f,0.1f,0.9f);

        // The nitro meter takes its length from power time 1, and n2oTop is placed on the same
        // point so it can be drawn over the meter.
        nosProgress = new GBProgressAnimation(assets.n2oBase,assets.n2o,gamePreferences.getCurrentPowerTime(1),false,false);
        nosProgress.setPosition(430,70);
        assets.n2oTop.setPosition(430, 70);

        // The meter index and the preference index differ: meter 0 uses power time 0, meter 1 uses
        // time 3 and meter 2 uses time 2. Keep this mapping in step with the icons set below.
        powerProgress[0] = new GBProgressAnimation(assets.bBar[0],assets.bBar[1],gamePreferences.getCurrentPowerTime(0),true,false);
        powerProgress[1] = new GBProgressAnimation(assets.yBar[0],assets.yBar[1],gamePreferences.getCurrentPowerTime(3),true,false);
        powerProgress[2] = new GBProgressAnimation(assets.yBar[0],assets.yBar[1],gamePreferences.getCurrentPowerTime(2),true,false);

        powerIcon[0] = assets.magnetIconGS;
        powerIconOffset[0][0] = -10;
        powerIconOffset[0][1] = -30;

        powerIcon[1] = assets.shieldIconGS;
        powerIconOffset[1][0] = 5;
        powerIconOffset[1][1] = -20;

        powerIcon[2] = assets.doublerIconGS;
        powerIconOffset[2][0] = -15;
        powerIconOffset[2][1] = -35;

        // Hooks the background simulation calls. startSliding toggles the side pane;
        // startRingBlast checks world for null because this listener is built before world is
        // assigned.
        GBBgSimulationY.ChangingBgY changingState = new GBBgSimulationY.ChangingBgY() {
            @Override
            public void startSliding() {
                gbSidePane.updateKeyPressed(null);
            }
            @Override
            public void startRingBlast() {
                if (world != null)
                    world.startRingBlast();
            }
        };
        // The world shares this screen's shape renderer, sprite batch and tween manager, so its
        // tweens advance when present() updates the manager.
        world = new GameWorld(shapeRenderer,this.batch,changingState,tweenManager);
        world.setPowerMeter(this);
        world.car.setHurtListener(this);
        // Mirrors one image into four quarters. i=0 is unflipped at (0,0), i=1 is flipped in x at
        // (240,0), i=2 is flipped in y at (0,400), and i=3 is flipped in both at (240,400).
        for (int i=0;i<hurtSprite.length;i++){
            hurtSprite[i] = new Sprite(assets.hurt);
            hurtSprite[i].flip(i%2==1,i>1);
            hurtSprite[i].setPosition(i%2==0?0:240,i>1?400:0);
        }

        // The stamp starts ten times its size and tilted 30 degrees; scaleToDestination shrinks it
        // onto (240,250).
        busted = new GBElement(assets.busted,"");
        busted.setElementInitPosition(240,250);
        busted.setScale(10);
        busted.setRotation(30);

        loading();
        assets.gameMusic.handleMusic();

        createCrates();

        // The result popup is centred at (240,600). The notifGift field ends up holding the second
        // element, built with the empty sprite; touchUp gives it the won gift's sprite. The first
        // element, with the gift box sprite, stays in the container.
        GBContainer notifContainer = new GBContainer(240,600);
        GBElement element = new GBElement(assets.gsNotifUp,"npp");
        element.setElementInitPosition(0,0);
        notifContainer.addElement(element);
        notifGift = new GBElement(assets.giftBox1,"notifGift");
        notifGift.setElementInitPosition(0,10);
        notifContainer.addElement(notifGift);
        notifGift = new GBElement(assets.gsEmpty,"notifGift");
        notifGift.setElementInitPosition(0, 0);
        notifContainer.addElement(notifGift);
        notifOk = new GBElement(assets.gsOk,"OK");
        notifOk.setElementInitPosition(0,-75);
        notifOk.setDefaultDownSprite();
        notifContainer.addElement(notifOk);
        // scalingCompleted on this screen receives the popup's scaling-finished events.
        notifPopup = new GBPopup(notifContainer);
        notifPopup.setGBPopupListener(this);

        //head start offers
        if (gamePreferences.noOfHeadStart() > 0){
            showHeadStart = true;
            headStart = new GBElement(assets.giftSprite[2],"headStart");
            headStart.setElementInitPosition(430,400);
            headStartCount = new GBFonting(assets.mtsFont,""+gamePreferences.noOfHeadStart());
            headStartCount.setPosition(425,420);
        }
        if (gamePreferences.noOfMegaHeadStart() > 0){
            showMegaHeadStart = true;
            megaHeadStart = new GBElement(assets.giftSprite[3],"megaHeadStart");
            megaHeadStart.setElementInitPosition(430,300);
            megaHeadStartCoount = new GBFonting(assets.mtsFont,""+gamePreferences.noOfMegaHeadStart());
            megaHeadStartCoount.setPosition(425,330);
        }
    }


    //==========================GIFT STUFF======================

    //========INITIAL STUFF==========
    private void createCrates(){
        // Builds two rows of three crates around (240,200), with x offsets -140, 0 and 140. Rings
        // sit above the centre line in the first loop and below it in the second, with each crate
        // 10 below its ring. Indices 0..2 are therefore the top row and 3..5 the bottom row, which
        // generateGift relies on.
        crateContainer = new GBContainer(240,200);
        crateRingContainer = new GBContainer(240,200);
        GBElement ringElement,crateElement;
        for (int i=0;i<3;i++){
            ringElement = new GBElement(assets.giftRing,"ring");
            ringElement.setElementInitPosition(i*140-140,20+ringElement.getHeight()/2);
            ringElement.canScaleSprite(true,0.7f,1,0.5f);
            crateRingContainer.addElement(ringElement);

            crateElement = new GBElement(assets.giftBox0,"box0");
            crateElement.setElementInitPosition(ringElement.getElementInitPosition().x,ringElement.getElementInitPosition().y-10);
            crateContainer.addElement(crateElement);
        }
        for (int i=0;i<3;i++){
            ringElement = new GBElement(assets.giftRing,"ring");
            ringElement.setElementInitPosition(i*140-140,-20-ringElement.getHeight()/2);
            ringElement.canScaleSprite(true,0.7f,1,0.5f);
            crateRingContainer.addElement(ringElement);

            crateElement = new GBElement(assets.giftBox0,"box0");
            crateElement.setElementInitPosition(ringElement.getElementInitPosition().x,ringElement.getElementInitPosition().y-10);
            crateContainer.addElement(crateElement);
        }
        // Fills the crates for the first bust ahead of time, then starts the run.
        generateGift();
        changeState(RUNNING);
    }
    /**
     * Rewinds both puff animations so every reveal starts its animation from the beginning.
     */
    private void generateGift(){
        animPuffResult.resetAnimation();
        assets.animPuff.resetAnimation();
        // MathUtils.random(2) returns 0..2 and random(3,5) returns 3..5, so exactly one top crate
        // and one bottom crate are forced empty.
        int emptyTopCrate = MathUtils.random(2);
        int emptyBottomCrate = MathUtils.random(3,5);
        int[] shuffledIndices = world.generateIndices(6);

        // A value 0..3 from generateIndices is used as the gift kind directly. A larger value
        // becomes a random kind 0..3 with 40% odds, or empty otherwise. For example, values
        // [4,0,5,2,1,3] with forced empties 1 and 4 give crates 1 and 4 empty, crate 3 kind 2,
        // crate 5 kind 3, and crates 0 and 2 random.
        for (int i=0;i<giftValues.length;i++){
            if (shuffledIndices[i] > 3)
                giftValues[i] = MathUtils.random()>0.6f?MathUtils.random(3):-1;
            else giftValues[i] = shuffledIndices[i];
            if (i==emptyTopCrate || i==emptyBottomCrate) giftValues[i] = -1;
            if (giftValues[i] != -1){
                // The gift sprite is centred on its crate, then shifted 10 right and 65 up so it
                // shows above the box at reveal.
                giftValuesSprite[i] = new Sprite(assets.giftSprite[giftValues[i]]);
                giftValuesSprite[i].setPosition(crateContainer.getElement(i).getElementPositionX() - giftValuesSprite[i].getWidth()/2+10,crateContainer.getElement(i).getElementPositionY() - giftValuesSprite[i].getHeight()/2+65);
            }
            else giftValuesSprite[i] = null;
        }
    }
    /**
     * Puts the puff frame over crate i, at crate position minus 69.5 in x and minus 0.5 in y. It
     * writes into the shared puffXY array, so the caller must use the values before the next call.
     */
    private float[] getPuffXY(int i){
        puffXY[0] = crateContainer.getElement(i).getElementPositionX()-79.5f+10;
        puffXY[1] = crateContainer.getElement(i).getElementPositionY()-85.5f+85;
        return puffXY;
    }
    //========INITIAL STUFF END==========


    public void loading(){
        // Builds the buttons. Pause sits top right; resume, restartP and menuP form the pause menu
        // at y 440, 370 and 300; restartC, menuC and store use the same three rows on the
        // completion popup.
        pause = new GBElement(assets.gsPause,"pause");pause.setElementPosition(400,690);
        pause.setDownSprite(assets.gsPauseD,1);
        float yUp = 40;
        resume = new GBElement(assets.gsResume,"resume");resume.setElementPosition(240,400+yUp);resume.setDefaultDownSprite();
        restartP = new GBElement(assets.gsRestart,"restart");restartP.setElementPosition(240,330+yUp);restartP.setDefaultDownSprite();
        menuP = new GBElement(assets.gsMenu,"menuP"); menuP.setElementPosition(240,260+yUp); menuP.setDefaultDownSprite();
        restartC = new GBElement(assets.gsRestart,"restartC");restartC.setElementPosition(240,400+yUp);restartC.setDefaultDownSprite();
        menuC = new GBElement(assets.gsMenu,"menuC");menuC.setElementPosition(240,330+yUp);menuC.setDefaultDownSprite();
        store = new GBElement(assets.gsStore,"missionP"); store.setElementPosition(240,260+yUp); store.setDefaultDownSprite();

        createGame();
        // Rate and more-games buttons exist only when isMdpi is false; otherwise they stay null,
        // and every draw and touch path checks isMdpi before using them.
        if (!gamePreferences.isMdpi){
            extraRate = new GBElement(assets.homeRate,"rate");extraRate.setElementPosition(120,140);extraRate.setDefaultDownSprite();
            extraMore = new GBElement(assets.moreGames,"more");extraMore.setElementPosition(360,140);extraMore.setDefaultDownSprite();
        }


    }

    private void createGame(){
    }
    /**
     * Restarts by building a whole new screen on the same game and batch, so the world, the crates
     * and the head start offers are rebuilt from the stored preferences.
     */
    private  void restartGame(){
        game.setTransitionScreen(new GameScreen(game, batch));
    }

    /**
     * Power indices 0..2 are timed meters; any larger index restarts the nitro meter instead. A
     * meter already shown only restarts; a new one takes the next free slot. For example, magnet 0
     * then doubler 2 gives slots [0,2]; shield 1 then lands in slot 2 at (90,90). With three
     * distinct indices, the count never goes past 3.
     */
    @Override
    public void setUpPower(int powerIndex) {
        if (powerIndex <= powerProgress.length-1){
            powerProgress[powerIndex].restartAnimation();
            boolean already = false;
            for (int i = 0; i<noOfPowersOnScreen;i++){
                if (powersPositions[i] == powerIndex){
                    already = true;
                    break;
                }
            }
            if (!already){
                setPowerMeterPosition(powerIndex,noOfPowersOnScreen);
                powersPositions[noOfPowersOnScreen] = powerIndex;
                noOfPowersOnScreen++;
            }
        }else{
            nosProgress.restartAnimation();
        }
    }

    @Override
    public void removePowerPosition(int removedPositionIndex) {
        powersPositions[removedPositionIndex] = -1;
        for (int i=0;i<noOfPowersOnScreen-1;i++){
            if (i >= removedPositionIndex){
                powersPositions[i] = powersPositions[i+1];
                setPowerMeterPosition(powersPositions[i],i);
            }
        }
        noOfPowersOnScreen--;
    }

    @Override
    public void removePowers() {
        for (int i=0;i<noOfPowersOnScreen;i++){
            world.removePower(powersPositions[i]);
            powersPositions[i] = -1;
        }
        noOfPowersOnScreen =0;
    }

    //utility function
    private void setPowerMeterPosition(int powerIndex,int positionIndex){
        // Slots fill a two-column grid from the bottom up: column = slot % 2, row = slot / 2. Slot
        // 0 lands at (90,20), slot 1 at (300,20) and slot 2 at (90,90). The icon uses the same
        // slot, shifted left by 60 and nudged by that power's offset in powerIconOffset.
        powerProgress[powerIndex].setPosition(positionIndex%2*210+90,positionIndex/2*70+20);
        powerIcon[powerIndex].setPosition(positionIndex%2*210+30+powerIconOffset[powerIndex][0],positionIndex/2*70+20+powerIconOffset[powerIndex][1]);
    }

    /**
     * Shrinks scaler.x from 10 to 1 in 0.5 s with Quart.IN, pauses 0.1 s, then runs it to -24 over
     * 2 s. present() applies only scales from 1 to 15, so during the last leg the stamp keeps its
     * last applied size, and that leg serves as a hold before bustedCallback opens the crates.
     */
    private void scaleToDestination(){
        Timeline.createSequence()
                .push(Tween.to(scaler, Vector2Accessor.POS_XY, 0.5f).target(1,0).ease(Quart.IN))
                .pushPause(0.1f)
                .push(Tween.to(scaler, Vector2Accessor.POS_XY, 2).target(-24,0))
                .setCallback(bustedCallback)
                .start(tweenManager);
    }

    /**
     * Slides the banner from x -240 to 108 in 0.8 s, pauses 0.1 s, then pulls it out to x 480, the
     * right edge, in 1.5 s with Back.IN before speedUpCallback resets it.
     */
    private void speedUpText(){
        Timeline.createSequence()
                .push(Tween.to(speedUpPosition, Vector2Accessor.POS_XY, 0.8f).target(108,400))
                .pushPause(0.1f)
                .push(Tween.to(speedUpPosition, Vector2Accessor.POS_XY, 1.5f).target(480,400).ease(Back.IN))
                .setCallback(speedUpCallback)
                .start(tweenManager);

    }
    /**
     * Moves the given camera through y 410 and back to 400 over 0.7 s with a Bounce.OUT ease,
     * started on this screen's tween manager.
     */
    public void shakeBg(OrthographicCamera camera){
        Tween.to(camera, CameraAccessor.POS_XY, 0.7f).waypoint(240, 410).target(240, 400)
                .ease(Bounce.OUT)
                .start(tweenManager);
    }
    //=============RUNNING================

    @Override
    public void update(float deltaTime) {
        // Unprojects the current pointer into camera space each frame. Only RUNNING advances the
        // world; PAUSE and OVER animate just the rate popup, and GIFT animates the result popup.
        guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        switch (state){
            case RUNNING:
                updateRunning(deltaTime);
                break;
            case PAUSE:
                assets.ratePopUp.update(deltaTime);
                break;
            case GIFT:
                notifPopup.update(deltaTime);
                break;
            case OVER:
                assets.ratePopUp.update(deltaTime);
                break;
        }
    }

    public void updateRunning(float deltaTime){
        // Starts the busted timeline the first time the police report game over; the flag stays
        // set until an extra life clears it.
        if (!startBustedScaling && world.police.getGameOver()){
            startBustedScaling = true;
            scaleToDestination();
        }

        world.update(deltaTime,nosAvailable);
        //condition to slide down
        if (gbSidePane.backContainer.getParentPosition().y >= 800){
            cirElement.canRotateSprite(true,-500);
            if (cirElement.getSprite().getRotation() < -90){
                cirElement.setRotation(0);
                cirElement.canRotateSprite(false,-500);
                world.bgSimulation.changeLayer();
                world.changeLayer();
                gbSidePane.updateKeyPressed(null);
            }
        }

        //condition to start cloud transitioning
        if (gbSidePane.backContainer.getParentPosition().y <= 0 && world.bgSimulation.getRestrictSlidigCall()){
            world.bgSimulation.incChangingIndex();
        }

        //for controlling powers
        for (int i= noOfPowersOnScreen-1;i>=0;i--){
            if (powerProgress[powersPositions[i]].isAnimationCompleted(0)){
                world.removePower(powersPositions[i]);
                removePowerPosition(i);
            }
        }

        runningTime +=0.02f;

        gbSidePane.update(null);
    }


    public void setSize(Sprite sprite,float width,float height){
        sprite.setSize(width,height);
        sprite.setOrigin(width/2,height/2);
    }

    /** The width of coinText in the score font, measured in one layout kept for every frame. */
    private float coinTextWidth(){
        coinTextLayout.setText(assets.mtsFont, coinText);
        return coinTextLayout.width;
    }
    //================RUNNING================

    @Override
    public void present(float deltaTime) {
        // Tweens advance here, not in update(), so the busted stamp, the speed-up banner and the
        // hurt fade keep moving in every state, including PAUSE.
        tweenManager.update(deltaTime);
        GL20 gl = Gdx.gl;
        gl.glClearColor(0,0,0,0);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        guiCam.update();

        //for background animation and car animation
        world.render();

        // Begins the batch with the GUI camera; it must stay matched by batch.end() at the close
        // of this method.
        beginBatch(batch,guiCam);

        //car hurt
        if (state == RUNNING && world.car.isShowHurt()){
            for(int i=0;i<hurtSprite.length;i++){
                hurtSprite[i].draw(batch);
            }
        }


        //ui render
        healthProgress.drawProgressLoad(batch,world.car.getLife());
        batch.draw(assets.carIcon,10,670);
        // The nitro meter advances by deltaTime only while a touch holds nitro in RUNNING;
        // otherwise it is drawn frozen with a delta of 0.
        if (nosAvailable){
            if (state == RUNNING)
                nosProgress.drawProgress(batch,deltaTime);
            else nosProgress.drawProgress(batch,0);
        }else{
            nosProgress.drawProgress(batch,0);
        }
        assets.n2oTop.draw(batch);

        //head start offers are shown for the first seconds only
        if (showHeadStart){
            if (runningTime > 5)
                headStart.draw(batch,runningTime);
            else headStart.draw(batch);
            headStartCount.draw(batch);
            if (8 - runningTime <= 0) showHeadStart = false;
        }
        if (showMegaHeadStart){
            if (runningTime > 5)
                megaHeadStart.draw(batch,runningTime);
            else megaHeadStart.draw(batch);
            megaHeadStartCoount.draw(batch);
            if (8 - runningTime <= 0) showMegaHeadStart = false;
        }


        switch (state){
            case RUNNING:
                gbSidePane.draw(batch);
                // Meters and icons are drawn in slot order, each at the spot setPowerMeterPosition
                // gave it.
                for (int i=0;i<noOfPowersOnScreen;i++){
                    powerProgress[powersPositions[i]].drawProgress(batch,deltaTime);
                    powerIcon[powersPositions[i]].draw(batch);
                }
                pause.draw(batch);
                // Score and coin text are refreshed from the world only here, in RUNNING.
                score = world.getGameScore();
                scoreText = ""+score;
                coinText = ""+world.getCoins();

                //for score display
                assets.mtsFont.draw(batch, scoreText, 200, 700);
                // The coin icon follows the end of the coin text: x = 200 + width - 10, so a 40
                // pixel wide text puts it at 230, just under the text line at y 650.
                batch.draw(assets.coin2Anim.keyFrames[6], 200 + coinTextWidth() - 10, 605);
                //for world stats
                assets.mtsFont.draw(batch,coinText,200,650);

                //for rendering shots
                world.renderBulletFireAnimation(batch);

                //for busted
                if (startBustedScaling){
                    // Scales outside 1..15 are skipped, so the stamp keeps its last applied size
                    // while the tween is out of range.
                    if (scaler.x < 1 || scaler.x > 15){

                    }else{
                        busted.setScale(scaler.x);
                        // The sound plays once per bust, when the shrinking stamp first drops
                        // below scale 4. playBusted is cleared when an extra life continues the run.
                        if (!playBusted && scaler.x <4){
                            playBusted = true;
                            assets.bustedSound.playSound();
                            }
                    }
                    busted.draw(batch);
                }

                // Starts the slide once when the car asks for the speeding text;
                // startShowingSpeedUp stays true until speedUpCallback clears it, so repeat
                // requests during the slide are ignored.
                if (!startShowingSpeedUp && world.car.isShowSpeedingText()){
                    startShowingSpeedUp = true;
                    speedUpText();
                }
                if (startShowingSpeedUp)
                    batch.draw(assets.speedUp,speedUpPosition.x,speedUpPosition.y);

                break;
            case PAUSE:
                gbSidePane.draw(batch);
                // Paused meters are drawn without a delta so their timers do not run down behind
                // the menu.
                for (int i=0;i<noOfPowersOnScreen;i++){
                    powerProgress[powersPositions[i]].drawProgress(batch);
                    powerIcon[powersPositions[i]].draw(batch);
                }
                assets.mtsFont.draw(batch,scoreText,200,700);

                //for busted
                if (startBustedScaling){
                    if (scaler.x < 1 || scaler.x > 15){

                    }else{
                        busted.setScale(scaler.x);
                    }
                    busted.draw(batch);
                }
                batch.draw(assets.gsPopUp,71,180);
                batch.draw(assets.gsPaused,89,500);
                if (!gamePreferences.isMdpi) {
                    extraRate.draw(batch);
                    extraMore.draw(batch);
                }
                resume.draw(batch);
                restartP.draw(batch);
                menuP.draw(batch);
                // Same icon placement as in RUNNING, but under the coin text at y 250 on the
                // popup.
                batch.draw(assets.coin2Anim.getKeyFrame(0), 200 + coinTextWidth() - 10, 205);
                assets.mtsFont.draw(batch,coinText,200,250);
                assets.ratePopUp.draw(batch);
                break;
            case GIFT:
                assets.mtsFont.draw(batch, scoreText, 200, 700);
                batch.draw(assets.coin2Anim.getKeyFrame(0), 200 + coinTextWidth() - 10, 605);
                assets.mtsFont.draw(batch,coinText,200,650);
                // A 500x500 panel centred on the crate container at (240,200), so it spans x
                // -10..490 and y -50..450.
                batch.draw(assets.puPopUp,crateContainer.getParentPosition().x-250,crateContainer.getParentPosition().y-250,500,500);

                // Before a pick every ring pulses; after a pick only the chosen crate's ring is
                // drawn.
                if (selectedGiftValue == -1)
                    crateRingContainer.draw(batch);
                else crateRingContainer.getElement(selectedGiftValue).draw(batch);
                crateContainer.draw(batch);
                // After a pick every crate is revealed: filled crates show their gift sprite, and
                // empty ones show a puff frame at getPuffXY.
                if (selectedGiftValue != -1){
                    puffSprite = assets.animPuff.getKeyFrame(1);
                    for (int index=0;index<giftValuesSprite.length;index++){
                        if (giftValuesSprite[index] != null)
                            giftValuesSprite[index].draw(batch);
                        else{
                            getPuffXY(index);
                            puffSprite.setPosition(puffXY[0],puffXY[1]);
                            puffSprite.draw(batch);
                        }
                    }
                }

                notifPopup.draw(batch);
                // The result puff is drawn above notifGift only when the chosen crate was empty
                // and the popup has finished scaling in and holds focus.
                if (selectedGiftValue != -1 && giftValues[selectedGiftValue] == -1 && notifPopup.isFocused && !notifPopup.scalingInProgress()){
                    puffResultSprite = animPuffResult.getKeyFrame(1);
                    puffResultSprite.setPosition(notifGift.getElementPositionX() - 80,notifGift.getElementPositionY() + 50);
                    puffResultSprite.draw(batch);
                }

                break;
            case OVER:
                batch.draw(assets.gsPopUp,71,180);
                batch.draw(assets.gsCompleted,89,500);
                if (!gamePreferences.isMdpi) {
                    extraRate.draw(batch);
                    extraMore.draw(batch);
                }
                restartC.draw(batch);
                menuC.draw(batch);
                store.draw(batch);
                assets.mtsFont.draw(batch, scoreText, 200, 700);
                batch.draw(assets.coin2Anim.getKeyFrame(0), 200 + coinTextWidth() - 10, 205);
                assets.mtsFont.draw(batch,coinText,200,250);
                assets.ratePopUp.draw(batch);
                break;
        }
        batch.end();
    }

    /**
     * Draws outline boxes of the crates, the rings, notifGift and the OK button in GUI space,
     * inside its own ShapeRenderer begin and end pair.
     */
    private void renderBounds(){
        shapeRenderer.setProjectionMatrix(guiCam.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        crateContainer.drawBounds(shapeRenderer);
        crateRingContainer.drawBounds(shapeRenderer);
        notifGift.drawBounds(shapeRenderer);
        notifOk.drawBounds(shapeRenderer);
        shapeRenderer.end();
    }

    private void beginBatch(SpriteBatch batch,OrthographicCamera camera){
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
    }

    //==============RENDERING ENDS===========================

    @Override
    public void pause() {
        // Only a live run is paused; GIFT and OVER are left alone, so a platform pause does not
        // cover the crate choice or the results.
        if (state == RUNNING) {
            changeState(PAUSE);
        }
    }

    /**
     * Nothing happens on resume; the game stays on the pause menu until the resume button or the
     * back key.
     */
    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // The world shares this shape renderer, so nothing may draw through the world after
        // dispose.
        assets.sirenMusic.pauseMusic();
        shapeRenderer.dispose();
    }

    @Override
    public void fadeIn() {
        // Stops the menu track and fades the game track in over 1.
        assets.menuMusic.pauseMusic();
        assets.gameMusic.fadeIn(1);
    }

    @Override
    public void fadeOut() {
        assets.gameMusic.fadeOut(0);
    }

    @Override
    public void backKeyPressed() {
        // Ignored while the rate popup holds focus. RUNNING and PAUSE toggle, OVER goes home, and
        // GIFT has no case, so the player must go through the crates.
        if(!assets.ratePopUp.isFocused()) {
            switch (state) {
                case RUNNING:
                    changeState(PAUSE);
                    break;
                case PAUSE:
                    changeState(RUNNING);
                    break;
                case OVER:
                    game.setTransitionScreen(new HomeScreen(game, batch));
                    break;
            }
        }
    }


    //==============INPUT=================
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Presses only mark buttons as held; the matching actions run in touchUp after a release
        // on the same button.
        guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        switch (state) {
            case RUNNING:
                // The early return keeps a press on the pause button from also setting nitro.
                if (pause.touchDown(touchPoint.x, touchPoint.y, pointer)){
                    assets.clickSound.playSound();
                    return false;
                }
                if (showHeadStart && headStart.touchDown(touchPoint.x, touchPoint.y, pointer)){
                    assets.clickSound.playSound();
                }
                if (showMegaHeadStart && megaHeadStart.touchDown(touchPoint.x, touchPoint.y, pointer)){
                    assets.clickSound.playSound();
                }

                //nitro while a finger is on the right half
                for (int i = 0; i < 2; i++) {
                    if (Gdx.input.isTouched(i)) {
                        if (Gdx.input.getX(i) > Gdx.graphics.getWidth() / 2) {
                            if (!nosProgress.isAnimationCompleted(0)) {
                                nosAvailable = true;
                                break;
                            } else
                                nosAvailable = false;
                        } else {
                            nosAvailable = false;
                        }
                    }else nosAvailable = false;
                }
                break;
            case PAUSE:
                // While the rate popup is open it takes every touch and the menu beneath gets
                // none.
                if (assets.ratePopUp.isFocused()) {
                    assets.ratePopUp.touchDown(touchPoint.x, touchPoint.y, pointer);
                    return false;
                }
                if (!gamePreferences.isMdpi) {
                    if (extraRate.touchDown(touchPoint.x, touchPoint.y, pointer)){
                        assets.clickSound.playSound();
                    }
                    if (extraMore.touchDown(touchPoint.x, touchPoint.y, pointer)){
                        assets.clickSound.playSound();
                    }
                }
                if (resume.touchDown(touchPoint.x, touchPoint.y, pointer)){
                    assets.clickSound.playSound();
                }
                if (restartP.touchDown(touchPoint.x, touchPoint.y, pointer)){
                    assets.clickSound.playSound();
                }
                if (menuP.touchDown(touchPoint.x, touchPoint.y, pointer)){
                    assets.clickSound.playSound();
                }
                break;

            case GIFT:
                // Before a pick only the crates take input; after it only OK does, and only once
                // the popup has stopped scaling.
                if (!giftChosen){
                    if (crateContainer.touchDownBack(touchPoint.x, touchPoint.y, pointer))
                        assets.clickSound.playSound();
                }else{
                    if (!notifPopup.scalingInProgress()) {
                        if (notifOk.touchDown(touchPoint.x, touchPoint.y, pointer)){
                            assets.clickSound.playSound();
                        }
                    }
                }
                break;
            case OVER:
                if (assets.ratePopUp.isFocused()){
                    assets.ratePopUp.touchDown(touchPoint.x, touchPoint.y, pointer);
                    return false;
                }
                if (!gamePreferences.isMdpi){
                    if (extraRate.touchDown(touchPoint.x, touchPoint.y, pointer)){
                        assets.clickSound.playSound();
                    }
                    if (extraMore.touchDown(touchPoint.x, touchPoint.y, pointer)){
                        assets.clickSound.playSound();
                    }
                }
                if (restartC.touchDown(touchPoint.x, touchPoint.y, pointer)){
                    assets.clickSound.playSound();
                }
                if (menuC.touchDown(touchPoint.x, touchPoint.y, pointer)){
                    assets.clickSound.playSound();
                }
                if (store.touchDown(touchPoint.x, touchPoint.y, pointer)){
                    assets.clickSound.playSound();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        switch (state){
            case RUNNING:
                // Releasing the pause button pauses, and returns before nitro is touched.
                if (pause.touchUp(touchPoint.x, touchPoint.y, pointer)) {
                    changeState(PAUSE);
                    return false;
                }
                // Using either offer hides both, so one head start at most is used per run, and
                // the stored count drops by one.
                if (showHeadStart && headStart.touchUp(touchPoint.x, touchPoint.y, pointer)){
                    showHeadStart = false;
                    showMegaHeadStart = false;
                    world.car.setHeadStart(true);
                    gamePreferences.updateNoOfHeadStart(-1);
                }
                if (showMegaHeadStart && megaHeadStart.touchUp(touchPoint.x, touchPoint.y, pointer)){
                    showHeadStart = false;
                    showMegaHeadStart = false;
                    world.car.setMegaHeadStart(true);
                    gamePreferences.updateNoOfMegaHeadStart(-1);
                }
                // Any release ends nitro; the next touchDown must set it again.
                nosAvailable = false;
                break;
            case PAUSE:
                if (assets.ratePopUp.isFocused()){
                    assets.ratePopUp.touchUp(touchPoint.x, touchPoint.y, pointer);
                    return false;
                }
                if (!gamePreferences.isMdpi){
                    if (extraRate.touchUp(touchPoint.x, touchPoint.y, pointer)){
                        assets.ratePopUp.startScaling(false);
                    }
                    if (extraMore.touchUp(touchPoint.x, touchPoint.y, pointer)){
                        if (GBMain.myCallback != null)
                            GBMain.myCallback.openMoreGames();
                    }
                }
                if (resume.touchUp(touchPoint.x, touchPoint.y, pointer))
                    changeState(RUNNING);
                if (restartP.touchUp(touchPoint.x, touchPoint.y, pointer)) {
                    restartGame();
                }
                if (menuP.touchUp(touchPoint.x, touchPoint.y, pointer)){
                    game.setTransitionScreen(new HomeScreen(game, batch));
                }
                break;

            case GIFT:
                // A release on a crate records the container's selected index, swaps every crate
                // to the opened sprite and stops the chosen ring's pulse. notifGift then takes the
                // gift's sprite and size at (5,60), or the empty sprite, before the popup scales
                // in.
                if (!giftChosen){
                    if (crateContainer.touchUp(touchPoint.x, touchPoint.y, pointer)){
                        giftChosen = true;
                        int size = crateContainer.getNumeberOfElements();
                        for (int i=0;i<size;i++){
                            crateContainer.getElement(i).setSprite(assets.giftBox1);
                        }
                        selectedGiftValue = crateContainer.selectedElementIndex;
                        crateRingContainer.getElement(selectedGiftValue).setShowScaleAnim(false,1);
                        if (giftValuesSprite[selectedGiftValue] != null){
                            notifGift.setSprite(giftValuesSprite[selectedGiftValue]);
                            notifGift.setOrgWidth(giftValuesSprite[selectedGiftValue].getWidth());
                            notifGift.setOrgHeight(giftValuesSprite[selectedGiftValue].getHeight());
                            notifGift.setElementInitPosition(5,60);
                        }else
                            notifGift.setSprite(assets.gsEmpty);
                        notifPopup.startScaling();
                    }
                }else {
                    if (!notifPopup.scalingInProgress()){
                        // OK scales the popup out and sets notifOkClicked, so the next
                        // scalingCompleted applies the reward.
                        if (notifOk.touchUp(touchPoint.x, touchPoint.y, pointer)){
                            notifPopup.startScaling();
                            notifOkClicked = true;
                        }
                    }
                }
                break;
            case OVER:
                if (assets.ratePopUp.isFocused()){
                    assets.ratePopUp.touchUp(touchPoint.x, touchPoint.y, pointer);
                    return false;
                }
                if (!gamePreferences.isMdpi){
                    if (extraRate.touchUp(touchPoint.x, touchPoint.y, pointer)){
                        assets.ratePopUp.startScaling(false);
                    }
                    if (extraMore.touchUp(touchPoint.x, touchPoint.y, pointer)){
                        if (GBMain.myCallback != null)
                            GBMain.myCallback.openMoreGames();
                    }
                }
                if (restartC.touchUp(touchPoint.x, touchPoint.y, pointer)) {
                    restartGame();
                }
                if (menuC.touchUp(touchPoint.x, touchPoint.y, pointer)){
                    game.setTransitionScreen(new HomeScreen(game, batch));
                }
                if (store.touchUp(touchPoint.x, touchPoint.y, pointer)){
                    game.setTransitionScreen(new StoreScreen(game, batch));
                }
                break;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Forwards drags to the same elements that take presses in each state, so a held button
        // can follow the finger until it is released.
        switch (state){
            case RUNNING:
                pause.touchDragged(touchPoint.x, touchPoint.y, pointer);
                if (showHeadStart)
                    headStart.touchDragged(touchPoint.x, touchPoint.y, pointer);
                if (showMegaHeadStart)
                    megaHeadStart.touchDragged(touchPoint.x, touchPoint.y, pointer);
                break;
            case PAUSE:
                if (assets.ratePopUp.isFocused()){
                    assets.ratePopUp.touchDragged(touchPoint.x, touchPoint.y, pointer);
                    return false;
                }
                if (!gamePreferences.isMdpi) {
                    extraRate.touchDragged(touchPoint.x, touchPoint.y, pointer);
                    extraMore.touchDragged(touchPoint.x, touchPoint.y, pointer);
                }
                resume.touchDragged(touchPoint.x, touchPoint.y, pointer);
                restartP.touchDragged(touchPoint.x, touchPoint.y, pointer);
                menuP.touchDragged(touchPoint.x, touchPoint.y, pointer);
                break;
            case GIFT:
                if (!giftChosen){
                    crateContainer.touchDragged(touchPoint.x, touchPoint.y, pointer);
                }else {
                    if (!notifPopup.scalingInProgress()){
                        notifOk.touchDragged(touchPoint.x,touchPoint.y,pointer);
                    }
                }
                break;
            case OVER:
                if (assets.ratePopUp.isFocused()){
                    assets.ratePopUp.touchDragged(touchPoint.x, touchPoint.y, pointer);
                    return false;
                }
                if (!gamePreferences.isMdpi){
                    extraRate.touchDragged(touchPoint.x, touchPoint.y, pointer);
                    extraMore.touchDragged(touchPoint.x, touchPoint.y, pointer);
                }
                restartC.touchDragged(touchPoint.x, touchPoint.y, pointer);
                menuC.touchDragged(touchPoint.x, touchPoint.y, pointer);
                store.touchDragged(touchPoint.x, touchPoint.y, pointer);
                break;
        }
        return false;
    }


    /**
     * The usual path for setting the state, besides the initial value; each change also reports
     * the banner and full-screen ad setting.
     */
    private void changeState(int state){
        this.state = state;
        changeAdSetting();

    }
    public void setRated(boolean isRated){gamePreferences.setIsRated(isRated);}
    public boolean getIsRated(){ return gamePreferences.isRated();}

    private void changeAdSetting(){
        // Sends the fixed ad flags with the tag "gamerun" in RUNNING and "gamepause" in every
        // other state.
        if (GBMain.myCallback != null)
            GBMain.myCallback.adCallback(canShowBannerAd(),canShowFullScreenAd(),state == RUNNING?"gamerun":"gamepause");
    }

    /**
     * Same report, but with banner and full-screen flags chosen by the caller.
     */
    private void changeAdSetting(boolean showBanner,boolean showFull){
        if (GBMain.myCallback != null){
            GBMain.myCallback.adCallback(showBanner,showFull,state == RUNNING?"gamerun":"gamepause");
        }
    }

    @Override
    public boolean canShowBannerAd() {
        // Always allows a banner on this screen.
        return true;
    }

    @Override
    public boolean canShowFullScreenAd() {
        // Never allows a full-screen ad from the state change itself.
        return false;
    }

    //implements interface method
    @Override
    public void scalingCompleted() {
        // Acts only on the close after OK. An empty crate (-1) matches no case and grants nothing,
        // so it falls through to the OVER path.
        if (notifOkClicked){
            switch (giftValues[selectedGiftValue]){
                case 0:
                    gamePreferences.addCoinsToPref(100);
                    break;
                case 1:
                    world.gotAnotherLife();
                    break;
                case 2:
                    gamePreferences.updateNoOfHeadStart(1);
                    break;
                case 3:
                    gamePreferences.updateNoOfMegaHeadStart(1);
                    break;
            }

            // An extra life restores the crates, draws new contents for the next bust, resumes
            // RUNNING, clears the busted flags and gives the police another chance. scaler was
            // already reset to 10 by bustedCallback.
            if (giftValues[selectedGiftValue] == 1){
                selectedGiftValue = -1;
                int size = crateContainer.getNumeberOfElements();
                for (int i=0;i<size;i++){
                    crateContainer.getElement(i).setSprite(assets.giftBox0);
                    crateRingContainer.getElement(i).setShowScaleAnim(true,1);
                }
                generateGift();
                changeState(RUNNING);
                startBustedScaling = false;
                playBusted = false;
                world.police.anotherChance();
                world.startRingBlast();
            }else{
                changeState(OVER);
                // Checks the completion count before incrementing it. Counts 1, 5, 9… open one
                // interstitial path, counts 3, 7… open the other, and counts 0, 2, 4… open none.
                if (gamePreferences.noOfCompletion() % 4 == 1){
                    showMC();
                }if (gamePreferences.noOfCompletion() % 4 == 3){
                    showCB();
                }
                gamePreferences.IncNoOfCompletion();
                // The run's coins are saved, and coinText switches to the stored total, so the
                // completion popup shows all coins rather than this run's.
                gamePreferences.addCoinsToPref(world.getCoins());
                coinText = ""+gamePreferences.getCoins();
            }
            // Resets the pick flags for the next round of crates.
            giftChosen = false;
            notifOkClicked = false;
        }
    }

    //==============EVENT HANDLING================


    @Override
    public void startShowHurt() {
        // Sets the overlay flag first, and tells the world a blast has started when this hit left
        // no life. All four quarters snap to full opacity, fade to zero together over 1, and
        // hurtFadedCallback then turns the overlay off.
        world.car.setShowHurt(true);
        if (world.car.getLife() <= 0){
            world.blastIsNowStarted();
        }
        Timeline.createSequence().beginParallel()
                .push(Tween.set(hurtSprite[0], SpriteAccessor.OPACITY).target(1))
                .push(Tween.set(hurtSprite[1], SpriteAccessor.OPACITY).target(1))
                .push(Tween.set(hurtSprite[2], SpriteAccessor.OPACITY).target(1))
                .push(Tween.set(hurtSprite[3], SpriteAccessor.OPACITY).target(1))
                .push(Tween.to(hurtSprite[0], SpriteAccessor.OPACITY, 1).target(0))
                .push(Tween.to(hurtSprite[1], SpriteAccessor.OPACITY, 1).target(0))
                .push(Tween.to(hurtSprite[2], SpriteAccessor.OPACITY, 1).target(0))
                .push(Tween.to(hurtSprite[3], SpriteAccessor.OPACITY, 1).target(0))
                .end().setCallback(hurtFadedCallback).start(tweenManager);
    }

    //Extra
    private void showCB(){
        // Opens the interstitial through the platform callback, when one is set.
        if (GBMain.myCallback != null)
            GBMain.myCallback.showCBInterestitial();
    }

    /**
     * Opens the offer wall through the platform callback, when one is set.
     */
    private void showMC(){
        if (GBMain.myCallback != null)
            GBMain.myCallback.showMCWall();
    }
}
