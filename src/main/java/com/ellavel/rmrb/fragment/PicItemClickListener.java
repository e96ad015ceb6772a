/*
 * Click listener for picture items: the clicked view's tag must hold a PicItem, which is passed to
 * the fragment's openImageDetail.
 */
package com.ellavel.rmrb.fragment;

import android.view.View;

import com.ellavel.entity.PicItem;

class PicItemClickListener implements View.OnClickListener {
	final TestPicListFragment fragment;

	PicItemClickListener(TestPicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openImageDetail((PicItem) v.getTag());
	}
}
