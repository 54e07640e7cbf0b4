/*
 * Wraps one libGDX Music with a fixed base volume. play() starts the track only when it is not
 * already playing, and first runs prepare(), which applies the looping flag and the volume taken
 * from AdSettings. A later change to looping or to the AdSettings sound fields therefore takes
 * effect on the next start, or when applyVolume() is called again.
 */
package com.app.audio;

import com.badlogic.gdx.audio.Music;
import com.framework.core.AdSettings;

/**
 * A music track with a base volume. It plays at base volume times the game's music volume, and is
 * silent while sound is off.
 */
public final class MusicTrack {
	private final Music music;
	private final float volume;

	/**
	 * Volume step for a fade. play() and pause() switch the track at once, so nothing reads it.
	 */
	public float fadeSpeed = 0.05f;
	/**
	 * Only prepare() reads this, so setting it while the track plays changes nothing until
	 * prepare() runs again.
	 */
	public boolean looping;

	public MusicTrack(Music music, float volume) {
		this.music = music;
		this.volume = volume;
	}

	/**
	 * Applies the looping flag and the volume.
	 */
	public void prepare() {
		music.setLooping(looping);
		applyVolume();
	}

	/**
	 * Starts the track unless it is already playing, so it can be called every frame.
	 */
	public void play() {
		if (!music.isPlaying()) {
			prepare();
			music.play();
		}
	}

	public void pause() {
		music.pause();
	}

	public void stop() {
		music.stop();
	}

	public void applyVolume() {
		// Example: base 0.5 and AdSettings.volume 0.6 give 0.3. With sound off the track is muted,
		// not paused.
		music.setVolume(AdSettings.soundEnabled ? volume * AdSettings.volume : 0f);
	}
}
