/*
 * On a retry tap, restarts loading through initData and returns the footer to its loading state.
 * It stays unclickable until a failure message makes it clickable again.
 */
package com.ellavel.ui;

import android.view.View;

import com.ellavel.rmrb.R;

class RetryClickListener implements View.OnClickListener {
		final AbsImageDetailActivity activity;

		RetryClickListener(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.initData();
			activity.loadingText.setClickable(false);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.loadingText.setText(activity.getResources().getString(R.string.loading));
		}
	}
