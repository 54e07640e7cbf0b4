/*
 * Store screen where the player spends coins to unlock cars, pick the active car and raise
 * power-up levels. The constructor builds a scrollable container of rows from GamePreferences,
 * plus a coin counter and a notification popup. Each frame, update turns the pointer into world
 * units and moves the price labels to follow the scrolled rows; present draws them. Touch events
 * go to the back button and scroll view, or only to the popup's OK button while it has focus. A
 * tap inside the scroll view calls buttonClicked, which reads the touched element's name ("buy_i",
 * "upgrade_i", "storeCar_i") to choose an action and charges coins through purchasing.
 */
package com.gw.studioz.death.survival.race.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.basic.GBGame;
import com.gartelix.basic.GBScreen;
import com.gartelix.io.GBGestureController;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBFonting;
import com.gartelix.ui.GBPopup;
import com.gw.studioz.death.survival.race.logic.util.GBScrollView;
import com.gw.studioz.death.survival.race.Assets;
import com.gw.studioz.death.survival.race.GBMain;
import com.gw.studioz.death.survival.race.logic.GamePreferences;

/**
 * Keeps one shared touchPoint, recomputed in update and in every touch callback, which the gesture
 * controller reads in place of its own screen coordinates.
 */
public class StoreScreen extends GBScreen
{
	// Assets and GamePreferences to load all images and values through
	// whole game duration
	private Assets assets = Assets.getAssetInstance();
	private GamePreferences gamePreferences = GamePreferences.getGamePrefInstance();
	// price in coins of each car that user has to pay to unlock it
	private final int[] carPrice = new int[] { 0, 10000, 50000, 100000 };
	// price in coins of each upgrade level of a power
	private final int[] upgradePrice = new int[]
	{ 500, 1000, 2500, 5000, 10000, 20000 };
	// index of the car row that is highlighted with the green background
	private int greenIndex = 0;
	// number of dots that range from 2 to 5 to indicate handling to user
	private final int[] handling = new int[]
	{ 2, 3, 4, 5 };
	// number of dots that range from 4 to 7 to indicate armor to user
	private final int[] armor = new int[]
	{ 4, 5, 6, 7 };
	/**
	 * Green highlight behind the selected car's icon, moved by buttonClicked when the current car
	 * changes.
	 */
	private GBElement activeCarGreen;
	// array to store all the elements of upgrades
	private GBElement[] upgradeElementsIcon;
	// array to store all the text objects of the upgrades which dynamically
	// change according to all the upgrades
	private GBFonting[] upgradeFont;
	// array to store all the elements of car
	private GBElement[] carElementsIcon;
	// array to store car price text
	private GBFonting[] carPriceFont;
	// camera helpful to show 2D screen as it is
	private OrthographicCamera guiCam;
	// sprite batch helpful to draw sprite
	private SpriteBatch batch;
	// shapeRenderer is used for debugging purpose to show
	// bounding box of elements
	private ShapeRenderer shapeRenderer;
	// touch point to know exact touch point in world unit
	// touch point is unprojected through camera and stored in this variable
	private Vector3 touchPoint;
	// coins owned by the user
	private long coins;
	// scroll view is used to show variable list of elements
	private GBScrollView scrollView;
	/**
	 * Returns to HomeScreen when released over it, in touchUp.
	 */
	private GBElement back;
	// font to display coins of users
	private GBFonting coinsText;
	/**
	 * Only element that gets touches while notifPopup is focused; releasing it clears the focus.
	 */
	private GBElement ok;
	private GBFonting notifText;
	private GBPopup notifPopup;
	// gesture controller to handle touch input in this screen
	private GBGestureController gestureController;
	
