/*
 * Renames TextLabel's calls: the icon methods set the icon, its gap and the drawIcon flag, and
 * draw sends the label to the given batch through GBElement.drawOn.
 */
package com.gartelix.ui;

import com.app.scroll.TextLabel;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A text centred on a point, with an optional icon beside it.
 */
public class GBFonting extends TextLabel {

	public GBFonting(BitmapFont font, String text) {
		super(font, text);
	}

	public void attachSprite(Sprite sprite) {
		setIcon(sprite);
	}

	public void modifyPadding(float gapX, float gapY) {
		setIconGap(gapX, gapY);
	}

	public void canDrawAttahed(boolean draw) {
		drawIcon = draw;
	}

	public void resetText(String text) {
		setText(text);
	}

	public void setPosition(float x, float y) {
		setCenter(x, y);
	}

	public void draw(SpriteBatch batch) {
		// this::draw resolves to the no-argument draw, so this does not call itself.
		GBElement.drawOn(batch, this::draw);
	}
}
