/*
 * Receives the selected list item, its index, and the list it belongs to.
 */
package com.ellavel.fragment;

import com.ellavel.entity.Listitem;

import java.util.List;

public interface ItemSelectCallback {
	public void onItemSelected(Listitem item, int position,
			List<Listitem> items);
}
