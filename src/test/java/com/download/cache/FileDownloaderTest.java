/*
 * Runs FileDownloader against a real HTTP server on the loopback address that serves the entries
 * of the files map under /files/ and answers 404 for any other name. Each test fills the map,
 * starts a download with the Recorder as callback, then pumps the headless application's posted
 * runnables on the test thread until the field it waits for is set, so callbacks posted for the
 * render thread run here. The server is made fresh per test and stopped after it. The Recorder's
 * fields are volatile so that a write from the downloader's thread is seen by the polling loop.
 */
package com.download.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.gw.studioz.death.survival.race.GdxTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** FileDownloader against a file server on the loopback address. */
public class FileDownloaderTest {
    /**
     * Name (the path after /files/) to body; written by a test before its download starts, read by
     * the server's handler thread.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private String baseUrl;
    private final Recorder callback = new Recorder();

    @Before
    public void setUp() throws Exception {
        GdxTestSupport.init();
        // Port 0 lets the system pick a free port, read back below for baseUrl; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/", exchange -> {
            // A request for /files/motd.txt gives the key "motd.txt".
            byte[] body = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
            // A length of -1 sends no body, as the 404 needs; for 200 the exact length is declared
            // before the bytes are written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closes the exchange on both paths, including the 404 where no body stream was
            // opened.
            exchange.close();
        });
        server.start();
        String host = server.getAddress().getAddress().getHostAddress();
        // An IPv6 loopback host contains colons and must be bracketed in a URL; the result ends in
        // /files/ so a file name can be appended.
        baseUrl = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort() + "/files/";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once, freeing the port before the next test.
        server.stop(0);
    }

    @Test
    public void textFileReachesOnText() {
        files.put("motd.txt", "Come and drive.\nDay 2".getBytes(StandardCharsets.UTF_8));

        new FileDownloader().downloadAs(baseUrl, "motd.txt", FileDownloader.ResourceType.TEXT, callback);

        // TEXT asks for the body as a string; the UTF-8 text with its newline must arrive
        // unchanged.
        pumpUntil(() -> callback.text != null);
        assertEquals("Come and drive.\nDay 2", callback.text);
        assertNull(callback.failedUrl);
    }

    @Test
    public void imageReachesOnCachedAndOnTextureOnTheRenderThread() throws Exception {
        Pixmap pixmap = new Pixmap(3, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.RED);
        pixmap.fill();
        byte[] png = serveAsPng(pixmap);

        // No type is given; the test expects the .png name to bring both onCached with the raw
        // bytes and onTexture.
        new FileDownloader().download(baseUrl, "icon.png", callback);

        pumpUntil(() -> callback.texture != null);
        assertEquals("icon.png", callback.cachedName);
        assertArrayEquals(png, callback.cachedBytes);
        assertEquals(3, callback.texture.getWidth());
        assertEquals(2, callback.texture.getHeight());
        // onTexture must run on the thread that pumps runnables, the one that owns GL.
        assertSame(Thread.currentThread(), callback.textureThread);
    }

    @Test
    public void decodedImageIsReleasedOnceItsTextureIsBuilt() throws Exception {
        serveAsPng(new Pixmap(3, 2, Pixmap.Format.RGBA8888));

        new FileDownloader().download(baseUrl, "icon.png", callback);

        pumpUntil(() -> callback.texture != null);
        // consumePixmap hands back the pixmap behind the texture, which must already be disposed
        // once the texture exists.
        assertTrue(((PixmapTextureData) callback.texture.getTextureData()).consumePixmap().isDisposed());
    }

    @Test
    public void missingFileReachesOnFailureWithTheFullUrl() {
        new FileDownloader().downloadAs(baseUrl, "gone.txt", FileDownloader.ResourceType.TEXT, callback);

        pumpUntil(() -> callback.failedUrl != null);
        // The failure carries baseUrl plus the name, not the name alone, and no text arrives.
        assertEquals(baseUrl + "gone.txt", callback.failedUrl);
        assertNull(callback.text);
    }

    /** Serves the image as icon.png and releases it; returns the bytes served. */
    private byte[] serveAsPng(Pixmap pixmap) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encoded before dispose, which frees the pixmap's memory.
        new PixmapIO.PNG().write(png, pixmap);
        pixmap.dispose();
        files.put("icon.png", png.toByteArray());
        // A second toByteArray call gives a separate array with the same bytes, so what the server
        // holds and what is compared are distinct objects.
        return png.toByteArray();
    }

    /** The test thread is the render thread: it runs what the downloader posts, for at most 10 s. */
    private static void pumpUntil(BooleanSupplier done) {
        // On timeout the loop just ends and the caller's assertion fails.
        long deadline = System.currentTimeMillis() + 10000;
        // Runnables are run once more after the loop, so anything posted just as the condition
        // became true still runs before the asserts.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ((HeadlessApplication) Gdx.app).executeRunnables();
            try {
                // The short sleep leaves the downloader's thread time to work between pumps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
        }
        ((HeadlessApplication) Gdx.app).executeRunnables();
    }

    private static final class Recorder implements DownloadCallback {
        volatile String failedUrl;
        volatile String text;
        volatile String cachedName;
        volatile byte[] cachedBytes;
        volatile Texture texture;
        volatile Thread textureThread;

        @Override
        public void onFailure(String url) {
            failedUrl = url;
        }

        @Override
        public void onText(String text) {
            this.text = text;
        }

        @Override
        public void onCached(String name, byte[] bytes) {
            cachedName = name;
            cachedBytes = bytes;
        }

        @Override
        public void onTexture(Texture texture) {
            textureThread = Thread.currentThread();
            this.texture = texture;
        }
    }
}
