/*
 * Reports every touch as handled, so the view it is attached to swallows all touch events.
 */
package com.ellavel.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
		final AbsImageDetailActivity activity;

		TouchConsumeListener(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	}
