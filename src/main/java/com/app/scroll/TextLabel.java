/*
 * Draws a string with a BitmapFont at a stored top-left point and, if set, a copied Sprite icon to
 * the right of it. setText measures the string with the GlyphLayout, and each setter then places
 * the icon at textPosition plus iconOffset, so the icon follows the text. draw renders both into
 * Config.batch, the icon only while drawIcon is true.
 */
package com.app.scroll;

import com.app.core.Config;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

/**
 * A text label.
 */

public class TextLabel 
{
	private BitmapFont font;
	public GlyphLayout layout;
	private String text;
	private float textWidth;
	private float textHeight;
	private Vector2 textPosition;
	public boolean drawIcon;
	
	private float iconGapX;
	private float iconGapY;
	private Sprite icon;
	private Vector2 iconOffset;
	
	private TextLabel(BitmapFont font, String text, GlyphLayout layout)
	{
		this.drawIcon = true;
		this.font = font;
		this.textPosition = new Vector2();
		this.layout = layout;
		setText(text);
	}
	private TextLabel(String text, byte nothing)
	{
		this.drawIcon = true;
		this.font = new BitmapFont();
		this.textPosition = new Vector2();
		this.layout = new GlyphLayout();
		setText(text);
	}
	public TextLabel(BitmapFont font, String text)
	{
		this(font, text, new GlyphLayout());
	}
	public TextLabel(String text)
	{
		this(text, (byte)0);
	}
	
	public final void setIcon(Sprite icon)
	{
		this.icon = new Sprite(icon);
		this.iconOffset = new Vector2();
		layoutIcon();
		this.icon.setPosition(this.textPosition.x + this.iconOffset.x, this.textPosition.y + this.iconOffset.y);
	}
	
	private Vector2 layoutIcon()
	{
		// Example: text width 80, a 20 by 20 icon and no gaps give an offset of (90, -20), so the
		// icon's bottom sits 20 below the text's top.
		return iconOffset.set(textWidth + icon.getWidth() / 2f + iconGapX, -icon.getHeight() + iconGapY);
	}
	
	public final void setIconGap(float gapX, float gapY)
	{
		this.iconGapX = gapX;
		this.iconGapY = gapY;
		if (this.icon != null)
		{
			layoutIcon();
			this.icon.setPosition(this.textPosition.x + this.iconOffset.x, this.textPosition.y + this.iconOffset.y);
		}
	}
	
	public final void setText(String text)
	{
		this.text = text;
		
		// On the first call both are zero, so the new text moves left by half its width and up by
		// half its height from where it was.
		float widthBefore = textWidth;
		float heightBefore = textHeight;
		
		layout.setText(font, text);
		
		textWidth = layout.width;
		textHeight = layout.height;
		
		if (this.icon != null)
		{
			layoutIcon();
		}
		
		// Shifts x by half the width change to keep the text centred, e.g. width 100 to 60 moves
		// it right 20; y is the top, so it moves up by half the height gained.
		float deltaX = (widthBefore - textWidth) / 2f;
		float deltaY = (textHeight - heightBefore) / 2f;
		
		this.textPosition.add(deltaX, deltaY);
		
		if (this.icon != null)
		{
			this.icon.setPosition(this.textPosition.x + this.iconOffset.x, this.textPosition.y + this.iconOffset.y);
		}
	}
	
	public final void setPosition(Vector2 position)
	{
		// Keeps the caller's vector and shifts it in place to the top-left corner, so the caller
		// sees it changed.
		this.textPosition = position;
		this.textPosition.add(-textWidth / 2f, textHeight / 2f);
		
		if (this.icon != null)
		{
			this.icon.setPosition(this.textPosition.x + this.iconOffset.x, this.textPosition.y + this.iconOffset.y);
		}
	}
	
	public final void setCenter(float x, float y)
	{
		// Example: width 100 and height 20 centred at (200, 300) give a top-left of (150, 310).
		this.textPosition.set(x - this.textWidth / 2f, y + this.textHeight / 2f);
		
		if (this.icon != null)
		{
			this.icon.setPosition(this.textPosition.x + this.iconOffset.x, this.textPosition.y + this.iconOffset.y);
		}
	}
	
	public final void draw()
	{
		font.draw(Config.batch, text, textPosition.x, textPosition.y);
		
		if (drawIcon)
		{
			if (this.icon != null)
			{
				icon.draw(Config.batch);
			}
		}
	}
}
