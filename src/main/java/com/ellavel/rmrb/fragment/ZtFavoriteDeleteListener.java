/*
 * Confirm-button handler for ListFragment_zt favorites: it removes the row from the adapter,
 * refreshes the list, then deletes the record with the item's nid from the listitemfa table.
 */
package com.ellavel.rmrb.fragment;

import android.content.DialogInterface;

import com.ellavel.entity.Listitem;
import com.utils.cache.DBHelper;

class ZtFavoriteDeleteListener implements DialogInterface.OnClickListener
{
    final ZtFavoriteLongClickListener listener;
    private final int position;
    private final Listitem item;
    
    ZtFavoriteDeleteListener(ZtFavoriteLongClickListener listener, int position, Listitem item)
    {
        this.listener = listener;
        this.position = position;
        this.item = item;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The stored position includes header rows, so the header count is subtracted first; e.g.
        // position 3 with one header removes items[2].
        listener.fragment.adapter.items.remove(position - listener.fragment.listView.getHeaderViewsCount());
        listener.fragment.adapter.notifyDataSetChanged();
        DBHelper.getDBHelper().delete_fav("listitemfa", "nid=?", new String[] { item.nid });
    }
}
