/*
 * Builds one car's drawable parts from the shared Assets instance, picked by a car type from 0 to
 * 9. init chooses the sprites, offsets, armor pieces, optional wheels, collision half-size and hit
 * settings for that type. The setPosition family moves `position` together with the car container
 * and, when present, the wheel container. Armor pivots are switched between a centred origin and a
 * per-type bolt point around rotation. A pool of at most maxBullets bullets is reused round-robin,
 * then updated, hidden once far enough ahead of the car, and drawn with sparks anchored on the
 * armor elements.
 */
package com.gw.studioz.death.survival.race.logic.object;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.animation.GBGenericAnimation;
import com.gw.studioz.death.survival.race.Assets;

public class CarStructure {

	/**
	 * Scratch copy of `position` that is handed to resetContainer in place of `position` itself.
	 */
	protected Vector2									tempPos;
	public Vector2										position;
	public Vector2										velocity;
	public Vector2										accel;
	/**
	 * Half of the collision width; types 5 and 6 add 1.0 and 0.6 to the sprite width before
	 * halving.
	 */
	public float										halfWidth;
	public float										halfHeight;

	public int											carType;
	public GBContainer									carContainer;
	public GBElement									shieldElement;
	public GBElement									carElement;
	public GBElement									nosElement;
	public GBElement[]									armorElement;
	public GBGenericAnimation<TextureAtlas.AtlasSprite>	sparkAnim;
	public TextureAtlas.AtlasSprite						sparkSprite;
	public GBGenericAnimation<Sprite>					animNos;
	public GBGenericAnimation<TextureAtlas.AtlasSprite>	animShield;
	public GBGenericAnimation<Sprite>					animWheel;
	public GBElement									shadowElement;
	public GBContainer									wheelContainer;
	public Sprite[][]									wheelSprites;

	public int											noOfArmors;
	public float										sparkHalfH;
	public float										sparkXPadding0;
	public float										sparkXPadding1;
	/**
	 * Both spark coordinates start at -1 and are not changed anywhere in this class.
	 */
	public float										sparkX	= -1;
	public float										sparkY	= -1;

	/**
	 * Per-type hit settings: 1 for the light types up to 4 for type 4, each paired with a time
	 * from 0.5 to 2.0.
	 */
	public int											defaultHitCount;
	public float										defaultHitStateTime;

	/**
	 * Keeps 0.1 unless the type is 3 to 6, which set 0.1, 0.08, 0.09 and 0.07.
	 */
	public float										lifeRed	= 0.1f;

	protected ArrayList<Bullet>							bullets	= new ArrayList<Bullet>();
	/**
	 * Pool capacity used by addNewBullet, both for growth and for the wrap-around of
	 * reusableBulletIndex.
	 */
	protected int										maxBullets	= 10;
	/**
	 * Next pool slot to overwrite once the pool is full; it stays in the range 0 to maxBullets -
	 * 1.
	 */
	private int											reusableBulletIndex;

	/**
	 * Allocates the vectors before calling init, because init writes into position, velocity and
	 * accel with set().
	 */
	public CarStructure(int carType) {
		tempPos = new Vector2();
		position = new Vector2();
		velocity = new Vector2();
		accel = new Vector2();

		init(carType);

	}

