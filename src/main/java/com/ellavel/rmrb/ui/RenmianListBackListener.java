/*
 * Closes RenmianListActivity by calling finish on every click of the view it is attached to.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

class RenmianListBackListener implements View.OnClickListener {
		final RenmianListActivity activity;

		RenmianListBackListener(RenmianListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
