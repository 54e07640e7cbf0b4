/*
 * Checks GBSetting.CAN_PLAY_SOUND on every call and scales by GBSetting.GAME_VOLUME at play time;
 * volume 0.8 at game volume 0.5 plays at 0.4.
 */
package com.gartelix.audio;

import com.badlogic.gdx.audio.Sound;
import com.gartelix.basic.GBSetting;

/**
 * A sound effect with its own volume. It plays only while sound is on, scaled by the game volume.
 */
public class GBSound {
	private Sound sound;
	private float volume;

	public GBSound(Sound sound, float volume) {
		this.sound = sound;
		this.volume = volume;
	}

	public void playSound() {
		if (GBSetting.CAN_PLAY_SOUND)
			sound.play(volume * GBSetting.GAME_VOLUME);
	}
}
