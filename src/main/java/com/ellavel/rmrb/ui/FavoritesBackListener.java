package com.ellavel.rmrb.ui;

import android.view.View;

/**
 * Back button click that closes the favorites activity by calling finish on it.
 */
class FavoritesBackListener implements View.OnClickListener {
	final FavoritesActivity activity;

	FavoritesBackListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
