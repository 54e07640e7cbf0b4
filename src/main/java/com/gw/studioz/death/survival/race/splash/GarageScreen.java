/*
 * Runs a garage store screen: a vertically scrolling list of cars that can be bought or selected,
 * and power-ups that can be upgraded. Purchases are paid from the coin balance in the shared
 * RaceProgress and saved through Prefs. The constructor builds every sprite into one SpriteGroup
 * inside a ScrollPanel, then builds price and cost labels that update and render move to follow
 * the scrolled sprites each frame. Taps are decoded from the touched sprite's name, flings start
 * an inertial scroll that update decays, and pans scroll directly. When a purchase fails, a
 * coin-shortage popup opens, and while it runs touch input goes only to its OK and close buttons.
 */
package com.gw.studioz.death.survival.race.splash;

import com.app.core.BaseScreen;
import com.app.core.Config;
import com.app.core.HitTest;
import com.framework.core.Prefs;
import com.app.input.GestureHandler;
import com.app.layout.Aligner;
import com.app.scroll.Oscillator;
import com.app.scroll.ScrollPanel;
import com.app.scroll.SpriteGroup;
import com.app.scroll.TextLabel;
import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.gw.studioz.death.survival.race.GameSprites;
import com.gw.studioz.death.survival.race.RaceProgress;
import com.gw.studioz.death.survival.race.platform.AdBanners;

public final class GarageScreen extends BaseScreen {
	
	private GameSprites assets;
	private RaceProgress profile;
	
	/**
	 * Cached copy of profile.coins shown by coinLabel; trySpendCoins tests this copy, so it is
	 * re-read from the profile after each spend and in resume.
	 */
	private long coins;
	
	private TouchableSprite backButton;
	private ScrollPanel scroller;
	private TextLabel coinLabel;
	
	/**
	 * Purchase price per store row. The constructor reads carPrices[i] for every entry of
	 * assets.storeCars, so there can be at most four cars. Row 0 costs 0, so buying it always
	 * succeeds.
	 */
	private final int[] carPrices = { 0, 10000, 50000, 100000 };
	/**
	 * Cost of the next power-up upgrade, indexed by that power-up's profile.powerTimeIndex; an
	 * index of 2, for example, makes the next upgrade cost 2500.
	 */
	private final int[] upgradeCosts = { 500, 1000, 2500, 5000, 10000, 20000 };
	
	/**
	 * Store row of the car selected when the scene was built, derived in buildScene from
	 * profile.currentCar; it places the green highlight.
	 */
	private int currentCarRow;

    /**
     * Lit segments per store row in the first stat bar (under the handling sprite); the next array
     * gives the second bar (under the armor sprite).
     */
    private final int[] bodyBarCounts = { 2, 3, 4, 5 };
    private final int[] engineBarCounts = { 4, 5, 6, 7 };
    
    /**
     * Five power-up slots. buildScene fills one per entry of assets.powerupIcons, and the label
     * code reads all five buttons' positions, so there must be exactly five icons.
     */
    private TouchableSprite[] upgradeButtons;
    private TextLabel[] upgradeLabels;
    
    private TouchableSprite[] carButtons;
    private TextLabel[] priceLabels;
    
    private TouchableSprite closeButton;
    private TouchableSprite okButton;
    private TextLabel insufficientLabel;
    private Oscillator popup;
    private TouchableSprite greenHighlight;
    
    private ShapeRenderer shapes;
    /**
     * Gesture callbacks for tap, fling and pan; its detector joins the input processors only in
     * setupInput.
     */
    private GestureHandler inputListener;
    
