/*
 * Wraps a libGDX Sprite with a centre position, a base size, a rectangular hit area and press
 * tracking for one touch pointer. Each position or size change runs layout, which recomputes the
 * hit bounds with the margin added and centres the sprite, and the overlay if any, on position.
 * When pulsing or spinning is on, update advances those animations and draws the sprite. Otherwise
 * it draws the overlay while pressed and the sprite when not, and draw does the same without
 * animating. The touch methods record the pressing pointer and release it when that pointer
 * presses outside, lifts inside, or drags out.
 */
package com.app.scroll;

import com.app.core.Config;
import com.app.core.HitTest;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * A touchable sprite. A sprite that reponds to touch events.
 */

public class TouchableSprite
{
	protected Sprite sprite;  //The sprite used to draw this object.				
	protected Sprite overlay; //The sprite used to draw this object's overlay. (this is what we show when it's pressed)
	protected Rectangle bounds; //The actual bounds.
	protected Rectangle margin; //A margin that is added to the bounds.
								// Note: it's just a way to increase the bounds. (so it's not exactly a margin).	
	protected Vector2 position; //The actual position of this object.
	protected Vector2 basePosition = new Vector2(); //The original position. 
	protected String name;     //A name. Good for identifying things
	
	public float overlayScale = 0.9f; //Modifies how much to scale the overlay sprite
	
	protected float width;  //The width of this object
	protected float height; //The height of this object
	protected float baseWidth;  //The base width of this object
	protected float baseHeight; //The base height of this object
	protected float unitScale;  //Divisor applied to the region size
	protected float scale = 1;  //The scale. Scales up the sprite if necessary
	protected float rotation;   //The rotation applied when drawing
	
	protected int pointer = -1;    //The touch pointer pressing this sprite, or -1
	protected boolean pressed;     //Is this sprite being pressed
	protected boolean pulsing;     //Is it dancing
	
	protected float minScale;   //Minimum scale while dancing
	protected float maxScale;   //Maximum scale while dancing
	protected float pulseSpeed; //How fast to dance
	protected int pulseDirection;  //The direction it's going while dancing
	protected float pulse;         //How far along it is when dancing
	
	protected boolean spinning;    //Is it twirling
	protected float spinSpeed;     //How fast it's spinning
	
	private TouchableSprite(TextureAtlas.AtlasSprite sprite, String name, byte unused)
	{
		this.sprite = new Sprite(sprite);
		initialize(name);
		// Starts at the atlas region's offsetX and offsetY instead of the origin.
		setPosition(sprite.getAtlasRegion().offsetX, sprite.getAtlasRegion().offsetY);
	}
	
	private TouchableSprite(TextureRegion region, String name, byte unused)
	{
		this.sprite = new Sprite(region);
		this.name = name;
		initialize(name);
	}
	
	public TouchableSprite(TextureRegion region, String name)
	{
		this(region, name, (byte)0);
	}
	
	public TouchableSprite(TextureAtlas.AtlasSprite sprite, String name)
	{
		this(sprite, name, (byte)0);
	}

	public final void setBaseSize(float width, float height)
	{
		// Divided by unitScale, which initialize sets to 1, so the sizes pass through unchanged
		// unless a subclass changes it.
		this.baseWidth  = width / unitScale;
		this.baseHeight = height / unitScale;
		resize(this.baseWidth, this.baseHeight);
	}
	
	private void initialize(String name)
	{
		this.unitScale = 1f;
		this.baseWidth = sprite.getRegionWidth() / unitScale;
		this.baseHeight = sprite.getRegionHeight() / unitScale;
		this.width  = this.baseWidth;
		this.height = this.baseHeight;
		this.name = name;
		this.position = new Vector2();
		this.bounds = new Rectangle();
		this.margin = new Rectangle();
	}
	
	public final void setBounds(float x, float y, float width, float height)
	{
		// Negative sizes are flipped to keep the rectangle normalised: x 10 with width -4 becomes
		// x 6 with width 4.
		if (width < 0){ x += width; width = -width; }
		if (height < 0){ y += height; height = -height; }
		this.bounds.set(x, y, width, height);
	}
	
	public final void setMargin(float x, float width, float height)
	{
		// Margin y is always 0, so margin height grows the bounds evenly above and below while
		// margin x shifts them sideways; re-setting the current position only reruns layout.
		this.margin.set(x, 0f, width, height);
		setPosition(this.position);
	}

	public final void setPosition(Vector2 position)
	{
		this.position.set(position);
		layout();
	}
	
	public final void setPosition(float x, float y)
	{
		this.position.set(x, y);
		layout();
	}
	
