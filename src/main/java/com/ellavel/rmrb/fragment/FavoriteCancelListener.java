/*
 * Dialog button handler that keeps its FavoriteLongClickListener and does nothing on click, so
 * pressing the button only lets the AlertDialog close.
 */
package com.ellavel.rmrb.fragment;

import android.content.DialogInterface;

class FavoriteCancelListener implements DialogInterface.OnClickListener
{
    final FavoriteLongClickListener listener;
    
    FavoriteCancelListener(FavoriteLongClickListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
    }
}
