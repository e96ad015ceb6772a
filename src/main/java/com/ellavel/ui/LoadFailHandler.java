/*
 * Hides the image detail screen's loading view for any message. Only for what == 0 does it also
 * show the failure toast.
 */
package com.ellavel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.utils.Utils;

class LoadFailHandler extends Handler {
		final AbsImageDetailActivity activity;

		LoadFailHandler(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.load.setVisibility(View.GONE);
			if(msg.what==0){
				Utils.showToast("资源获取失败");
			}
		}
	}
