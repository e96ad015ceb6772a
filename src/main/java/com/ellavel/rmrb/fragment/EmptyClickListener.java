/*
 * Click listener whose onClick does nothing, so a click on any view it is set on has no effect.
 */
package com.ellavel.rmrb.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final HomeGalleryFragment_rmrb fragment;

	EmptyClickListener(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
