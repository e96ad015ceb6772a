/*
 * Handler that holds the home gallery fragment and adds no message handling of its own.
 */
package com.ellavel.rmrb.fragment;

import android.os.Handler;

class HomeGalleryHandler extends Handler {
	final HomeGalleryFragment_rmrb fragment;

	HomeGalleryHandler(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}
}