    /**
     * buildScene runs before the label loops because placePriceLabels and updateUpgradeLabel read
     * the positions of the carButtons and upgradeButtons it creates.
     */
    public GarageScreen() {
    	assets = GameSprites.instance;
    	profile = RaceProgress.getInstance();
    	
    	currentCarRow = 0;
    	
    	upgradeButtons = new TouchableSprite[5];
    	upgradeLabels = new TextLabel[5];
    	carButtons = new TouchableSprite[assets.storeCars.length];
    	priceLabels = new TextLabel[assets.storeCars.length];
    	
    	shapes = new ShapeRenderer();
        shapes.setColor(Color.RED);
    	
    	coins = profile.coins;
    	backButton = new TouchableSprite(assets.backButton, "BACK");
    	backButton.setBasePosition(67, 40);
    	backButton.createOverlay();
    	
        coinLabel = new TextLabel(assets.charcoalFont, coins + "");
        Sprite coinIcon = new Sprite(assets.coins);
        coinIcon.setScale(0.6f);
        coinLabel.setIcon(coinIcon);
        coinLabel.setIconGap(-50, 18);
        
        //notif popup
        SpriteGroup panelGroup = new SpriteGroup(0);
        // Popup parts are placed relative to the group origin: close at the top right, OK 75 below
        // centre. layoutElements later centres the whole group on screen.
        TouchableSprite popNotifPanel = new TouchableSprite(assets.notifPopUp, "npp");
        popNotifPanel.setBasePosition(0, 0);
        panelGroup.addItem(popNotifPanel);
        closeButton = new TouchableSprite(assets.puClose, "close");
        closeButton.setBasePosition(155, 95);
        closeButton.createOverlay();
        panelGroup.addItem(closeButton);
        okButton = new TouchableSprite(assets.ok, "OK");
        okButton.setBasePosition(0, -75);
        okButton.createOverlay();
        panelGroup.addItem(okButton);
        
        insufficientLabel = new TextLabel(assets.charcoalFont, "Insufficient Coins \n \n   Wacth Video.");
        // Sits 100 above the OK button; layoutElements repeats this once the popup group is
        // aligned, since that moves the button.
        insufficientLabel.setPosition(okButton.getPosition().cpy().add(0, 100));
        // The input handlers and render test popup.running, which trySpendCoins sets and the OK
        // and close buttons clear.
        popup = new Oscillator(panelGroup);
        popup.enabled = false;
    	
    	buildScene();
        
        // One price label per car, with a half-scale coin icon; render draws them only for cars
        // still locked.
        for (int i = 0; i < priceLabels.length; i++) {
        	priceLabels[i] = new TextLabel(assets.charcoalFont, carPrices[i]+"");
        	Sprite coinSp = new Sprite(assets.coinIcon);
        	coinSp.setScale(0.5f);
        	priceLabels[i].setIcon(coinSp);
        	priceLabels[i].setIconGap(-35, 15);
        }
        placePriceLabels();
        
        // Cost labels start with empty text and get either the next upgrade cost or Max Level from
        // updateUpgradeLabel.
        for (int i = 0; i < upgradeLabels.length; i++) {
        	upgradeLabels[i] = new TextLabel(assets.charcoalFont, "");
        	Sprite coinSp = new Sprite(assets.coinIcon);
        	coinSp.setScale(0.5f);
        	upgradeLabels[i].setIcon(coinSp);
        	upgradeLabels[i].setIconGap(-35, 15);
        	updateUpgradeLabel(i);
        }
        
        inputListener = new GestureHandler() {
        	
        	// Acts on a completed tap over the scroll list: finds the sprite under the touch,
        	// decodes an action from its name and applies it. The popup and back button are
        	// handled in touchDown and touchUp.
        	@Override
        	public boolean tap(float x, float y, int count, int button) {
            	
        		// pick the topmost item under the touch point
        		SpriteGroup touched = scroller.items;
        		// Scans from the last-added item down, so the sprite drawn on top wins; a buy
        		// button added after its row background is found first. With no hit, the index
        		// ends at -1.
        		int hitIndex = touched.count - 1;
        		while (hitIndex >= 0 && !touched.items.get(hitIndex).contains(Config.touch.x, Config.touch.y)) {
        			hitIndex--;
        		}
        		touched.selectedIndex = hitIndex;
        		// A tap only acts when the popup is closed, the touch lies inside the scroll
        		// viewport and some item was hit.
        		boolean didHit = !popup.running && HitTest.contains(scroller.viewport, Config.touch.x, Config.touch.y) && hitIndex >= 0;
        		if (didHit) {
        			// Action codes: 0 buys a car, 1 upgrades a power-up, 2 is the download entry,
        			// 3 selects a car. Any other name, such as carBack or stCa0, leaves -1 and no
        			// case runs.
        			int actionIndex = -1;
            		int selectedIndex = scroller.items.selectedIndex;
            		TouchableSprite itemSelected = scroller.items.getItem(selectedIndex);
            		int itemIndex = 0;
            		if (selectedIndex != -1) {
            			if (itemSelected.getName().contains("storeCar")) {
            				// The row index follows the underscore, so storeCar_2 gives row 2;
            				// buy_, upgrade_ and download_ names are parsed the same way.
            				itemIndex = Integer.parseInt((itemSelected.getName().split("_"))[1]);
            				actionIndex = 3;
            			}
            			else if (itemSelected.getName().contains("buy")) {
            				itemIndex = Integer.parseInt((itemSelected.getName().split("_"))[1]);
            				actionIndex = 0;
            			}
            			else if (itemSelected.getName().contains("upgrade")) {
            				itemIndex = Integer.parseInt((itemSelected.getName().split("_"))[1]);
            				actionIndex = 1;
            			}
            			else if (itemSelected.getName().contains("download")) {
            				actionIndex = 2;
            				itemIndex = Integer.parseInt((itemSelected.getName().split("_"))[1]);
            			}
            			
            			RaceProgress p = profile;
            			int spent = 0;
                		switch(actionIndex) {
                			case 0:
                				assets.clickSound.play();
                				// trySpendCoins either deducts and saves the coins or opens the
                				// shortage popup and returns false, in which case nothing else
                				// changes.
                				if (trySpendCoins(carPrices[itemIndex])) {
                					p.carUnlocked[itemIndex] = true;
                					Prefs.save("CAR_UNLOCKED" + itemIndex, p.carUnlocked[itemIndex]);
                					
                					// itemSelected is the buy button here; removing it keeps the
                					// row from being bought twice.
                					scroller.items.removeItem(itemSelected);
                					// This row-to-car mapping (0→3, 1→5, 2→4, 3→6) is the inverse
                					// of the one in buildScene, and the copy in case 3 repeats it;
                					// all three must change together.
                					switch (itemIndex) {
            		                    case 0:
            		                        profile.setCurrentCar(3);
            		                        break;
            		                    case 1:
            		                        profile.setCurrentCar(5);
            		                        break;
            		                    case 2:
            		                        profile.setCurrentCar(4);
            		                        break;
            		                    case 3:
            		                        profile.setCurrentCar(6);
            		                        break;
            		                }
                					
                					// Moves the highlight to the bought row; row 2 gives base y
                					// -150 - 420 = -570. moveBy then adds the group's current
                					// scrolled position.
                					greenHighlight.setBasePosition(-70, -150 - itemIndex * 210);
	                				greenHighlight.moveBy(scroller.items.position);
	                				// Every stat sprite of the row is named stCa plus the row.
	                				// Each drops 30 to match the layout buildScene gives unlocked
	                				// cars, which have no buy button.
	                				int size = scroller.items.count;
	                				for (int i = 0; i < size; i++) {
	                					TouchableSprite item = scroller.items.getItem(i);
	                					if (item.getName().equals("stCa" + itemIndex)) {
	                						item.setBasePosition(item.getBasePosition().x, item.getBasePosition().y - 30);
	                						item.moveBy(scroller.items.position);
	                					}
	                				}
                				}
                				break;
                			case 1:
                				assets.clickSound.play();
                				if (p.canUpgradePower(itemIndex)) {
                					// The cost comes from the power-up's current time index; index
                					// 0 charges 500.
                					spent = upgradeCosts[p.powerTimeIndex[itemIndex]];
                					if (trySpendCoins(spent)) {
                						// Level and time index both rise by one and are saved
                						// separately. The level sets the bar length, and the time
                						// index picks the next cost.
                						p.powerUpgradeLevels[itemIndex] += 1;
	                					Prefs.save("POWER_UPGRADE" + itemIndex, p.powerUpgradeLevels[itemIndex]);
	                					p.powerTimeIndex[itemIndex] += 1;
	                					Prefs.save("CURRENT_POWER_TIME_INDEX" + itemIndex, p.powerTimeIndex[itemIndex]);
	                					
	                					TouchableSprite upgadeSp= new TouchableSprite(assets.onIcon, "barUpBase" + itemIndex);
	                					// The next lit segment goes at x = -64 + level * 16, so
	                					// reaching level 3 puts it at -16, matching segment k = 3
	                					// in buildScene. The +15 keeps it on the raised bar used
	                					// while upgrades remain.
	                					upgadeSp.setBasePosition(-64 + p.powerUpgradeLevels[itemIndex] * 16, (-1030 - itemIndex * 100) + 15);
	                					ScrollPanel cur = scroller;
	                					// The list is edited directly. The new segment is inserted
	                					// before the last item and shifted by the group's scrolled
	                					// position by hand, and count is resynced to the list
	                					// size.
	                					if (cur.items.count == 0) cur.items.addItem(upgadeSp);
	                					else {
	                						SpriteGroup group = cur.items;
	                						int indx = group.count-1; 
	                						upgadeSp.moveBy(group.position);
	                						group.items.add(indx, upgadeSp);
	                						group.count = group.items.size();
	                					}
	        		                    // The scroll limits stay as layoutElements measured them on the unscrolled
	        		                    // list: the new bar lies inside the content.
	        		                    
	        		                    updateUpgradeLabel(itemIndex);
	        		                    
	        		                    // At max level the upgrade button is removed, and that
	        		                    // row's bar sprites drop 15 to the lowered position
	        		                    // buildScene uses when no upgrade remains.
	        		                    if (!p.canUpgradePower(itemIndex)) {
		                					scroller.items.removeItem(itemSelected);
		                					int size = scroller.items.count;
		                    				for (int i = 0; i < size; i++) {
		                    					TouchableSprite item = scroller.items.getItem(i);
		                    					if (item.getName().equals("barUpBase" + itemIndex)) {
		                    						item.setBasePosition(item.getBasePosition().x, item.getBasePosition().y - 15);
		                    						item.moveBy(scroller.items.position);
		                    					}
		                    				}
		                				}
	                				}
                					
                				}
                				break;
                			case 2:
                				
                				break;
                			case 3:
                				assets.clickSound.play();
                				// Only unlocked cars can be selected; a tap on a locked car just
                				// plays the click.
                				if (profile.carUnlocked[itemIndex]) {
                					switch (itemIndex) {
	            		                case 0:
	            		                    profile.setCurrentCar(3);
	            		                    break;
	            		                case 1:
	            		                    profile.setCurrentCar(5);
	            		                    break;
	            		                case 2:
	            		                    profile.setCurrentCar(4);
	            		                    break;
	            		                case 3:
	            		                    profile.setCurrentCar(6);
	            		                    break;
	            		            }
                					// Same highlight placement as after a purchase, with no coin
                					// change or layout shift.
                					greenHighlight.setBasePosition(-70, -150 - itemIndex * 210);
	                				greenHighlight.moveBy(scroller.items.position);
                				}
                				break;
                		}
            		}
        		}
            	
            	return super.tap(x, y, count, button);
            }
        	
        	@Override
        	public boolean fling (float velocityX, float velocityY, int button) {
        		// Only strong vertical flings scroll. velocityY is scaled by 1/10 and the result
        		// must exceed 20 in size: -350 gives velocity -35, direction -1 and speed 35,
        		// while 150 is ignored.
        		if (!popup.running && Math.abs(velocityY / 10.0f) > 20) {
        			// start inertial scrolling from the vertical fling speed
        			ScrollPanel cur = scroller;
        			float velocity = velocityY / 10.0f;
        			cur.enabled = true;
        			// A locked panel gets zero velocity, so update disables it on the next frame.
        			cur.velocity = cur.locked ? 0 : velocity;
        			cur.direction = cur.velocity < 0 ? -1 : 1;
        			cur.speed = Math.abs(cur.velocity);
        		}
        		
        		return super.fling(velocityX, velocityY, button);
        	}
        	
        	@Override
        	public boolean pan (float x, float y, float deltaX, float deltaY) {
        		// Drags scroll the list by deltaY only, and only while the popup is closed and the
        		// touch is inside the viewport.
        		if (!popup.running && HitTest.contains(scroller.viewport, Config.touch.x, Config.touch.y)) {
        			scroller.scroll(0, deltaY);
        		}
        		
        		return super.pan(x, y, deltaX, deltaY);
        	}
        	
        };
        assets.menuMusic.prepare();
        AdBanners.setBannerVisible(false);
    }
    
