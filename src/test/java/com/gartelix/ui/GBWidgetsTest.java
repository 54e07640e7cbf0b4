/*
 * Exercises GBSlider and GBProgressAnimation in the headless GL with blank textures: the slider
 * under a MockInput that reports every pointer as touched, and two timed bars with masks of
 * different sizes, each advanced by one second.
 */
package com.gartelix.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.ui.animation.GBProgressAnimation;
import com.gw.studioz.death.survival.race.GdxTestSupport;

import org.junit.Test;

/** The framework's slider and timed progress bar. */
public class GBWidgetsTest {

	private static TextureRegion region(int width, int height) {
		return new TextureRegion(new Texture(new Pixmap(width, height, Pixmap.Format.RGBA8888)));
	}

	@Test
	public void sliderFollowsATouchWhenItsKnobStartsOutsideTheRange() {
		GdxTestSupport.init();
		Gdx.input = new MockInput() {
			@Override
			public boolean isTouched(int pointer) {
				// Always touched, so update treats the point it is given as a held finger.
				return true;
			}
		};
		// a bar 200 wide centred on (200, 100) runs from x 100 to 300; the knob starts at its end
		GBSlider slider = new GBSlider(region(200, 20), "slider", region(20, 20), "knob", 200, 100, 1f);
		slider.setProgressRestriction(0.1f, 0.9f);
		slider.update(new Vector3(150, 100, 0));
		// A touch at x 150 on a bar from 100 to 300 gives (150 - 100) / 200 = 0.25, inside 0.1 to
		// 0.9, so the knob follows even though it started at 1, beyond the upper limit.
		assertEquals(0.25f, slider.getKnobProgress(), 0.001f);
	}

	@Test
	public void timedBarTakesTheTimeAskedWhateverTheMaskSize() {
		GdxTestSupport.init();
		SpriteBatch batch = new SpriteBatch();
		// Drawing into a SpriteBatch needs begin before and end after.
		batch.begin();
		GBProgressAnimation wide = new GBProgressAnimation(null, region(200, 20), 2f, true, false);
		GBProgressAnimation tall = new GBProgressAnimation(null, region(30, 50), 2f, false, false);
		for (GBProgressAnimation bar : new GBProgressAnimation[] {wide, tall}) {
			// A 1 s step, then a plain draw; for a 2 s bar the test expects half progress whether
			// the mask is 200x20 or 30x50.
			bar.drawProgress(batch, 1f);
			bar.drawProgress(batch);
			// one second of two
			assertEquals(0.5f, bar.getCurrentProgress(), 0.001f);
		}
		batch.end();
	}
}
