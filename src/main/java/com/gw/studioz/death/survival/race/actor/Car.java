/*
 * Builds one drawable car out of sprites taken from the shared GameSprites instance, choosing
 * parts, offsets and tuning values by the type given to the constructor. configure puts a shield
 * bone, the car bone, a NOS flame bone and, for some types, a body bone and armor bones into one
 * skeleton SpriteGroup, then scales the whole group. Types 5 and 6 also build a separate
 * wheelGroup with its own copies of the wheel frames, which setWheelFrame swaps in. setPosition,
 * translate, setX and setY keep position, the skeleton and any wheelGroup moving together.
 * attachArmor copies the car bone's rotation onto the armor bones.
 */
package com.gw.studioz.death.survival.race.actor;

import com.app.scroll.SpriteGroup;
import com.app.scroll.TouchableSprite;
import com.app.scroll.anim.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.gw.studioz.death.survival.race.GameSprites;

public class Car {

    /**
     * Bone drawn from gs.cars[type]. setX and setY write its bounds directly, and attachArmor
     * copies its rotation onto every armor bone.
     */
    public TouchableSprite carBone;

    /**
     * Holds the shield, body, car, NOS and armor bones in the order configure adds them. Wheels
     * are kept apart in wheelGroup.
     */
    public SpriteGroup skeleton;

    /**
     * Set by setHalfSize from the unscaled car frame. Types 5 and 6 widen the width first. setX
     * and setY subtract these from position to place the car bone's bounds.
     */
    public float halfWidth;
    public float halfHeight;
    public float sparkHalfHeight;

    /**
     * Both start at -1 and nothing in this class writes them.
     */
    public float sparkX = -1, sparkY = -1;

    /**
     * Scratch vector: setPosition, setX and setY copy position into it and hand it to the groups,
     * so the groups never receive the public position vector itself.
     */
    protected Vector2 tmpPosition = new Vector2();
    public Vector2 position = new Vector2();
    public Vector2 velocity = new Vector2();
    /**
     * configure resets this to (0, 10), so every car starts with the same gravity whatever its
     * type.
     */
    public Vector2 gravity = new Vector2();

    public Animation<Sprite> nosFrames;
    public Animation<Sprite> wheelFrames;
    public Animation<TextureAtlas.AtlasSprite> sparkFrames;
    public Animation<TextureAtlas.AtlasSprite> shieldFrames;

    public TextureAtlas.AtlasSprite sparkFrame;

    /**
     * Used both as the index into gs.cars and as the switch selector in configure.
     */
    public int type;
    public int tier;
    public int armorCount;

    public TouchableSprite nosBone;
    public TouchableSprite bodyBone;

    /**
     * Stays null for types 0–2 and 7–9, where armorCount stays 0. Loops that run to armorCount
     * then never touch it.
     */
    public TouchableSprite[] armorBones;

    public TouchableSprite shieldBone;

    /**
     * Set per type in configure, from 0.5 (types 8 and 9) up to 2.0 (type 4).
     */
    public float maxCharge;
    public float sparkInsetLeft;
    public float sparkInsetRight;
    /**
     * Types 0–2 and 7–9 never assign powerLoss, so they keep this 0.1.
     */
    public float powerLoss = .1f;

    /**
     * Created only for types 5 and 6 and null otherwise, which is why every position method checks
     * it for null.
     */
    public SpriteGroup wheelGroup;
    /**
     * One row per wheel in wheelGroup order and one column per wheel frame (0–4). Each row is a
     * separate set of Sprite copies, so each wheel keeps its own origin.
     */
    public Sprite[][] wheelSprites;

    @SuppressWarnings("unchecked")
    public Car(int type) {
        configure(type);
    }

