/*
 * Each input event goes to an ordered list of processors, and the method returns true as soon as
 * one of them does. Every event method runs the same loop, so list position sets priority and a
 * consuming processor hides the event from all later ones. With an empty list, every method
 * returns false.
 */
package com.cyrilor;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

/**
 * An input processor that contains a list of sub input processors. It
 * dispatches UI input to each processors until any one of them returns true,
 * which stops the propagation.
 */
public final class InputDispatcher implements InputProcessor {
    /**
     * Callers fill this public array, and index 0 is asked first. The 4 is only the starting
     * capacity; the array grows as processors are added.
     */
    public Array<InputProcessor> processors = new Array<>(4);
    
    @Override
    public boolean keyDown (int keycode) {
        boolean result = false;
        // The list is read by index on each event, so it can change between events; the loop
        // breaks on the first true, and result stays false if no processor returns true.
        for (int i = 0; i < processors.size; i++) {
            if (processors.get(i).keyDown(keycode)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    @Override
    public boolean keyUp (int keycode) {
        boolean result = false;
        for (int i = 0; i < processors.size; i++) {
            if (processors.get(i).keyUp(keycode)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    @Override
    public boolean keyTyped (char character) {
        boolean result = false;
        for (int i = 0; i < processors.size; i++) {
            if (processors.get(i).keyTyped(character)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        boolean result = false;
        for (int i = 0; i < processors.size; i++) {
            // Coordinates, pointer and button pass to each processor unchanged.
            if (processors.get(i).touchDown(screenX, screenY, pointer, button)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    @Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
        boolean result = false;
        for (int i = 0; i < processors.size; i++) {
            if (processors.get(i).touchUp(screenX, screenY, pointer, button)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    @Override
    public boolean touchDragged (int screenX, int screenY, int pointer) {
        boolean result = false;
        for (int i = 0; i < processors.size; i++) {
            if (processors.get(i).touchDragged(screenX, screenY, pointer)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    @Override
    public boolean mouseMoved (int screenX, int screenY) {
        boolean result = false;
        for (int i = 0; i < processors.size; i++) {
            if (processors.get(i).mouseMoved(screenX, screenY)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    @Override
    public boolean scrolled (float amountX, float amountY) {
        boolean result = false;
        for (int i = 0; i < processors.size; i++) {
            if (processors.get(i).scrolled(amountX, amountY)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
