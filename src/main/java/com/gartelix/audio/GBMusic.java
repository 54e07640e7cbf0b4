/*
 * Controls one Music whose loudness is the product of four factors in applyVolume(), and every
 * method that changes a factor reapplies it at once. handleMusic and handleMusicAsSound can be
 * called every frame: they call play only while the track is not playing, and pause it while its
 * switch is off. fadeIn restarts a stopped track from silence and raises the fade factor by
 * fadeSpeed per call; fadeOut lowers it and pauses at zero. A fade therefore lasts as long as the
 * caller keeps stepping it.
 */
package com.gartelix.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.gartelix.basic.GBSetting;

/**
 * A music track with a base volume. What is heard is base volume x game volume x fade x level:
 * the fade is stepped by fadeIn/fadeOut, which the screens call on every frame of a transition,
 * and the level is set by setVolume (the siren follows the police distance with it).
 */
public class GBMusic {
	private Music music;
	private float baseVolume;
	private float fadeSpeed = 0.05f;
	private float fade = 1f;
	private float level = 1f;

	public GBMusic(Music music, float baseVolume, boolean looping) {
		this.music = music;
		this.baseVolume = baseVolume;
		music.setLooping(looping);
	}

	public void setFadeSpeed(float fadeSpeed) {
		this.fadeSpeed = fadeSpeed;
	}

	/**
	 * Plays while music is on and pauses while it is off, at the current volume.
	 */
	public void handleMusic() {
		handle(GBSetting.CAN_PLAY_MUSIC);
	}

	/**
	 * Like handleMusic, but follows the sound effects switch.
	 */
	public void handleMusicAsSound() {
		handle(GBSetting.CAN_PLAY_SOUND);
	}

	private void handle(boolean canPlay) {
		if (canPlay) {
			applyVolume();
			if (!music.isPlaying())
				music.play();
		} else if (music.isPlaying()) {
			music.pause();
		}
	}

	/**
	 * One fade step up toward target (1 = full volume). A paused track starts again from silence.
	 */
	public void fadeIn(float target) {
		if (!GBSetting.CAN_PLAY_MUSIC)
			return;
		if (!music.isPlaying()) {
			fade = 0;
			applyVolume();
			music.play();
		}
		// Example: fadeSpeed 0.05 from 0 to target 1 takes 20 calls, a third of a second at 60
		// calls per second. A target below the current fade drops it straight to the target.
		fade = Math.min(fade + fadeSpeed, target);
		applyVolume();
	}

	/**
	 * One fade step down toward target; the track pauses once it is silent.
	 */
	public void fadeOut(float target) {
		fade = Math.max(fade - fadeSpeed, target);
		applyVolume();
		// Only a fade at 0 or below pauses the track; fading out toward a target above 0 keeps it
		// playing at that level.
		if (fade <= 0 && music.isPlaying())
			music.pause();
	}

	public void pauseMusic() {
		music.pause();
	}

	public void setVolume(float volume) {
		level = MathUtils.clamp(volume, 0, 1);
		applyVolume();
	}

	private void applyVolume() {
		// Example: base 0.8, game volume 0.5, fade 0.5 and level 1 give 0.2.
		music.setVolume(baseVolume * GBSetting.GAME_VOLUME * fade * level);
	}
}
