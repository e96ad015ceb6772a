/*
 * Negative button of the locate-failure dialog built by LocateResultHandler. It does no work
 * itself, and the dialog closes after the click.
 */
package com.ellavel.rmrb.weather;

import android.content.DialogInterface;

class LocateFailCancelListener implements
		android.content.DialogInterface.OnClickListener {

	 final LocateResultHandler handler;

	 LocateFailCancelListener(LocateResultHandler locateresulthandler) {
		handler = locateresulthandler;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
