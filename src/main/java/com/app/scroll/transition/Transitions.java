/*
 * Provides a Transition base that owns a ShapeRenderer and a TransitionState whose elapsed time is
 * advanced from outside. The two fades update one screen and cover the whole window with black,
 * its alpha driven by progress. The window's pixel size is captured once, at construction.
 */
package com.app.scroll.transition;

import com.app.core.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;

public final class Transitions
{
    public static class Transition implements Disposable
    {
        public ShapeRenderer renderer;

        final public float screenWidth;
        final public float screenHeight;

        TransitionState state;

        public Transition(float duration)
        {
            // Each step owns its own renderer, and dispose releases it. TransitionSequence
            // disposes a step as soon as it finishes.
            renderer = new ShapeRenderer();
            this.state = new TransitionState();
            this.state.duration = duration;
            this.state.elapsed = 0;
            this.state.finished = false;

            screenWidth = Gdx.graphics.getWidth();
            screenHeight = Gdx.graphics.getHeight();
        }

        protected final float getProgress()
        {
            // A zero duration counts as complete, which avoids dividing by zero. Elapsed 0.3 over
            // duration 1.2 gives 0.25.
            return (state.duration == 0) ? 1 : (state.elapsed / state.duration);
        }

        public void apply(BaseScreen from, BaseScreen to) {}

        @Override
        public void dispose()
        {
            renderer.dispose();
        }
    }

    public final static class FadeIn extends Transition
    {
        Color tint = new Color();

        public FadeIn(float duration)
        {
            super(duration);
        }

        @Override
        public void apply(BaseScreen from, BaseScreen to)
        {
            // The source screen keeps updating while the overlay darkens from clear to opaque
            // black. hide is called on every apply, not just once.
            from.update(Gdx.graphics.getDeltaTime());

            tint.set(0, 0, 0, getProgress());

            // Blending is turned on so the tint's alpha takes effect, and turned off again after
            // the rectangle is drawn.
            Gdx.gl.glEnable(GL20.GL_BLEND);

            renderer.setColor(tint);
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.rect(0, 0, screenWidth, screenHeight);
            renderer.end();

            Gdx.gl.glDisable(GL20.GL_BLEND);

            from.hide();
        }
    }

    public final static class FadeOut extends Transition
    {
        Color tint = new Color();

        public FadeOut(float duration)
        {
            super(duration);
        }

        @Override
        public void apply(BaseScreen from, BaseScreen to)
        {
            // The target screen updates while the black overlay clears: progress 0.25 gives alpha
            // 0.75. show runs on every apply.
            to.update(Gdx.graphics.getDeltaTime());

            tint.set(0, 0, 0, 1 - getProgress());

            Gdx.gl.glEnable(GL20.GL_BLEND);

            renderer.setColor(tint);
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.rect(0, 0, screenWidth, screenHeight);
            renderer.end();

            Gdx.gl.glDisable(GL20.GL_BLEND);

            to.show();
        }
    }
}
