/*
 * On tap, stores true under the "Dubao_helper" preference and hides the activity's helper layout
 * with GONE, removing it from layout.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

import com.utils.cache.PerfHelper;

class DubaoHelperDismissListener implements View.OnClickListener {
	final ReadNewsActivity activity;
	DubaoHelperDismissListener(ReadNewsActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		PerfHelper.setInfo("Dubao_helper", true);
		activity.helper_layout.setVisibility(View.GONE);
	}
}
