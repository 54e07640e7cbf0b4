/*
 * Moves a sprite group back and forth along one axis between min and max, and can drag a second
 * group by the same offsets. Each update reads the subject's coordinate, picks a direction from
 * the bounds, then steps by direction times speed and clamps. The constructor sets vertical
 * travel, and nothing shown changes horizontal.
 */
package com.app.scroll;

public class Bouncer
{
    public SpriteGroup subject;
    public SpriteGroup linked;

    public TouchableSprite target;

    public boolean active;
    public boolean moving;
    public final float baseSpeed = 4f;
    public float speed = baseSpeed;
    public int direction = 1;
    public boolean[] touching = new boolean[2];

    protected boolean horizontal;

    protected float position;

    public float min;
    public float max;

    public Bouncer(SpriteGroup subject)
    {
        linked = null;
        this.subject = subject;

        this.horizontal = false;
    }

    public void update()
    {
        updatePosition();
        checkBounds();
        step();
    }

    public void updatePosition()
    {
        if(horizontal)
            position = subject.position.x;
        else
            position = subject.position.y;
    }

    public void checkBounds()
    {
        // Moving is re-armed on every call, so a stop at an end lasts one frame. With min 0 and
        // max 100, position 100 flips direction to -1 and the next step moves to 96.
        moving = true;

        if(position <= min)
            direction = 1;
        else if(position >= max)
            direction = -1;
    }

    public void step()
    {
        if(moving)
        {
            if(horizontal)
            {
                moveBy(direction * speed, 0.0f);
                position = subject.position.x;
            }
            else
            {
                moveBy(0.0f, direction * speed);
                position = subject.position.y;
            }

            // Reaching an end stops further steps until the next checkBounds. For example, 98 plus
            // 4 is clamped to 100, and moving becomes false.
            if(position <= min)
                moving = false;
            else if(position >= max)
                moving = false;
        }
    }

    /**
     * Only the subject is clamped, while linked always gets the full unclamped offset. Near an end
     * the two groups can therefore drift apart.
     */
    private void moveBy(float x, float y)
    {
        subject.translate(x, y);

        if(linked != null)
            linked.translate(x, y);

        if(horizontal)
        {
            if(subject.position.x > max)
                subject.position.x = max;
            else if(subject.position.x < min)
                subject.position.x = min;
        }
        else
        {
            if(subject.position.y > max)
                subject.position.y = max;
            else if(subject.position.y < min)
                subject.position.y = min;
        }
    }

    public void reset()
    {
        // This resyncs both groups by calling their own update. It does not touch position,
        // direction or moving.
        this.subject.update();

        if(this.linked != null)
            this.linked.update();
    }
}
