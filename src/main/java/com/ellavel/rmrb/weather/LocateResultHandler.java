/*
 * Receives the outcome of a location lookup. Message 0 means failure and opens a dialog with
 * cancel and retry buttons. Message 2 carries a province name in obj. That name is looked up in
 * cityMap, and the first city of that province becomes the saved city before the activity closes.
 */
package com.ellavel.rmrb.weather;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;
import com.utils.Utils;

import java.util.List;

class LocateResultHandler extends Handler {

	final ChangeCityActivity activity;

	LocateResultHandler(ChangeCityActivity changecityactivity) {
		activity = changecityactivity;
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) { 
			Utils.dismissProcessDialog();
			activity.gpsDialog = (new AlertDialog.Builder(activity))
			.setMessage(activity.getResources().getString(R.string.loaction_fail))
			.setNegativeButton(R.string.cancel,new LocateFailCancelListener(this))
			.setPositiveButton(R.string.loaction_again,new LocateFailRetryListener(this))
			.show();
		} else if (msg.what == 2) {
			String province = msg.obj.toString();
			List list;
			String name;
			list = (List) activity.cityMap.get(province);
			// If the exact name has no cities, the last character is dropped and the lookup is
			// tried again, so "北京市" falls back to "北京".
			if (list == null || list.isEmpty())
				list = (List) activity.cityMap
						.get(province.substring(0, province.length() - 1));
			if (list != null && !list.isEmpty())
				name = ((CityEntry) list.get(0)).name;
			else
				name = null;
			// When no city is found and a location handler is registered, the code sends failure
			// message 0 instead of saving anything.
			if (name == null && ShareApplication.locationHandler != null) {
				ShareApplication.locationHandler
						.sendEmptyMessage(0);
			} else {
				WeatherPrefs.putPref(
						WeatherPrefs.KEY_CITY, name);
				Utils.showToast("定位成功，您当前所在的城市为：" + province + " - " + name);
				activity.finish();
			}
		}
	}
}
