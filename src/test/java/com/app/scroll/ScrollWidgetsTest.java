/*
 * Checks widgets by the vertices they send to a batch: RecordingBatch stores every quad drawn
 * through the vertex-array draw, and drawn(label) installs a fresh one as Config.batch before
 * drawing, so one label's output can be compared float by float with another's. The label tests
 * compare widgets reached through different call orders; the meter test checks its own vertices;
 * the fade test counts managed shader programs before and after a run of transition steps. Each
 * test calls GdxTestSupport.init first, since textures, fonts and shaders need the headless GL.
 */
package com.app.scroll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.app.core.BaseScreen;
import com.app.core.Config;
import com.app.scroll.anim.Meter;
import com.app.scroll.transition.TransitionSequence;
import com.app.scroll.transition.Transitions;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.FloatArray;
import com.framework.core.Game;
import com.gw.studioz.death.survival.race.GdxTestSupport;

import java.util.ArrayList;

import org.junit.Test;

/** The framework's text label, meter and fade, drawn into a batch that keeps what it is given. */
public class ScrollWidgetsTest {

	/** Keeps the vertices drawn: x, y, colour, u and v of each of a quad's four corners. */
	static class RecordingBatch extends SpriteBatch {
		/**
		 * Grows by 20 floats per quad, five per corner, laid out as Batch's index constants
		 * expect.
		 */
		final FloatArray drawn = new FloatArray();

		@Override
		public void draw(Texture texture, float[] vertices, int offset, int count) {
			// Only records: super is not called, so nothing reaches GL and the batch's begin check
			// is skipped, which lets widgets draw without begin.
			drawn.addAll(vertices, offset, count);
		}
	}

	private static float[] drawn(TextLabel label) {
		RecordingBatch batch = new RecordingBatch();
		// A new batch per call keeps one label's vertices apart from the next one's.
		Config.batch = batch;
		label.draw();
		return batch.drawn.toArray();
	}

	@Test
	public void newTextOfAnotherHeightStaysOnTheCentre() {
		GdxTestSupport.init();
		BitmapFont font = new BitmapFont();
		TextLabel label = new TextLabel(font, "Go");
		label.setCenter(240, 400);
		// The label was centred with one line of text; the test expects setText to keep (240, 400)
		// as the centre for the taller two-line text, exactly as a label built with that text and
		// centred afterwards.
		label.setText("Go\nGo");

		TextLabel fresh = new TextLabel(font, "Go\nGo");
		fresh.setCenter(240, 400);
		assertArrayEquals(drawn(fresh), drawn(label), 0.001f);
	}

	@Test
	public void iconLandsBesideTheTextWhateverTheOrderOfCalls() {
		GdxTestSupport.init();
		BitmapFont font = new BitmapFont();
		// A blank 20x20 texture: only the icon's size and place matter here, not its pixels.
		Sprite coin = new Sprite(new Texture(new Pixmap(20, 20, Pixmap.Format.RGBA8888)));

		// gap before icon, both before the label is placed
		TextLabel early = new TextLabel(font, "120");
		early.setIconGap(-35, 15);
		early.setIcon(coin);
		early.setCenter(340, 300);

		// the icon, or the gap, set after the label is placed
		TextLabel iconLast = new TextLabel(font, "120");
		iconLast.setCenter(340, 300);
		iconLast.setIconGap(-35, 15);
		iconLast.setIcon(coin);
		TextLabel gapLast = new TextLabel(font, "120");
		gapLast.setCenter(340, 300);
		gapLast.setIcon(coin);
		gapLast.setIconGap(-35, 15);

		// The icon's quad and the glyph quads must land on the same floats, within 0.001,
		// whichever of setCenter, setIconGap and setIcon comes last.
		assertArrayEquals(drawn(early), drawn(iconLast), 0.001f);
		assertArrayEquals(drawn(early), drawn(gapLast), 0.001f);
	}

	@Test
	public void meterWithoutABackCropsTheFillAsFarAsItDrawsIt() {
		GdxTestSupport.init();
		RecordingBatch batch = new RecordingBatch();
		Config.batch = batch;
		// A fill sprite 10 wide and 40 tall with no back sprite; 40 is the texture height the
		// check below divides by.
		Meter meter = new Meter(null, new Sprite(new Texture(new Pixmap(10, 40, Pixmap.Format.RGBA8888))), 1f, false);
		meter.reversed = true;
		for (boolean inverted : new boolean[] {false, true}) {
			meter.inverted = inverted;
			batch.drawn.clear();
			meter.draw(0.25f);
			// Only the first quad is read: if a quarter of the 40 rows (10) is drawn, V1 and V2
			// must be a quarter of the texture apart; abs keeps the check the same whichever way V
			// runs.
			float[] v = batch.drawn.toArray();
			// the share of the height drawn is the share of the texture shown
			assertEquals((v[Batch.Y2] - v[Batch.Y1]) / 40f, Math.abs(v[Batch.V1] - v[Batch.V2]), 0.001f);
		}
	}

	@Test
	public void fadeReleasesTheRenderersOfItsSteps() {
		GdxTestSupport.init();
		Config.batch = new RecordingBatch();
		// The setScreen overrides do nothing, so the sequence finishing switches no screen and
		// only the transitions' own resources change.
		Config.game = new Game(null) {
			@Override
			public BaseScreen createScreen() {
				return null;
			}

			@Override
			public void setScreen(BaseScreen next) {
			}

			@Override
			public void setScreen(BaseScreen next, boolean fade) {
			}
		};
		BaseScreen screen = new BaseScreen() {
			@Override
			public void update(float delta) {
			}
		};
		// Counted before the steps are built, so any shader a step compiles must be released again
		// by the end.
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		ArrayList<Transitions.Transition> steps = new ArrayList<Transitions.Transition>();
		steps.add(new Transitions.FadeIn(0.3f));
		steps.add(new Transitions.FadeOut(0.3f));
		TransitionSequence fade = new TransitionSequence(screen, screen, steps);
		// Ten updates of 0.1 s make 1 s, more than the 0.3 + 0.3 s of the two steps, so both run
		// to their end.
		for (int i = 0; i < 10; i++) {
			fade.update(0.1f);
		}
		assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
	}
}
