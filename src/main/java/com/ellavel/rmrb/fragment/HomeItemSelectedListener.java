package com.ellavel.rmrb.fragment;

import android.view.View;
import android.widget.AdapterView;

class HomeItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final HomeGalleryFragment_rmrb fragment;

	HomeItemSelectedListener(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int index,
			long id) {
		// currentPosition is the value the title updater reads. scrollThread is then scheduled.
		fragment.currentPosition = index;
		fragment.scheduleThread(fragment.scrollThread);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
