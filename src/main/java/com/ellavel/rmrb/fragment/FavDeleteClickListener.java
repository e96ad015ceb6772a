/*
 * Confirms deletion of one favorite: it removes the item from the favorites adapter, refreshes the
 * list, then deletes the matching row by nid from the listitemfa table through DBHelper.
 */
package com.ellavel.rmrb.fragment;

import android.content.DialogInterface;

import com.ellavel.entity.Listitem;
import com.utils.cache.DBHelper;

class FavDeleteClickListener implements DialogInterface.OnClickListener {
	final FavLongClickListener parent;
	private final int position;
	private final Listitem item;

	FavDeleteClickListener(FavLongClickListener parent, int position,
			Listitem item) {
		this.parent = parent;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// position counts the ListView's header rows but adapter.items does not, so headers are
		// subtracted: with one header, a long-press at position 3 removes items[2].
		parent.fragment.adapter.items.remove(position
				- parent.fragment.listView.getHeaderViewsCount());
		parent.fragment.adapter.notifyDataSetChanged();
		DBHelper.getDBHelper().delete_fav("listitemfa", "nid=?",
				new String[] { item.nid });
	}
}