    /**
     * Adds every store sprite to one group in draw order, so later items cover earlier ones and
     * win hit tests. Car rows sit 210 apart from y -150, and power-up rows 100 apart from y -1030,
     * under a header at -930. Sprite names carry the data that tap decodes.
     */
    private void buildScene() {
    	SpriteGroup store = new SpriteGroup(0);
    	TouchableSprite s = new TouchableSprite(assets.vehicles, "vehicles");
    	s.setBasePosition(0, 0);
    	store.addItem(s);
    	
    	for (int i = 0; i < assets.storeCars.length; i++) {
    		s = new TouchableSprite(assets.carBack, "carBack");
        	// Row y is -150 - i * 210, so row 1 sits at -360.
        	s.setBasePosition(0, -150 - i * 210);
        	s.resize(390, 190);
        	store.addItem(s);
    	}
    	
        // highlight selected car
        switch (profile.currentCar) {
            case 3:
            	currentCarRow = 0;
                break;
            case 5:
            	currentCarRow = 1;
                break;
            case 4:
            	currentCarRow = 2;
                break;
            case 6:
            	currentCarRow = 3;
                break;
        }
		
		// Added after the row backgrounds and before the cars, so it shows behind the selected
		// car.
		greenHighlight = new TouchableSprite(assets.selectedGreen, "green");
		greenHighlight.setBasePosition(-70, -150 - currentCarRow * 210);
		greenHighlight.setScale(2.0f);
		store.addItem(greenHighlight);
		
		/* GarageCars */
		for (int i = 0; i < assets.storeCars.length; i++) {
			//car
			carButtons[i] = new TouchableSprite(assets.storeCars[i], "storeCar_" + i);
			carButtons[i].setBasePosition(-70, -150 - i * 210);
			store.addItem(carButtons[i]);
			
			s = new TouchableSprite(assets.handling, "stCa" + i);
			// Unlocked cars shift their stats 30 lower because they have no buy button; the
			// handling sprite of an unlocked row 0 sits at 80 - 150 - 30 = -100.
			s.setBasePosition(120, (80 + (-150 - i * 210)) + (profile.carUnlocked[i] ? -30 : 0));
            store.addItem(s);
            
            s = new TouchableSprite(assets.barBase, "stCa" + i);
            s.setBasePosition(120, (60 + (-150 - i * 210)) + (profile.carUnlocked[i] ? -30 : 0));
            store.addItem(s);
            
            for (int k = 0; k < bodyBarCounts[i]; k++) {
            	s = new TouchableSprite(assets.onIcon, "stCa" + i);
                s.setBasePosition(71 + k * 16, (60 + (-150 - i * 210)) + (profile.carUnlocked[i] ? -30 : 0));
                store.addItem(s);
            }
            s = new TouchableSprite(assets.armor, "stCa" + i);
			s.setBasePosition(120, (35 + (-150 - i * 210)) + (profile.carUnlocked[i] ? -30 : 0));
            store.addItem(s);
            
            s = new TouchableSprite(assets.barBase, "stCa" + i);
            s.setBasePosition(120, (15 + (-150 - i * 210)) + (profile.carUnlocked[i] ? -30 : 0));
            store.addItem(s);
            
            for (int k = 0; k < engineBarCounts[i]; k++) {
            	s = new TouchableSprite(assets.onIcon, "stCa" + i);
                s.setBasePosition(71 + k * 16, (15 + (-150 - i * 210)) + (profile.carUnlocked[i] ? -30 : 0));
                store.addItem(s);
            }
            
            // Only locked cars get a buy button, 60 below the row centre; its name buy_i feeds the
            // tap handler.
            if (!profile.carUnlocked[i]) {
            	//buy button
            	s = new TouchableSprite(assets.buyButton, "buy_" + i);
            	s.setBasePosition(120, (-150 - i * 210) - 60);
            	s.createOverlay();
                store.addItem(s);
            }
		}
		
		/* power ups*/
		s = new TouchableSprite(assets.storePowerups, "powerUps");
		s.setBasePosition(0, -930);
		store.addItem(s);
		
		for (int i = 0; i < assets.powerupIcons.length; i++) {
			//powerup base
			s = new TouchableSprite(assets.carBack, "carBack");
        	s.setBasePosition(0, -1030 - i * 100);
        	s.resize(390, 80);
        	store.addItem(s);
        	
        	//actual icon
        	upgradeButtons[i] = new TouchableSprite(assets.powerupIcons[i], "item");
        	// The fifth icon sits 10 further left than the others.
        	upgradeButtons[i].setBasePosition((i == 4) ? -140 : -130, -1030 - i * 100);
        	store.addItem(upgradeButtons[i]);
        	
        	//Progress bar
			s = new TouchableSprite(assets.barBase, "barUpBase" + i);
            // While an upgrade remains, the bar sits 15 higher; the tap handler lowers it by 15
            // when the last upgrade is bought.
            s.setBasePosition(-15, (-1030 - i * 100) + (profile.canUpgradePower(i) ? 15 : 0));
            store.addItem(s);
            
            // The bound is inclusive, so level 0 shows one segment and level 2 shows three.
            for (int k = 0; k <= profile.powerUpgradeLevels[i]; k++) {
            	s = new TouchableSprite(assets.onIcon, "barUpBase" + i);
                s.setBasePosition(-64 + k * 16, (-1030 - i * 100) + (profile.canUpgradePower(i) ? 15 : 0));
                store.addItem(s);
            }
            
            //upgrade button
            if (profile.canUpgradePower(i)) {
            	// The tap handler decodes upgrade_i; the button is left out at max level.
            	s = new TouchableSprite(assets.upgradeButton, "upgrade_" + i);
            	s.setBasePosition(120, -1030 - i * 100);
            	s.createOverlay();
                store.addItem(s);
            }
		}
		
        // The panel wraps the whole group; layoutElements later gives it a viewport and recomputes
        // its limits.
        scroller = new ScrollPanel(store);
        scroller.offset.set(0, 20);
        scroller.computeOverflow();
        
    }
    
