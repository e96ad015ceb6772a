/*
 * Click handler that moves to the next video by raising the activity intent's "index" extra by one
 * (0 when it is absent), returning that intent with result code 2, and finishing the activity.
 */
package com.ellavel.rmrb.player;

import android.view.View;

class NextVideoClickListener implements View.OnClickListener {
	final VideoPlayerActivity activity;

	NextVideoClickListener(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	@Override
	public void onClick(View v) {
		int index = activity.getIntent().getIntExtra("index", 0);
		activity.getIntent().putExtra("index", index + 1);
		activity.setResult(2, activity.getIntent());
		activity.finish();
	}
}