	/**
	 * Resets motion and rebuilds the car container for the given type. The car sprite is read from
	 * cars[carType] before the switch, and only types 0 to 9 create carElement and nosElement.
	 * getBounds, changeWH and setPositionX/Y all read carElement, so they need one of those types.
	 */
	protected void init(int carType) {
		position.set(0, 0);
		velocity.set(0, 0);
		// Acceleration starts at 10 on y with no x part.
		accel.set(0, 10f);

		this.carType = carType;
		carContainer = new GBContainer(0, 0);

		Assets landAssets = Assets.getAssetInstance();

		sparkAnim = landAssets.animSpark;
		sparkSprite = sparkAnim.keyFrames[0];
		sparkHalfH = sparkSprite.getHeight() / 2.0f;

		Sprite carSprite = landAssets.cars[this.carType];
		animShield = landAssets.animShield;
		// The shield is added first for every type, so it comes before the body in the container's
		// element order; it is centred on its first frame and nudged 0.2 left.
		shieldElement = new GBElement(animShield.keyFrames[0], "isShieldActive");
		shieldElement.setElementInitPosition(-animShield.keyFrames[0].getWidth() / 2.0f - 0.2f, -animShield.keyFrames[0].getHeight() / 2.0f);
		carContainer.addElement(shieldElement);
		switch (this.carType) {
		case 0:
			// Types 0, 1, 2, 7, 8 and 9 share the same build: body, NOS flame, scale, NOS origin.
			// They differ only in NOS animation, body x offset, variance and hit settings.
			clacHalfWH(carSprite.getWidth(), carSprite.getHeight());
			animNos = landAssets.animNos1[this.carType];
			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(-0.1f, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(0, -2.7f);
			// The factor 40 is the reciprocal of the 0.025 scale applied further down, so 40 ×
			// 0.025 gives back the frame's own size.
			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			carContainer.scale(0.025f);
			// Runs after scale, so the offset comes from the NOS init position as it stands after
			// scaling. Negating it moves each NOS frame's pivot from the sprite centre to the
			// car's origin point.
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);

			carElement.setVariance(0.1f, 0, -0.3f, -0.3f);
			defaultHitCount = 1;
			defaultHitStateTime = 0.7f;
			break;
		case 1:
			clacHalfWH(carSprite.getWidth(), carSprite.getHeight());
			animNos = landAssets.animNos1[this.carType];
			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(-0.1f, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(0, -2.7f);
			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			carContainer.scale(0.025f);
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);

			carElement.setVariance(0.1f, 0, -0.5f, -0.3f);
			defaultHitCount = 1;
			defaultHitStateTime = 0.8f;
			break;
		case 2:
			clacHalfWH(carSprite.getWidth(), carSprite.getHeight());
			animNos = landAssets.animNos1[this.carType];
			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(-0.1f, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(0, -2.7f);
			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			carContainer.scale(0.025f);
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);

			carElement.setVariance(0.05f, 0, -0.25f, -0.3f);
			defaultHitCount = 1;
			defaultHitStateTime = 0.9f;
			break;
		case 3:
			clacHalfWH(carSprite.getWidth(), carSprite.getHeight());
			animNos = landAssets.animNos1[this.carType];
			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(-0.1f, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(-0.05f, -3.4f);

			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			// Armored types 3 to 6 add armor elements after the NOS element and give each one the
			// same scaled-origin treatment.
			noOfArmors = 1;
			armorElement = new GBElement[noOfArmors];
			for (int i = 0; i < noOfArmors; i++) {
				armorElement[i] = new GBElement(landAssets.carsArmor[0], "armor");
				armorElement[i].setElementInitPosition(0, -0.8f);
				carContainer.addElement(armorElement[i]);
			}

			carContainer.scale(0.025f);
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);
			for (int i = 0; i < noOfArmors; i++) {
				// Armor origins get the same centre-plus-negated-offset pivot that
				// resetArmorRotation restores later.
				modifyOrigin(armorElement[i], -armorElement[i].getElementInitPosition().x, -armorElement[i].getElementInitPosition().y);
			}
			carElement.setVariance(0.1f, 0, -0.5f, -0.3f);
			defaultHitCount = 2;
			defaultHitStateTime = 1.3f;

			sparkXPadding0 = 0.2f;
			sparkXPadding1 = 0.2f;
			lifeRed = 0.1f;

			break;
		case 4:
			clacHalfWH(carSprite.getWidth(), carSprite.getHeight());
			// Type 4 takes its NOS animation from animNos0, not animNos1.
			animNos = landAssets.animNos0[0];
			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(-0.2f, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(-0.15f, -3.2f);

			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			noOfArmors = 2;
			armorElement = new GBElement[noOfArmors];
			for (int i = 0; i < noOfArmors; i++) {
				armorElement[i] = new GBElement(landAssets.carsArmor[2], "armor");
				if (i == 0) {
					// Only the first of the two armor pieces is flipped horizontally, so the pair
					// mirrors each other.
					armorElement[i].setFlip(true, false);
				}
				// Places the two pieces at x = -0.75 (i = 0) and x = -0.75 + 1.3 = 0.55 (i = 1).
				armorElement[i].setElementInitPosition(-0.75f + i * 1.3f, -0.4f);
				carContainer.addElement(armorElement[i]);
			}

			carContainer.scale(0.025f);
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);
			for (int i = 0; i < noOfArmors; i++) {
				modifyOrigin(armorElement[i], -armorElement[i].getElementInitPosition().x, -armorElement[i].getElementInitPosition().y);
			}
			carElement.setVariance(0.1f, 0, -0.5f, -0.3f);
			defaultHitCount = 4;
			defaultHitStateTime = 2.0f;

			sparkXPadding0 = 0.1f;
			sparkXPadding1 = 0.3f;
			lifeRed = 0.08f;

			break;
		case 5:
			clacHalfWH(carSprite.getWidth() + 1.0f, carSprite.getHeight());
			animNos = landAssets.animNos1[4];
			// Types 5 and 6 add a shadow element before the body, so it comes first among the car
			// parts.
			shadowElement = new GBElement(landAssets.carShadow[0], "car");
			shadowElement.setElementInitPosition(-0.1f, 0);
			carContainer.addElement(shadowElement);

			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(0, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(0, -2.5f);

			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			noOfArmors = 1;
			armorElement = new GBElement[noOfArmors];
			for (int i = 0; i < noOfArmors; i++) {
				armorElement[i] = new GBElement(landAssets.carsArmor[1], "armor");
				armorElement[i].setElementInitPosition(0, 0.5f);
				carContainer.addElement(armorElement[i]);
			}

			carContainer.scale(0.025f);
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);
			for (int i = 0; i < noOfArmors; i++) {
				modifyOrigin(armorElement[i], -armorElement[i].getElementInitPosition().x, -armorElement[i].getElementInitPosition().y);
			}
			carElement.setVariance(0, 0, 0.8f, -0.3f);

			animWheel = new GBGenericAnimation<Sprite>(landAssets.animWheel4);
			// Each of the four wheels gets its own copies of the five wheel frames via the libGDX
			// Sprite copy constructor. Setting one wheel's origin therefore leaves the shared
			// keyFrames and the other wheels untouched. The inner loop needs animWheel to hold at
			// least five frames.
			wheelSprites = new Sprite[4][5];
			for (int i = 0; i < wheelSprites.length; i++) {
				for (int j = 0; j < wheelSprites[i].length; j++) {
					wheelSprites[i][j] = new Sprite(animWheel.keyFrames[j]);
				}
			}

			// Setting up wheels

			float wheelPlacex = 0.9f;
			// The two locals are declared in this case but stay in scope in case 6, which only
			// assigns new values to them.
			float wheelPlacey = 0.7f;

			wheelContainer = new GBContainer(0, 0);
			GBElement wheelElement = new GBElement(animWheel.keyFrames[0], "wheelElement");
			// Wheel row order is 0 = (-x, -y), 1 = (-x, +y), 2 = (+x, -y), 3 = (+x, +y). Each
			// row's origin is taken from the element placed just before it.
			wheelElement.setElementInitPosition(-wheelPlacex, -wheelPlacey);
			wheelContainer.addElement(wheelElement);

			// Pivots all five frames of wheel 0 about the container origin, so they can rotate
			// with the car body.
			modifyOrigin(wheelSprites[0], -wheelElement.getElementInitPosition().x, -wheelElement.getElementInitPosition().y);

			wheelElement = new GBElement(animWheel.keyFrames[0], "wheelElement");
			wheelElement.setElementInitPosition(-wheelPlacex, wheelPlacey);
			wheelContainer.addElement(wheelElement);

			modifyOrigin(wheelSprites[1], -wheelElement.getElementInitPosition().x, -wheelElement.getElementInitPosition().y);

			wheelElement = new GBElement(animWheel.keyFrames[0], "wheelElement");
			wheelElement.setElementInitPosition(wheelPlacex, -wheelPlacey);
			wheelContainer.addElement(wheelElement);

			modifyOrigin(wheelSprites[2], -wheelElement.getElementInitPosition().x, -wheelElement.getElementInitPosition().y);

			wheelElement = new GBElement(animWheel.keyFrames[0], "wheelElement");
			wheelElement.setElementInitPosition(wheelPlacex, wheelPlacey);
			wheelContainer.addElement(wheelElement);

			modifyOrigin(wheelSprites[3], -wheelElement.getElementInitPosition().x, -wheelElement.getElementInitPosition().y);

			// The wheel container is scaled on its own, after its elements are added, with the
			// same 0.025 factor as the body container.
			wheelContainer.scale(0.025f);
			defaultHitCount = 2;
			defaultHitStateTime = 1.5f;

			sparkXPadding0 = 0;
			sparkXPadding1 = 0;
			lifeRed = 0.09f;

			break;
		case 6:
			clacHalfWH(carSprite.getWidth() + 0.6f, carSprite.getHeight());
			animNos = landAssets.animNos0[1];
			shadowElement = new GBElement(landAssets.carShadow[1], "car");
			shadowElement.setElementInitPosition(-0.05f, 0);
			carContainer.addElement(shadowElement);

			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(0, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(0, -2.5f);

			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			noOfArmors = 2;
			armorElement = new GBElement[noOfArmors];
			for (int i = 0; i < noOfArmors; i++) {
				armorElement[i] = new GBElement(landAssets.carsArmor[3], "armor");
				if (i == 0) {
					armorElement[i].setFlip(true, false);
				}
				// Places the two pieces symmetrically at x = -0.7 and x = 0.7, both at y = 1.2.
				armorElement[i].setElementInitPosition(-0.7f + i * 1.4f, 1.2f);
				carContainer.addElement(armorElement[i]);
			}

			carContainer.scale(0.025f);
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);
			for (int i = 0; i < noOfArmors; i++) {
				modifyOrigin(armorElement[i], -armorElement[i].getElementInitPosition().x, -armorElement[i].getElementInitPosition().y);
			}
			carElement.setVariance(0, 0, 0.5f, -0.2f);

			animWheel = new GBGenericAnimation<Sprite>(landAssets.animWheel4);
			// Four rows of copies are built, but only two wheel elements are added below, so rows
			// 2 and 3 keep their default origins.
			wheelSprites = new Sprite[4][5];
			for (int i = 0; i < wheelSprites.length; i++) {
				for (int j = 0; j < wheelSprites[i].length; j++) {
					wheelSprites[i][j] = new Sprite(animWheel.keyFrames[j]);
				}
			}

			// Setting up wheels

			wheelPlacex = 0.85f;
			wheelPlacey = 0.7f;

			wheelContainer = new GBContainer(0, 0);
			wheelElement = new GBElement(animWheel.keyFrames[0], "wheelElement");
			wheelElement.setElementInitPosition(-wheelPlacex, -wheelPlacey);
			wheelContainer.addElement(wheelElement);

			modifyOrigin(wheelSprites[0], -wheelElement.getElementInitPosition().x, -wheelElement.getElementInitPosition().y);

			wheelElement = new GBElement(animWheel.keyFrames[0], "wheelElement");
			// The second wheel sits on the same -y side as the first, mirrored only in x.
			wheelElement.setElementInitPosition(wheelPlacex, -wheelPlacey);
			wheelContainer.addElement(wheelElement);

			modifyOrigin(wheelSprites[1], -wheelElement.getElementInitPosition().x, -wheelElement.getElementInitPosition().y);

			wheelContainer.scale(0.025f);
			defaultHitCount = 3;
			defaultHitStateTime = 1.8f;

			sparkXPadding0 = 0.2f;
			sparkXPadding1 = 0.1f;
			lifeRed = 0.07f;

			break;
		case 7:
			clacHalfWH(carSprite.getWidth(), carSprite.getHeight());
			animNos = landAssets.animNos1[5];
			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(-0.1f, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(0, -2.7f);
			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			carContainer.scale(0.025f);
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);

			carElement.setVariance(0.1f, 0, -0.3f, -0.3f);
			defaultHitCount = 2;
			defaultHitStateTime = 1.5f;
			break;
		case 8:
			clacHalfWH(carSprite.getWidth(), carSprite.getHeight());
			animNos = landAssets.animNos1[6];
			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(0, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(0, -2.7f);
			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			carContainer.scale(0.025f);
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);

			carElement.setVariance(0.1f, 0, -0.3f, -0.3f);
			defaultHitCount = 1;
			defaultHitStateTime = 0.5f;
			break;
		case 9:
			clacHalfWH(carSprite.getWidth(), carSprite.getHeight());
			animNos = landAssets.animNos1[7];
			carElement = new GBElement(carSprite, "car");
			carElement.setElementInitPosition(0, 0);
			carContainer.addElement(carElement);
			nosElement = new GBElement(animNos.keyFrames[0], "isNOSActive");
			nosElement.setElementInitPosition(0, -2.7f);
			nosElement.setManualOrgWidthHeight(40.f * animNos.keyFrames[0].getWidth(), 40.f * animNos.keyFrames[0].getHeight());
			carContainer.addElement(nosElement);

			carContainer.scale(0.025f);
			modifyOrigin(animNos.keyFrames, -nosElement.getElementInitPosition().x, -nosElement.getElementInitPosition().y);

			carElement.setVariance(0.1f, 0, -0.3f, -0.3f);
			defaultHitCount = 1;
			defaultHitStateTime = 0.5f;
			break;
		default:
			break;
		}
	}


