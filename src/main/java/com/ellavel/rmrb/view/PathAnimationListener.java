/*
 * Finishes each button's translate animation by moving its real layout to where the drawing ended.
 * It shows buttons as they start opening and hides them once closed. The last button of each
 * sequence tells the handler the whole open or close is over.
 */
package com.ellavel.rmrb.view;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellavel.rmrb.R;

class PathAnimationListener implements Animation.AnimationListener {
	final PathButtonMenu menu;
	private final boolean showing;
	private final ImageView target;
	private final int leftMargin;
	private final int topMargin;

	PathAnimationListener(PathButtonMenu menu, boolean showing, ImageView target,
			int leftMargin, int topMargin) {
		this.menu = menu;
		this.showing = showing;
		this.target = target;
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
	}

	public void onAnimationEnd(Animation animation) {
		// Each call builds its own buttonSize square params; on a 480x800 screen the first button
		// ends opening at margins (45, 380).
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
		params.height = PathButtonMenu.buttonSize;
		params.width = PathButtonMenu.buttonSize;
		params.setMargins(leftMargin, topMargin, 0, 0);
		target.setLayoutParams(params);
		target.clearAnimation();
		
		// the last button of the open or close sequence ends the menu animation
		if (showing && target.getId() == R.id.path_button_weibo) {
			// Weibo has the longest open duration (320 ms) and xinwen the longest close duration
			// (320 ms plus the offset), so each check fires once per sequence.
			menu.handler.sendEmptyMessage(-1);
		}
		if (!showing && target.getId() == R.id.path_button_xinwen) {
			menu.handler.sendEmptyMessage(-1);
		}
		if (!showing) {
			// Closed buttons rest at the centre margins but stay hidden until the next open
			// starts.
			target.setVisibility(ImageView.INVISIBLE);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		if (showing) {
			target.setVisibility(ImageView.VISIBLE);
		}
	}
}
