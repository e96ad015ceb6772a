/*
 * Background thread that asks the push server for pushes newer than the stored "last_push_id",
 * saves the newest item's id for the next request, and hands the list to the receiver for
 * notification. The first successful fetch only sets the "is_not_first_push" flag, so that backlog
 * is marked as seen but never posted.
 */
package com.ellavel.rmrb.push;

import com.ellavel.net.HttpFetcher;
import com.ellavel.push.pushinfo;
import com.utils.cache.PerfHelper;

import java.util.List;

class PushFetchThread extends Thread {
	final PushReceiver receiver;

	PushFetchThread(PushReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		String jsonPath = "http://push.cms.example/api/getdevid_new.php?cid=3&id="
				+ PerfHelper.getStringData("last_push_id");
		try {
			String data = HttpFetcher.fetch(jsonPath);
			List pushes = receiver.parseResponse(data);
			if (pushes != null && pushes.size() > 0) {
				pushinfo push = (pushinfo) pushes.get(pushes.size() - 1);
				PerfHelper.setInfo("last_push_id", push.pushdate);
			}
			if (PerfHelper.getBooleanData("is_not_first_push")) {
				receiver.postPushes(pushes);
			} else {
				PerfHelper.setInfo("is_not_first_push", true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
