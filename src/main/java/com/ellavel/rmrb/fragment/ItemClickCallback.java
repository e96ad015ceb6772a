/*
 * Callback a host implements to receive a tapped item, its index within its list, and that list.
 */
package com.ellavel.rmrb.fragment;

import com.ellavel.entity.Listitem;

import java.util.List;

public interface ItemClickCallback {
	public void itemClick(Listitem item, int index, List<Listitem> list);
}
