/*
 * Holds the timing for one transition step, which TransitionSequence advances and Transition
 * reads. finished starts true, but the Transition constructor clears it.
 */
package com.app.scroll.transition;

public final class TransitionState
{
    float duration;
    float elapsed;
    boolean finished = true;
}
