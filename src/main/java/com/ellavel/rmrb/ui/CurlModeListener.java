/*
 * If the curl view's value drops (oldVis greater than newVis), it switches to mode 2 with vertical
 * margins of 0.05; otherwise it uses mode 1 with all margins at 0.1.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.rmrb.view.CurlStateListener;

class CurlModeListener implements CurlStateListener {
		final ReadNewsActivity activity;

		CurlModeListener(ReadNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCurlModeChange(int oldVis, int newVis) {
			if (oldVis > newVis) {
				activity.mCurlView.setViewMode(2);
				activity.mCurlView.setMargins(.1f, .05f, .1f, .05f);
			} else {
				activity.mCurlView.setViewMode(1);
				activity.mCurlView.setMargins(.1f, .1f, .1f, .1f);
			}
		}
	}
