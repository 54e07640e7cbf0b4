/*
 * Turns an anchor on the 480x800 virtual screen plus an offset into positions for several drawable
 * types. Each variant finds the anchor point with position(), between 0 and the full width or
 * height, then adds an offset. Sprites and meters subtract half their size, so the given offset is
 * where their centre lands. Touchable sprites, groups and button pairs add their own stored base
 * position instead. Layout keeps its own lazily made instance, separate from the one behind
 * Settings.getInstance().
 */
package com.app.layout;

import com.app.core.Config;
import com.app.scroll.ButtonPair;
import com.app.scroll.SpriteGroup;
import com.app.scroll.TextLabel;
import com.app.scroll.TouchableSprite;
import com.app.scroll.anim.Meter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.app.settings.Settings;

/**
 * Places things on the 480x800 virtual screen relative to an anchor point: LEFT, CENTER or RIGHT
 * across, BOTTOM, CENTER or TOP up. Sprites, labels and meters are centred on the anchor point
 * plus the given offset; touchable sprites and groups take their base position as the offset.
 */
public class Layout extends Settings {

	public enum Anchor {
		CENTER, TOP, BOTTOM, LEFT, RIGHT
	}

	private static Layout instance;

	protected Layout() {
	}

	public static Layout getInstance() {
		if (instance == null) {
			instance = new Layout();
		}
		return instance;
	}

	private static float anchorX(Anchor h) {
		return position(h, 0, Config.halfWidth * 2, 0);
	}

	private static float anchorY(Anchor v) {
		return position(v, 0, Config.halfHeight * 2, 0);
	}

	/**
	 * A point between low and high: LEFT or BOTTOM gives low, RIGHT or TOP high, CENTER the middle,
	 * each plus offset.
	 */
	public static float position(Anchor anchor, float low, float high, float offset) {
		// Example: RIGHT with low 0, high 480 and offset -40 gives 440, while CENTER gives 240 -
		// 40 = 200. Horizontal and vertical anchors share cases, so any anchor works on either
		// axis.
		switch (anchor) {
			case LEFT:
			case BOTTOM:
				return low + offset;
			case RIGHT:
			case TOP:
				return high + offset;
			default:
				return (low + high) / 2f + offset;
		}
	}

	public static void align(Sprite sprite, Anchor h, Anchor v, float x, float y) {
		// Example: a 100x50 sprite with CENTER, TOP and offset (0, -60) gets its lower-left corner
		// at (240 - 50, 800 - 60 - 25) = (190, 715).
		sprite.setPosition(anchorX(h) + x - sprite.getWidth() / 2f, anchorY(v) + y - sprite.getHeight() / 2f);
	}

	public static void align(TouchableSprite sprite, Anchor h, Anchor v) {
		sprite.setPosition(anchorX(h) + sprite.getBaseX(), anchorY(v) + sprite.getBaseY());
	}

	public static void align(SpriteGroup group, Anchor h, Anchor v) {
		group.setPosition(anchorX(h) + group.anchor.x, anchorY(v) + group.anchor.y);
	}

	/**
	 * Here (x, y) is the point the anchors refer to, as in position(anchor, x, x, offset).
	 */
	public static void align(SpriteGroup group, Anchor h, Anchor v, float x, float y) {
		// Because low equals high, every anchor gives the point plus the group's anchor offset.
		// For example, x 100 with anchor.x 20 gives 120 for LEFT, CENTER and RIGHT alike.
		group.setPosition(position(h, x, x, group.anchor.x), position(v, y, y, group.anchor.y));
	}

	/**
	 * Both buttons go to the anchor plus their base positions, and the meter follows the first.
	 */
	public static void align(ButtonPair pair, Anchor h, Anchor v) {
		align(pair.first, h, v);
		align(pair.second, h, v);
		if (pair.meter != null) {
			// This reads the first button's bounds after both buttons have moved, so it has to
			// follow the two align calls.
			pair.meter.setOrigin(pair.first.getBounds().x, pair.first.getBounds().y);
		}
	}

	public static void align(TextLabel label, Anchor h, Anchor v, float x, float y) {
		// setCenter centres the label itself, so no half-size correction is needed here.
		label.setCenter(anchorX(h) + x, anchorY(v) + y);
	}

	public static void align(Meter meter, Anchor h, Anchor v, float x, float y) {
		meter.setOrigin(anchorX(h) + x - meter.getWidth() / 2f, anchorY(v) + y - meter.getHeight() / 2f);
	}
}
