/*
 * Draws a progress bar as an optional back sprite with a fill sprite on top. The fill is cropped
 * in both its drawn size and its texture region by a 0..1 fraction. update draws the current
 * fraction first and only then moves progress by delta, so what is drawn lags one call behind. The
 * flags choose among four crops. mirrored crops across the width; otherwise the height is cropped.
 * inverted and reversed pick which side shrinks. Both sprites are drawn to Config.batch.
 */
package com.app.scroll.anim;

import com.app.core.Config;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public final class Meter
{
    private float progress;

    public Sprite backSprite;
    public Sprite fillSprite;

    private float u1;
    private float v1;
    private float u2;
    private float v2;

    private float originY;
    private float originX;

    public float width;
    public float height;

    private Vector2 offset = new Vector2();

    private float duration = 1.0f;
    private float fill;

    public boolean inverted;
    public boolean reversed;
    public boolean mirrored = true;

    float offsetX;
    float offsetY;

    /**
     * Either sprite may be null. Without a fill, width and height stay 0, and draw shows only the
     * back. This form uses a duration of 1, mirrored and inverted.
     */
    public Meter(Sprite back, Sprite fill)
    {
        if(fill != null)
        {
            fillSprite = new Sprite(fill);

            width = fillSprite.getWidth();
            height = fillSprite.getHeight();

            u1 = fill.getU();
            v1 = fill.getV();
            u2 = fill.getU2();
            v2 = fill.getV2();
        }

        if(back != null)
        {
            backSprite = new Sprite(back);
            // These values centre the fill inside the back. A back 100 wide around a fill 80 wide
            // gives an offsetX of 10.
            offsetX = (backSprite.getWidth() / 2f) - width / 2f;
            offsetY = (backSprite.getHeight() / 2f) - height / 2f;
        }

        inverted = true;
    }

    /**
     * Unlike the first constructor, this one reads the fill without a null check and takes its
     * texture coordinates from the copy. It is not inverted.
     */
    public Meter(Sprite back, Sprite fill, float duration, boolean mirrored)
    {
        this.fillSprite = new Sprite(fill);
        this.backSprite = (back != null) ? new Sprite(back) : null;

        this.mirrored = mirrored;

        width = this.fillSprite.getWidth();
        height = this.fillSprite.getHeight();

        u1 = this.fillSprite.getU();
        v1 = this.fillSprite.getV();
        u2 = this.fillSprite.getU2();
        v2 = this.fillSprite.getV2();

        if(back != null)
        {
            offsetX = (backSprite.getWidth() / 2f) - width / 2f;
            offsetY = (backSprite.getHeight() / 2f) - height / 2f;
        }

        this.duration = duration;
        this.inverted = false;
    }

    public void setOrigin(float x, float y)
    {
        originX = x;
        originY = y;
    }

    public void update(float delta)
    {
        // fill is the elapsed fraction of the duration, capped at 1
        fill = progress / duration;
        // Progress stays within 0 to duration, so the fraction stays within 0 to 1. With duration
        // 2, progress 1 and delta 0.5, the bar is drawn at 0.5 and progress then becomes 1.5. A
        // delta of zero leaves progress unchanged.
        fill = Math.min(1.0f, fill);

        draw(fill);

        if (delta > 0)
        {
            if (progress < duration)
            {
                progress += delta;
                if (progress > duration)
                    progress = duration;
            }
        }
        else if (delta < 0)
        {
            if (progress > 0)
            {
                progress += delta;
                if (progress < 0)
                    progress = 0;
            }
        }
    }

    public void draw(float fill)
    {
        // Direct callers can pass any fraction. Only update clamps it, and isFull reads the value
        // stored here.
        this.fill = fill;

        if(backSprite != null)
        {
            backSprite.setPosition(originX, originY);
            backSprite.draw(Config.batch);
        }

        if(fillSprite == null)
            return;

        if(!mirrored)
        {
            if(!inverted)
            {
                // For the vertical crop with neither flag set, the fill shrinks as it grows: at
                // 0.25 a height of 40 is drawn as 30. The v start moves toward v2 to match.
                fillSprite.setBounds(originX + offset.x + offsetX, originY + offset.y + offsetY, width, (reversed) ? height * fill : height * (1 - fill));
                fillSprite.setRegion(u1, (reversed) ? fill * v1 + (1 - fill) * v2 : (1 - fill) * v1 + fill * v2, u2, v2);
            }
            else
            {
                // Here the fill grows instead: fill 0.25 draws a height of 10. reversed swaps back
                // to the shrinking form.
                fillSprite.setBounds(originX + offset.x + offsetX, originY + offset.y + offsetY, width, (!reversed) ? height * fill : height * (1 - fill));
                fillSprite.setRegion(u1, (!reversed) ? fill * v1 + (1 - fill) * v2 : (1 - fill) * v1 + fill * v2, u2, v2);
            }

            fillSprite.draw(Config.batch);
        }
        else
        {
            if (!inverted)
            {
                if(!reversed)
                {
                    // The width shrinks with fill, and the left texture coordinate slides toward
                    // u2. This keeps the right-hand part of the image.
                    fillSprite.setBounds(originX + offset.x + offsetX, originY + offset.y + offsetY, width * (1.0f - fill), height);
                    fillSprite.setRegion((1 - fill) * u1 + fill * u2, v1, u2, v2);
                }
                else
                {
                    fillSprite.setBounds(originX + offset.x + offsetX, originY + offset.y + offsetY, width * fill, height);
                    fillSprite.setRegion(fill * u1 + (1 - fill) * u2, v1, u2, v2);
                }

                fillSprite.draw(Config.batch);
            }
            else
            {
                if(!reversed)
                {
                    // The width grows with fill, and the right texture coordinate slides from u1
                    // to u2. This shows the left-hand part of the image.
                    fillSprite.setBounds(originX + offset.x + offsetX, originY + offset.y + offsetY, width * fill, height);
                    fillSprite.setRegion(u1, v1, (1 - fill) * u1 + fill * u2, v2);
                }
                else
                {
                    fillSprite.setBounds(originX + offset.x + offsetX, originY + offset.y + offsetY, width * (1.0f - fill), height);
                    fillSprite.setRegion(u1, v1, fill * u1 + (1 - fill) * u2, v2);
                }

                fillSprite.draw(Config.batch);
            }
        }
    }

    public boolean isFull()
    {
        // This reflects the fraction from the last update or draw, not the current progress.
        return fill >= 1.0f;
    }

    public void reset()
    {
        // This clears the state but draws nothing. The bar updates on the next update or draw
        // call.
        progress = 0.0f;
        fill = 0.0f;
    }

    public float getWidth()
    {
        // The back's size is preferred, then the fill's. With neither sprite, the result is 0.
        if(backSprite != null)
            return backSprite.getWidth();
        else if(fillSprite != null)
            return fillSprite.getWidth();

        return 0.0f;
    }

    public float getHeight()
    {
        if(backSprite != null)
            return backSprite.getHeight();
        else if(fillSprite != null)
            return fillSprite.getHeight();

        return 0.0f;
    }
}
