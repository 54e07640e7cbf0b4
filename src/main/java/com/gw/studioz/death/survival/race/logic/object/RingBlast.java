/*
 * Expands a ring sprite from radius 2 to 60 at a set speed and then hides it, while a Circle of
 * the same radius is used for circle-versus-rectangle hit tests. Only x is stored, and y is passed
 * in on every update and reset, so the ring follows whatever height the caller supplies. reset
 * lets one instance be reused for a new blast.
 */
package com.gw.studioz.death.survival.race.logic.object;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.gw.studioz.death.survival.race.Assets;

public class RingBlast {
	private final float radiusInit = 2f;
	private final float radiusEnd = 60f;
	private float speed = 2f;
	private Sprite ringSprite;
	private float radius = 2f;
	private float x;
	private boolean invisible;
	private Circle circle;
	private float circleDistanceX;
	private float circleDistanceY;
	private float cornerDistance_sq;

	public RingBlast(float x, float y) {
		setInvisible(false);
		this.x = x;
		// The constructor only builds the Circle; the sprite's size and position are first set by
		// reset or update.
		circle = new Circle(x, y, radiusInit);
		ringSprite = Assets.getAssetInstance().ringBlast;
	}
	
	public void reset(float x, float y){
		radius = radiusInit;
		setInvisible(false);
		this.x = x;
		set(y);
	}

	private void set(float y) {
		circle.set(x, y, radius);
		resizeSprite(ringSprite, radius);
		ringSprite.setPosition(x - radius, y - radius);
	}

	private void resizeSprite(Sprite sprite, float size) {
		sprite.setSize(size * 2, size * 2);
		sprite.setOrigin(size, size);
	}

	public void update(float delta, float y) {
		if (!isInvisible()) {
			// Growth is speed per unit of delta, so with speed 2 the radius needs 29 units of
			// delta to go from 2 to 60.
			radius += speed * delta;
			set(y);
			if (radius >= radiusEnd) {
				setInvisible(true);
			}
		}
	}

	public void render(SpriteBatch batch) {
		if (!isInvisible()) {
			ringSprite.draw(batch);
		}
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
		// A zero speed becomes 1, which keeps the ring growing.
		if (this.speed == 0) this.speed = 1;
	}
	
	public boolean inrersect(Rectangle rect){
		boolean isOverLapped = false;
		// Treats (rect.x, rect.y) as the rectangle's center. If the circle is too far on either
		// axis there is no overlap, if it is within half a side there is overlap, and otherwise
		// the circle must reach the nearest corner. Example: with a 10x10 rect, radius 5 and
		// offsets of 8 and 8, the corner distance squared is 9+9=18, which is no more than 25, so
		// the result is true.
		circleDistanceX = Math.abs(circle.x - rect.x);
        circleDistanceY = Math.abs(circle.y - rect.y);
        
        if (!((circleDistanceX > (rect.width/2 + circle.radius)) || (circleDistanceY > (rect.height/2 + circle.radius)))){
        	
	        if (circleDistanceX <= (rect.width/2)){ isOverLapped = true;}
	        else if (circleDistanceY <= (rect.height/2)) {isOverLapped = true;} 
	        else{
		        cornerDistance_sq = (circleDistanceX - rect.width/2) * (circleDistanceX - rect.width/2)  + 	                     
		                            (circleDistanceY - rect.height/2)* (circleDistanceY - rect.height/2);
		       if (cornerDistance_sq <= (circle.radius * circle.radius)) {isOverLapped =  true;}}
        }
        
        return isOverLapped;
	}
}
