/*
 * Negative-button listener for the delete-favorite dialog; its onClick does nothing, so the record
 * is left in place.
 */
package com.ellavel.rmrb.fragment;

import android.content.DialogInterface;

class FavCancelClickListener implements DialogInterface.OnClickListener {
	final FavLongClickListener parent;

	FavCancelClickListener(FavLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface v, int which) {
	}
}
