package com.ellavel.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ellavel.entity.Entity;

/** A tap on a row goes to the fragment's onEntityClick; a tap on the footer loads the next page. */
class ListFragmentItemClickListener implements AdapterView.OnItemClickListener {
	final ListFragment fragment;

	ListFragmentItemClickListener(ListFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view == fragment.footerView) {
			fragment.loadMore();
			return;
		}
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Entity)
			fragment.onEntityClick((Entity) item, position);
	}
}
