package com.ellavel.rmrb.fragment;

import android.view.View;
import android.widget.AdapterView;

class ListItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ListFragment_jrkd_list fragment;

	ListItemSelectedListener(ListFragment_jrkd_list fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// galleryPosition stores the selected position, and refreshThread is run later to apply it.
		fragment.galleryPosition = position;
		fragment.refreshDelayed(fragment.refreshThread);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
