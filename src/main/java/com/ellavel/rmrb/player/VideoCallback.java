package com.ellavel.rmrb.player;

/**
 * Told by the player view when playback starts.
 */
public interface VideoCallback {
	public void onPlaybackStart();
}
