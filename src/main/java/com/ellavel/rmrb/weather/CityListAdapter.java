/*
 * Adapter over ChangeCityActivity.displayList. It uses the activity's is_province flag to decide
 * whether each element is a Province or a CityEntry.
 */
package com.ellavel.rmrb.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellavel.rmrb.R;

class CityListAdapter extends BaseAdapter {

	 final ChangeCityActivity activity;

	CityListAdapter(ChangeCityActivity changecityactivity) {
		activity = changecityactivity;
	}

	public int getCount() {
		return activity.displayList.size();
	}

	public Object getItem(int i) {
		return activity.displayList.get(i);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int i) {
		return 0L;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		// Recycled rows are reused, and text and colour are set on every call so old content is
		// overwritten.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.change_city_listitem, null);
		}
		TextView textview = (TextView) view.findViewById(R.id.city_name);
		textview.setTextColor(activity.textColor);
		// The flag must match the list contents or the cast throws ClassCastException; the
		// listeners change both together.
		if (activity.is_province)
			textview
					.setText(((Province) activity.displayList.get(position)).provinceName);
		else
			textview
					.setText(((CityEntry) activity.displayList.get(position)).name);
		return view;
	}
}
