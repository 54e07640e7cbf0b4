/*
 * Back/escape and touch events go to the game's stacked screens from the top down, stop at the
 * first screen that returns true, and otherwise fall back to the current screen. Other keys, mouse
 * moves and scrolls go to every stacked screen from the bottom up, then to the static Screen
 * handler, whose result is returned. Touch events first set BaseScreen's shared pointer and
 * world-space touch point, and screens read those fields instead of the event arguments. Every
 * handler skips the stack when Screen.game.screens is null.
 */
package com.cyrilor;

import com.app.core.BaseScreen;
import com.game.core.Screen;
import com.game.core.ScreenStack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

/**
 * Routes taps, touches and key strokes to the open screens.
 */
public final class GameInputHandler implements InputProcessor {
    
    /////////////////////////////////////////////////////////////////////
    // TYPES
    ///////////////////////////////////////////////////////////////////// 
    
    public enum DisplayMode {
        /**
         * Declared order drives the F-key cycle in keyDown, which wraps from the last constant
         * back to FULLSCREEN.
         */
        FULLSCREEN, DM133, DM15, DM177
    }

    /////////////////////////////////////////////////////////////////////
    // FIELDS
    ///////////////////////////////////////////////////////////////////// 

    private DisplayMode displayMode = DisplayMode.DM177;
    /**
     * Set once from the window size at construction, so later resizes, including those made with
     * F, leave it unchanged; a square window counts as landscape.
     */
    private boolean portrait;
    

    /////////////////////////////////////////////////////////////////////
    // CONTRUCTOR
    /////////////////////////////////////////////////////////////////////

    public GameInputHandler() {
        portrait = Gdx.graphics.getWidth() < Gdx.graphics.getHeight();
    }
    
    /////////////////////////////////////////////////////////////////////
    // OVERRIDE METHODS
    ///////////////////////////////////////////////////////////////////// 

    @Override
    public boolean keyDown(int keycode) {
        boolean handled = false;

        switch (keycode) {
        case Keys.BACK:
        case Keys.ESCAPE:
            if (Screen.game.screens != null) {
                ScreenStack screens = Screen.game.screens;
                // the topmost screen gets the back key first
                for (int i = screens.count - 1; i >= 0; i--) {
                    if (screens.items.get(i).onBack()) {
                        return true;
                    }
                }
            }
            // Reached when there is no stack or no stacked screen consumed the key; the current
            // screen's answer becomes the return value.
            if (Screen.game.currentScreen().onBack()) {
                handled = true;
            }
            break;

        default:
            // debug mode: cycle through the window sizes
            if (keycode == Keys.F && Screen.game.debugMode) {
                // Starting from DM177 (ordinal 3), the first press gives (3 + 1) % 4 = 0, which is
                // FULLSCREEN, then DM133, DM15 and DM177 in turn.
                int index = (displayMode.ordinal() + 1) % DisplayMode.values().length;
                displayMode = DisplayMode.values()[index];
                switch (displayMode) {
                case FULLSCREEN:
                    Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
                    break;

                case DM133:
                    if (portrait) {
                        // Integer math gives 525 x 700 in portrait, and landscape is 640 x 480;
                        // both are 4:3.
                        Gdx.graphics.setWindowedMode(700 * 3 / 4, 700);
                    } else {
                        Gdx.graphics.setWindowedMode(640, 480);
                    }
                    break;

                case DM15:
                    if (portrait) {
                        // 1400 / 3 truncates to 466, so the portrait window is 466 x 700.
                        Gdx.graphics.setWindowedMode(700 * 2 / 3, 700);
                    } else {
                        Gdx.graphics.setWindowedMode(720, 480);
                    }
                    break;

                case DM177:
                    if (portrait) {
                        Gdx.graphics.setWindowedMode(395, 700);
                    } else {
                        Gdx.graphics.setWindowedMode(854, 480);
                    }
                    break;

                default:
                    break;
                }
                // The break below leaves the outer switch, so F in debug mode reaches no screen
                // and is reported as handled.
                handled = true;
                break;
            }

            // Other keys reach all stacked screens with no early exit, and keyDown still returns
            // false for them.
            if (Screen.game.screens != null) {
                ScreenStack screens = Screen.game.screens;
                for (int i = 0; i < screens.count; i++) {
                    screens.items.get(i).keyDown();
                }
            }
            Screen.keyDown();
            break;
        }

        return handled;
    }

    @Override
    public boolean keyUp(int keycode) {
        // This is a broadcast, so a screen's result, if any, is ignored; the return value comes
        // from the static Screen handler.
        if (Screen.game.screens != null) {
            ScreenStack screens = Screen.game.screens;
            for (int i = 0; i < screens.count; i++) {
                screens.items.get(i).keyUp();
            }
        }
        return Screen.keyUp();
    }

    @Override
    public boolean keyTyped(char character) {
        if (Screen.game.screens != null) {
            ScreenStack screens = Screen.game.screens;
            for (int i = 0; i < screens.count; i++) {
                screens.items.get(i).keyTyped();
            }
        }
        return Screen.keyTyped();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        BaseScreen.pointer = pointer;
        // Reads this pointer's position from Gdx.input instead of the x and y arguments; unproject
        // writes the world coordinates back into touchPoint.
        Screen.camera.unproject(BaseScreen.touchPoint.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0));

        if (Screen.game.screens != null) {
            ScreenStack screens = Screen.game.screens;
            // This uses the same top-down order as the back key, so an upper screen that returns
            // true hides the touch from those below it.
            for (int i = screens.count - 1; i >= 0; i--) {
                if (screens.items.get(i).touchDown(pointer)) {
                    return true;
                }
            }
        }
        return Screen.game.currentScreen().touchDown(pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        BaseScreen.pointer = pointer;

        Screen.camera.unproject(BaseScreen.touchPoint.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0));

        if (Screen.game.screens != null) {
            ScreenStack screens = Screen.game.screens;
            for (int i = screens.count - 1; i >= 0; i--) {
                if (screens.items.get(i).touchUp(pointer)) {
                    return true;
                }
            }
        }

        return Screen.game.currentScreen().touchUp(pointer);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        BaseScreen.pointer = pointer;

        Screen.camera.unproject(BaseScreen.touchPoint.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0));

        if (Screen.game.screens != null) {
            ScreenStack screens = Screen.game.screens;
            for (int i = screens.count - 1; i >= 0; i--) {
                if (screens.items.get(i).touchDragged(pointer)) {
                    return true;
                }
            }
        }
        return Screen.game.currentScreen().touchDragged(pointer);
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        if (Screen.game.screens != null) {
            ScreenStack screens = Screen.game.screens;
            for (int i = 0; i < screens.count; i++) {
                screens.items.get(i).mouseMoved();
            }
        }
        return Screen.mouseMoved();
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        if (Screen.game.screens != null) {
            ScreenStack screens = Screen.game.screens;
            for (int i = 0; i < screens.count; i++) {
                screens.items.get(i).scrolled();
            }
        }
        return Screen.scrolled();
    }

}
