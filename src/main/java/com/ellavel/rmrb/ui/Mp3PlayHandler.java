/*
 * Acts on a page request to play audio: what 1 starts playback unless it comes right after a
 * resume from the button, and any other code shows a failure toast.
 */
package com.ellavel.rmrb.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.utils.Urls;
import com.utils.Utils;

class Mp3PlayHandler extends Handler {
	final GuanlianArticleActivity activity;

	Mp3PlayHandler(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.isPauseToPlay) {
				activity.isPauseToPlay = false;
			} else {
				String temp = activity.mp3_url;
				// A local file URL is turned into a server URL by removing the external-storage
				// newsapp prefix and prepending Urls.main.
				if (temp.startsWith("file")) {
					activity.mp3_url = Urls.main
							+ temp.replace("file://" + Environment.getExternalStorageDirectory() + "/newsapp", "");
				}
				activity.registerReceiver();
				// The same track with a status other than 3 passes false to startMp3, and any
				// other case passes true; mp3_id_old is updated either way.
				if (activity.mp3_id_old.equals(activity.mp3_id) && activity.mp3_status != 3) {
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
};
