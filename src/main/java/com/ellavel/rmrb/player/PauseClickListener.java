/*
 * Click handler that passes every tap to the activity's pause toggle, whichever view was clicked.
 */
package com.ellavel.rmrb.player;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
	final VideoPlayerActivity activity;

	PauseClickListener(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.togglePause();
	}
}