	/**
	 * Applies the same centre-relative origin shift to every sprite in the array, for example
	 * every frame of an animation.
	 */
	public void modifyOrigin(Sprite sprites[], float deltaOriginX, float deltaOriginY) {
		for (int i = 0; i < sprites.length; i++) {
			modifyOrigin(sprites[i], deltaOriginX, deltaOriginY);
		}
	}

	/**
	 * The origin becomes the sprite centre plus the delta. For a 40×20 sprite and delta (0, 2.7)
	 * it becomes (20, 12.7).
	 */
	public void modifyOrigin(Sprite sprite, float deltaOriginX, float deltaOriginY) {
		sprite.setOrigin(sprite.getWidth() / 2.0f + deltaOriginX, sprite.getHeight() / 2.0f + deltaOriginY);
	}

	public void modifyOrigin(GBElement element, float deltaOriginX, float deltaOriginY) {
		Sprite sprite = element.getSprite();
		modifyOrigin(sprite, deltaOriginX, deltaOriginY);
	}

	/**
	 * Moves the pivot to a fixed bolt height (0.45, or 0.25 for type 6), keeping x centred. Other
	 * types leave the origin as it is.
	 */
	public void modifyOriginToBolt(Sprite sprite) {
		switch (carType) {
			case 3:
					sprite.setOrigin(sprite.getWidth() / 2.0f, 0.45f);
				break;
			case 4:
					sprite.setOrigin(sprite.getWidth() / 2.0f, 0.45f);
				break;
			case 5:
					sprite.setOrigin(sprite.getWidth() / 2.0f, 0.45f);
				break;
			case 6:
					sprite.setOrigin(sprite.getWidth() / 2.0f, 0.25f);
				break;
			default:
				break;
		}
	}