    /**
     * Centres each locked car's price at x 340, 15 below the car sprite's current y, so the labels
     * follow scrolling; update calls this every frame.
     */
    private void placePriceLabels() {
    	for (int i = 0; i < priceLabels.length; i++) {
			if (!profile.carUnlocked[i])
				priceLabels[i].setCenter(340, carButtons[i].getY() - 15);
		}
    }
    
    /**
     * Shows the next upgrade cost, or Max Level further right with no coin icon once
     * canUpgradePower is false. update repeats the placement but never changes the text, so this
     * must run after each upgrade.
     */
    private void updateUpgradeLabel(int index) {
    	if (!profile.canUpgradePower(index)) {
    		upgradeLabels[index].setText("Max Level");
    		upgradeLabels[index].drawIcon = false;
    		upgradeLabels[index].setCenter(360, upgradeButtons[index].getY());
    	}
    	else {
    		upgradeLabels[index].setText(upgradeCosts[profile.powerTimeIndex[index]]+"");
    		upgradeLabels[index].setCenter(210, upgradeButtons[index].getY() - 15);
    	}
    }
    
	/**
	 * Decays inertial scroll by 0.9 per frame, not per second: speed 35 becomes 31.5, then 28.35,
	 * and scrolling stops once speed falls to 0.1 or below. Labels are then repositioned to match
	 * the scrolled sprites.
	 */
	@Override
	public void update(float deltaTime) {
		// decay the fling speed until scrolling stops
		ScrollPanel cur = scroller;
		if (cur.enabled) {
			if (cur.speed > 0.1f) {
				cur.speed *= 0.9f;
				cur.scroll(cur.speed * cur.direction, cur.speed * cur.direction);
			}
			else {
				cur.enabled = false;
			}
		}
		placePriceLabels();
		for (int i = 0; i < upgradeLabels.length; i++) {
			if (!profile.canUpgradePower(i)) {
	    		upgradeLabels[i].drawIcon = false;
	    		upgradeLabels[i].setCenter(360, upgradeButtons[i].getY());
	    	}
	    	else {
	    		upgradeLabels[i].setCenter(210, upgradeButtons[i].getY() - 15);
	    	}
		}
		popup.update(deltaTime);
	}
	