	public final void setBasePosition(float x, float y)
	{
		// SpriteGroup.setPosition and scale rebuild the item's position from this base plus the
		// group position, so it is the position relative to the group.
		this.basePosition.set(x, y);
		setPosition(x, y);
	}

	public final void moveBy(Vector2 delta)
	{
		this.position.add(delta);
		layout();
	}
	
	public final void moveBy(float x, float y)
	{
		this.position.add(x, y);
		layout();
	}
	
	public final void resize(float width, float height)
	{
		this.width = width;
		this.height = height;
		layout();
		this.sprite.setSize(this.width, this.height);
		// The origin is centred so rotation turns the sprite about its middle.
		this.sprite.setOrigin(this.width / 2f, this.height / 2f);	
	}
	
	public final float getWidth()
	{
		return this.width;
	}
	
	public final float getHeight()
	{
		return this.height;
	}
	
	private void layout() 
	{
		// Example: position (100, 100), size 40 by 20 and a margin width of 10 give bounds at x
		// 75, y 90, 50 wide and 20 high.
		setBounds(this.position.x + this.margin.x - (this.width + this.margin.width) / 2f, this.position.y + this.margin.y - (this.height + this.margin.height) / 2f, this.width + this.margin.width, this.height + this.margin.height);
		this.sprite.setPosition(this.position.x - this.width / 2f, this.position.y - this.height / 2f);
		
		if (this.overlay != null)
		{
			// The overlay is placed from the base size times overlayScale, not the current size,
			// so pulsing and setScale do not move it.
			this.overlay.setPosition(this.position.x - this.baseWidth * this.overlayScale / 2f, this.position.y - this.baseHeight * this.overlayScale / 2f);
		}
	}
	
	public final void setScale(float scale)
	{
		this.scale = scale;
		// Example: base 64 by 32 at scale 0.5 resizes to 32 by 16.
		this.resize(this.baseWidth * this.scale, this.baseHeight * this.scale);
	}
	
	public final void setRotation(float rotation)
	{
		this.rotation = rotation;
	}
	
	public final float getRotation()
	{
		return this.rotation;
	}
	
	public final void flipHorizontal() 
	{
		this.sprite.flip(true, false);
	}
	
	public final Vector2 getPosition() 
	{
		return this.position;
	}
	
	public final Vector2 getBasePosition() 
	{
		return this.basePosition;
	}
	
	public final float getBaseX()
	{
		return basePosition.x;
	}
	
	public final float getBaseY()
	{
		return basePosition.y;
	}
	
	public final Rectangle getBounds()
	{
		return this.bounds;
	}
	
	public final float getX() 
	{
		return this.position.x;
	}
	
	public final float getY() 
	{
		return this.position.y;
	}
	
	public final Sprite getSprite() 
	{
		return this.sprite;
	}
	
	public void update()
	{
		if (this.spinning || this.pulsing)
		{
			if (this.pulsing)
			{
				// Each call moves pulse by 0.01 times pulseSpeed; at startPulse's speed of 0.5
				// that is 0.005, so a sweep from 1 down to 0.7 takes 60 calls.
				this.pulse += this.pulseDirection * 0.01f * this.pulseSpeed;
				if (this.pulse < this.minScale)
				{
					this.pulse = this.minScale;
					this.pulseDirection = 1;
				}
				else if (this.pulse > this.maxScale)
				{
					this.pulse = this.maxScale;
					this.pulseDirection = -1;
				}
				resize(this.baseWidth * this.pulse, this.baseHeight * this.pulse);
			}
			
			if (this.spinning)
			{
				// setSpinning's speed of -500 turns the sprite by -5 degrees per call.
				this.sprite.setRotation(this.sprite.getRotation() + (this.spinSpeed * 0.01f));
			}
		}
		else if (this.overlay != null && this.pressed)
		{
			// Reached only when neither pulsing nor spinning, so an animating sprite draws the
			// plain sprite even while pressed.
			this.overlay.setRotation(this.rotation);
			this.overlay.draw(Config.batch);
			return;
		}
		else
		{
			// While spinning this is skipped, so the rotation field is ignored and the sprite's
			// own rotation keeps accumulating.
			this.sprite.setRotation(this.rotation);
		}
		
		this.sprite.draw(Config.batch);
	}
	
	public final void draw(float parentAlpha)
	{
		if (this.overlay != null && this.pressed)
		{
			this.overlay.setRotation(this.rotation);
			this.overlay.draw(Config.batch, parentAlpha);
			return;
		}
		else
		{
			this.sprite.setRotation(this.rotation);
		}
		
		this.sprite.draw(Config.batch, parentAlpha);
	}
	
	public final void setSprite(Sprite sprite) 
	{
		// Copies the sprite; useSprite keeps the given instance, so outside changes to it show.
		this.sprite = new Sprite(sprite);
		layout();
	}
	