    /**
     * Order matters: the icon arrays are allocated before createScrollBar fills them, and the
     * price labels are placed only afterwards because their positions come from those icons.
     */
    public StoreScreen(GBGame game,SpriteBatch batch)
    {
    	super(game);
    	this.game = game;
    	// Fixed 480x800 virtual view centered on its middle, so world coordinates run from (0,0)
    	// bottom-left to (480,800) top-right.
    	guiCam = new OrthographicCamera(480, 800);
		guiCam.position.set(480 / 2, 800 / 2, 0);
		guiCam.update();
		this.batch = batch;
		this.shapeRenderer = new ShapeRenderer();
		this.shapeRenderer.setColor(Color.RED);
		touchPoint = new Vector3();
		// Cached coin total; purchasing is the only other place it is refreshed.
		coins = gamePreferences.getCoins();
		/*
		 * declaring of variables upgradeElementsIcon and upgradeFont array with
		 * number of elements they can have as number of upgrades which
		 * contain all the upgrades in game
		 */
		upgradeElementsIcon = new GBElement[5];
		// createScrollBar fills one slot per assets.stItem entry, so that count must match this
		// length of 5.
		upgradeFont = new GBFonting[5];
		/*
		 * declaring of variables carElementsIcon and carPriceFont array with
		 * number of elements they can have as number of all cars which
		 * contain all the cars in game
		 */
		carElementsIcon = new GBElement[assets.stStoreCar.length];
		carPriceFont = new GBFonting[assets.stStoreCar.length];
		// back button used to return to HomeScreen
		back = new GBElement(assets.stBack, "BACK");
		back.setElementPosition(67.f, 40.f);
		back.setDefaultDownSprite();
		coinsText = new GBFonting(assets.mtsFont,""+coins);
		Sprite coinSprite = new Sprite(assets.stCoinPng);
		coinSprite.setScale(0.6f);
		coinsText.attachSprite(coinSprite);
		coinsText.modifyPadding(-50,18);
		coinsText.setPosition(220,760);
		
		GBContainer notifContainer = new GBContainer(400, 240);
		{
			Sprite pop = new Sprite(assets.puPopUp);
			pop.setSize(300, 400);
			// popUp will always be at center
			GBElement topOutLine = new GBElement(pop, "npp");
			topOutLine.setElementInitPosition(0, 0);
			notifContainer.addElement(topOutLine);
		}
		
		ok = new GBElement(assets.stOn, "OK");
		ok.setElementInitPosition(0, -60);
		ok.setDefaultDownSprite();
		notifContainer.addElement(ok);
		notifText = new GBFonting(assets.mtsFont, "Insufficient Coins");
		// cpy keeps the add from moving the OK button's own position; the text sits 100 units
		// above the button, computed once here.
		notifText.setPosition(ok.getElementPosition().cpy().add(0,100));
		notifPopup = new GBPopup(notifContainer);
		notifPopup.canScale = false;
		createScrollBar();
		// One price label per car with a half-size coin icon; updateCarTextPosition places them,
		// and present draws only the labels of locked cars.
		for (int i = 0; i < carPriceFont.length; i++)
		{
			carPriceFont[i] = new GBFonting(assets.mtsFont,
					carPrice[i] + "");
			Sprite coinSprite1 = new Sprite(assets.stCoin);
			coinSprite1.setScale(0.5f);
			carPriceFont[i].attachSprite(coinSprite1);
			carPriceFont[i].modifyPadding(-35,15);
		}
		updateCarTextPosition();
		// Labels start empty; updateUpgradeTextContent sets either the next price or "Max Level".
		for (int i = 0; i < upgradeFont.length; i++)
		{
			upgradeFont[i] = new GBFonting(assets.mtsFont, "");
			Sprite coinSprite1 = new Sprite(assets.stCoin);
			coinSprite1.setScale(0.5f);
			upgradeFont[i].attachSprite(coinSprite1);
			upgradeFont[i].modifyPadding(-35,15);
			updateUpgradeTextContent(i);
		}
		
		// Callbacks read the shared touchPoint, already unprojected into world units, not the raw
		// screen x and y they receive.
		gestureController = new GBGestureController()
		{
			@Override
			public boolean tap(int x, int y, int count)
			{
				// check if touchpoint is overlapping with view port
				if (scrollView.overlapped(touchPoint.x, touchPoint.y))
				{
					buttonClicked();
				}
				return super.tap(x, y, count);
			}

			@Override
			public boolean fling(float velocityX, float velocityY)
			{
				if (!notifPopup.isFocused)
				{
					// Velocity is scaled by 1/10 and ignored unless the scaled size is over 20.
					// For example, a raw velocityY of 150 gives 15 and is dropped, while 400 gives
					// 40 and is passed on.
					if (Math.abs(velocityY / 10) > 20)
					{
						scrollView.fling(0, velocityY / 10);
					}
				}
				return super.fling(velocityX, velocityY);
			}

			@Override
			public boolean pan(int x, int y, int deltaX, int deltaY)
			{
				if (!notifPopup.isFocused)
				{
					// Only vertical movement is forwarded, and only while the pointer is inside
					// the clip area.
					if (scrollView.withInClipBound(touchPoint.x, touchPoint.y))
					{
						scrollView.pan(0, deltaY);
					}
				}
				return super.pan(x, y, deltaX, deltaY);
			}
		};
		// Both flags are false here, so the platform callback is told to show no ads on this
		// screen.
		if (GBMain.myCallback != null)
			GBMain.myCallback.adCallback(canShowBannerAd(),
					canShowFullScreenAd());
		 assets.menuMusic.handleMusic();
    }
	
