/*
 * Reads the list of needed assets from the classpath and checks it in two passes. The first queues
 * every path not loaded directly in one AssetManager by its kind, loading each atlas once, waits
 * for all of them, then looks up every listed region and decodes every sound and music file,
 * gathering all failures so one run reports them together. The second decodes each atlas page PNG
 * itself, compares its size with the atlas data and checks that each region's centre pixel is not
 * transparent. Paths in DIRECT are loaded by hand, as the splash screens do.
 */
package com.gw.studioz.death.survival.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.MP3Decoder;
import javazoom.jl.decoder.OutputBuffer;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.audio.OggInputStream;
import com.badlogic.gdx.backends.lwjgl3.audio.Wav;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;

/**
 * Every file and atlas region the code loads (src/test/resources/needed-assets.txt, one "path region index" or
 * "path kind" per line) is there: loaded as the two splash screens load them, with each image and sound decoded.
 */
public class AssetFilesTest {

    /** Loaded directly by the splash screens, not through their AssetManager. */
    private static final String[] DIRECT = {"data/splash/splash.pack", "data/gw.pack", "data/logo.png"};

    @Test
    public void everyAssetLoadsAndEveryRegionIsFound() throws Exception {
        GdxTestSupport.init();
        List<String[]> lines = needed();
        AssetManager manager = new AssetManager();
        for (String[] l : lines) {
            // Two tokens are a path and a kind; three are an atlas path, a region name and an
            // index. An atlas named on many lines is queued once thanks to the contains check.
            if (l.length == 2 && !isDirect(l[0])) manager.load(l[0], typeOf(l[1]));
            else if (l.length == 3 && !isDirect(l[0]) && !manager.contains(l[0])) manager.load(l[0], TextureAtlas.class);
        }
        // Blocks until everything queued is loaded; a file that is absent or unreadable throws
        // here.
        manager.finishLoading();

        List<String> missing = new ArrayList<>();
        for (String[] l : lines) {
            if (l.length == 3) {
                // A direct atlas is built from its file again for each line that names it.
                TextureAtlas atlas = isDirect(l[0]) ? new TextureAtlas(Gdx.files.internal(l[0])) : manager.get(l[0], TextureAtlas.class);
                int index = Integer.parseInt(l[2]);
                // A negative index looks the region up by name alone; otherwise name and index
                // must both match.
                if ((index < 0 ? atlas.findRegion(l[1]) : atlas.findRegion(l[1], index)) == null) missing.add(String.join(" ", l));
            } else if (l[1].equals("sound") || l[1].equals("music")) {
                if (!decodes(Gdx.files.internal(l[0]))) missing.add(l[0] + " does not decode");
            }
        }
        // Comparing with an empty list puts every missing entry in the failure message.
        assertEquals("missing", new ArrayList<String>(), missing);

        Texture logo = new Texture(Gdx.files.internal("data/logo.png"));
        assertTrue(logo.getWidth() >= 70 && logo.getHeight() >= 70);
        // The font must have a glyph for the digit 0.
        assertTrue(manager.get("data/charcoalDRW.fnt", BitmapFont.class).getData().getGlyph('0') != null);
    }