	/**
	 * Draws the fixed UI, then the scroll list and its labels clipped to the panel's screen
	 * rectangle, then the popup over everything.
	 */
	@Override
	public void render(float deltaTime) {
		clearScreen();
		batch.begin();
		
		assets.menuBg.draw(batch);
		backButton.update();
		assets.coinPopUp.draw(batch);
		assets.popBg.draw(batch);
		assets.storeTitle.draw(batch);
		assets.coinBack.draw(batch);
		coinLabel.draw();
		
		ScrollPanel cur = scroller; 
		Config.batch.setProjectionMatrix(live.combined);
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		// The scissor box is the screen rectangle that updateScreenRect computed in
		// layoutElements.
		Gdx.gl.glScissor(cur.screenX, cur.screenY, cur.screenWidth, cur.screenHeight);
		
		scroller.items.update();
		
		for (int i = 0; i < priceLabels.length; i++) {
			if (!profile.carUnlocked[i])
				priceLabels[i].draw();
		}
		
		for (int i = 0; i < upgradeLabels.length; i++) {
			upgradeLabels[i].draw();
		}
		
		// Batched sprites are only sent on flush, so flushing before the scissor is disabled keeps
		// the list and labels clipped.
		Config.batch.flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		
		// The popup is drawn after the scissor is off so it is not clipped, with hudSprite beneath
		// it.
		if (popup.running) {
			assets.hudSprite.draw(batch);
			popup.refresh();
			insufficientLabel.draw();
		}
		
		batch.end();
	}

