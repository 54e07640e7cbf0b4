/*
 * Plain static fields, not constants, so any code may change them; these defaults hold until
 * something does.
 */
package com.gartelix.basic;

/**
 * The player's sound settings, shared by the whole game. GamePreferences loads them from the
 * stored preferences and writes them back when the player changes them; GBMusic and GBSound read
 * them whenever they play.
 */
public class GBSetting {
	public static boolean CAN_PLAY_MUSIC = true;
	public static boolean CAN_PLAY_SOUND = true;
	public static float GAME_VOLUME = 0.6f;
}
