/*
 * Play/pause button handler that drives MusicService from the current mp3_status. Each case sends
 * a command intent with the mp3 URL, changes the button icon, sets mp3_status to its next value
 * and calls the page's JavaScript control function so the WebView marks the clip as playing or
 * stopped.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.service.MusicService;

class ArticleMp3PlayListener implements View.OnClickListener {
final ArticleActivity activity;

ArticleMp3PlayListener(ArticleActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(View v) {
	Intent intent = new Intent();
	switch (activity.mp3_status) {
	case 1:
		// 1暂停 按钮显示播放按钮
		// 2播放 按钮显示暂停按钮
		// 3结束 按钮显示播放按钮
		// 4结束 按钮显示播放按钮
		intent.putExtra("play", "playing");
		intent.putExtra("play_path", activity.mp3_url);
		intent.setClass(activity, MusicService.class);
		activity.startService(intent);
		activity.mp3_play.setImageResource(R.drawable.article_mp3_pause);
		activity.mp3_status = 2;
		// ArticleMp3Handler checks this flag on its next code-1 message and only clears it, so
		// resuming does not restart the clip.
		activity.isPauseToPlay = true;
		activity.wv.loadUrl("javascript:control('" + activity.mp3_id
				+ "', true)");
		break;
	case 2:
		intent.putExtra("play", "pause");
		intent.putExtra("play_path", activity.mp3_url);
		intent.setClass(activity, MusicService.class);
		activity.startService(intent);
		activity.mp3_play.setImageResource(R.drawable.article_mp3_start);
		activity.mp3_status = 1;
		activity.wv.loadUrl("javascript:control('" + activity.mp3_id
				+ "', false)");
		break;
	case 3:
		intent.putExtra("play", "playing");
		intent.putExtra("play_path", activity.mp3_url);
		intent.setClass(activity, MusicService.class);
		activity.startService(intent);
		activity.mp3_play.setImageResource(R.drawable.article_mp3_pause);
		activity.mp3_status = 2;
		activity.wv.loadUrl("javascript:control('" + activity.mp3_id
				+ "', true)");
		break;
	case 4:
		intent.putExtra("play", "play");
		intent.putExtra("play_path", activity.mp3_url);
		intent.setClass(activity, MusicService.class);
		activity.startService(intent);
		activity.mp3_play.setImageResource(R.drawable.article_mp3_start);
		// Status 4 sends play, shows the start icon, sets status 3 and makes the button
		// unclickable; ArticleMp3StatusReceiver makes it clickable again when it gets any of its
		// four types.
		activity.mp3_play.setClickable(false);
		activity.mp3_status = 3;
		activity.wv.loadUrl("javascript:control('" + activity.mp3_id
				+ "', true)");
		break;

	default:
		break;
	}

}
}
