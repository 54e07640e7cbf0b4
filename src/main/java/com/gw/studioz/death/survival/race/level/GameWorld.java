/*
 * Builds and holds the race world: a 12 by 20 camera, the player, a trailing boss, a ball, four
 * scrolling backdrop lanes plus a water bonus lane, a road segment, and a LevelBuilder that
 * reports back to it. As shot listener and as runner and level-builder callback, it starts tweens
 * on the shared GameSprites sprites and sets the isTweening, isFlashing and isHintShown flags;
 * tween callbacks clear the last two. drawHud draws the ammo and, while a shot hint is active, the
 * blasted bullet.
 */
package com.gw.studioz.death.survival.race.level;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.gw.studioz.death.survival.race.GameSprites;
import com.gw.studioz.death.survival.race.RaceProgress;
import com.gw.studioz.death.survival.race.actor.Ball;
import com.gw.studioz.death.survival.race.actor.Boss;
import com.gw.studioz.death.survival.race.actor.Player;
import com.gw.studioz.death.survival.race.actor.Runner;
import com.gw.studioz.death.survival.race.road.RoadSegment;
import com.gw.studioz.death.survival.race.road.Scroller;
import com.gw.studioz.death.survival.race.road.Tile;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

public final class GameWorld  implements Player.ShotListener, Runner.Callback, LevelBuilder.Listener
{
  /**
   * Supplied by the caller. The flash and shot timelines start on it, so they advance only while
   * the caller updates this manager.
   */
  private final TweenManager tweenManager;
  public GameListener listener;

  public Player player;
  public Ball ball;
  public Boss trail;

  public OrthographicCamera camera;
  public GameSprites backdrop;
  /**
   * Set by onLaneTick when the trail pounces.
   */
  public boolean isTweening;
  /**
   * True from the start of the warning flash until onFlashEnd runs.
   */
  public boolean isFlashing;
    public LevelBuilder levelBuilder;
    public  Scroller bonusLane;
    public RoadSegment roadSegment;
   public Scroller currentLane;
    /**
     * Four backdrop lanes in the order city, desert, grill, forest; the road segment's backgrounds
     * are listed in the same order.
     */
    public Scroller[] lanes;

