/*
 * Video callback that reports playback start to the activity by passing state 1 to its play-state
 * update.
 */
package com.ellavel.rmrb.player;

class VideoCallbackImpl implements VideoCallback {
	final VideoPlayerActivity activity;

	VideoCallbackImpl(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onPlaybackStart() {
		activity.updatePlayState(1);
	}
}
