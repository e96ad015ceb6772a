/*
 * Turns the result codes sent by background work on the image detail screen into UI changes on the
 * main thread.
 */
package com.ellavel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellavel.rmrb.R;
import com.utils.Utils;

class ImageDetailMessageHandler extends Handler {
		final AbsImageDetailActivity activity;

		ImageDetailMessageHandler(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// 1 is a successful load: hide the loading view and call update. 2 only hides it. 4 is
			// a network failure and makes loadingText clickable with the reload text for a retry.
			// 10004 means no data. Other codes are ignored.
			switch (msg.what) {
			case 1:
				activity.load.setVisibility(View.GONE);
				activity.update();
				break;
			case 2:
				activity.load.setVisibility(View.GONE);
				break;
			case 4:
				activity.loadingText.setClickable(true);
				activity.progressBar.setVisibility(View.GONE);
				activity.loadingText.setText(activity.getResources().getString(R.string.loadAgain));
				Toast.makeText(activity, R.string.network_connection_exception, 1000).show();
				break;
			case 10004: {
				activity.load.setVisibility(View.GONE);
				Utils.showToast(R.string.no_data);
			}
			break;
			}
		}
	}
