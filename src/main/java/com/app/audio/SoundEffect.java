/*
 * Plays one libGDX Sound at its fixed volume, checking AdSettings.soundEnabled on each call;
 * unlike MusicTrack it does not scale by AdSettings.volume.
 */
package com.app.audio;

import com.badlogic.gdx.audio.Sound;
import com.framework.core.AdSettings;

/**
 * A sound effect with its own volume; silent while sound is off.
 */
public final class SoundEffect {
	private final Sound sound;
	private final float volume;

	public SoundEffect(Sound sound, float volume) {
		this.sound = sound;
		this.volume = volume;
	}

	public void play() {
		if (AdSettings.soundEnabled) {
			sound.play(volume);
		}
	}
}
