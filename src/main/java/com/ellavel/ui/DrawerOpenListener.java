/*
 * When the sliding drawer opens, gives showdes_image the draw_exnd_btn_h background, the
 * counterpart of the close listener's drawable.
 */
package com.ellavel.ui;

import android.widget.SlidingDrawer;

import com.ellavel.rmrb.R;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
		final AbsImageDetailActivity activity;

		DrawerOpenListener(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawerOpened() {
			activity.showdes_image.setBackgroundResource(R.drawable.draw_exnd_btn_h);
		}
	}
