/*
 * Turns playback progress broadcasts into a progress bar from 0 to 100 and an mm:ss time label.
 */
package com.ellavel.rmrb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Mp3ProgressReceiver extends BroadcastReceiver {
	final GuanlianArticleActivity activity;

	Mp3ProgressReceiver(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.mp3Total = intent.getIntExtra("total", 1);
		int position = intent.getIntExtra("position", 0);
		activity.progressBar.setMax(100);
		if (activity.mp3Total != 0) {
			// For example, position 45000 of total 180000 gives 25 on the bar and, with position
			// read as milliseconds, "00:45". A total of zero skips the update, and a missing total
			// defaults to 1.
			activity.progressBar.setProgress(position * 100 / activity.mp3Total);
			if (position != 0)
				activity.muisc_time.setText(String.format("%02d", (position / 1000) / 60) + ":"
						+ String.format("%02d", (position / 1000) % 60));
		}
	}
};
