/*
 * Acts as a screen that runs a list of transition steps between two screens, one step at a time.
 * Each update advances the current step's state by delta, applies it to both screens, and once the
 * step finishes disposes it and moves on. The game is then switched to the target screen. The
 * camera and batch are borrowed from the source screen.
 */
package com.app.scroll.transition;

import com.app.core.BaseScreen;

import java.util.ArrayList;

public final class TransitionSequence extends BaseScreen
{
    public BaseScreen from;
    public BaseScreen to;

    private boolean done;

    public ArrayList<Transitions.Transition> steps;

    private int index;

    public TransitionSequence(BaseScreen from,
                              BaseScreen to,
                              ArrayList<Transitions.Transition> steps)
    {
        this.from = from;
        this.to = to;

        this.steps = steps;
        this.index = 0;

        this.camera = this.from.camera;
        this.batch = this.from.batch;
    }

    @Override
    public void update(float delta)
    {
        if(index >= steps.size())
        {
            // An empty list, or an index that is already past the end, switches straight to the
            // target.
            game.setScreen(to, false);
            return;
        }

        TransitionState state = steps.get(index).state;

        if (!state.finished)
        {
            state.elapsed += delta;

            if(state.elapsed >= state.duration)
            {
                // Elapsed time is clamped, so the final apply runs at exactly full progress before
                // the step is disposed.
                state.elapsed = state.duration;

                state.finished = true;
            }
        }

        steps.get(index).apply(from, to);

        if(steps.get(index).state.finished)
        {
            // A finished step is not applied again, so its renderer is released here.
            steps.get(index).dispose();
            index++;

            // With three steps, the switch happens once the second step finishes and the index
            // reaches 2. With one step it happens when the index reaches 1.
            if(index == ((steps.size() > 1) ? steps.size()-1 : 1))
            {
                done = true;
                game.setScreen(to);
            }
        }
    }

    @Override
    public void onExit()
    {
    }

    @Override
    public boolean isOpaque()
    {
        // These queries answer for the source screen until the switch sets done, and for the
        // target screen after that.
        return (!done) ? from.isOpaque() : to.isOpaque();
    }

    @Override
    public boolean isTouchable()
    {
        return (!done) ? from.isTouchable() : to.isTouchable();
    }

    @Override
    public boolean blocksInput()
    {
        return (!done) ? from.blocksInput() : to.blocksInput();
    }

    @Override
    public boolean isPaused()
    {
        return (!done) ? from.isPaused() : to.isPaused();
    }
}
