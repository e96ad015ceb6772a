/*
 * Fetches the current item's pictures off the main thread into the shared static pics list, then
 * reports the outcome to the screen's handler.
 */
package com.ellavel.ui;

import org.json.JSONException;

class PicsLoadThread extends Thread {
		final AbsImageDetailActivity activity;

		PicsLoadThread(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				AbsImageDetailActivity.pics = activity.getDataFromNet(activity.current_item.nid);
				if (AbsImageDetailActivity.pics != null) {
					activity.handler.sendEmptyMessage(1);
				} else {
					activity.handler.sendEmptyMessage(10004);
				}
			} catch (Exception e) {
				// A JSON parse error counts as no data (10004), like a null result. Any other
				// exception is a network failure (4), which offers a retry.
				if (e instanceof JSONException) {
					activity.handler.sendEmptyMessage(10004);
				} else {
					activity.handler.sendEmptyMessage(4);
				}
				e.printStackTrace();
			}
		}
	}