	/**
	 * Needs armorElement[index] to exist, so it only works for armored types 3 to 6. For type 6
	 * with a sprite height of 1 and an armor height of 2, origin y = -2 + 0.25 + 0.5 = -1.25.
	 */
	public void modifySparkOrigin(Sprite sprite, int index) {
		float addY;
		switch (carType) {
			case 6:
				addY=0.25f;
				break;
			default:
				addY = 0.45f;
				break;
		}
		// The addY values match the bolt heights in modifyOriginToBolt, so spark and armor share a
		// pivot height.
		sprite.setOrigin(sprite.getWidth() / 2.0f, -armorElement[index].getHeight()+addY+sprite.getHeight() / 2.0f);
	}

	private void clacHalfWH(float width, float height) {
		halfWidth = width / 2.0f;
		halfHeight = height / 2.0f;
	}

	/**
	 * Resizes the collision box of carElement so it stays centred on position. With position (5,
	 * 3), width 2 and height 4, the bounds become x = 4, y = 1, 2×4.
	 */
	public void changeWH(GBElement element, float width, float height) {
		clacHalfWH(width, height);
		Rectangle bound = getBounds();
		bound.x = position.x - halfWidth;
		bound.y = position.y - halfHeight;
		bound.width = width;
		bound.height = height;
	}

