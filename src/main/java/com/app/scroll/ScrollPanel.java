/*
 * Drags on the group are clamped so its first item never passes limit and its last item's edge
 * never passes the matching edge of bounds. Bounds starts as a copy of a viewport that covers the
 * whole virtual screen. Limit and overflow are computed in the constructor only when the group is
 * not empty, and while the axis is still vertical. After changing horizontal, bounds or the items,
 * call updateLimit and computeOverflow again, because scroll does nothing while overflow is zero.
 */
package com.app.scroll;

import com.app.core.Config;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Scrolls the items group inside bounds along one axis. Limit is the first page's starting
 * coordinate, and overflow is how far the content reaches past the bounds.
 */
public final class ScrollPanel
{
    public int screenX;
    public int screenY;
    public int screenWidth;
    public int screenHeight;

    public Rectangle bounds;
    public Rectangle viewport;

    public Vector2 offset = new Vector2();
    public float scale = 1.0f;

    public boolean horizontal;

    public float velocity;
    public float speed;
    public int direction = 1;
    public boolean locked;

    public SpriteGroup items;

    private float limit;
    private float overflow;

    public short mode = 0;
    public boolean enabled;

    public ScrollPanel(SpriteGroup group)
    {
        this.items = group;

        // setViewport replaces bounds with a fresh copy, so it must run before any limit or
        // overflow calculation that depends on bounds.
        setViewport(new Rectangle(0.0f, 0.0f, Config.halfWidth * 2, Config.halfHeight * 2));

        this.horizontal = false;

        if(items.count > 0)
        {
            updateLimit();
            computeOverflow();
        }
    }

    public void updateLimit()
    {
        if(horizontal)
        {
            limit = items.getItem(0).getX();
        }
        else
        {
            limit =  items.getItem(0).getY();
        }
    }

    public void updateScreenRect()
    {
        // These are pixels per virtual unit. A 1920-pixel-wide screen with halfWidth 480 gives 2,
        // so viewport.x 100 maps to screenX 200.
        float uw = Gdx.graphics.getWidth() / (Config.halfWidth * 2);
        float uh = Gdx.graphics.getHeight() / (Config.halfHeight * 2);

        screenX = (int)(viewport.x * uw);
        screenY = (int)(viewport.y * uh);
        screenWidth = (int)(viewport.width * uw);
        screenHeight = (int)(viewport.height * uh);
    }

    /**
     * Each branch either passes the whole drag to slide or, when the drag would overshoot, passes
     * only the remaining gap to the limit or edge. An exact match with the limit or edge moves
     * nothing.
     */
    public void scroll(float x, float y)
    {
        if(overflow == 0.0f)
            return;

        if(horizontal)
        {
            //if scrolling right
            if(x > 0)
            {
                if(currentPosition() == limit)
                    return;

                // With limit 0, current -10 and x 25, the sum is 15, which is past the limit. Only
                // the 10-unit gap is passed, negated.
                if(currentPosition() + x <= limit)
                {
                    items.slide(horizontal, -x, y);
                    return;
                }
                    items.slide(horizontal, -Math.abs(limit - currentPosition()), y);
            }
            //if scrolling left
            else if(x < 0)
            {
                if(edgePosition() == bounds.x + bounds.width)
                    return;

                if(edgePosition() + x >= bounds.x + bounds.width)
                {
                    items.slide(horizontal, -x, y);
                    return;
                }
                    items.slide(horizontal, Math.abs(edgePosition() - (bounds.x + bounds.width)), y);
            }
        }
        else
        {
            //if scrolling up
            if(y > 0)
            {
                if(currentPosition() == limit)
                    return;

                // With limit 400, current 430 and y 50, the result 380 falls below the limit. Only
                // the remaining 30 is passed.
                if(currentPosition() - y >= limit)
                {
                    items.slide(horizontal, x, y);
                    return;
                }
                    items.slide(horizontal, x, Math.abs(limit - currentPosition()));
            }
            //if scrolling down
            else if(y < 0)
            {
                if(edgePosition() == bounds.y)
                    return;

                // The same clamp applies toward the bottom: the last item's y may come up to
                // bounds.y but never past it.
                if(edgePosition() - y <= bounds.y)
                {
                    items.slide(horizontal, x, y);
                    return;
                }
                    items.slide(horizontal, x, -Math.abs(edgePosition() - bounds.y));
            }
        }
    }

    /**
     * This is the first item's x or y, depending on the axis, shifted by offset.x. It needs at
     * least one item.
     */
    private float currentPosition()
    {
        float ret = ((horizontal) ? items.getItem(0).getX() : items.getItem(0).getY());
        return (ret + offset.x);
    }

    /**
     * This is the last item's right edge when horizontal, or its bottom y when vertical, minus
     * offset.y.
     */
    private float edgePosition()
    {
        float ret = ((horizontal) ? items.getItem(items.count-1).getBounds().x + items.getItem(items.count-1).getBounds().width : items.getItem(items.count-1).getBounds().y);
        return (ret - offset.y);
    }

    public void computeOverflow()
    {
        // how far the content reaches past the visible bounds; zero disables scrolling
        overflow = ((horizontal) ? edgePosition() - (bounds.x + bounds.width) : bounds.y - edgePosition());
        // Content that fits gives a negative value, for example bounds.y 0 with the last item at
        // 20. It is floored to zero, which turns scrolling off. A last item at -150 gives an
        // overflow of 150.
        if(overflow < 0.0f)
            overflow = 0.0f;
    }

    public void setViewport(Rectangle viewport)
    {
        this.viewport = viewport;

        bounds = new Rectangle(this.viewport);
        updateScreenRect();
    }
}
