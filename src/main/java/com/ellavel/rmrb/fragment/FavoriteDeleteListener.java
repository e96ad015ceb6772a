/*
 * Confirm-button handler that deletes one favorite: it removes the row from the fragment's
 * adapter, refreshes the list, then deletes the record with the item's nid from the listitemfa
 * table.
 */
package com.ellavel.rmrb.fragment;

import android.content.DialogInterface;

import com.ellavel.entity.Listitem;
import com.utils.cache.DBHelper;

class FavoriteDeleteListener implements DialogInterface.OnClickListener
{
    final FavoriteLongClickListener listener;
    private final int position;
    private final Listitem item;
    
    FavoriteDeleteListener(FavoriteLongClickListener listener, int position, Listitem item)
    {
        this.listener = listener;
        this.position = position;
        this.item = item;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // position counts the list view's header rows, so subtracting getHeaderViewsCount() gives
        // the adapter index; e.g. position 3 with one header removes items[2].
        listener.fragment.adapter.items.remove(position - listener.fragment.listView.getHeaderViewsCount());
        listener.fragment.adapter.notifyDataSetChanged();
        DBHelper.getDBHelper().delete_fav("listitemfa", "nid=?", new String[] { item.nid });
    }
}
