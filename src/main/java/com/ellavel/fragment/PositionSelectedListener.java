package com.ellavel.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 记录画廊当前的位置，滑动监听据此判断是否在第一条或最后一条
 */
class PositionSelectedListener implements AdapterView.OnItemSelectedListener {
	final HomeGalleryFragment homeFragment;

	PositionSelectedListener(HomeGalleryFragment fragment) {
		this.homeFragment = fragment;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		homeFragment.currentPosition = position;
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