    public float speed;
    public long timerA;
    public long timerB;
    public long nextSpawnTime;
    public long scoreTimer;
  /**
   * Order matters here. The city and desert lanes are built while the direction field is still 0,
   * so their sprites keep a shuffled order. The field must be set to 1 and then -1 just before the
   * two sides of the forest lane are laid out.
   */
  public GameWorld(ShapeRenderer shapeRenderer, RoadSegment.Listener listener, TweenManager manager) {

    this.lanes = new Scroller[4];
    this.speed = 1.0F;


    this.tweenManager = manager;

    // A 12 by 20 viewport centred at (6, 10), so the view spans x 0 to 12 and y 0 to 20.
    this.camera = new OrthographicCamera(12.0F, 20.0F);
    this.camera.position.set(6.0F, 10.0F, 0.0F);
    this.camera.update();

    this.backdrop = GameSprites.instance;
    this.player = new Player(RaceProgress.getInstance().currentCar);
    // The player starts below the visible area at y -3, and the trail starts further below at y
    // -10.
    this.player.setPosition(6.0F, -3.0F);
    this.player.shotListener = this;
    this.trail = new Boss();
    this.trail.setPosition(6.0F, -10.0F);
    this.ball = new Ball();
    ball.scale = 30.0F;
    // a zero scale falls back to 1
    if (ball.scale == 0.0F) {
        ball.scale = 1.0F;
    }
    this.ball.hit = true;

    Scroller cityLane = new Scroller();
    // The 1 and -1 arguments put the left sprites flush with x 0 and the right ones flush with x
    // 480, with 100 units of vertical gap.
    addLane(cityLane, this.backdrop.cityLeft, 1, 100.0F);
    addLane(cityLane, this.backdrop.cityRight, -1, 100.0F);

    Scroller desertLane = new Scroller();
    addLane(desertLane, this.backdrop.desertLeft, 1, 100.0F);
    addLane(desertLane, this.backdrop.desertRight, -1, 100.0F);

    Scroller grillLane = new Scroller();
    addLane(grillLane, this.backdrop.grill);

    // The bridge tile uses the same y rule as the single-sprite addLane, 400 plus half its height,
    // at x 240.
    grillLane.addTile(new Tile(this.backdrop.bridge, new Vector2(240.0F, 400.0F + this.backdrop.bridge.getHeight() / 2.0F), new Vector2(480.0F, 1000.0F)));

    Scroller forestLane = new Scroller();
    direction = 1;
    addLane(forestLane, this.backdrop.forestLeft, 1, 500.0F);
    direction = -1;
    // layoutLane is called directly so the right forest side starts at 600, and the -1 order adds
    // 300 more, giving 900; the left side starts at 400.
    layoutLane(600.0F, forestLane, this.backdrop.forestRight, -1, 500.0F);

    this.lanes[0] = cityLane;
    this.lanes[1] = desertLane;
    this.lanes[2] = grillLane;
    this.lanes[3] = forestLane;
    this.currentLane = this.lanes[0];

    Sprite bgs[] = { this.backdrop.cityBg, this.backdrop.desertBg, this.backdrop.road, this.backdrop.forestBg };

    this.roadSegment = new RoadSegment(bgs, new Vector2(240.0F, 400.0F), new Vector2(100.0F, 0.0F), new Vector2(0.0F, 0.0F));
      // startFrame and endFrame are both 100.
      this.roadSegment.startFrame=100;
      this.roadSegment.endFrame = this.roadSegment.startFrame;
    this.roadSegment.listener = listener;

    this.bonusLane = new Scroller();
    addLane(this.bonusLane, this.backdrop.water);

    this.levelBuilder = new LevelBuilder(this);
    this.levelBuilder.listener = this;
    this.shapeRenderer = shapeRenderer;
  }

/**
 * Chooses the sprite order in layoutLane: 1 and -1 give fixed orders, and any other value keeps
 * the shuffle.
 */
int direction;
  private void addLane(Scroller lane, Sprite[] sprites, int direction, float gap)
  {
      layoutLane(400.0F, lane, sprites, direction, gap);
  }

  /**
   * Stacks sprites upward from offset. Each centre sits half a sprite's height above the running
   * offset, which then moves past the sprite plus gap. Example with heights 100 and 200, gap 100
   * and offset 400: height is 500, the centres land at 450 and 700, and the second vectors get y
   * 400 and 300.
   */
  private void layoutLane(float offset, Scroller lane, Sprite[] sprites, int direction, float gap)
  {
    int length = sprites.length;
      int[] rand =shuffledIndices(length);

    // once a lane direction is set, the sprites follow a fixed order instead of the shuffled one
    int bgOffset = 0;
    // The fixed orders write five indices, so with the field at 1 or -1 the array needs at least
    // five sprites; with more, the later slots keep their shuffled values.
    if (this.direction == 1) {
      bgOffset = 0;

      rand[(bgOffset++)] = 1;
      rand[(bgOffset++)] = 0;
      rand[(bgOffset++)] = 3;
      rand[(bgOffset++)] = 4;
      rand[(bgOffset++)] = 2;
    } else if (this.direction == -1) {
        bgOffset = 0;

      rand[(bgOffset++)] = 0;
      rand[(bgOffset++)] = 4;
      rand[(bgOffset++)] = 2;
      rand[(bgOffset++)] = 3;
      rand[(bgOffset++)] = 1;

     offset += 300.0f;
    }

    float height = 0.0f;
    for (int i = 0; i < length; i++) {
      Sprite sprite = sprites[rand[i]];

      // The total counts every sprite plus one gap each, including a gap after the last one.
      height = sprite.getHeight() + gap + height;
    }

    for (int i = 0; i < length; i++) {
      Sprite sprite = sprites[rand[i]];

      float ht = sprite.getHeight() / 2.0F;

        offset += ht;
      // The parameter, not the field, picks the side: 1 puts the sprite's left edge at x 0, and
      // anything else puts its right edge at x 480.
      if (direction == 1) {
          lane.addTile(new Tile(sprite, new Vector2(sprite.getWidth() / 2.0F, offset), new Vector2(480.0F, height - 2.0F * ht)));
      }
      else {
        lane.addTile(new Tile(sprite, new Vector2(480.0F - sprite.getWidth() / 2.0F, offset), new Vector2(480.0F, height - 2.0F * ht)));
      }

      offset += ht + gap;
    }
  }

