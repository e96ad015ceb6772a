package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;

import com.ellavel.db.CacheCleaner;

class ArticleMarkHandler extends Handler {
		final ArticleActivity activity;

		ArticleMarkHandler(ArticleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Message 101 carries an n_mark. For the article on screen it is marked read and it
			// leaves loadedMap; any other mark is recorded as loaded.
			if (msg.what == 101) {
				String n_mark = msg.obj.toString();
				if (n_mark.equals(activity.current_item.n_mark)) {
					CacheCleaner.markRead(n_mark);
					if (activity.loadedMap.containsKey(n_mark)) {
						activity.loadedMap.remove(n_mark);
					}
				} else {
					activity.loadedMap.put(n_mark, true);
				}
			}
		}
	}
