/*
 * Holds motion state for one moving body: gravity, position, velocity, jump flags and a fixed
 * speed cap, while start() stores a time step and zeroes elapsed time.
 */
package com.gw.studioz.death.survival.race.road;

import com.badlogic.gdx.math.Vector2;

public final class Mover {

    public float gravity = -5;
    public float time;
    public float elapsedTime;
    public Vector2 position = new Vector2();
    public Vector2 velocity = new Vector2();
    public boolean jumping;
    public boolean grounded;

    public final float maxSpeed;

    public Mover(){
        maxSpeed = 17f / 3.0f;
    }

    public final void start(float deltaTime){
        time = deltaTime;
        elapsedTime = 0.0f;
    }
}
