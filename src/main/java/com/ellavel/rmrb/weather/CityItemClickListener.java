/*
 * Handles taps in ChangeCityActivity's list, which shows either provinces or cities from the
 * shared displayList. A province tap refills the list with that province's cities from cityMap and
 * clears is_province, so the next tap is treated as a city. A city tap stores the name under
 * WeatherPrefs.KEY_CITY, shows a toast and closes the activity.
 */
package com.ellavel.rmrb.weather;

import android.view.View;
import android.widget.AdapterView;

import com.utils.Utils;

import java.util.ArrayList;

class CityItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	 final ChangeCityActivity activity;

	CityItemClickListener(ChangeCityActivity changecityactivity) {
		activity = changecityactivity;
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		if (activity.is_province) {
			Province province = (Province) activity.displayList
					.get(position);
			activity.showTitleText(province.provinceName);
			// The list is cleared and refilled in place because CityListAdapter reads displayList
			// directly.
			activity.displayList.clear();
			activity.displayList
					.addAll((ArrayList) activity.cityMap
							.get(province.provinceName));
			activity.is_province = false;
			activity.adapter.notifyDataSetChanged();
			activity.cityList.setSelection(0);
		} else {
			CityEntry city = (CityEntry) activity.displayList
					.get(position);
			String cityName;
			// A title starting with the search title set by CitySearchListener means the rows are
			// search results. Otherwise the title is the province name shown on the province tap.
			if (!activity.titleText.getText().toString()
					.startsWith("搜索")) {
				cityName = activity.titleText.getText()
						.toString();
				// The province's entries carry no search suffix; only the part before " - " is stored.
				WeatherPrefs.putPref(
						WeatherPrefs.KEY_CITY,
						city.name.split(" - ")[0]);
				// The toast reads province then city, so title 北京 and entry 海淀 give "北京 - 海淀".
				cityName = cityName + " - " + city.name.split(" - ")[0];
			} else {
				cityName = city.name.split(" - ")[0];
				WeatherPrefs.putPref(
						WeatherPrefs.KEY_CITY, cityName);
				// A search result keeps its full name, such as "海淀 - 北京", for the toast, while
				// only 海淀 is stored.
				cityName = city.name;
			}
			Utils.showToast("已切换到“" + cityName + "”");
			activity.finish();
		}
	}
}
