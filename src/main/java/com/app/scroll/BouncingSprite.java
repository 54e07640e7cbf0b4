package com.app.scroll;

import com.app.core.Config;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

/**
 * Wobbles while idle, squashes on press and bounces back on release.
 */
public final class BouncingSprite extends TouchableSprite
{
	private boolean autoRestore; //A property that tells us when it's ok to reset
	public boolean animating;  //Property that helps us tell when the animation is happening
	
	private float wobbleDirection; //The direction which it's twirling in
	private float wobblePhase; //Counter of sorts
	private float wobbleSpeed; //How fast it's going
	
	private float baseAmplitude; //Initial wobble. It wobbles more in the x direction than in the y so this is used
	
	private float amplitudeX; //How much it wobbles in the x direction
	private float amplitudeY; //Same as above
	
	private float wobbleOffset; //Used to offsetting our interpolated wobble
	
	private float pressPhase;  //Press direction: -1 while squashing, 1 while settling
	private float pressSpeed; //How fast it's going
	private float pressProgress; //How far we are in the press
	private float pressEase; //The interpolation ease to help us out
	
	private static float bounceTimes[];   //Array of the times
	private static float bounceHeights[]; //Array of how high the bounces can get
	private static Interpolation.BounceOut squashInterp; //BounceOut interpolation
	private static Interpolation.BounceOut settleInterp; //BounceOut interpolation2
	
	/**
	 * The arrays are reused for both curves and end up holding the second set. Each set of times
	 * sums to 1.
	 */
	static
	{
		//Initialize the arrays
		bounceTimes = new float[3];
		bounceHeights = new float[3];
		bounceTimes[0] = 0.3f; 
		bounceTimes[1] = 0.4f; 
		bounceTimes[2] = 0.3f;
		bounceHeights[0] = 1f; 
		bounceHeights[1] = 0.33f; 
		bounceHeights[2] = 0.1f;
		
		//Pass in the values to the interpolations when they're created
		squashInterp = new Interpolation.BounceOut(bounceTimes, bounceHeights);
		
		bounceTimes = new float[5];
		bounceHeights = new float[5];
		bounceTimes[0] = 0.2f; 
		bounceTimes[1] = 0.15f; 
		bounceTimes[2] = 0.15f; 
		bounceTimes[3] = 0.25f; 
		bounceTimes[4] = 0.25f;
		bounceHeights[0] = 1f; 
		bounceHeights[1] = -0.33f;
		bounceHeights[2] = 0.3f; 
		bounceHeights[3] = 0.2f; 
		bounceHeights[4] = 0.1f;
		
		settleInterp = new Interpolation.BounceOut(bounceTimes, bounceHeights);
		
	}
	
	private BouncingSprite(TextureRegion region, String name, byte unused)
	{
		super(region, name);
		
		this.wobbleDirection = 1f;
		this.pressPhase = 1f;
		this.autoRestore = true;
		this.overlayScale = 0.8f;
		this.baseAmplitude = 0.12f;
		
		//Get the ratio of width and height
		float ratio = getBaseWidth() / getBaseHeight();
		
		//The x wobble grows with the aspect ratio, capped at 2.5
		this.amplitudeX = this.baseAmplitude * (ratio > 2.5f ? 2.5f : ratio);
		this.amplitudeY = this.baseAmplitude * 1f;
		
		this.wobbleSpeed = 0.03f;
		this.pressSpeed = this.wobbleSpeed * 1.3f;
		// A random start phase keeps several sprites from wobbling in step.
		this.wobblePhase = MathUtils.random();
	}
	
	public BouncingSprite(TextureRegion region, String name)
	{
		this(region, name, (byte)0);
	}
	
	public final void update()
	{
		//Part 1 (WOBBLING)
		if (!this.animating) 
		{
			//Increase the counter
			this.wobblePhase += this.wobbleSpeed;
			
			//Pass the current counter to the interplation which will output another number which will be our wobble
			this.wobbleOffset = Interpolation.circleOut.apply(this.wobblePhase);
			
			//Resize as much as necessary and just use the wobble offset
			resize(getWidth() + this.amplitudeX * this.wobbleOffset * this.wobbleDirection, 
				   getHeight() - this.amplitudeY * this.wobbleOffset * this.wobbleDirection);
			
			//Reset the counter and flip the direction when it's greater then 1.
			if (this.wobblePhase > 1f)
			{
				this.wobblePhase = 0;
				this.wobbleDirection *= -1;
			}
		} 
		else 
		{ 
			//Part2(PRESSING)
			
			this.pressProgress += this.pressSpeed;
																				
			// pressPhase -1 squashes from scale 1 toward overlayScale, 0.8. Phase 1 settles from
			// 0.8 back to 1.
			if (this.pressPhase < 0f) 
			{
				this.pressEase = squashInterp.apply(this.pressProgress);
				setScale(1f + (1f - this.overlayScale) *  this.pressEase * this.pressPhase);																				
			} 
			else 
			{
				this.pressEase = settleInterp.apply(this.pressProgress);
				setScale(this.overlayScale + (1f - this.overlayScale) * this.pressEase * this.pressPhase);
			}
			
			// When the curve ends, a press that was already released starts its settle.
			if (this.pressProgress > 1f) 
			{
				this.pressProgress = 0;
				this.animating = false;
				if (this.autoRestore) 
				{
					startSettle();
				}
			}
		}
		
		super.update();
	}

	/**
	 * Starts the settle only from the squashed state, once the squash has run; a release during
	 * the squash settles when it ends.
	 */
	private void startSettle() 
	{
		if (this.pressPhase == -1f && !this.animating) 
		{
			// Settling at 0.03 per call takes 34 calls; squashing at 0.045 takes 23.
			this.pressSpeed = this.wobbleSpeed * 1f;
			this.pressPhase = 1f;
			this.animating = true;
		}
	}
	
	@Override
	public final boolean touchDown(float x, float y, int pointer) 
	{
		// The arguments are ignored; Config.touchPoint and Config.pointer are used instead.
		return touchDown();
	}
	
	@Override
	public final boolean touchDown() 
	{
		if (!super.touchDown(Config.touchPoint.x, Config.touchPoint.y, Config.pointer)) 
		{
			return false;
		}
		
		// Squashes only from the settled state. autoRestore false keeps it squashed until release
		// or drag-off.
		if (this.pressPhase == 1f) 
		{
			this.pressSpeed = this.wobbleSpeed * 1.5f;
			this.pressPhase = -1f;
			this.animating = true;
			this.autoRestore = false;
		}
		
		return true;
	}
	
	@Override
	public final boolean touchDragged(float x, float y, int pointer) 
	{
		return touchDragged();
	}
	
	@Override
	public final boolean touchDragged() 
	{
		if (!super.touchDragged(Config.touchPoint.x, Config.touchPoint.y, Config.pointer)) 
		{
			// Dragging off the sprite restores it as a release would.
			if (!this.autoRestore) 
			{
				this.autoRestore = true;
				startSettle();
			}
			return false;
		}
		
		return true;
	}
	
	@Override
	public final boolean touchUp(float x, float y, int pointer) 
	{
		return touchUp();
	}
	
	@Override
	public final boolean touchUp() 
	{
		if (!super.touchUp(Config.touchPoint.x, Config.touchPoint.y, Config.pointer)) 
		{
			return false;
		}
		
		// Release starts the settle.
		this.autoRestore = true;
		startSettle();
		
		return true;
	}
}
