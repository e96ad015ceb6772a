/*
 * When the sliding drawer closes, sets the image detail screen's showdes_image background back to
 * the draw_expend_btn drawable.
 */
package com.ellavel.ui;

import android.widget.SlidingDrawer;

import com.ellavel.rmrb.R;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
		final AbsImageDetailActivity activity;

		DrawerCloseListener(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawerClosed() {
			activity.showdes_image.setBackgroundResource(R.drawable.draw_expend_btn);
		}
	}
