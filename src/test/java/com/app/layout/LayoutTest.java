/*
 * Checks Layout and Aligner against exact numbers, using a blank 40x20 texture so only the size
 * matters.
 */
package com.app.layout;

import static org.junit.Assert.assertEquals;

import com.app.layout.Layout.Anchor;
import com.app.scroll.SpriteGroup;
import com.app.scroll.TouchableSprite;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gw.studioz.death.survival.race.GdxTestSupport;

import org.junit.Test;

/** Anchors on the 480x800 screen, as the menu and the garage lay themselves out. */
public class LayoutTest {

	@Test
	public void anchorsPlaceThingsOnTheVirtualScreen() {
		GdxTestSupport.init();
		Texture texture = new Texture(new Pixmap(40, 20, Pixmap.Format.RGBA8888));

		// a button's base position is its offset from the anchor
		TouchableSprite button = new TouchableSprite(new Sprite(texture), "b");
		button.setBasePosition(-89, 130);
		Layout.align(button, Anchor.RIGHT, Anchor.BOTTOM);
		// Right edge 480 plus -89 gives 391; bottom 0 plus 130 gives 130.
		assertEquals(391, button.getX(), 0);
		assertEquals(130, button.getY(), 0);
		Layout.align(button, Anchor.LEFT, Anchor.TOP);
		assertEquals(-89, button.getX(), 0);
		// Left 0 plus -89 stays -89; top 800 plus 130 gives 930.
		assertEquals(930, button.getY(), 0);

		// a sprite is centred on the anchor plus the offset
		Sprite sprite = new Sprite(texture);
		Layout.align(sprite, Anchor.CENTER, Anchor.TOP, 0, -400);
		// x is the centre 240 minus half the width, 20; y is 800 minus 400 minus half the height,
		// 10.
		assertEquals(220, sprite.getX(), 0);
		assertEquals(390, sprite.getY(), 0);

		// a group's items follow it
		SpriteGroup group = new SpriteGroup(0);
		TouchableSprite item = new TouchableSprite(new Sprite(texture), "i");
		item.setBasePosition(170, 125);
		group.addItem(item);
		Aligner.align(group, Aligner.Anchor.CENTER, Aligner.Anchor.CENTER);
		// 410 and 525 are the item's offsets, 170 and 125, added to the screen centre (240, 400).
		assertEquals(410, item.getX(), 0);
		assertEquals(525, item.getY(), 0);

		// 85 is 240 minus 155; 500 below is 480 plus 20.
		assertEquals(85, Layout.position(Anchor.CENTER, 240, 240, -155), 0);
		assertEquals(500, Layout.position(Anchor.TOP, 0, 480, 20), 0);
	}
}
