package com.ellavel.ui;

import android.widget.SlidingDrawer;

import com.ellavel.DrawableRes;

/**
 * Restores the toggle image for the closed state, matching DrawerOpenListener.
 */
class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
		final AbsImageDetailActivity activity;

		DrawerCloseListener(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawerClosed() {
			activity.showdes_image.setBackgroundResource(DrawableRes.draw_expend_btn);
		}
	}
