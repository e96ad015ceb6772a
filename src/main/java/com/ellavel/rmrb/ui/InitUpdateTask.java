/*
 * Start-up work run in the background: while the set_user preference is empty it calls
 * HttpPoster.register and sets the push_switcher and set_text preferences, then fetches the name
 * of a parts update file and, if one comes back, downloads and saves those parts.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.app.ShareApplication;
import com.ellavel.net.HttpPoster;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;
import com.utils.FinalVariable;
import com.utils.cache.PerfHelper;

class InitUpdateTask implements Runnable {
	final InitActivity activity;
	InitUpdateTask(InitActivity activity) {
		this.activity = activity;
	}
	public void run() {
		if ("".equals(PerfHelper.getStringData("set_user"))) {
			try {
				Thread.sleep(1000);
				HttpPoster.register(FinalVariable.pid, activity);
				PerfHelper.setInfo("push_switcher", true);
				PerfHelper.setInfo("set_text", "m");
			} catch (Exception e) {
				// A failed registration sends message 4 to the activity's handler and skips the
				// update step entirely.
				activity.handler.sendEmptyMessage(4);
				e.printStackTrace();
				return;
			}
		}

		try {
			// Seeds lastupdate with a fixed default when it has never been stored.
			if ("".equals(PerfHelper.getStringData("lastupdate"))) {
				PerfHelper.setInfo("lastupdate",
						"0000000000");
			}

			String updateFilename = NewsDataLoader
					.fetchClassFileUrl(activity
							.getString(R.string.part_update)
							+ ShareApplication.urlParams
							+ "&lastupdate=");
			if (updateFilename != null) {
				NewsDataLoader.fetchAndSaveParts(activity
						.getString(R.string.part_update_url) + updateFilename);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
