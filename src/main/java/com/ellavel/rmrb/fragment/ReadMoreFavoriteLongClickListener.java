/*
 * Long-press handler for ReadMoreFragment's list. It reads the pressed Listitem and shows a
 * confirmation dialog. The confirm button deletes that favorite through
 * ReadMoreFavoriteDeleteListener, and the cancel button does nothing.
 */
package com.ellavel.rmrb.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.entity.Listitem;

class ReadMoreFavoriteLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ReadMoreFragment fragment;
    
    ReadMoreFavoriteLongClickListener(ReadMoreFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItemAtPosition takes the raw list position including headers; that same raw position
        // is handed to the delete listener, which subtracts the header count itself.
        final Listitem it = (Listitem) parent.getItemAtPosition(position);
        new AlertDialog.Builder(fragment.getActivity()).setMessage("您确认要删除本条记录吗？").setPositiveButton("确定", new ReadMoreFavoriteDeleteListener(this, position, it)).setNegativeButton("取消", new ReadMoreFavoriteCancelListener(this)).show();
        // The press is consumed, so the article does not open behind the dialog.
        return true;
    }
}
