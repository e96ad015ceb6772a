/*
 * Background job that calls deleteall on the database helper, deletes the files under
 * FileUtils.sdPath and resets the dubao preferences. It then sets ShareApplication.dataCleared,
 * closes the progress dialog, sets cacheSize to zero, shows a toast and sends message 1 to the
 * activity's handler.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;
import com.utils.FileUtils;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

class ClearCacheThread extends Thread {
		final ClearCacheConfirmListener listener;

		ClearCacheThread(ClearCacheConfirmListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			DBHelper.getDBHelper().deleteall();
			listener.activity.clearDirectory(FileUtils.sdPath);
			PerfHelper.setInfo("dubao_data_isupdate", false);
			PerfHelper.setInfo("dubao_data_old", "");
			PerfHelper.setInfo("dubao_data_new", "");
			ShareApplication.dataCleared = true;
			Utils.dismissProcessDialog();
			listener.activity.cacheSize = 0;
			Utils.showToast(R.string.setting_cleanup);
			listener.activity.handler.sendEmptyMessage(1);
		}
	}
