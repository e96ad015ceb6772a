/*
 * Acts on the result of fetching an article's audio: code 1 leads to playback and any other code
 * shows a failure toast.
 */
package com.ellavel.rmrb.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.utils.Urls;
import com.utils.Utils;

class ArticleMp3Handler extends Handler  {

final ArticleActivity activity;

ArticleMp3Handler(ArticleActivity activity) {
	this.activity = activity;
}

@Override
public void handleMessage(Message msg) {
	if (msg.what == 1) {
		// The play button sets isPauseToPlay when it resumes a paused clip, so this message only
		// clears the flag and does not start the clip again.
		if (activity.isPauseToPlay) {
			activity.isPauseToPlay = false;
		} else {
			String url = activity.mp3_url;
			if (url.startsWith("file")) {
				activity.mp3_url = Urls.main
						+ url.replace("file://"
								+ Environment.getExternalStorageDirectory()
								+ "/ellavel", "");
			}
			activity.registerReceiver();
			// If the clip is the same and has not ended (status 3), startMp3 gets false; a new
			// clip, or one that has ended, gets true.
			if (activity.mp3_id_old.equals(activity.mp3_id)
					&& activity.mp3_status != 3) {
				activity.mp3_id_old = activity.mp3_id;
				activity.startMp3((WebView) msg.obj, false);
			} else {
				activity.mp3_id_old = activity.mp3_id;
				activity.startMp3((WebView) msg.obj, true);
			}
		}
	} else {
		Utils.showToast("资源获取失败！");
	}
}

}