	/**
	 * Picks frame column `index` (0 to 4, given the five-column array) for every element in the
	 * wheel container. It expects wheelContainer to be set, which only happens for types 5 and 6.
	 */
	protected void setWheelSprite(int index) {
		int size = wheelContainer.getNumeberOfElements();
		for (int i = 0; i < size; i++) {
			wheelContainer.getElement(i).setSprite(wheelSprites[i][index]);
		}
	}

	/**
	 * Each armor's pivot is moved to its bolt first and then rotated by the negated angle.
	 */
	public void setArmorRotation(float angle) {
		for (int i = 0; i < noOfArmors; i++) {
			modifyOriginToBolt(armorElement[i].getSprite());
			armorElement[i].setRotation(-angle);
		}
	}

	/**
	 * Puts the pivot back to the build-time origin and copies the body's current rotation, undoing
	 * setArmorRotation.
	 */
	public void resetArmorRotation() {
		for (int i = 0; i < noOfArmors; i++) {
			modifyOrigin(armorElement[i], -armorElement[i].getElementInitPosition().x, -armorElement[i].getElementInitPosition().y);
			armorElement[i].setRotation(carElement.getRotation());
		}
	}

	/**
	 * Resets both containers to the new point but, unlike setPositionX/Y, leaves the bounds
	 * rectangle alone.
	 */
	public void setPosition(float x, float y) {
		position.set(x, y);
		tempPos.set(position);
		carContainer.resetContainer(tempPos);
		if (wheelContainer != null) {
			wheelContainer.resetContainer(tempPos);
		}
	}

