/*
 * Dialog button handler that keeps its ZtFavoriteLongClickListener and does nothing on click, so
 * pressing the button only lets the AlertDialog close.
 */
package com.ellavel.rmrb.fragment;

import android.content.DialogInterface;

class ZtFavoriteCancelListener implements DialogInterface.OnClickListener
{
    final ZtFavoriteLongClickListener listener;
    
    ZtFavoriteCancelListener(ZtFavoriteLongClickListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
    }
}
