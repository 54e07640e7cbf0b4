/*
 * Builds two touchable sprites from texture regions at the same base point, then moves the second
 * to the right of the first. The gap is the first sprite's width times spacing. For example, width
 * 40 and spacing 1.5 give secondOffset 60. The first sprite's left x is kept in startX.
 */
package com.app.scroll;

import com.app.scroll.anim.Meter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class ButtonPair
{
    public TouchableSprite first;
    public TouchableSprite second;

    public Vector2 position;

    public float startX;
    public float secondOffset;
    public float spacing;

    public Meter meter;

    public float fadeStep = 0.05f;

    public float minAlpha = 0.0f;
    public float maxAlpha = 1.0f;

    public ButtonPair(TextureRegion first, String name1, TextureRegion second, String name2, float spacing) {
        this.first = new TouchableSprite(first, name1);
        this.second = new TouchableSprite(second, name2);

        this.first.setBasePosition(70.0f, 27.0f);
        this.second.setBasePosition(70.0f, 27.0f);

        // The first sprite's bounds keep its own x and width but take the lower y and the greater
        // height of the two sprites. Its touch area therefore spans both heights.
        this.first.setBounds(this.first.bounds.x, this.first.bounds.y < this.second.bounds.y ? this.first.bounds.y : this.second.bounds.y,
                this.first.getBounds().width, this.first.getBounds().height > this.second.getBounds().height ? this.first.getBounds().height : this.second.getBounds().height);

        this.spacing = spacing;
        this.secondOffset = this.first.getBounds().width * this.spacing;

        // The second sprite keeps its own y and moves only horizontally.
        this.second.setBasePosition(this.first.getBounds().x + this.secondOffset, this.second.getY());

        this.startX = this.first.getBounds().x;

        position = new Vector2();
    }
}