	public void setPosition(Vector2 position) {
		this.position.set(position);
		tempPos.set(position);
		carContainer.resetContainer(tempPos);
		if (wheelContainer != null) {
			wheelContainer.resetContainer(tempPos);
		}
	}

	/**
	 * Shifts position and both containers by the same offset instead of resetting them, so they
	 * stay in step without a reset.
	 */
	protected void updatePosition(float summerX, float summerY) {
		position.add(summerX, summerY);
		carContainer.updatePosition(summerX, summerY);
		if (wheelContainer != null) {
			wheelContainer.updatePosition(summerX, summerY);
		}
	}

	/**
	 * Writes the bounds left edge directly, as position.x - halfWidth, before resetting the
	 * containers to the new position.
	 */
	protected void setPositionX(float x) {
		position.x = x;
		getBounds().x = x - halfWidth;
		tempPos.set(position);
		carContainer.resetContainer(tempPos);
		if (wheelContainer != null) {
			wheelContainer.resetContainer(tempPos);
		}
	}

	protected void setPositionY(float y) {
		position.y = y;

		// Bottom edge of the bounds follows the new centre: y = 10 with halfHeight 1.5 gives 8.5.
		getBounds().y = y - halfHeight;
		tempPos.set(position);
		carContainer.resetContainer(tempPos);
		if (wheelContainer != null) {
			wheelContainer.resetContainer(tempPos);
		}
	}