	/**
	 * Lays out rows in container coordinates with y going down from the header at 0. Car rows sit
	 * at y = -150 - 210*i, so four cars give -150, -360, -570 and -780. The power-ups header is
	 * fixed at -930, and upgrade rows sit at -1030 - 100*i. buttonClicked repeats the -150 and
	 * -1030 constants, so a change here must be made there too.
	 */
	private void createScrollBar()
    {
    	GBContainer flowContainer = new GBContainer(240, 600);
		float stY = 0;
		GBElement vehiclesHeader = new GBElement(assets.stVehicles,"vehicles");
		vehiclesHeader.setElementInitPosition(0, stY);
		flowContainer.addElement(vehiclesHeader);
		stY -= 150;
		for (int i = 0; i < assets.stStoreCar.length; i++)
		{
			GBElement carBack = new GBElement(assets.stCarBack,"carBack");
			carBack.setElementInitPosition(0, stY-i*210);
			carBack.setSize(390,190);
			flowContainer.addElement(carBack);
		}
		
		// Converts the stored car id to its row slot; buttonClicked uses the reverse mapping when
		// it sets the current car.
		switch(gamePreferences.getCurrentCar())
		{
		case 3:
			greenIndex = 0;
			break;
		case 4:
			greenIndex = 2;
			break;
		case 5:
			greenIndex = 1;
			break;
		case 6:
			greenIndex = 3;
			break;
		}
		activeCarGreen = new GBElement(assets.stSelectedGreen,"green");
		activeCarGreen.setElementInitPosition(-70,stY-greenIndex*210);
		activeCarGreen.setScale(2f);
		flowContainer.addElement(activeCarGreen);
		
		
		for (int i = 0; i < assets.stStoreCar.length; i++)
		{
			
			carElementsIcon[i] = new GBElement(assets.stStoreCar[i],
					"storeCar_" + i);
			carElementsIcon[i].setElementInitPosition(-70,stY-i*210);
			flowContainer.addElement(carElementsIcon[i]);
			
			
			// Every stat element of row i is named "stCa"+i so buttonClicked can find them and
			// lower them by 30 after unlocking. Unlocked rows are built 30 lower from the start
			// because they have no buy button.
			GBElement handlingIcon = new GBElement(assets.stHandling,"stCa"+i);
			handlingIcon.setElementInitPosition(120,80+stY-i*210+(gamePreferences.isCarUnlocked(i) ? -30 : 0));
			flowContainer.addElement(handlingIcon);
			
			GBElement handlingBar = new GBElement(assets.stBarBase,"stCa"+i);
			handlingBar.setElementInitPosition(120,stY-i*210+60+(gamePreferences.isCarUnlocked(i) ? -30 : 0));
			flowContainer.addElement(handlingBar);
			
			// handling[i] dots spaced 16 units apart from x 71; slot 2 shows 4 dots at x 71, 87,
			// 103 and 119.
			for(int j=0;j<handling[i];j++)
			{
				GBElement handlingDot = new GBElement(assets.stOn,"stCa"+i);
				handlingDot.setElementInitPosition(71+j*16,stY-i*210+60+(gamePreferences.isCarUnlocked(i) ? -30 : 0));
				flowContainer.addElement(handlingDot);
			}
			
			
			GBElement armorIcon = new GBElement(assets.stArmor,"stCa"+i);
			armorIcon.setElementInitPosition(120,35+stY-i*210+(gamePreferences.isCarUnlocked(i) ? -30 : 0));
			flowContainer.addElement(armorIcon);
			
			GBElement armorBar = new GBElement(assets.stBarBase,"stCa"+i);
			armorBar.setElementInitPosition(120,15+stY-i*210+(gamePreferences.isCarUnlocked(i) ? -30 : 0));
			flowContainer.addElement(armorBar);
			
			for(int j=0;j<armor[i];j++)
			{
				GBElement armorDot = new GBElement(assets.stOn,"stCa"+i);
				armorDot.setElementInitPosition(71+j*16,15+stY-i*210+(gamePreferences.isCarUnlocked(i) ? -30 : 0));
				flowContainer.addElement(armorDot);
			}
			
			
			
			// Locked cars get a buy button named "buy_"+i, which buttonClicked splits on "_" to
			// get the slot.
			if (!gamePreferences.isCarUnlocked(i))
			{
				GBElement buyButton = new GBElement(assets.stBuy, "buy_" + i);
				buyButton.setElementInitPosition(120,stY-i*210-60);
				buyButton.setDefaultDownSprite();
				flowContainer.addElement(buyButton);
			}
		}
    	
    	stY = -930;
		GBElement powerUpsHeader = new GBElement(assets.stPowerUps,"powerUps");
		powerUpsHeader.setElementInitPosition(0, stY);
		flowContainer.addElement(powerUpsHeader);
    	stY -= 100;

		
		for (int i = 0; i < assets.stItem.length; i++)
		{
			GBElement carBack = new GBElement(assets.stCarBack,"carBack");
			carBack.setElementInitPosition(0, stY-i*100);
			carBack.setSize(390,80);
			flowContainer.addElement(carBack);
			
			

			// Named "item", which matches no branch in buttonClicked, so tapping an icon does
			// nothing.
			upgradeElementsIcon[i] = new GBElement(assets.stItem[i], "item");
			upgradeElementsIcon[i].setElementInitPosition(i==4 ? -140 : -130, stY-i*100);
			flowContainer.addElement(upgradeElementsIcon[i]);
			GBElement upgradeBar = new GBElement(assets.stBarBase,"barUpBase"+i);
			// While an upgrade is still available, the bar is raised 15 to make room for the
			// upgrade button. Bars and dots are named "barUpBase"+i so they can be lowered
			// together when the level is maxed.
			upgradeBar.setElementInitPosition(-15,stY-i*100+(gamePreferences.isPowerUpgradeAvailable(i) ? 15 : 0));
			flowContainer.addElement(upgradeBar);
			// Uses <=, so a level value of v shows v+1 dots; value 0 shows one dot at x -64.
			for (int j = 0; j <= gamePreferences.getPowerUpgradeValue(i); j++)
			{
				GBElement upgradeDot = new GBElement(assets.stOn,"barUpBase"+i);
				upgradeDot.setElementInitPosition(-64+j*16,stY-i*100+(gamePreferences.isPowerUpgradeAvailable(i) ? 15 : 0));
				flowContainer.addElement(upgradeDot);
			}
			
			
			if (gamePreferences.isPowerUpgradeAvailable(i))
			{
				GBElement upgradeButton = new GBElement(assets.stUpgrade, "upgrade_" + i);
				upgradeButton.setElementInitPosition(120,stY-i*100);
				upgradeButton.setDefaultDownSprite();
				flowContainer.addElement(upgradeButton);
			}
		}
    	
    	
		// pass array list of elements to add in scroll view
		scrollView = new GBScrollView(flowContainer, new Rectangle(40, 100,
				400, 550), false);
		// provide padding to scrollView according to different screen sizes
		scrollView.setPadding(0, 10);
    }
	