	public final void useSprite(Sprite sprite) 
	{
		this.sprite = sprite;
		layout();
	}
	
	public final void setOverlay(Sprite overlay)
	{
		this.overlayScale = 1f;
		// Resets overlayScale to 1, so the given overlay is centred by the full base size;
		// createOverlay uses the current overlayScale instead.
		this.overlay = new Sprite(overlay);
		this.overlay.setPosition(this.position.x - this.baseWidth * this.overlayScale / 2f, this.position.y - this.baseHeight * this.overlayScale / 2f);
	}
	
	public final void createOverlay()
	{
		this.overlay = new Sprite(this.sprite);
		// Example: base 100 by 50 at the default overlayScale of 0.9 gives a 90 by 45 overlay.
		this.overlay.setSize(this.baseWidth * this.overlayScale, this.baseHeight * this.overlayScale);
		this.overlay.setOrigin(this.baseWidth * this.overlayScale / 2f, this.baseHeight * this.overlayScale / 2f);
		this.overlay.setPosition(this.position.x - this.baseWidth * this.overlayScale / 2f, this.position.y - this.baseHeight * this.overlayScale / 2f);
	}
	
	public final boolean contains(float x, float y)
	{
		return HitTest.contains(this.bounds, x, y);
	}
	
	public final boolean wasJustTouched()
	{
		return Gdx.input.justTouched() && HitTest.contains(this.bounds, Config.touchPoint.x, Config.touchPoint.y);
	}
	
	public final boolean isTouched(Vector3 touchPoint)
	{
		// Checks only touch pointer 0, whatever pointer pressed the sprite.
		return Gdx.input.isTouched(0) && HitTest.contains(this.bounds, touchPoint.x, touchPoint.y);
	}
	
	public boolean touchDown()
	{
		// The no-argument forms use Config.touchPoint and this.pointer, which is -1 until a press
		// is recorded.
		return touchDown(Config.touchPoint.x, Config.touchPoint.y, this.pointer);
	}
	
	public boolean touchDown(float x, float y, int pointer)
	{
		if (HitTest.contains(this.bounds, x, y))
		{
			this.pointer = pointer;
			this.pressed = true;
			return true;
		}
		
		// A press outside by the pointer that had pressed this sprite releases it.
		if (this.pointer == pointer)
		{
			release();
		}
		
		return false;
	}
	
	public boolean touchUp()
	{
		return touchUp(Config.touchPoint.x, Config.touchPoint.y, this.pointer);
	}
	
	public boolean touchUp(float x, float y, int pointer)
	{
		// A lift outside the bounds returns false and leaves pressed and pointer unchanged.
		if (this.pointer == pointer && this.pressed)
		{
			if (HitTest.contains(this.bounds, x, y))
			{
				release();
				return true;
			}
		}
		
		return false;
	}
	
	public boolean touchDragged()
	{
		return touchDragged(Config.touchPoint.x, Config.touchPoint.y, this.pointer);
	}
	
	public boolean touchDragged(float x, float y, int pointer)
	{
		// Dragging out of the bounds with the pressing pointer releases the press; a drag from
		// another pointer only returns false.
		if (this.pointer != pointer || !HitTest.contains(this.bounds, x, y))
		{
			if (this.pointer == pointer)
			{
				release();
			}
			
			return false;
		}
		
		return true;
	}
	
	private void release()
	{
		this.pressed = false;
		this.pointer = -1;
	}
	
	public final String getName()
	{
		return this.name;
	}

	public final float getBaseWidth()
	{
		return baseWidth;
	}

	public final void setBaseWidth(float baseWidth)
	{
		// Unlike setBaseSize, this neither divides by unitScale nor resizes or reruns layout.
		this.baseWidth = baseWidth;
	}

	public final float getBaseHeight()
	{
		return baseHeight;
	}
	
	public final void setBaseHeight(float baseHeight)
	{
		this.baseHeight = baseHeight;
	}
	
	public final void startPulse()
	{
		this.pulsing = true;
		// The pulse range is 0.7 to 1 of base size; startPulse leaves pulse and pulseDirection as
		// they are, and setPulsing is what starts them at full size heading down.
		this.minScale = 0.7f;
		this.maxScale = 1f;
		this.pulseSpeed = 0.5f;
	}
	
	public final void setPulsing(boolean pulsing) {
		this.pulsing = pulsing;
		// Runs whether pulsing is turned on or off, so turning it off also restores the base size.
		this.pulse = 1f;
		this.pulseDirection = -1;
		resize(baseWidth * this.pulse, baseHeight * this.pulse);
	}
	
	public final void setSpinning(boolean spinning)
	{
		this.spinning = spinning;
		this.spinSpeed = -500f;
	}
}
