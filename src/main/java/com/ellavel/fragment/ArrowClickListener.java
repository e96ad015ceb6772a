package com.ellavel.fragment;

import android.view.View;

import com.ellavel.IdRes;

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
		if (v.getId() == IdRes.right) {
			homeFragment.loadMore("");
			homeFragment.rightArrow.setVisibility(4);
		} else if (v.getId() == IdRes.left) {
			homeFragment.refresh();
			homeFragment.leftArrow.setVisibility(4);
		}
	}
}
