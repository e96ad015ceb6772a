/*
 * Play-button logic for GuanlianArticleActivity's audio bar, driven by mp3_status. Each state
 * sends MusicService a command for mp3_url, swaps the button icon, moves to the next state and
 * calls the page's control script with mp3_id. Mp3StatusReceiver writes the same status from
 * broadcasts, so both classes must use the same codes.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.service.MusicService;

class Mp3PlayClickListener implements View.OnClickListener {
	final GuanlianArticleActivity activity;

	Mp3PlayClickListener(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (activity.mp3_status) {
		// State 1 resumes playback: it sends "playing", shows the pause icon, moves to 2 and sets
		// isPauseToPlay so that Mp3PlayHandler ignores its next play request.
		case 1:
			intent = new Intent();
			intent.putExtra("play", "playing");
			intent.putExtra("play_path", activity.mp3_url);
			intent.setClass(activity, MusicService.class);
			activity.startService(intent);
			activity.mp3_play.setImageResource(R.drawable.article_mp3_pause);
			activity.mp3_status = 2;
			activity.isPauseToPlay = true;
			activity.wv.loadUrl("javascript:control('" + activity.mp3_id + "', true)");
			break;
		// State 2 pauses playback and returns to 1.
		case 2:
			intent = new Intent();
			intent.putExtra("play", "pause");
			intent.putExtra("play_path", activity.mp3_url);
			intent.setClass(activity, MusicService.class);
			activity.startService(intent);
			activity.mp3_play.setImageResource(R.drawable.article_mp3_start);
			activity.mp3_status = 1;
			activity.wv.loadUrl("javascript:control('" + activity.mp3_id + "', false)");
			break;
		// State 3 sends "playing" like state 1 but leaves isPauseToPlay unset.
		case 3:
			intent = new Intent();
			intent.putExtra("play", "playing");
			intent.putExtra("play_path", activity.mp3_url);
			intent.setClass(activity, MusicService.class);
			activity.startService(intent);
			activity.mp3_play.setImageResource(R.drawable.article_mp3_pause);
			activity.mp3_status = 2;
			activity.wv.loadUrl("javascript:control('" + activity.mp3_id + "', true)");
			break;
		// State 4 sends "play", disables the button and moves to 3 until a status broadcast
		// enables it again.
		case 4:
			intent = new Intent();
			intent.putExtra("play", "play");
			intent.putExtra("play_path", activity.mp3_url);
			intent.setClass(activity, MusicService.class);
			activity.startService(intent);
			activity.mp3_play.setImageResource(R.drawable.article_mp3_start);
			activity.mp3_play.setClickable(false);
			activity.mp3_status = 3;
			activity.wv.loadUrl("javascript:control('" + activity.mp3_id + "', true)");
			break;
		}
	}
};
