/*
 * Forwards every click on the views it is attached to into the image detail screen's but_click.
 */
package com.ellavel.ui;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
		final AbsImageDetailActivity activity;

		ButtonClickListener(AbsImageDetailActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View view) {
			activity.but_click(view);
		}
	}
