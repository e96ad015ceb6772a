/*
 * Positive button of the locate-failure dialog. It dismisses and clears activity.gpsDialog if it
 * is still showing, then starts a new lookup through getLocation.
 */
package com.ellavel.rmrb.weather;

import android.content.DialogInterface;

class LocateFailRetryListener implements
		android.content.DialogInterface.OnClickListener {

	 final LocateResultHandler handler;

	 LocateFailRetryListener(LocateResultHandler locateresulthandler) {
		handler = locateresulthandler;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		// gpsDialog is set by LocateResultHandler to the dialog that owns this button, so it is
		// non-null when the click arrives.
		if (handler.activity.gpsDialog.isShowing()) {
			handler.activity.gpsDialog
					.dismiss();
			handler.activity.gpsDialog = null;
		}
		handler.activity.getLocation();
	}
}
