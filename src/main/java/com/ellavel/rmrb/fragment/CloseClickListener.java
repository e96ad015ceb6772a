/*
 * On click, reloads the home gallery through the fragment and then hides the left arrow at once,
 * with no slide-out animation.
 */
package com.ellavel.rmrb.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final HomeGalleryFragment_rmrb fragment;

	CloseClickListener(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reloadGallery();
		fragment.leftArrow.setVisibility(View.INVISIBLE);
	}
}