  /**
   * A single-sprite lane is one tile at x 240 and y 400 plus half the sprite's height.
   */
  private static void  addLane(Scroller lane, Sprite sprite) {

    float h = sprite.getHeight() / 2.0F;
    lane.addTile(new Tile(sprite, new Vector2(240.0F, h + 400.0F), new Vector2(480.0F, 0.0F)));
  }

  /**
   * Returns a permutation of 0 to len-1. Each slot in turn is swapped with a random slot from the
   * whole array, since MathUtils.random includes len-1. A length of 0 gives an empty array.
   */
  public static int[]  shuffledIndices(int len)
  {
    int[] rnd = new int[len];
    for (int i = 0; i < rnd.length; i++) {
      rnd[i] = i;
    }

    for (int i = 0; i < rnd.length; i++) {
      int index = MathUtils.random(rnd.length - 1);
      int value = rnd[i];
      rnd[i] = rnd[index];
      rnd[index] = value;
    }

    return rnd;
  }

  /**
   * Ids 0, 1 and 2 end invulnerability, unlock the player and disable the level builder's objects;
   * other ids are ignored.
   */
  public final void onTimerEnd(int timerId)
  {
    switch (timerId)
    {
    case 0:
      this.player.invulnerable = false;
      break;
    case 1:
      this.player.locked = false;
      break;
    case 2:
      this.levelBuilder.objects.setEnabled(false);
      break;
    default:
      break;
    }
  }

  @Override
  public final void onLaneTick()
  {
    // True unless both hooks are set.
    if ((!this.player.leftHook) || (!this.player.rightHook))
    {
      this.isTweening = true;

        // Normally the trail pounces to 10 below the player with floor plus 1; when reversed it
        // goes 16 below with a fixed 8.
        if (!this.player.reversed)
          this.trail.pounce(this.player.position.x, this.player.position.y - 10.0F, this.player.floor + 1.0F);
        else {
          this.trail.pounce(this.player.position.x, this.player.position.y - 16.0F, 8.0F);
        }

        // Each tick that starts a pounce pushes the next spawn back by 1000.
        this.nextSpawnTime += 1000L;
    }
  }
private ShapeRenderer  shapeRenderer;
  /**
   * Flashes the warning and heat-path sprites. The sequence sets both to 0 for tween type 5,
   * brings the warning back to 1 over 0.1 and the heat path to 1 over 0.3, then starts on the
   * shared manager.
   */
  @Override
  public final  void onEvent()
  {
    this.isFlashing = true;

    Timeline sequence = Timeline.createSequence().push(Tween.set(this.backdrop.warning, 5).target(0.0F)).push(
        Tween.set(this.backdrop.heatPath, 5)
        .target(0.0F)).push(Tween.to(this.backdrop.warning, 5, 0.1F)
        .target(1.0F));
    // These checks repeat the guard the library's repeat setters apply, because the repeat fields
    // are written directly.
    if (sequence.isStarted) {
        throw new RuntimeException("You can't change the repetitions of a tween or timeline once it is started");
    }
    sequence.repeatCnt = 16;
    sequence.repeatDelay = 0.0F;
    sequence.isYoyo = false;

    Timeline flashing = sequence.push(Tween.to(this.backdrop.heatPath, 5, 0.3F)
            .target(1.0F));
    if (flashing.isStarted) {
        throw new RuntimeException("You can't change the repetitions of a tween or timeline once it is started");
    }
    flashing.repeatCnt = 4;
    flashing.repeatDelay = 0.0F;
    flashing.isYoyo = true;
    // onFlashEnd clears isFlashing when the timeline completes, which is the engine's default
    // trigger.
    flashing.callback = this.onFlashEnd;
    flashing.start(this.tweenManager);
  }