    /** Each atlas page PNG decodes at its declared size, with a drawn pixel at the middle of each region. */
    @Test
    public void atlasPagesDecodeWithTheirRegionsDrawn() throws Exception {
        GdxTestSupport.init();
        Set<String> packs = new LinkedHashSet<>();
        for (String[] l : needed()) if (l.length == 3) packs.add(l[0]);
        // 18 distinct atlas paths appear in the list, kept in order of first mention.
        assertEquals(18, packs.size());
        for (String path : packs) {
            FileHandle pack = Gdx.files.internal(path);
            // flip false keeps region tops counted from the page top, the same way Pixmap rows are
            // counted.
            TextureAtlasData data = new TextureAtlasData(pack, pack.parent(), false);
            for (TextureAtlasData.Page page : data.getPages()) {
                Pixmap pixmap = new Pixmap(page.textureFile);
                assertEquals(page.textureFile.path(), (int) page.width, pixmap.getWidth());
                assertEquals(page.textureFile.path(), (int) page.height, pixmap.getHeight());
                for (TextureAtlasData.Region r : data.getRegions()) {
                    // puff.pack's "empty" is the blank last frame of the puff animation
                    if (r.page != page || r.name.equals("empty") && pack.name().equals("puff.pack")) continue;
                    // getPixel returns RGBA8888, so the low byte is alpha; the centre is left +
                    // width / 2, top + height / 2, so a region 40 wide at left 10 is sampled at x
                    // 30.
                    int alpha = pixmap.getPixel(r.left + r.width / 2, r.top + r.height / 2) & 0xff;
                    assertTrue(pack.path() + " " + r.name + " " + r.index, alpha > 0);
                }
                // Each page's pixmap is freed before the next is decoded.
                pixmap.dispose();
            }
        }
    }

    private static List<String[]> needed() throws Exception {
        List<String[]> lines = new ArrayList<>();
        // The resource path is absolute from the classpath root.
        try (InputStream in = AssetFilesTest.class.getResourceAsStream("/needed-assets.txt")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank lines are skipped; others are trimmed and split on single spaces, so
                // tokens must be separated by exactly one space.
                if (!line.isBlank()) lines.add(line.trim().split(" "));
            }
        }
        return lines;
    }

    private static boolean isDirect(String path) {
        for (String d : DIRECT) if (d.equals(path)) return true;
        return false;
    }

    private static Class<?> typeOf(String kind) {
        switch (kind) {
            case "font": return BitmapFont.class;
            case "texture": return Texture.class;
            case "sound": return Sound.class;
            case "music": return Music.class;
            // An unknown kind stops the load loop at once, with the kind as message.
            default: throw new IllegalArgumentException(kind);
        }
    }

    /** Decodes the file the way the desktop backend does (jlayer for mp3, jorbis for ogg, its own wav reader). */
    private static boolean decodes(FileHandle file) throws Exception {
        byte[] buffer = new byte[4096];
        int total = 0;
        switch (file.extension()) {
            case "mp3": {
                Bitstream bitstream = new Bitstream(file.read());
                MP3Decoder decoder = new MP3Decoder();
                OutputBuffer out = null;
                // Each pass reads one frame header, and closeFrame runs before the next read; null
                // marks the end of the stream.
                for (Header header; (header = bitstream.readFrame()) != null; bitstream.closeFrame()) {
                    if (out == null) {
                        // The output buffer is built once, from the first frame's mode: one
                        // channel for SINGLE_CHANNEL, otherwise two.
                        out = new OutputBuffer(header.mode() == Header.SINGLE_CHANNEL ? 1 : 2, false);
                        decoder.setOutputBuffer(out);
                    }
                    decoder.decodeFrame(header, bitstream);
                    // Adds what reset reports for each frame; total > 0 needs at least one decoded
                    // frame.
                    total += out.reset();
                }
                bitstream.close();
                return total > 0;
            }
            case "ogg": {
                OggInputStream in = new OggInputStream(file.read());
                // Reads until read returns 0 or less, then also requires the channels and sample
                // rate the stream found.
                for (int n; (n = in.read(buffer)) > 0; ) total += n;
                in.close();
                return total > 0 && in.getChannels() > 0 && in.getSampleRate() > 0;
            }
            case "wav": {
                Wav.WavInputStream in = new Wav.WavInputStream(file);
                // The constructor reads the header; the check needs channels, a sample rate and at
                // least one data byte.
                boolean ok = in.channels > 0 && in.sampleRate > 0 && in.read(buffer) > 0;
                in.close();
                return ok;
            }
            default:
                // Any other extension counts as not decoding.
                return false;
        }
    }
}
