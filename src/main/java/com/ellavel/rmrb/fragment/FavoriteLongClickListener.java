package com.ellavel.rmrb.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.entity.Listitem;

/**
 * A long press asks for confirmation before a favourite is deleted. It returns true, so the press
 * does not also open the article.
 */
class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
	final ListFragment_jrkd_list1 fragment;

	FavoriteLongClickListener(ListFragment_jrkd_list1 fragment) {
		this.fragment = fragment;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Listitem item = (Listitem) parent.getItemAtPosition(position);
		new AlertDialog.Builder(fragment.getActivity()).setMessage("您确认要删除本条记录吗？")
				.setPositiveButton("确定", new FavoriteDeleteListener(this, position, item))
				.setNegativeButton("取消", new FavoriteCancelListener(this)).show();
		return true;
	}
}