  TweenCallback onFlashEnd = new TweenCallback() {
    @Override
    public final void onEvent() {
        GameWorld.this.isFlashing = false;
    }
  };
  /**
   * Ends the hint that onShot started, which stops drawHud from drawing the blasted bullet.
   */
  TweenCallback onHintEnd = new TweenCallback() {
    @Override
    public final void onEvent() {
        GameWorld.this.isHintShown = false;
    }
  };
  private final float LANE_GAP_A = 9.0F;
  private final float LANE_GAP_B = 40.0F;
  private final float LANE_GAP_C = 12.0F;
  private final float LANE_GAP_D = 20.0F;
  private final float OFFSET_A = 10.0F;
  private final float OFFSET_B = 70.0F;

  /**
   * Draws one bullet icon per round of ammo, stacked 10 apart from y 70: ammo 3 draws at 70, 80
   * and 90.
   */
  public final  void drawHud(SpriteBatch batch) {
    for (int i = 0; i < this.player.ammo; i++) {
      batch.draw(this.backdrop.bulletSide, 10.0F, 70.0F + i * 10);
    }

      if (this.isHintShown) {

      this.backdrop.bulletBlasted.draw(batch);
      batch.draw(this.backdrop.buAnim.getFrame(0), -8.0F, 51.0F);
    }
  }

  boolean isHintShown;

  /**
   * Starts the shot hint. The blasted bullet is placed at (10, 70) with type 4 at 0, moves over
   * 0.2 to (110, 70), then tweens type 4 to 360 over 0.2. onHintEnd clears isHintShown when the
   * timeline ends.
   */
  @Override
  public final  void onShot() {
    this.isHintShown = true;

    Timeline sequence = Timeline.createSequence().push(Tween.set(this.backdrop.bulletBlasted, 1).target(10.0F, 70.0F))
        .push(Tween.set(this.backdrop.bulletBlasted, 4)
            .target(0.0F));

    // the bullet flies through a (60, 100) waypoint
    Tween path = Tween.to(this.backdrop.bulletBlasted, 1, 0.2F);
    // The waypoint is written straight into the tween's array, so the library's limit check is
    // repeated here first.
    if (path.waypointsCnt == Tween.waypointsLimit) {
        String message = "You cannot add more than " + Tween.waypointsLimit
                + " waypoints to a tween. You can raise this limit with Tween.setWaypointsLimit(), which should be called once in application initialization code.";
        throw new RuntimeException(message);
    }
    path.waypoints[path.waypointsCnt * 2] = 60.0F;
    path.waypoints[path.waypointsCnt * 2 + 1] = 100.0F;
    path.waypointsCnt++;

    Timeline timeline = sequence.push(path.target(110.0F, 70.0F)).push(
                    Tween.to(this.backdrop.bulletBlasted, 4, 0.2F)
            .target(360.0F));
    timeline.callback = this.onHintEnd;
    timeline.start(this.tweenManager);
  }

  /**
   * Puts the ball on the player's position with radius 2 and hit false, undoing the hit state set
   * in the constructor.
   */
  public final  void showHintPosition()
  {
      ball.radius = 2.0F;
      ball.hit = false;
      ball.centerX = this.player.position.x;
      ball.updatePosition(this.player.position.y);
  }

  /**
   * Receives score and finish events through the public listener field.
   */
  public interface GameListener
  {
    public void onScore(int score);

    public void onFinish();
  }
}
