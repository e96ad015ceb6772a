/*
 * Long-press handler for the favorites list that shows a confirmation dialog; its positive button
 * runs FavDeleteClickListener with the raw pressed position and item, and its negative button runs
 * FavCancelClickListener.
 */
package com.ellavel.rmrb.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.entity.Listitem;

class FavLongClickListener implements AdapterView.OnItemLongClickListener {
	final ListFragment_fav fragment;

	FavLongClickListener(ListFragment_fav fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The raw position is passed on unchanged; FavDeleteClickListener subtracts the header
		// count itself before removing from the adapter.
		Listitem listitem = (Listitem) parent.getItemAtPosition(position);
		new AlertDialog.Builder(fragment.getActivity())
				.setMessage("您确认要删除本条记录吗？")
				.setPositiveButton("确定",
						new FavDeleteClickListener(this, position, listitem))
				.setNegativeButton("取消", new FavCancelClickListener(this)).show();
		// Returning false tells the AdapterView the long click was not consumed.
		return false;
	}
}
