/*
 * Runs one race session: it owns the camera, the player's car, the chasing police car, the ring
 * blast and a level generator, and each frame it advances them, resolves collisions and draws them
 * over a scrolling, layered background. The caller drives it with update and then render; update
 * moves level generation, the car, the ring blast, bullet firing and the police before it checks
 * collisions, so collisions see this frame's positions. The collision checks and the listener
 * callbacks share state: policeChasing, the score counters, the coin multiplier and the alert
 * flags. Scenery is built once at construction into four foreground containers whose order matches
 * the four background sprites, and changeLayer keeps the two in step.
 */
package com.gw.studioz.death.survival.race.logic;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.basic.GBOverlapTester;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.logic.object.Bullet;
import com.gw.studioz.death.survival.race.logic.object.Car;
import com.gw.studioz.death.survival.race.logic.object.Collectable;
import com.gw.studioz.death.survival.race.logic.object.Opponent;
import com.gw.studioz.death.survival.race.logic.object.Police;
import com.gw.studioz.death.survival.race.logic.object.RingBlast;
import com.gw.studioz.death.survival.race.logic.util.GBBgSimulationY;
import com.gw.studioz.death.survival.race.logic.util.GBSimulationSpriteContainerY;
import com.gw.studioz.death.survival.race.logic.util.GBSimulationSpriteY;
import com.gw.studioz.death.survival.race.road.SpriteAccessor;

/**
 * Receives blastIsNowStarted, spikeGenerated from the level generator registered in the
 * constructor, and bulletDidFired from the car registered in the constructor.
 */
public class GameWorld implements Opponent.BlastListener, LevelGeneration.SpikeAlert, Car.bulletFireListener {

    public GBBgSimulationY bgSimulation;
    /**
     * Points per coin before the multiplier, so a coin is worth 9, or 18 while the doubler sets
     * coinMultiplier to 2.
     */
    private final float COIN_SCORE = 9;

    /**
     * The three score parts summed by getGameScore; scoreByDistance is the highest car Y reached,
     * truncated to a whole number.
     */
    private long coinsCollected, scoreByDistance, scoreByCoin, scoreByBlast;

    /**
     * True while the police chase. A spike hit or a started blast sets it, and the police falling
     * more than 15 units behind a living car clears it; it is passed to the level generator every
     * frame.
     */
    public boolean policeChasing;

    /**
     * World-to-pixel scale for the scenery: the 12 by 20 world view becomes 480 by 800 pixels,
     * with its pixel centre at (240, 400).
     */
    private final float ratio = 40.0f;
    private final float FRUSTUM_WIDTH = 12.0f;
    private final float FRUSTUM_HEIGHT = 20.0f;

    private LevelGeneration levelGeneration;

    /**
     * Foreground scenery per background layer, in the same order as the background sprites built
     * in createBackgrounds: city, desert, bridge, forest.
     */
    private GBSimulationSpriteContainerY[] spriteContainers = new GBSimulationSpriteContainerY[4];

    /**
     * The container drawn now; only createBackgrounds and changeLayer assign it.
     */
    private GBSimulationSpriteContainerY layerContainer;

    private PowerMeter powerMeter;

    /**
     * Either 1 or 2; it multiplies COIN_SCORE.
     */
    private float coinMultiplier = 1f;

    /**
     * Callback for the power-up display. The indices this class uses are 0 magnet, 1 shield, 2
     * doubler and 3 NOS; removePower maps the first three back to car or generator state.
     */
    public interface PowerMeter {
        public void setUpPower(int powerIndex);

        public void removePowerPosition(int powerIndex);

        public void removePowers();
    }

    public Car car;

    public Police police;

    public RingBlast ringBlast;

    /**
     * showSpikeAlert gates renderSpikeAlert and showFireAnim gates the flying sprite in
     * renderBulletFireAnimation; each is set when its timeline starts and cleared by its callback.
     */
    private boolean showSpikeAlert, warningOn, showFireAnim;