	private void addUpgradeToUI(int index)
	{
		GBElement dot = new GBElement(assets.stOn, "on");
		dot.setElementInitPosition(10, 300);
		scrollView.addNewElement(dot);
	}

	/**
	 * Runs every frame because the car icons move with scrolling; each label sits at x 340, 15
	 * below its icon.
	 */
	private void updateCarTextPosition()
	{
		for (int i = 0; i < carPriceFont.length; i++)
		{
			if (!gamePreferences.isCarUnlocked(i))
			{
				carPriceFont[i].setPosition(340, carElementsIcon[i].getElementPositionY()-15);
			}
		}
	}
	
	/**
	 * Runs every frame: a maxed power shows its text at x 360 with the coin icon turned off,
	 * otherwise the price sits at x 210, 15 below the icon.
	 */
	private void updateUpgradeTextPosition()
	{
		for (int i = 0; i < upgradeFont.length; i++)
		{
			if (!gamePreferences.isPowerUpgradeAvailable(i))
			{
				upgradeFont[i].canDrawAttahed(false);
				upgradeFont[i].setPosition(360,
						upgradeElementsIcon[i].getElementPositionY());
			} else
			{
				upgradeFont[i].setPosition(210,upgradeElementsIcon[i].getElementPositionY()-15);
			}
		}
	}

