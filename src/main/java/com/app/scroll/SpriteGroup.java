/*
 * Keeps an ordered list of TouchableSprite items that move, rotate, scale and take touches
 * together around a group position. setPosition and scale rebuild each item's position from its
 * base position plus the group position, while translate and addItem shift items by an offset.
 * count mirrors the list size and bounds every loop, so the list should change only through
 * addItem or removeItem, or be followed by update.
 */
package com.app.scroll;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class SpriteGroup 
{
	public int selectedIndex;
	public int count;
	public List<TouchableSprite> items;
	public Vector2 position;
	public float rotation;
	public Vector2 anchor;
	Interpolation easing;
	
	public SpriteGroup(float anchorY)
	{
		this.selectedIndex = -1;
		this.easing = new Interpolation.ExpIn(2f, 10f);
		this.anchor = new Vector2(0, anchorY);
		// A copy, so translating the group leaves anchor unchanged.
		this.position = anchor.cpy();
		this.items = new ArrayList<TouchableSprite>();
	}
	
	public final void addItem(TouchableSprite item) {
		item.moveBy(this.position);
		items.add(item);
		this.count = items.size();
	}
	
	public final void removeItem(TouchableSprite item)
	{
		items.remove(item);
		this.count = items.size();
	}
	
	public final void update()
	{
		this.count = items.size();
		
		for(int i = 0; i < this.count; i++)
		{
			TouchableSprite item = items.get(i);
			item.update();
		}
	}
	
	public final TouchableSprite getItem(int index)
	{
		return items.get(index);
	}
	
	public final void setPosition(float newX, float newY)
	{
		this.position.set(newX, newY);
		setPosition(this.position);
	}
	
	public final void setPosition(Vector2 newPosition)
	{
		// The caller's vector is kept, not copied, and translate later changes it in place.
		this.position = newPosition;

		for(int i = 0; i < this.count; i++)
		{
			TouchableSprite item = items.get(i);
			
			item.setPosition(item.getBasePosition());
			item.moveBy(this.position);
		}
	}
	
	public final void translate(float deltaX, float deltaY)
	{
		this.position.add(deltaX, deltaY);
		
		for(int i = 0; i < this.count; i++)
		{
			TouchableSprite item = items.get(i);
			item.moveBy(deltaX, deltaY);
		}
	}
	
	public final void slide(boolean isMoreX, float x, float y)
	{
		if (isMoreX)
		{
			translate(-x, 0);
		}
		else
		{
			translate(0, -y);
		}
	}
	
	/**
	 * Only the change since the last call is added, e.g. rotation 10 then 15 adds 5 degrees.
	 */
	public final void setRotation(float rotation)
	{
		for(int i = 0; i < this.count; i++)
		{
			TouchableSprite item = items.get(i);
			item.setRotation(item.getRotation() + (rotation - this.rotation));
		}
		this.rotation = rotation;
	}

	public final boolean touchDown(float x, float y, int pointer)
	{
		// Scans from the end of the list down, so where items overlap the later one takes the
		// press; touchUp and touchDragged scan from the front.
		for(int i = this.count - 1; i >= 0; i--)
		{
			TouchableSprite item = items.get(i);
			if (item.touchDown(x, y, pointer))
			{
				this.selectedIndex = i;
				return true;
			}
		}
		
		this.selectedIndex = -1;
		return false;
	}
	
	public boolean touchUp(float x, float y, int pointer)
	{
		for(int i = 0; i < this.count; i++)
		{
			TouchableSprite item = items.get(i);
			if (item.touchUp(x, y, pointer))
			{
				this.selectedIndex = i;
				return true;
			}
		}
		
		this.selectedIndex = -1;
		return false;
	}
	
	public boolean touchDragged(float x, float y, int pointer)
	{
		for(int i = 0; i < this.count; i++)
		{
			TouchableSprite item = items.get(i);
			if (item.touchDragged(x, y, pointer))
			{
				this.selectedIndex = i;
				return true;
			}
		}
		
		this.selectedIndex = -1;
		return false;
	}

	public final void scale(float progress)
	{
		for (int i=0; i<this.count; i++)
		{
			TouchableSprite item = items.get(i);
			// Example: base position (100, 50) at progress 0.5 puts the item at (50, 25) plus the
			// group position and halves its base size.
			item.setPosition(item.getBasePosition().cpy().scl(progress));
			item.moveBy(this.position);
			item.setScale(progress);
		}
	}
}