    TweenCallback spikeAlertCallback = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            showSpikeAlert = false;
        }
    };

    /**
     * Pixel origin of the bullet count display and of the fired-bullet animation.
     */
    private final float blastBaseX = 10, blastBaseY = 70;

    /**
     * Ends the fire animation when the bulletDidFired timeline completes.
     */
    TweenCallback bulletFiredCallback = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {

            showFireAnim = false;

        }
    };

    /**
     * Water drawn under the background only while the bridge layer, index 2, is current.
     */
    private GBSimulationSpriteContainerY waterContainer;

    private ShapeRenderer shapeRenderer;
    private final TweenManager tweenManager;

    /**
     * Read by generateSpritesForContainerY to choose the sprite order: 1 gives the fixed
     * left-forest order, -1 the fixed right-forest order, and the default 0 during the city and
     * desert calls keeps a random order.
     */
    int forestSide;

    /**
     * The camera view is 12 by 20 world units, centred at (6, 10). The car starts at (6, -3) and
     * the police seven units lower at (6, -10), and the ring blast starts hidden. assets must be
     * set before createBackgrounds reads its sprites, and the backgrounds are built before the
     * level generator.
     */
    public GameWorld(ShapeRenderer shapeRenderer, SpriteBatch spriteBatch, GBBgSimulationY.ChangingBgY changingState, TweenManager tweenManager) {

        this.tweenManager = tweenManager;

        cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
        cam.position.set(FRUSTUM_WIDTH / 2, FRUSTUM_HEIGHT / 2, 0);
        cam.update();

        this.batch = spriteBatch;

        assets = Assets.getAssetInstance();

        car = new Car(GamePreferences.getGamePrefInstance().getCurrentCar());
        car.setPosition(FRUSTUM_WIDTH / 2, -3.0f);

        car.setCarListener(this);

        police = new Police();
        police.setPosition(FRUSTUM_WIDTH / 2, -10.0f);

        ringBlast = new RingBlast(0, 0);
        ringBlast.setSpeed(30f);
        ringBlast.setInvisible(true);

        createBackgrounds(changingState);

        // The generator receives this world and reports new spikes back through spikeGenerated.
        levelGeneration = new LevelGeneration(this);
        levelGeneration.setSpikeAlert(this);

        this.shapeRenderer = shapeRenderer;
    }

    /**
     * Builds each scenery container from sprite sets placed on both road edges, then the
     * background simulation with one sprite per layer, then the water container.
     */
    private void createBackgrounds(GBBgSimulationY.ChangingBgY changingState) {

        //City

        GBSimulationSpriteContainerY citySpriteContainer = new GBSimulationSpriteContainerY();
        generateSpritesForContainerY(citySpriteContainer, assets.wcbL, 1, 100);
        generateSpritesForContainerY(citySpriteContainer, assets.wcbR, -1, 100);

        //Desert

        GBSimulationSpriteContainerY desertSpriteContainer = new GBSimulationSpriteContainerY();

        generateSpritesForContainerY(desertSpriteContainer, assets.wdbL, 1, 100);
        generateSpritesForContainerY(desertSpriteContainer, assets.wdbR, -1, 100);

        //Bridge

        GBSimulationSpriteContainerY bridgeSpriteContainer = new GBSimulationSpriteContainerY();

        generateSpriteForContainerY(bridgeSpriteContainer, assets.wBRDGrill);
        generateSpriteForContainerY(bridgeSpriteContainer, assets.wBRDGBrg, new Vector2(480.0f, 1000.0f));

        //Forest

        GBSimulationSpriteContainerY forestSpriteContainer = new GBSimulationSpriteContainerY();

        // The fixed orders overwrite indices 0 to 4 after the shuffle, so each forest array needs
        // at least five sprites.
        forestSide = 1;
        generateSpritesForContainerY(forestSpriteContainer, assets.wfbL, 1, 500);

        forestSide = -1;
        // The right forest column starts at 600 instead of 400, and forestSide -1 adds 300 more,
        // so its first sprite begins at 900 pixels and sits offset from the left column.
        generateSpritesForContainerY(600f, forestSpriteContainer, assets.wfbR, -1, 500);

        /*
        *
        * These subs-sprites are in order as they will come
        *
        * */

        this.spriteContainers[0] = citySpriteContainer;
        this.spriteContainers[1] = desertSpriteContainer;
        this.spriteContainers[2] = bridgeSpriteContainer;
        this.spriteContainers[3] = forestSpriteContainer;

        // Starts on the city container, index 0.
        this.layerContainer = this.spriteContainers[0];

        Sprite[] bgs = {assets.wCityBg, assets.wDesertBg, assets.wBRDGRoad, assets.wForestBg};
        // The background is centred at the pixel middle of the view, (240, 400).
        bgSimulation = new GBBgSimulationY(bgs, new Vector2(FRUSTUM_WIDTH * ratio / 2f,
                FRUSTUM_HEIGHT * ratio / 2f), new Vector2(100f, 0), new Vector2(0, 0), ratio);

        bgSimulation.changingLayersWithListener(100, changingState);

        //Water

        waterContainer = new GBSimulationSpriteContainerY();

        generateSpriteForContainerY(waterContainer, assets.wBRDGWater);
    }


    /**
     * The default start height is the pixel middle of the view, 400.
     */
    private void generateSpritesForContainerY(GBSimulationSpriteContainerY containerY, Sprite[] sprites, int sign, float distance) {
        generateSpritesForContainerY(FRUSTUM_HEIGHT * ratio / 2f, containerY, sprites, sign, distance);
    }

    /**
     * Stacks the sprites upward: each centre sits at the running height plus half the sprite's own
     * height, with distance pixels between sprites. With sign 1 a sprite's left edge sits at x 0;
     * any other sign puts its right edge at x 480. Example: with distance 100 and a first sprite
     * 200 high starting at 400, its centre is 500, and the running height moves to 700 before the
     * next sprite adds its half height. The vector passed with each sprite is 480 wide and as tall
     * as the whole stack minus that sprite's own height.
     */
    private void generateSpritesForContainerY(float lHight, GBSimulationSpriteContainerY containerY, Sprite[] sprites, int sign, float distance) {
        int size = sprites.length;
        int indices[];

        Sprite simSprite;

        // A random order, kept only when forestSide is 0.
        indices = generateIndices(size);

        if (forestSide == 1) {
            indices[0] = 1;
            indices[1] = 0;
            indices[2] = 3;
            indices[3] = 4;
            indices[4] = 2;
        } else if (forestSide == -1) {
            indices[0] = 0;
            indices[1] = 4;
            indices[2] = 2;
            indices[3] = 3;
            indices[4] = 1;

            lHight += 300;
        }

        // Summed height of all sprites plus one gap for each.
        float totalHeight = 0f;
        int i;
        for (i = 0; i < size; i++)
            totalHeight += (sprites[indices[i]].getHeight() + distance);

        for (i = 0; i < size; i++) {
            simSprite = sprites[indices[i]];
            float localHalfH = simSprite.getHeight() / 2;
            lHight += localHalfH;

            GBSimulationSpriteY simulationSprite;

            if (sign == 1)
                simulationSprite = new GBSimulationSpriteY(simSprite,
                        new Vector2(simSprite.getWidth() / 2, lHight), new Vector2(FRUSTUM_WIDTH *
                        ratio, totalHeight - (2 * localHalfH)), ratio);
            else
                simulationSprite = new GBSimulationSpriteY(simSprite,
                        new Vector2(FRUSTUM_WIDTH * ratio -
                                simSprite.getWidth() / 2, lHight), new Vector2(FRUSTUM_WIDTH *
                        ratio, totalHeight - (2 * localHalfH)), ratio);

            containerY.addGBSimulationSprite(simulationSprite);

            lHight += (localHalfH + distance);
        }
    }

    /**
     * Places one sprite centred on x 240 with its bottom edge at y 400, passing a vector of 480 by
     * 0.
     */
    private void generateSpriteForContainerY(GBSimulationSpriteContainerY containerY, Sprite sprite) {
        float localHalfH = sprite.getHeight() / 2;

        GBSimulationSpriteY simulationSprite;


        simulationSprite = new GBSimulationSpriteY(sprite,
                new Vector2((FRUSTUM_WIDTH * ratio) / 2, FRUSTUM_HEIGHT * ratio / 2 + localHalfH), new Vector2(FRUSTUM_WIDTH * ratio, 0), ratio);

        containerY.addGBSimulationSprite(simulationSprite);

    }

    /**
     * Same placement as the two-argument overload, but with the caller's vector, such as (480,
     * 1000) for the bridge.
     */
    private void generateSpriteForContainerY(GBSimulationSpriteContainerY containerY, Sprite sprite, Vector2 padding) {
        float localHalfH = sprite.getHeight() / 2;

        GBSimulationSpriteY simulationSprite;

        simulationSprite = new GBSimulationSpriteY(sprite,
                new Vector2((FRUSTUM_WIDTH * ratio) / 2, FRUSTUM_HEIGHT * ratio / 2 + localHalfH), padding, ratio);

        containerY.addGBSimulationSprite(simulationSprite);

    }

    /**
     * Starts from 0..size-1 and swaps each position with a random one. MathUtils.random(size - 1)
     * returns 0 to size - 1 inclusive, so the result is always a permutation; size 0 gives an
     * empty array.
     */
    public int[] generateIndices(int size) {
        int[] indices = new int[size];
        int i;
        for (i = 0; i < size; i++)
            indices[i] = i;

        int ran;
        for (i = 0; i < size; i++) {
            ran = MathUtils.random(size - 1);
            int temp = indices[i];
            indices[i] = indices[ran];
            indices[ran] = temp;
        }

        return indices;
    }

    /**
     * Level generation gets speed 10 during either head start and the car's reach velocity
     * otherwise. Once the car is busted or its tyre is burst, the extra leading false goes to the
     * other generateLevel overload, and nosAvailable is no longer passed to the car.
     */
    public void update(float deltaTime, boolean nosAvailable) {

        if (!car.getBusted() && !car.isTyreBursted()) {
            levelGeneration.generateLevel(policeChasing, deltaTime,
                    car.getPositionX(), car.getPositionY(), car.isMagnetActive(), car.isHeadStart() || car.isMegaHeadStart() ? 10f : car.getReachVelocity());

            car.setNOSActive(nosAvailable);

        } else
            levelGeneration.generateLevel(false, policeChasing, deltaTime,
                    car.getPositionX(), car.getPositionY(), car.isMagnetActive(), car.isHeadStart() || car.isMegaHeadStart() ? 10f : car.getReachVelocity());


        car.update(deltaTime);

        ringBlast.update(deltaTime, car.getPositionY());

        if (car.isBulletActive()) {

            // Looks at the first two touch pointers only. A touch on the left half of the screen
            // (x up to 240 on a 480 wide one) fires at the opponent nearest the car's Y.
            for (int i = 0; i < 2; i++)
                if (Gdx.input.isTouched(i) && Gdx.input.getX(i) <= Gdx.graphics.getWidth() / 2) {

                    // bulletCreationForOpponent is called once for each qualifying pointer every
                    // frame.
                    car.bulletCreationForOpponent(levelGeneration.opponents.getNearestOpponentForY(car.getPositionY()));

                }
        }

        police.update(deltaTime, car.getPositionX(), car.getPositionY(), car.isTyreBursted());

        // Taking the max keeps the distance score from dropping when the car's Y falls back.
        scoreByDistance = (long) Math.max(scoreByDistance, car.getPositionY());

        // Runs after every object has moved this frame.
        checkCollisions();

        // With no life left, the tyre is burst once. Unless the police already chase,
        // blastIsNowStarted starts a chase and adds the blast bonus; during a head start it does
        // neither, so this call repeats every frame until the head start ends.
        if (car.getLife() <= 0) {

            if (!car.isTyreBursted())
                car.setTyreBursted();

            if (!policeChasing)
                blastIsNowStarted();
        }
    }

    /**
     * The ring blast runs first so it can hide spikes before the spike checks. Spike checks are
     * skipped once the car's tyre is burst or the spikes are hidden.
     */
    private void checkCollisions() {

        checkRingBlastCollision();
        checkCarCollectiblesCollision();

        levelGeneration.opponents.checkCollisionByHeroCar(car);

        if (!car.isTyreBursted() && !levelGeneration.collectables.isSpikesInvisible()) {

            if (levelGeneration.collectables.checkSpikeCollision(car.getBounds(), true)) {
                car.setTyreBursted();
                policeChasing = true;
                // The police start 16 units below the car at speed 15.
                police.startChase(car.getPositionX(), car.getPositionY() - 16, 15f);
            }

            if (!police.invisible) {
                if (levelGeneration.collectables.checkSpikeCollision(police.getBounds(), true))
                    police.setTyreBursted(true);
            }

            // Opponents are also tested against the spike bounds.
            levelGeneration.opponents.checkCollisionBySpikes(levelGeneration.collectables.getSpikes().getBounds());
        }

        checkPoliceCollisions();

        if (car.isBulletActive())
            checkMissilesCollision();

    }

    /**
     * hitValue starts at 3, so the car-police boundary check runs unless the opponent check
     * returns 2. That check happens only when the car is not busted and the police are less than 6
     * units behind it or ahead of it; with no life left, the police bounds are tested against
     * opponents as a missile would be instead.
     */
    private void checkPoliceCollisions() {
        if (!police.invisible) {
            int hitValue = 3;

            if (!car.getBusted() && police.getPositionY() > car.getPositionY() - 6) {
                if (car.getLife() > 0)
                    hitValue = levelGeneration.opponents.checkCollisionByPolice(police);
                else
                    levelGeneration.opponents.checkCollisionByMissiles(police.getBounds());
            }

            if (hitValue != 2)
                car.setCarXBoundaryForPolice(police.checkCollisionByCar(car));

            // Police ahead of the car by more than its full height plus one unit end the run: with
            // car Y 50 and halfHeight 1, police above 53 bust the car.
            if (police.getPositionY() > car.getPositionY() + car.halfHeight * 2 + 1)
                carIsBusted();

            if (!car.isTyreBursted()) {
                // While the tyre is intact, police less than one car height behind trigger spike
                // generation at the car's Y.
                if (police.getPositionY() > car.getPositionY() - (car.halfHeight * 2))
                    levelGeneration.generateSpikes(car.getPositionY());

                if (car.getLife() > 0)
                    if (police.getPositionY() < car.getPositionY() - 15) {
                        policeChasing = false;
                        police.stopChase();
                    }
            }
        }
    }

    /**
     * Walks the car's bullets from last to first; a bullet that hits an opponent is hidden so it
     * cannot hit again.
     */
    private void checkMissilesCollision() {

        int size = car.getBulletListSize();

        for (int i = size - 1; i >= 0; i--) {

            Bullet bullet = car.getBullet(i);

            if (!bullet.invisible)
                if (levelGeneration.opponents.checkCollisionByMissiles(bullet.getBounds())) {
                    bullet.invisible = true;
                }
        }
    }

    public void setPowerMeter(PowerMeter powerMeter) {
        this.powerMeter = powerMeter;
    }

    /**
     * The break after a hit ends the loop, so at most one collectible is taken per frame. Coins
     * are marked collected instead of hidden, while every other type is hidden. The power indices
     * sent to powerMeter match those read by removePower.
     */
    private void checkCarCollectiblesCollision() {

        int size = levelGeneration.collectables.size();
        for (int i = 0; i < size; i++) {
            Collectable collectable = levelGeneration.collectables.get(i);

            if (!collectable.isCollectibleInvisible())
                if (!collectable.isCoinCollected())
                    if (GBOverlapTester.overlapRectangles(car.getBounds(), collectable.getBounds())) {

                        switch (collectable.getCollectableType()) {

                            case LIFE:
                                collectable.setCollectibleInvisible(true);
                                //colleted - life
                                assets.powerCollectSound.playSound();
                                break;
                            case BULLET:
                                collectable.setCollectibleInvisible(true);
                                //colleted - bullet
                                car.initBulletPowerUp();
                                assets.powerCollectSound.playSound();
                                break;
                            case COIN:
                                // The float product is added and the sum truncated back into the
                                // long.
                                scoreByCoin += (COIN_SCORE * coinMultiplier);
                                coinsCollected++;
                                collectable.setCoinCollected(true);
                                assets.coinSound.playSound();
                                break;
                            case MAGNET:
                                collectable.setCollectibleInvisible(true);
                                car.setMagnetActive(true);
                                assets.powerCollectSound.playSound();
                                if (powerMeter != null)
                                    powerMeter.setUpPower(0);
                                break;
                            case DOUBLER:
                                collectable.setCollectibleInvisible(true);
                                assets.powerCollectSound.playSound();
                                levelGeneration.collectables.setDoublerActive(true);
                                coinMultiplier = 2f;
                                if (powerMeter != null)
                                    powerMeter.setUpPower(2);
                                break;
                            case SHIELD:
                                collectable.setCollectibleInvisible(true);
                                car.setShieldActive(true);
                                assets.powerCollectSound.playSound();
                                if (powerMeter != null)
                                    powerMeter.setUpPower(1);
                                break;
                            case NOS:
                                collectable.setCollectibleInvisible(true);
                                assets.powerCollectSound.playSound();
                                if (powerMeter != null)
                                    powerMeter.setUpPower(3);
                                break;
                        }
                        break;
                    }
        }
    }

    /**
     * Undoes a power by its PowerMeter index; index 3 (NOS) and any other value change nothing
     * here.
     */
    public void removePower(int powerIndex) {
        switch (powerIndex) {
            case 0:
                car.setMagnetActive(false);
                break;
            case 1:
                car.setShieldActive(false);
                break;
            case 2:
                levelGeneration.collectables.setDoublerActive(false);
                coinMultiplier = 1f;
                break;
        }
    }

    /**
     * Relies on spriteContainers having the same order as the background sprites.
     */
    public void changeLayer() {
        layerContainer = spriteContainers[bgSimulation.getCurrentLayer()];
    }

    /**
     * Example: distance 200, coins 18 and blast 1000 give (200 + 18 + 1000) × 5 = 6090.
     */
    public long getGameScore() {
        return (scoreByDistance + scoreByCoin + scoreByBlast) * 5l;
    }

    public long getCoins() {
        return coinsCollected;
    }

    private OrthographicCamera cam;
    private SpriteBatch batch;
    private Assets assets;

    /**
     * The camera Y follows the car before anything is drawn. Everything is drawn in one batch, in
     * this order: water on the bridge layer, background, spike alert, game objects, then the
     * foreground scenery on top.
     */
    public void render() {

        cam.position.y = car.setCameraPosition(cam.position.y);
        cam.update();

        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        if (bgSimulation.getCurrentLayer() == 2) {
            waterContainer.render(cam, batch, 0.02f);
        }
        bgSimulation.render(cam, batch, 0.02f);
        if (showSpikeAlert)
            if (!car.getBusted())
                renderSpikeAlert();

        renderObjects();
        layerContainer.render(cam, batch, 0.02f);

        batch.end();

    }

    private void renderBounds() {

        shapeRenderer.setProjectionMatrix(cam.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        car.renderBounds(shapeRenderer);
        police.renderBounds(shapeRenderer);

        levelGeneration.opponents.renderBulletBounds(shapeRenderer);

        shapeRenderer.end();


    }

    /**
     * The heat path is a 2 by 20 strip centred on the spike X and covers the full camera height;
     * the warning sits 8 units above the camera centre.
     */
    public void renderSpikeAlert() {

        assets.heatPath.setBounds(levelGeneration.collectables.getSpikesPositionX() - 1, cam.position.y - 10, 2, 20);
        assets.warning.setPosition(levelGeneration.collectables.getSpikesPositionX() - 0.84f, cam.position.y + 8);

        assets.heatPath.draw(batch);
        assets.warning.draw(batch);

    }

    /**
     * Later draws appear on top: collectables and the car shadow lie under the opponents and
     * police, the car goes over them, then opponent missiles and the ring blast.
     */
    private void renderObjects() {
        //Collectables
        levelGeneration.collectables.render(batch);

        car.renderShadow(batch);

        //Opponents
        levelGeneration.opponents.render(batch);
        police.render(batch);

        //Car
        car.render(batch);

        //Opponent Missiles and Immuned Debree
        levelGeneration.opponents.renderBulletAndArmor(batch);

        //Ring Blast
        ringBlast.render(batch);
    }

    /**
     * Does nothing during a head start. With an intact tyre, the police start 10 units behind the
     * car at one more than its reach velocity; with a burst tyre, 16 behind at speed 8. Each
     * started chase adds 1000 to the blast score.
     */
    @Override
    public void blastIsNowStarted() {

        if (!car.isHeadStart() && !car.isMegaHeadStart()) {

            policeChasing = true;

            if (!car.isTyreBursted())
                police.startChase(car.getPositionX(), car.getPositionY() - 10, car.getReachVelocity() + 1);
            else
                police.startChase(car.getPositionX(), car.getPositionY() - 16, 8f);

            scoreByBlast += 1000l;
        }
    }

    /**
     * With an intact tyre the police get the car's Y velocity minus 6, otherwise the velocity
     * itself. The car is then stopped and marked busted, and all powers are cleared from the
     * meter.
     */
    private void carIsBusted() {
        if (!car.isTyreBursted())
            police.busted(car.velocity.y - 6);
        else
            police.busted(car.velocity.y);

        car.setReachVelocity(0.0f);
        car.setBusted();
        if (powerMeter != null)
            powerMeter.removePowers();
    }

    /**
     * The warning fades in over 0.1 s, repeated 800 / 50 = 16 times; the heat path then yoyos over
     * 0.3 s, repeated 20 / 5 = 4 times. Because this is a sequence, the heat path starts only
     * after the warning finishes.
     */
    @Override
    public void spikeGenerated() {
        // spikeAlertCallback clears the alert when the flashing timeline completes.
        showSpikeAlert = true;

        // Flashing ....
        Timeline.createSequence() //Warning Flashing .....
                .push(Tween.set(assets.warning, SpriteAccessor.OPACITY).target(0))
                .push(Tween.set(assets.heatPath, SpriteAccessor.OPACITY).target(0))
                .push(Tween.to(assets.warning, SpriteAccessor.OPACITY, 0.100f).target(1).repeat(800 / 50, 0))
                //ring blast ground fire
                .push(Tween.to(assets.heatPath, SpriteAccessor.OPACITY, 0.300f).target(1).repeatYoyo(20 / 5, 0))
                .setCallback(spikeAlertCallback).start(tweenManager);
    }

    /**
     * Draws one bullet icon per remaining bullet, 10 pixels apart going up from (10, 70); while
     * showFireAnim is set it also draws the flying sprite and the first animation frame at (-8,
     * 51).
     */
    public void renderBulletFireAnimation(SpriteBatch batch) {

        int size = car.getNumberOfBullts();
        for (int i = 0; i < size; i++)
            batch.draw(assets.bulletSide, blastBaseX, blastBaseY + (10 * i));

        if (showFireAnim) {
            assets.bulletBlasted.draw(batch);
            //Blasting Animation
            batch.draw(assets.bulletBlastedAnim.getKeyFrame(0), blastBaseX - 18, blastBaseY - 19);
        }
    }

    /**
     * Resets the sprite to (10, 70) with no rotation, then over 0.2 s moves it through (60, 100)
     * to (110, 70) while spinning 360 degrees.
     */
    @Override
    public void bulletDidFired() {
        showFireAnim = true;
        Timeline.createSequence()
                .push(Tween.set(assets.bulletBlasted, SpriteAccessor.POS_XY).target(blastBaseX, blastBaseY))
                .push(Tween.set(assets.bulletBlasted, SpriteAccessor.ROTATION).target(0))
                .beginParallel()
                .push(Tween.to(assets.bulletBlasted, SpriteAccessor.POS_XY, 0.200f).waypoint(blastBaseX + 50, blastBaseY + 30).target(blastBaseX + 100, blastBaseY))
                .push(Tween.to(assets.bulletBlasted, SpriteAccessor.ROTATION, 0.200f).target(360))
                .end()
                .setCallback(bulletFiredCallback).start(tweenManager);
    }

    /**
     * Restarts the ring blast from the car's current position.
     */
    public void startRingBlast() {
        ringBlast.reset(car.getPositionX(), car.getPositionY());
    }

    /**
     * Acts only while the ring blast is visible. The police are stopped only if the car is alive,
     * its tyre is intact and its reach velocity is above 10; stopping them also hides the spike
     * alert. Opponents not already blasting start a blast, and visible spikes are hidden.
     */
    private void checkRingBlastCollision() {
        if (!ringBlast.isInvisible()) {

            if (!police.invisible)
                if (!car.isTyreBursted())
                    if (car.getLife() > 0)
                        if (ringBlast.inrersect(police.getBounds())) {
                            if (car.getReachVelocity() > 10f) {
                                police.stopChase();
                                showSpikeAlert = false;
                            }
                        }

            int size = levelGeneration.opponents.size();
            for (int i = 0; i < size; i++) {
                Opponent opponent = levelGeneration.opponents.get(i);
                if (!opponent.getInvisible())
                    if (!opponent.isBlastStarted())
                        if (ringBlast.inrersect(opponent.getBounds())) {
                            opponent.initBlast(false);
                        }
            }

            if (!levelGeneration.collectables.isSpikesInvisible())
                levelGeneration.collectables.setSpikesInvisible(true);

        }
    }

    public void gotAnotherLife() {
        car.anotherLife();
    }
}
