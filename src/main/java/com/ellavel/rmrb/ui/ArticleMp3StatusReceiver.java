/*
 * Receives playback-status broadcasts. The int extra type, whose values are listed on the
 * constructor, sets the play button icon and makes it clickable, and it is copied into mp3_status;
 * types 3 and 4 can also clear and hide the audio bar.
 */
package com.ellavel.rmrb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;

class ArticleMp3StatusReceiver extends BroadcastReceiver {
		final ArticleActivity activity;
		/**
		 * type
		 * 1 暂停
		 * 2 播放
		 * 3 播放结束
		 * 4 全部结束
		 */
		ArticleMp3StatusReceiver(ArticleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// If the type extra is missing it is 0, which falls to the default branch and changes
			// nothing.
			int type = intent.getIntExtra("type", 0);
			switch (type) {
			case 1:
				activity.mp3_play
						.setImageResource(R.drawable.article_mp3_start);
				activity.mp3_play.setClickable(true);
				activity.mp3_status = type;
				break;
			case 2:
				activity.mp3_play
						.setImageResource(R.drawable.article_mp3_pause);
				activity.mp3_play.setClickable(true);
				activity.mp3_status = type;
				break;
			case 3:
				activity.mp3_play
						.setImageResource(R.drawable.article_mp3_start);
				// Type 3 clears the title and icon and hides the bar only when isFinished is true;
				// otherwise only the icon, clickability, status and page mark change.
				boolean isFinished = intent
						.getBooleanExtra("isFinished", false);
				if (isFinished) {
					activity.muisc_title.setText("");
					activity.mp3_icon.setImageDrawable(null);
					activity.mp3_layout.setVisibility(View.GONE);
				}
				activity.mp3_play.setClickable(true);
				activity.mp3_status = type;
				// 清空当前的音频标记
				activity.wv.loadUrl("javascript:control('" + activity.mp3_id
						+ "', false)");
				break;
			case 4:
				activity.mp3_play
						.setImageResource(R.drawable.article_mp3_start);
				activity.muisc_title.setText("");
				activity.mp3_icon.setImageDrawable(null);
				activity.mp3_layout.setVisibility(View.GONE);
				activity.mp3_play.setClickable(true);
				activity.mp3_status = type;
				break;

			default:
				break;
			}
		}

	}
