/*
 * Runs a city search from the activity's search box and puts the results into displayList. For
 * four fixed keywords, results come only from cityMap. Any other keyword gets database matches
 * from WeatherDao.searchCities, followed by the cityMap entries stored under that keyword. Entries
 * from cityMap are shown as renamed copies, and an empty result becomes a single placeholder row
 * in a disabled list.
 */
package com.ellavel.rmrb.weather;

import android.view.View;

import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

class CitySearchListener implements android.view.View.OnClickListener {

	final ChangeCityActivity activity;

	CitySearchListener(ChangeCityActivity changecityactivity) {
		activity = changecityactivity;
	}

	public void onClick(View view) {
		// The list is re-enabled first because an earlier empty search disables it.
		activity.cityList.setEnabled(true);
		String keyword = activity.searchKey.getText()
				.toString();
		if (keyword == null || "".equals(keyword))
			Utils.showToast("搜索关键字不能为空");
		else {
			// CityItemClickListener checks this title to tell search results from a province's
			// city list.
			activity.showTitleText("搜索");
			activity.displayList.clear();
			if (keyword.equals("重庆") || keyword.equals("北京")
					|| keyword.equals("上海")
					|| keyword.equals("天津")) {
				List list = (ArrayList) activity.cityMap.get(keyword);
				if (list != null) {
					// The list is copied and each entry is replaced by a renamed copy, so the
					// cityMap entries keep their names for the province list.
					List cities = new ArrayList();
					cities.addAll(list);
					ListIterator iterator = cities.listIterator();
					// Appends " - keyword", turning "海淀" into "海淀 - 北京". The loop stops at the
					// first name that already has a suffix.
					do {
						if (!iterator.hasNext())
							break;
						CityEntry city = ((CityEntry) iterator
								.next()).copy();
						if (city.name.indexOf(" - ") != -1)
							break;
						city.name = city.name + " - " + keyword;
						iterator.set(city);
					} while (true);
					activity.displayList.addAll(cities);
				}
			} else {
				// Database matches come first, then renamed cityMap entries for a province whose
				// name equals the keyword.
				List searchCities = WeatherDao.searchCities(keyword);
				activity.displayList.addAll(searchCities);
				List list = (ArrayList) activity.cityMap.get(keyword);
				if (list != null) {
					// As in the branch above, the list is copied before set() replaces elements,
					// so cityMap's own list is not changed.
					list = new ArrayList(list);
					ListIterator iterator1 = list.listIterator();
					do {
						if (!iterator1.hasNext())
							break;
						CityEntry city = ((CityEntry) iterator1
								.next()).copy();
						if (city.name.indexOf(" - ") != -1)
							break;
						city.name = city.name + " - " + keyword;
						iterator1.set(city);
					} while (true);
					activity.displayList.addAll(list);
				}
				// The placeholder has only a name and no ids. Disabling the list keeps it from
				// being tapped and saved as a city.
				if (activity.displayList.size() == 0) {
					CityEntry cityentry = new CityEntry();
					cityentry.name = "没有找到符合条件的城市";
					activity.displayList.add(cityentry);
					activity.is_province = false;
					activity.cityList.setEnabled(false);
				}
			}
			activity.is_province = false;
			activity.adapter.notifyDataSetChanged();
			// Selecting row 0 scrolls the list back to the top.
			if (activity.displayList.size() != 0)
				activity.cityList.setSelection(0);
		}
	}
}
