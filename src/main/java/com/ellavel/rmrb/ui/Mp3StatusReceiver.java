/*
 * Applies playback-state broadcasts to GuanlianArticleActivity: the type extra becomes mp3_status,
 * using the codes Mp3PlayClickListener branches on, and each case resets the button icon and makes
 * it clickable. A missing type reads as 0, and that or any other unknown type changes nothing.
 */
package com.ellavel.rmrb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;

class Mp3StatusReceiver extends BroadcastReceiver {
	final GuanlianArticleActivity activity;

	Mp3StatusReceiver(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = intent.getIntExtra("type", 0);
		switch (type) {
		// Type 3 shows the start icon and tells the page script that playback stopped; when
		// isFinished is set, it also clears and hides the audio bar.
		case 3:
			activity.mp3_play.setImageResource(R.drawable.article_mp3_start);
			boolean isFinished = intent.getBooleanExtra("isFinished", false);
			if (isFinished) {
				activity.muisc_title.setText("");
				activity.mp3_icon.setImageDrawable(null);
				activity.mp3_layout.setVisibility(View.GONE);
			}
			activity.mp3_play.setClickable(true);
			activity.mp3_status = type;
			activity.wv.loadUrl("javascript:control('" + activity.mp3_id + "', false)");
			break;
		case 2:
			activity.mp3_play.setImageResource(R.drawable.article_mp3_pause);
			activity.mp3_play.setClickable(true);
			activity.mp3_status = type;
			break;
		case 1:
			activity.mp3_play.setImageResource(R.drawable.article_mp3_start);
			activity.mp3_play.setClickable(true);
			activity.mp3_status = type;
			break;
		// Type 4 clears and hides the bar but does not call the page script.
		case 4:
			activity.mp3_play.setImageResource(R.drawable.article_mp3_start);
			activity.muisc_title.setText("");
			activity.mp3_icon.setImageDrawable(null);
			activity.mp3_layout.setVisibility(View.GONE);
			activity.mp3_play.setClickable(true);
			activity.mp3_status = type;
			break;
		}
	}
};