    /**
     * Resets motion and builds a fresh skeleton. The per-type case then fixes each bone's base
     * position and size first, scales the group, and only after that sets sprite origins from the
     * base positions.
     */
    private void configure(int type) {
        position.set(0, 0);
        velocity.set(0, 0);
        gravity.set(0, 10);

        this.type = type;

        skeleton = new SpriteGroup(0);

        GameSprites gs = GameSprites.instance;

        // sparkHalfHeight comes from the first spark frame, not from the car sprite, so it is the
        // same for every type.
        sparkFrames = gs.sparkAnim;
        sparkFrame = sparkFrames.frames[0];
        sparkHalfHeight = sparkFrame.getHeight() / 2;

        // Read before the switch, so a negative type fails here on the array index before any case
        // runs.
        Sprite frame = gs.cars[this.type];

        shieldFrames = gs.shieldAnim;
        // The shield bone goes in before the switch, so it is the first item in every type's
        // skeleton.
        shieldBone = new TouchableSprite(shieldFrames.frames[0], "isShieldActive");
        shieldBone.setBasePosition(-0.2f, 0);
        skeleton.addItem(shieldBone);

        // There is no default case. A type that matches no case keeps carBone, nosBone and
        // nosFrames null and halfWidth at 0, so a later setX or setY fails on carBone.
        switch (this.type) {

            case 0:
                setHalfSize(frame.getWidth(), frame.getHeight());

                nosFrames = gs.nos1Anims[0];

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(-.1f, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                nosBone.setBasePosition(0, -2.7f);
                // The NOS bone is enlarged 40 times because skeleton.scale below applies 0.025,
                // and 40 × 0.025 = 1.
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                // Called after every bone for this type has been added, so one call covers them
                // all.
                skeleton.scale(0.025f);

                // Shifts each NOS frame's pivot from its centre by the negated base position. For
                // a frame 2 × 4 with base (0, -2.7), setOrigin gives origin (1, 2 + 2.7) = (1,
                // 4.7).
                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);

                carBone.setMargin(.1f, -.3f, -.3f);

                // Types 0–2 and 7–9 leave sparkInsetLeft and sparkInsetRight at 0.
                tier = 1;
                maxCharge = 0.7f;
                break;

            case 1:

                setHalfSize(frame.getWidth(), frame.getHeight());

                nosFrames = gs.nos1Anims[1];

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(-.1f, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                nosBone.setBasePosition(0, -2.7f);
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                skeleton.scale(0.025f);

                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);

                carBone.setMargin(.1f, -.5f, -.3f);

                tier = 1;
                maxCharge = 0.8f;
                break;
            case 2:
                setHalfSize(frame.getWidth(), frame.getHeight());

                nosFrames = gs.nos1Anims[2];

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(-.1f, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                nosBone.setBasePosition(0, -2.7f);
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                skeleton.scale(0.025f);

                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);

                carBone.setMargin(.05f, -.25f, -.3f);

                tier = 1;
                maxCharge = 0.9f;
                break;
            case 3:
                setHalfSize(frame.getWidth(), frame.getHeight());

                nosFrames = gs.nos1Anims[3];

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(-.1f, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                // Type 3 places the flame lower (-3.4) and slightly left compared with types 0–2.
                nosBone.setBasePosition(-.05f, -3.4f);
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                // A single armor piece from gs.armors[0], centred horizontally below the car's
                // centre line.
                armorCount = 1;
                armorBones = new TouchableSprite[armorCount];
                for (int i = 0; i < armorCount; i++) {
                    armorBones[i] = new TouchableSprite(gs.armors[0], "armor");
                    armorBones[i].setBasePosition(0, -0.8f);
                    skeleton.addItem(armorBones[i]);
                }

                skeleton.scale(0.025f);

                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);
                // Same pivot shift as the NOS frames, applied to each armor bone's own sprite.
                // attachArmor repeats it.
                for (int i = 0; i < armorCount; i++) {
                    setBoneOrigin(armorBones[i], -armorBones[i].getBasePosition().x, -armorBones[i].getBasePosition().y);
                }

                carBone.setMargin(.1f, -.5f, -.3f);

                tier = 2;
                maxCharge = 1.3f;
                sparkInsetLeft = .2f;
                sparkInsetRight = .2f;
                powerLoss = .1f;
                break;
            case 4:

                setHalfSize(frame.getWidth(), frame.getHeight());

                // Type 4 uses the nos0Anims set, which type 6 also uses. Every other type uses
                // nos1Anims.
                nosFrames = gs.nos0Anims[0];

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(-.2f, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                nosBone.setBasePosition(-.15f, -3.2f);
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                armorCount = 2;
                armorBones = new TouchableSprite[armorCount];
                // Two mirrored pieces. Item 0 is flipped and sits at x = -0.75, and item 1 sits at
                // -0.75 + 1.3 = 0.55, both at y = -0.4.
                for (int i = 0; i < armorCount; i++) {
                    armorBones[i] = new TouchableSprite(gs.armors[2], "armor");
                    if (i == 0) {
                        armorBones[i].flipHorizontal();
                    }
                    armorBones[i].setBasePosition(-0.75f + 1.3f * i, -0.4f);
                    skeleton.addItem(armorBones[i]);
                }

                skeleton.scale(0.025f);

                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);
                for (int i = 0; i < armorCount; i++) {
                    setBoneOrigin(armorBones[i], -armorBones[i].getBasePosition().x, -armorBones[i].getBasePosition().y);
                }

                carBone.setMargin(.1f, -.5f, -.3f);

                tier = 4;
                maxCharge = 2.f;
                sparkInsetLeft = .1f;
                sparkInsetRight = .3f;
                powerLoss = .08f;
                break;
            case 5:

                // The half width adds 1 to the frame width first. A frame 3 wide gives halfWidth
                // (3 + 1) / 2 = 2.
                setHalfSize(frame.getWidth() + 1, frame.getHeight());

                nosFrames = gs.nos1Anims[4];

                // Body bone from gs.sCars[0], added before the car bone so it is listed earlier in
                // the skeleton.
                bodyBone = new TouchableSprite(gs.sCars[0], "car");
                bodyBone.setBasePosition(-.1f, 0);
                skeleton.addItem(bodyBone);

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(0, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                nosBone.setBasePosition(0, -2.5f);
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                armorCount = 1;
                armorBones = new TouchableSprite[armorCount];
                for (int i = 0; i < armorCount; i++) {
                    armorBones[i] = new TouchableSprite(gs.armors[1], "armor");
                    armorBones[i].setBasePosition(0, 0.5f);
                    skeleton.addItem(armorBones[i]);
                }

                skeleton.scale(0.025f);

                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);
                for (int i = 0; i < armorCount; i++) {
                    setBoneOrigin(armorBones[i], -armorBones[i].getBasePosition().x, -armorBones[i].getBasePosition().y);
                }

                carBone.setMargin(0, .8f, -.3f);

                // The wheel frames come from gs.wheel4Anim. The loop below reads frames 0–4, so
                // that animation needs at least five frames.
                wheelFrames = new Animation<Sprite>(gs.wheel4Anim);

                wheelSprites = new Sprite[4][5];
                for (int i = 0; i < wheelSprites.length; i++) {
                    for (int j = 0; j < wheelSprites[i].length; j++) {
                        wheelSprites[i][j] = new Sprite(wheelFrames.frames[j]);
                    }
                }

                wheelGroup = new SpriteGroup(0);

                // Four wheels at (±0.9, ±0.7). Each wheel is added to wheelGroup in the same order
                // as its wheelSprites row, which setWheelFrame relies on when it pairs item i with
                // row i.
                TouchableSprite wb1 = new TouchableSprite(wheelFrames.frames[0], "wheelElement");
                wb1.setBasePosition(-0.9f, -0.7f);
                wheelGroup.addItem(wb1);

                setOrigins(wheelSprites[0], -wb1.getBasePosition().x, -wb1.getBasePosition().y);

                TouchableSprite wb2 = new TouchableSprite(wheelFrames.frames[0], "wheelElement");
                wb2.setBasePosition(-0.9f, 0.7f);
                wheelGroup.addItem(wb2);

                setOrigins(wheelSprites[1], -wb2.getBasePosition().x, -wb2.getBasePosition().y);

                TouchableSprite wb3 = new TouchableSprite(wheelFrames.frames[0], "wheelElement");
                wb3.setBasePosition(0.9f, -0.7f);
                wheelGroup.addItem(wb3);

                setOrigins(wheelSprites[2], -wb3.getBasePosition().x, -wb3.getBasePosition().y);

                TouchableSprite wb4 = new TouchableSprite(wheelFrames.frames[0], "wheelElement");
                wb4.setBasePosition(0.9f, 0.7f);
                wheelGroup.addItem(wb4);

                setOrigins(wheelSprites[3], -wb4.getBasePosition().x, -wb4.getBasePosition().y);

                // wheelGroup is not part of the skeleton, so it needs its own scale to match.
                wheelGroup.scale(0.025f);

                tier = 2;
                maxCharge = 1.5f;
                // Type 5 sets both insets to 0 explicitly.
                sparkInsetLeft = 0;
                sparkInsetRight = 0;
                powerLoss = .09f;

                break;
            case 6:

                // The frame width is widened by 0.6 here, compared with 1 for type 5.
                setHalfSize(frame.getWidth() + .6f, frame.getHeight());

                nosFrames = gs.nos0Anims[1];

                bodyBone = new TouchableSprite(gs.sCars[1], "car");
                bodyBone.setBasePosition(-.05f, 0);
                skeleton.addItem(bodyBone);

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(0, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                nosBone.setBasePosition(0, -2.5f);
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                armorCount = 2;
                armorBones = new TouchableSprite[armorCount];
                for (int i = 0; i < armorCount; i++) {
                    armorBones[i] = new TouchableSprite(gs.armors[3], "armor");
                    if (i == 0) {
                        armorBones[i].flipHorizontal();
                    }
                    // Two mirrored pieces from gs.armors[3] at x = -0.7 and -0.7 + 1.4 = 0.7,
                    // raised to y = 1.2.
                    armorBones[i].setBasePosition(-0.7f + 1.4f * i, 1.2f);
                    skeleton.addItem(armorBones[i]);
                }

                skeleton.scale(0.025f);

                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);
                for (int i = 0; i < armorCount; i++) {
                    setBoneOrigin(armorBones[i], -armorBones[i].getBasePosition().x, -armorBones[i].getBasePosition().y);
                }

                carBone.setMargin(0, .5f, -.2f);

                wheelFrames = new Animation<Sprite>(gs.wheel4Anim);

                // Four rows are filled, but only two wheels are added to wheelGroup. setWheelFrame
                // reads only as many rows as wheelGroup.count.
                wheelSprites = new Sprite[4][5];
                for (int i = 0; i < wheelSprites.length; i++) {
                    for (int j = 0; j < wheelSprites[i].length; j++) {
                        wheelSprites[i][j] = new Sprite(wheelFrames.frames[j]);
                    }
                }

                wheelGroup = new SpriteGroup(0);

                // Two wheels at (-0.85, -0.7) and (0.85, -0.7), added in the same order as
                // wheelSprites rows 0 and 1.
                TouchableSprite leftWheel = new TouchableSprite(wheelFrames.frames[0], "wheelElement");
                leftWheel.setBasePosition(-0.85f, -0.7f);
                wheelGroup.addItem(leftWheel);

                setOrigins(wheelSprites[0], -leftWheel.getBasePosition().x, -leftWheel.getBasePosition().y);

                TouchableSprite rightWheel = new TouchableSprite(wheelFrames.frames[0], "wheelElement");
                rightWheel.setBasePosition(0.85f, -0.7f);
                wheelGroup.addItem(rightWheel);

                setOrigins(wheelSprites[1], -rightWheel.getBasePosition().x, -rightWheel.getBasePosition().y);

                wheelGroup.scale(0.025f);

                tier = 3;
                maxCharge = 1.8f;
                sparkInsetLeft = .2f;
                sparkInsetRight = .1f;
                powerLoss = .07f;

                break;
            case 7:
                setHalfSize(frame.getWidth(), frame.getHeight());

                nosFrames = gs.nos1Anims[5];

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(-.1f, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                nosBone.setBasePosition(0, -2.7f);
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                skeleton.scale(0.025f);

                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);

                carBone.setMargin(.1f, -.3f, -.3f);

                tier = 2;
                maxCharge = 1.5f;
                break;

            case 8:

                setHalfSize(frame.getWidth(), frame.getHeight());

                nosFrames = gs.nos1Anims[6];

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(0, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                nosBone.setBasePosition(0, -2.7f);
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                skeleton.scale(0.025f);

                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);

                carBone.setMargin(.1f, -.3f, -.3f);

                tier = 1;
                maxCharge = 0.5f;

                break;

            case 9:

                setHalfSize(frame.getWidth(), frame.getHeight());

                nosFrames = gs.nos1Anims[7];

                carBone = new TouchableSprite(frame, "car");
                carBone.setBasePosition(0, 0);
                skeleton.addItem(carBone);

                nosBone = new TouchableSprite(nosFrames.frames[0], "isNOSActive");
                nosBone.setBasePosition(0, -2.7f);
                nosBone.setBaseSize(nosFrames.frames[0].getWidth() * 40, nosFrames.frames[0].getHeight() * 40);
                skeleton.addItem(nosBone);

                skeleton.scale(0.025f);

                setOrigins(nosFrames.frames, -nosBone.getBasePosition().x, -nosBone.getBasePosition().y);

                carBone.setMargin(.1f, -.3f, -.3f);

                tier = 1;
                maxCharge = 0.5f;

                break;
        }
    }