	/**
	 * Price comes from the current level index; for example, index 2 shows "2500".
	 */
	private void updateUpgradeTextContent(int i)
	{
		if (!gamePreferences.isPowerUpgradeAvailable(i))
		{
			upgradeFont[i].resetText("Max Level");
			upgradeFont[i].canDrawAttahed(false);
			upgradeFont[i].setPosition(360,
					upgradeElementsIcon[i].getElementPositionY());
		} else
		{
			upgradeFont[i].resetText(""+upgradePrice[gamePreferences
					.getCurrentPowerTimeIndex(i)]);
			upgradeFont[i].setPosition(210,upgradeElementsIcon[i].getElementPositionY()-15);
		}
	}
	
	@Override
	public void update(float deltaTime)
	{
		// Keeps touchPoint current between touch events so tap, fling and pan test the latest
		// pointer position.
		guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		scrollView.update();
		updateCarTextPosition();
		updateUpgradeTextPosition();
		notifPopup.update(deltaTime);
	}

	@Override
	public void present(float deltaTime)
	{
		
		Gdx.gl.glClearColor(255/255f,255/255f,255/255f,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Draw order sets the layering: background and frame first, then the clipped scroll
		// content with its price labels, then the mask and popup on top.
		beginBatch(batch, guiCam);
		batch.draw(assets.homeBg, 0, 0);
		back.draw(batch);
		batch.draw(assets.stCoinPopUp, 28,700);
		batch.draw(assets.stPopUp, 14,50,450,700);
		batch.draw(assets.stStore, 25,650);
		batch.draw(assets.stCoinBack, 139,740);
		coinsText.draw(batch);
		
		// Price and upgrade labels are drawn between drawBegin and drawEnd, together with the
		// container, so they scroll with their rows.
		scrollView.drawBegin(batch, guiCam);
		scrollView.container.draw(batch);
		for (int i = 0; i < carPriceFont.length; i++)
		{
			if (!gamePreferences.isCarUnlocked(i))
			{
				carPriceFont[i].draw(batch);
			}
		}
		for (int i = 0; i < upgradeFont.length; i++)
		{
			upgradeFont[i].draw(batch);
		}
		
		scrollView.drawEnd(batch);
		if(notifPopup.isFocused)
		{
			// gsMask is used to overlay mask behind the popup
			batch.draw(assets.gsMask, 0, 0,800,480);
			notifPopup.draw(batch);
			notifText.draw(batch);
		}
		
		endBatch(batch);
	}

	/**
	 * Outlines the scroll view's bounds in red for debugging, in the same camera space as the
	 * sprites.
	 */
	private void renderBounds()
	{
		shapeRenderer.setProjectionMatrix(guiCam.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		scrollView.drawBounds(shapeRenderer);
		shapeRenderer.end();
	}

	/**
	 * Sets the camera projection so all draw calls use the 480x800 world units.
	 */
	private void beginBatch(SpriteBatch batch, OrthographicCamera camera)
	{
		batch.setProjectionMatrix(camera.combined);
		batch.enableBlending();
		batch.begin();
	}

	private void endBatch(SpriteBatch batch)
	{
		batch.end();
	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	/**
	 * Only the ShapeRenderer is created here; the batch came from the caller and is passed on to
	 * HomeScreen, so it is not disposed.
	 */
	@Override
	public void dispose()
	{
		shapeRenderer.dispose();
	}

	@Override
	public void backKeyPressed()
	{
		game.setTransitionScreen(new HomeScreen(game,batch));
	}

	/**
	 * Reads the pointer from Gdx.input instead of the x and y parameters; while the popup is
	 * focused, only OK gets the event.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (!notifPopup.isFocused)
		{
			if (back.touchDown(touchPoint.x, touchPoint.y, pointer))
				assets.clickSound.playSound();
			scrollView.touchDown(touchPoint.x, touchPoint.y, pointer);
		}else
		{
			if(ok.touchDown(touchPoint.x, touchPoint.y, pointer))
			assets.clickSound.playSound();
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (!notifPopup.isFocused)
		{
			// Releasing over back leaves the screen, but the scroll view still gets touchUp
			// afterwards.
			if (back.touchUp(touchPoint.x, touchPoint.y, pointer))
				backKeyPressed();
			scrollView.touchUp(touchPoint.x, touchPoint.y, pointer);
		}else
		{
			if(ok.touchUp(touchPoint.x, touchPoint.y, pointer))
			{
				notifPopup.isFocused = false;
			}
		}
		return false;
	}

	/**
	 * Decodes the touched element's name into an action: 0 buy, 1 upgrade, 2 download (no branch
	 * handles it), 3 select. The number after "_" is the slot. Names such as "carBack", "item" and
	 * "stCa0" match no branch, so buttonType stays -1 and nothing happens.
	 */
	private void buttonClicked()
	{
		int index = scrollView.container.selectedElementIndex;
		GBElement touchedElement = scrollView.container.getElement(index);
		int buttonType = -1;
		int buttonIndex = 0;
		if (index != -1)
		{
			if (touchedElement.getElementSpriteName().contains("storeCar"))
			{
				buttonType = 3;
				buttonIndex = Integer.parseInt(touchedElement
						.getElementSpriteName().split("_")[1]);
			}else if (touchedElement.getElementSpriteName().contains("buy"))
			{
				buttonType = 0;
				buttonIndex = Integer.parseInt(touchedElement
						.getElementSpriteName().split("_")[1]);
			} else if (touchedElement.getElementSpriteName().contains("upgrade"))
			{
				buttonType = 1;
				buttonIndex = Integer.parseInt(touchedElement
						.getElementSpriteName().split("_")[1]);
			} else if (touchedElement.getElementSpriteName().contains(
					"download"))
			{
				buttonType = 2;
				buttonIndex = Integer.parseInt(touchedElement
						.getElementSpriteName().split("_")[1]);
			}

			switch (buttonType)
			{
			// unlocking of cars using coins
			case 0:
				assets.clickSound.playSound();
				if(purchasing(carPrice[buttonIndex]))
				{
					gamePreferences.unlockCar(buttonIndex);
					// After paying, the buy button is removed and the bought car becomes current,
					// using the mapping 0→3, 1→5, 2→4, 3→6.
					scrollView.container.removeElement(touchedElement);
					switch(buttonIndex)
					{
					case 0:
						gamePreferences.setCurrentCar(3);
						break;
					case 1:
						gamePreferences.setCurrentCar(5);
						break;
					case 2:
						gamePreferences.setCurrentCar(4);
						break;
					case 3:
						gamePreferences.setCurrentCar(6);
						break;
					}
					// -150 matches the first car row in createScrollBar. updateElementPosition
					// applies the container's current scroll offset so the move shows without
					// rebuilding.
					activeCarGreen.setElementInitPosition(-70, -150 - buttonIndex*210);
					activeCarGreen.updateElementPosition(scrollView.container.getParentPosition());
					// move the stats of the unlocked car down to the place of the removed buy button
					int num = scrollView.container.getNumeberOfElements();
					for (int i = 0; i < num; i++)
					{
						GBElement element = scrollView.container.getElement(i);
						if (element.getElementSpriteName().equals("stCa"+buttonIndex))
						{
							element.setElementInitPosition(element.getElementInitPosition().x,
									element.getElementInitPosition().y-30);
							element.updateElementPosition(scrollView.container.getParentPosition());
						}
					}
				}
				break;
			// upgrading of powers using coins
			case 1:
				assets.clickSound.playSound();
					// increment upgrade value if we have enough coins else show toast
				if (gamePreferences.isPowerUpgradeAvailable(buttonIndex))
				{
					// Charges the price of the current level; for example, index 0 costs 500
					// coins.
					if (purchasing(upgradePrice[gamePreferences
							.getCurrentPowerTimeIndex(buttonIndex)]))
					{

						gamePreferences.setPowerUpgradeValue(buttonIndex);
						GBElement upgradeDot = new GBElement(assets.stOn,"barUpBase"+buttonIndex);
						// New dot goes after the existing ones on the raised bar; value 2 on row 1
						// puts it at (-32, -1115).
						upgradeDot.setElementInitPosition(-64+gamePreferences.getPowerUpgradeValue(buttonIndex)*16,-1030 - buttonIndex*100+15);
						scrollView.addNewElement(upgradeDot);
						updateUpgradeTextContent(buttonIndex);
						// When the last level is bought, the upgrade button is removed and that
						// row's bar and dots, including the new one, drop 15 to the maxed layout
						// used by createScrollBar.
						if(!gamePreferences.isPowerUpgradeAvailable(buttonIndex))
						{
							scrollView.container.removeElement(touchedElement);
							int num = scrollView.container.getNumeberOfElements();
							for (int i = 0; i < num; i++)
							{
								GBElement element = scrollView.container.getElement(i);
								if (element.getElementSpriteName().equals("barUpBase"+buttonIndex))
								{
									element.setElementInitPosition(element.getElementInitPosition().x,
											element.getElementInitPosition().y-15);
									element.updateElementPosition(scrollView.container.getParentPosition());
								}
							}
						}
					}
				}
				break;
			// Tapping a car icon only switches cars, and only if the car is already unlocked; it
			// costs nothing.
			case 3:
				assets.clickSound.playSound();
				if(gamePreferences.isCarUnlocked(buttonIndex))
				{
					switch(buttonIndex)
					{
					case 0:
						gamePreferences.setCurrentCar(3);
						break;
					case 1:
						gamePreferences.setCurrentCar(5);
						break;
					case 2:
						gamePreferences.setCurrentCar(4);
						break;
					case 3:
						gamePreferences.setCurrentCar(6);
						break;
					}
					activeCarGreen.setElementInitPosition(-70, -150 - buttonIndex*210);
					activeCarGreen.updateElementPosition(scrollView.container.getParentPosition());
				}
			}
		}
	}

	/**
	 * Checks the cached total, so an exact balance succeeds: 10000 coins buys a 10000 car and
	 * leaves 0. On success the deduction is left to GamePreferences and the total is read back, so
	 * the label shows the stored value. With too few coins, a toast is shown if the platform
	 * callback exists.
	 */
	private boolean purchasing(int amount)
	{
		assets.clickSound.playSound();
		boolean success = false;
		if (coins - amount >= 0)
		{
			gamePreferences.purchaseItem(amount);
			coins = gamePreferences.getCoins();
			coinsText.resetText(coins+"");
			success = true;
		} else
		{
			if (GBMain.myCallback != null)
				GBMain.myCallback.showToast("Insufficient Coins");
		}
		return success;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (!notifPopup.isFocused)
		{
			// Forwards drags so the back button and scroll view can track a press that moves.
			back.touchDragged(touchPoint.x, touchPoint.y, pointer);
			scrollView.touchDragged(touchPoint.x, touchPoint.y, pointer);
		}else
		{
			ok.touchDragged(touchPoint.x, touchPoint.y, pointer);
		}
		return false;
	}

	@Override
	public void fadeIn()
	{
		// Pauses in-game music and fades in the menu music when the screen appears.
		assets.gameMusic.pauseMusic();
		assets.menuMusic.fadeIn(1.f);
	}

	@Override
	public void fadeOut()
	{
		assets.menuMusic.fadeOut(0.f);
	}

	@Override
	public void init()
	{
		super.init();
		// Gestures are registered here rather than in the constructor, so tap, fling and pan start
		// only once the screen is initialised.
		gestureController.registerGestureController(game);
	}
	
	/**
	 * Read by the constructor when it reports ad permissions to the platform callback.
	 */
	@Override
	public boolean canShowBannerAd() {
		return false;
	}

	@Override
	public boolean canShowFullScreenAd() {
		return false;
	}
}
