/*
 * Adapts the fragment's row list to a ListView, keeping the very List object passed in, so
 * appended pages grow it in place; each row's view comes back from the fragment by view type.
 */
package com.ellavel.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;

import java.util.List;

/**
 * Rows of a ListFragment: a Listitem with ishead "true" gets the fragment's head view, the others
 * its row view.
 */
public class ListFragmentAdapter extends BaseAdapter {
	public List items;
	final ListFragment fragment;
	public String type;

	public ListFragmentAdapter(ListFragment fragment, List items, String type) {
		this.fragment = fragment;
		this.items = items;
		this.type = type;
	}

	/**
	 * Appends to the shared list, then notifies so the ListView re-reads getCount and rebinds.
	 */
	public void addItems(List list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	/** the rows are drawn anew */
	public void reset() {
		notifyDataSetInvalidated();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Object o = items.get(position);
		// Type 1 only for a Listitem whose ishead is exactly "true"; other rows, or a null ishead,
		// are type 0, so head and row views never share a recycled view.
		return o instanceof Listitem && "true".equals(((Listitem) o).ishead) ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Entity e = (Entity) items.get(position);
		View v = getItemViewType(position) == 1 ? fragment.getListHeadView(e)
				: fragment.getListItemView(convertView, e, position);
		// A null from either fragment method, such as the default getListHeadView, becomes an
		// empty View instead of reaching the ListView.
		return v != null ? v : new View(parent.getContext());
	}
}
