/*
 * Sets up one HeadlessApplication per JVM and, on every init, installs a 480x800 MockGraphics and
 * a proxy GL20 whose calls all succeed, so textures, fonts, shaders and batches can be made on the
 * test thread without a GPU. Tests then drive frames themselves: renderUntil renders a Game until
 * a given screen type is current, and TestInput lets them set keys, touches and tilt and reach the
 * processor the game installs.
 */
package com.gw.studioz.death.survival.race;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.framework.core.Game;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;

/**
 * Test support: a headless libGDX with a GL that accepts every call (shaders compile, textures bind),
 * and a 480x800 screen, so that the game's own classes run on the test thread.
 */
public final class GdxTestSupport {
    /**
     * Made on the first init and kept for the JVM, so its preferences folder and runnable queue
     * are shared by every test in that JVM.
     */
    private static HeadlessApplication app;

    /** Keys held, up to two fingers on the screen and the tilt, read by the game through Gdx.input. */
    public static final class TestInput extends MockInput {
        public final Set<Integer> keys = new HashSet<Integer>();
        /**
         * Only pointers 0 and 1 are tracked; any other reports untouched at (0, 0).
         */
        public final boolean[] down = new boolean[2];
        public final int[] x = new int[2];
        public final int[] y = new int[2];
        public float accelerometerX;
        public InputProcessor processor;

        @Override public float getAccelerometerX() { return accelerometerX; }
        @Override public boolean isKeyPressed(int key) { return keys.contains(key); }
        /**
         * The pointerless query reads finger 0.
         */
        @Override public boolean isTouched() { return down[0]; }
        @Override public boolean isTouched(int pointer) { return pointer < 2 && down[pointer]; }
        @Override public int getX() { return x[0]; }
        @Override public int getX(int pointer) { return pointer < 2 ? x[pointer] : 0; }
        @Override public int getY() { return y[0]; }
        @Override public int getY(int pointer) { return pointer < 2 ? y[pointer] : 0; }
        /**
         * Kept so tests can call the game's processor methods directly.
         */
        @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
        @Override public InputProcessor getInputProcessor() { return processor; }
    }

    private GdxTestSupport() {
    }

    /** Starts headless libGDX once per test JVM. */
    public static synchronized void init() {
        // synchronized plus the null check start the application once even if init is called from
        // several threads.
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1; // the test thread drives every frame
            // each test JVM starts with empty preferences of its own (under the home folder), removed at its end
            config.preferencesDirectory = ".prefs/test-" + ProcessHandle.current().pid() + "/";
            // The same folder resolved against user.home, held for the shutdown hook.
            File prefs = new File(System.getProperty("user.home"), config.preferencesDirectory);
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                // listFiles gives null when the folder was never made, hence the empty-array
                // fallback; files go first, since only an empty folder can be deleted.
                File[] files = prefs.listFiles();
                for (File file : files == null ? new File[0] : files) {
                    file.delete();
                }
                prefs.delete();
            }));
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        }
        // Set on every call, not just the first, so a test that replaced Gdx.graphics or the GL
        // gets the standard ones back.
        Gdx.graphics = screen(480, 800);
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Shader and program status queries get 1 written into the first slot of the
                    // result buffer.
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                        ((IntBuffer) args[2]).put(0, 1); // compile and link succeed
                    } else if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
                        ((IntBuffer) args[1]).put(0, 4096);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) {
                        // glGen and glCreate calls return 1, so every object handle is nonzero;
                        // other int queries return 0.
                        return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
                    }
                    if (type == boolean.class) {
                        // Boolean queries answer false and float queries 0.
                        return false;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    if (type == String.class) {
                        return "";
                    }
                    // Void calls and those returning objects get null.
                    return null;
                });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    /** Renders frames until the game shows a screen of the given type; the assets load on a background thread. */
    public static void renderUntil(Game game, Class<?> type) {
        // A 60 s cap; the assertion after the loop fails the test if the screen never came.
        long end = System.currentTimeMillis() + 60000;
        while (!type.isInstance(game.currentScreen()) && System.currentTimeMillis() < end) {
            // Each render steps one frame with the fixed delta from screen.
            game.render();
        }
        Assert.assertTrue(type.isInstance(game.currentScreen()));
    }

    /** A screen of the given size in pixels, stepped at 60 frames a second. */
    public static MockGraphics screen(final int width, final int height) {
        return new MockGraphics() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public int getBackBufferWidth() {
                return width;
            }

            @Override
            public int getBackBufferHeight() {
                return height;
            }

            @Override
            public float getDeltaTime() {
                // A fixed step makes time exact: 60 frames always add up to one second.
                return 1f / 60f;
            }
        };
    }
}
