/*
 * Handles taps on the gallery's two arrows: the right arrow calls loadMore with an empty string,
 * the left arrow calls refresh, and each hides the tapped arrow at once without animation.
 */
package com.ellavel.fragment;

import android.view.View;

import com.ellavel.rmrb.R;

/**
 * 左右箭头响应事件
 */
class ArrowClickListener implements View.OnClickListener {

	final HomeGalleryFragment homeFragment;
	
	ArrowClickListener(HomeGalleryFragment fragment) {
		super();
		homeFragment = fragment;
		
	}

	public void onClick(View v) {
		if (v.getId() == R.id.right) {
			homeFragment.loadMore("");
			homeFragment.rightArrow.setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.left) {
			homeFragment.refresh();
			homeFragment.leftArrow.setVisibility(View.INVISIBLE);
		}
	}
}