    /**
     * Applies the same pivot offset to every sprite in the array, such as all frames of one
     * animation. This keeps the pivot fixed when the drawn frame changes.
     */
    public static void setOrigins(Sprite[] sprites, float x, float y) {
        for (int i = 0; i < sprites.length; i++) {
            setOrigin(sprites[i], x, y);
        }
    }

    /**
     * Sets the origin to the sprite's centre plus (x, y), using the sprite's current size.
     */
    private static void setOrigin(Sprite sprite, float x, float y) {
        sprite.setOrigin(sprite.getWidth() / 2 + x, sprite.getHeight() / 2 + y);
    }

    private static void setBoneOrigin(TouchableSprite bone, float x, float y) {
        setOrigin(bone.getSprite(), x, y);
    }

    /**
     * Stores half of the given size. Callers pass the unscaled car frame size, with extra width
     * for types 5 and 6.
     */
    private void setHalfSize(float width, float height) {
        halfWidth = width / 2;
        halfHeight = height / 2;
    }

    /**
     * Only types 5 and 6 create a wheelGroup, so any other type throws here. frameIndex must be
     * 0–4, the columns filled in configure.
     */
    protected final void setWheelFrame(int frameIndex) {
        // Walks the items in wheelGroup order and gives item i the sprite in row i at column
        // frameIndex.
        int i = 0, n = wheelGroup.count;
        for (; i < n; i++) {
            wheelGroup.getItem(i).setSprite(wheelSprites[i][frameIndex]);
        }
    }

