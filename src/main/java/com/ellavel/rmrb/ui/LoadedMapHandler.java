package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;

import com.ellavel.db.CacheCleaner;

// 记录是否已加载
class LoadedMapHandler extends Handler {
	final GuanlianArticleActivity activity;

	LoadedMapHandler(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x65:
			// msg.obj carries an n_mark. For the article on screen, it is marked read and its
			// loaded mark dropped. Any other item is marked as loaded.
			String nmark = msg.obj.toString();
			if (nmark.equals(activity.current_item.n_mark)) {
				CacheCleaner.markRead(nmark);
				if (activity.loadedMap.containsKey(nmark))
					activity.loadedMap.remove(nmark);
			} else {
				activity.loadedMap.put(nmark, Boolean.valueOf(true));
			}
			break;
		}
	}
}
