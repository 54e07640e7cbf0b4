/*
 * Drives a SpriteGroup's scale between minValue and maxValue. start arms it; update(delta) moves
 * position by direction times delta times speed and hands it to group.scale; refresh runs the
 * group's per-item update while running is set. Hitting either bound clamps position, stops
 * motion, flips direction and calls the listener, but only the low bound also clears running.
 */
package com.app.scroll;

public class Oscillator
{
	public boolean running;
	public boolean moving;
	public boolean enabled;
	private float position;
	protected float speed;
	protected float minValue;
	protected float maxValue;
	private int direction;
	public SpriteGroup group;
	public OscillatorListener listener;
	
	public Oscillator(SpriteGroup group)
	{
		this.enabled = true;
		this.speed = 3f;
		this.minValue = 0f;
		this.maxValue = 1f;
		this.direction = 1;
		this.group = group;
	}
	
	public final void update(float delta)
	{
		if (this.enabled && this.running)
		{
			if (this.moving)
			{
				// Example: speed 3 and delta 0.1 add 0.3 per call, so starting from 0 the top
				// bound 1 is passed on the fourth call.
				this.position += direction * delta * speed;
				
				if (this.position < this.minValue)
				{
					this.position = this.minValue;
					this.direction = 1;
					this.moving = false;
					this.running = false;
					if (this.listener != null)
						this.listener.onFinished();
				}
				else if (this.position > this.maxValue)
				{
					this.position = this.maxValue;
					this.direction = -1;
					this.moving = false;
					if (this.listener != null)
						this.listener.onFinished();
				}
				
				this.group.scale(this.position);
			}
		}
	}
	
	public final void refresh()
	{
		if (this.running)
		{
			this.group.update();
		}
	}
	
	public final void start()
	{
		this.enabled = true;
		this.running = true;
		this.moving = true;
		
		if (this.position == this.minValue)
		{
			this.direction = 1;
		}
		else if (this.position == this.maxValue)
		{
			this.direction = -1;
		}
	}
	
	public interface OscillatorListener
	{
		void onFinished();
	}
}