	@Override
	public boolean onBackPressed() {
		profile.adBanners.showInterstitial();
		MenuScreen ms = new MenuScreen();
		Config.game.showScreen(ms);
		return false;
	}
	
	/**
	 * While the popup runs, only OK and close take touches. Otherwise the back button is checked
	 * first, and a touch anywhere else stops any fling and goes to the list items.
	 */
	@Override
    public boolean touchDown(int pointer) {
		if (!popup.running) {
			if (backButton.touchDown()) {
	    		assets.clickSound.play();
	    		return true;
			}
			scroller.enabled = false;
			scroller.items.touchDown(Config.touch.x, Config.touch.y, Config.pointer);
			return false;
		}
		else {
			if (okButton.touchDown()) {
				assets.clickSound.play();
				return true;
			}
			else if (closeButton.touchDown()) {
				assets.clickSound.play();
				return true;
			}
			return false;
		}
	}
	
	/**
	 * The back button acts on release. OK closes the popup and asks the platform for a video;
	 * close only closes it.
	 */
	@Override
    public boolean touchUp(int pointer) {
		if (!popup.running) {
			if (backButton.touchUp()) {
				onBackPressed();
				return true;
			}
			scroller.items.touchUp(Config.touch.x, Config.touch.y, Config.pointer);
			return false;
		}
		else {
			if (okButton.touchUp()) {
				popup.running = false;
				profile.adBanners.platform.showDefaultVideo();
				return true;
			}
			else if (closeButton.touchUp()) {
				popup.running = false;
				return true;
			}
			return false;
		}
	}
	
