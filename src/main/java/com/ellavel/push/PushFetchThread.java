/*
 * Background thread that asks the push server for messages newer than the stored last_push_id. It
 * then saves the last item's pushdate as the new last_push_id. On every fetch except the first, it
 * hands the items to the receiver for notification. The first fetch only records the position.
 */
package com.ellavel.push;

import com.ellavel.net.HttpFetcher;
import com.utils.cache.PerfHelper;

import java.util.List;

class PushFetchThread extends Thread {

	final PushReceiver receiver;

	PushFetchThread(PushReceiver receiver) {
		this.receiver = receiver;

	}

	public void run() {
		String url = "http://push.cms.example/api/getdevid_new.php?cid=3&push=1&id="
				+ PerfHelper.getStringData("last_push_id");
		try {
			String response = HttpFetcher.fetch(url);

			List items = this.receiver.parseResponse(response);
			if (items != null && items.size() > 0) {
				PerfHelper.setInfo("last_push_id",
						((pushinfo) items.get(items.size() - 1)).pushdate);
			}
			// 首次拉取只记录，不弹出通知
			if (PerfHelper.getBooleanData("is_not_first_push")) {
				this.receiver.dispatchItems(items);
			} else {
				PerfHelper.setInfo("is_not_first_push", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