    /**
     * Resets each armor bone's pivot, then copies the car bone's current rotation onto it so the
     * armor turns with the car. Types without armor do nothing here.
     */
    public final void attachArmor() {
        for (int i = 0; i < armorCount; i++) {
            setBoneOrigin(armorBones[i], -armorBones[i].getBasePosition().x, -armorBones[i].getBasePosition().y);
            armorBones[i].setRotation(carBone.getRotation());
        }
    }

    /**
     * Sets an absolute position and moves the skeleton and any wheelGroup to the same point.
     * Unlike setX and setY, it does not write the car bone's bounds.
     */
    public void setPosition(float x, float y) {
        position.set(x, y);
        tmpPosition.set(position);
        skeleton.setPosition(tmpPosition);

        if (wheelGroup != null) {
            wheelGroup.setPosition(tmpPosition);
        }
    }

    /**
     * Moves the position, the skeleton and any wheelGroup by the same delta. The car bone's bounds
     * are left for the skeleton to handle.
     */
    protected void translate(float dx, float dy) {
        position.add(dx, dy);
        skeleton.translate(dx, dy);

        if (wheelGroup != null) {
            wheelGroup.translate(dx, dy);
        }

    }

    /**
     * Sets the car bone's left edge to the centre minus halfWidth. For example, x = 10 with
     * halfWidth 1.5 gives bounds.x = 8.5. It then repositions both groups at the full position.
     */
    protected void setX(float x) {
        position.x = x;
        carBone.getBounds().x = position.x - halfWidth;
        tmpPosition.set(position);
        skeleton.setPosition(tmpPosition);
        if (wheelGroup != null) {
            wheelGroup.setPosition(tmpPosition);
        }
    }

    /**
     * Same as setX on the vertical axis: y = 6 with halfHeight 1 gives bounds.y = 5.
     */
    protected void setY(float y) {
        position.y = y;
        carBone.getBounds().y = position.y - halfHeight;
        tmpPosition.set(position);
        skeleton.setPosition(tmpPosition);
        if (wheelGroup != null) {
            wheelGroup.setPosition(tmpPosition);
        }
    }

}