	@Override
    public boolean touchDragged(int pointer) {
		if (!popup.running) {
			if (backButton.touchDragged()) 
				return true;
			scroller.items.touchDragged(Config.touch.x, Config.touch.y, Config.pointer);
			return false;
		}
		else {
			if (okButton.touchDragged() || closeButton.touchDragged())
				return true;
			return false;
		}
	}
	
	/**
	 * Tests the cached coins, deducts from the profile, saves the balance and refreshes the cache
	 * and label; a price of 0 always passes. On a shortage it opens the popup, which blocks list
	 * input until OK or close.
	 */
	private boolean trySpendCoins(int val) {
		RaceProgress p = profile;
		assets.clickSound.play();
		if (coins - val >= 0) {
			p.coins -= val;
			Prefs.save("COINS", p.coins);
			coins = profile.coins;
			coinLabel.setText(coins+"");
			return true;
		}
		else {
			popup.running = true;
			return false;
		}
	}

	@Override
	public boolean isBlocking() {
		return false;
	}

	@Override
	public boolean isTransparent() {
		return true;
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	/**
	 * Swaps game music for menu music; hide pauses it again.
	 */
	@Override
	public void show() {
		assets.gameMusic.stop();
		assets.menuMusic.play();
	}

	@Override
	public void hide() {
		assets.menuMusic.pause();
	}

	/**
	 * The gesture detector is added after the base processors that super sets up.
	 */
	@Override
	public void setupInput() {
		super.setupInput();
		input.processors.add(inputListener.detector);
	}
	
	@Override
	public void dispose() {
		shapes.dispose();
	}
	
	/**
	 * Re-reads profile.coins so the cached balance that trySpendCoins tests matches the profile.
	 */
	@Override
	public void resume() {
		coins = profile.coins;
		coinLabel.setText(coins+"");
	}

	/**
	 * Sizes and aligns the fixed UI from the screen height, then sets the scroll viewport and
	 * recomputes the panel's limits and screen rectangle.
	 */
	@Override
	public void layoutElements() {
		Aligner.align(assets.menuBg, Aligner.Anchor.CENTER, Aligner.Anchor.CENTER
				, 0, 0);
		
		// Example: with halfScreenHeight 400, offsetY is 700 and the scroll viewport runs from y = 100
		// with height 560.
		float offsetY = (halfScreenHeight * 2) - 100;
		assets.popBg.setSize(450, offsetY);
		Aligner.align(assets.coinPopUp, Aligner.Anchor.CENTER, Aligner.Anchor.BOTTOM
				, 0, offsetY + 45);
		Aligner.align(assets.popBg, Aligner.Anchor.CENTER, Aligner.Anchor.BOTTOM
				, 0, offsetY / 2 + 45);
		Aligner.align(assets.storeTitle, Aligner.Anchor.CENTER, Aligner.Anchor.BOTTOM
				, 0, offsetY - 50 + 45);
		Aligner.align(assets.coinBack, Aligner.Anchor.CENTER, Aligner.Anchor.BOTTOM
				, 0, offsetY + 10 + 45);
		Aligner.align(coinLabel, Aligner.Anchor.CENTER
				, Aligner.Anchor.BOTTOM, -20, offsetY + 10 + 45);
		
		Aligner.align(backButton, Aligner.Anchor.LEFT, Aligner.Anchor.BOTTOM);
		Aligner.align(popup.group, Aligner.Anchor.CENTER, Aligner.Anchor.CENTER);
		// The label is placed again after the group is centred, since centring moves the OK
		// button.
		insufficientLabel.setPosition(okButton.getPosition().cpy().add(0, 100));
		
		ScrollPanel cur = scroller;
		Rectangle rect = new Rectangle(0, 100, halfScreenWidth * 2, offsetY - 140);
        cur.setViewport(rect);
        // The list origin sits 200 above screen centre; updateScreenRect then supplies the
        // rectangle render uses for the scissor.
        cur.items.setPosition(halfScreenWidth, halfScreenHeight + 200);
        cur.updateLimit();
        cur.computeOverflow();
        cur.updateScreenRect();
	}
	
}