	public float getPositionY() {
		return position.y;
	}

	public float getPositionX() {
		return position.x;
	}

	public float getVelocityX() {
		return velocity.x;
	}

	public float getVelocityY() {
		return velocity.y;
	}

	/**
	 * The collision rectangle belongs to carElement, so it is only available for types 0 to 9.
	 */
	public Rectangle getBounds() {
		return carElement.getBounds();
	}

	protected Bullet addNewBullet(int type, int index, float x, float y) {
		Bullet bullet;
		// The pool holds at most maxBullets bullets (10 unless a subclass sets it); beyond that, slots
		// are reused round-robin whether or not the bullet is still visible.
		if (bullets.size() < maxBullets) {
			bullet = new Bullet(type, index, x, y);
			bullets.add(bullet);
		} else {
			// Example with the pool full at 10: the 11th call reuses slot 0, the 12th slot 1, and
			// the 20th slot 9, after which the index wraps back to 0.
			bullet = bullets.get(reusableBulletIndex);
			bullet.init(type, index, x, y);
			reusableBulletIndex++;
			reusableBulletIndex %= maxBullets;
		}
		return bullet;
	}

	/**
	 * Invisible bullets are skipped but stay in the list, so their slots remain available to
	 * addNewBullet.
	 */
	protected void updateBullets(float deltaTime) {
		Bullet bullet;
		int size = bullets.size();
		for (int i = 0; i < size; i++) {
			bullet = bullets.get(i);
			if (bullet.invisible)
				continue;
			bullet.update(deltaTime);
			// A bullet is hidden once it is more than 20 units above the car's y; with the car at
			// y = 5 that happens when the bullet passes y = 25.
			if (bullet.getPositionY() > position.y + 20f) {
				bullet.invisible = true;
			}
		}
	}

	/**
	 * Direct access by pool slot; valid indexes run from 0 to getBulletListSize() - 1.
	 */
	public Bullet getBullet(int index) {
		return bullets.get(index);
	}

	public int getBulletListSize() {
		return bullets.size();
	}

	/**
	 * Calls render on every pooled bullet and does not check the invisible flag here.
	 */
	public void renderBullets(SpriteBatch batch) {
		Bullet bullet;
		int size = bullets.size();
		for (int i = 0; i < size; i++) {
			bullet = bullets.get(i);
			bullet.render(batch);
		}
	}

	/**
	 * Each bullet's spark is anchored at its armor piece's x and at that piece's y plus half its
	 * height. sparkIndex must therefore be below noOfArmors, which needs an armored type.
	 */
	public void renderBulletSpark(SpriteBatch batch) {
		Bullet bullet;
		int size = bullets.size();
		for (int i = 0; i < size; i++) {
			bullet = bullets.get(i);
			bullet.renderSpark(
					batch,
					armorElement[bullet.sparkIndex].getElementPositionX(),
					armorElement[bullet.sparkIndex].getElementPositionY()
							+ armorElement[bullet.sparkIndex].getHeight() / 2);
		}
	}

	/**
	 * Passes every pooled bullet, hidden ones included, to its own bounds drawing.
	 */
	public void renderBulletsBounds(ShapeRenderer shapeRenderer) {
		Bullet bullet;
		int size = bullets.size();
		for (int i = 0; i < size; i++) {
			bullet = bullets.get(i);
			bullet.renderBounds(shapeRenderer);
		}
	}

}
