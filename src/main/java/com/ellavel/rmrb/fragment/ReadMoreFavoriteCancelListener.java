/*
 * Dialog button handler that keeps its ReadMoreFavoriteLongClickListener and does nothing on
 * click, so pressing the button only lets the AlertDialog close.
 */
package com.ellavel.rmrb.fragment;

import android.content.DialogInterface;

class ReadMoreFavoriteCancelListener implements DialogInterface.OnClickListener
{
    final ReadMoreFavoriteLongClickListener listener;
    
    ReadMoreFavoriteCancelListener(ReadMoreFavoriteLongClickListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
    }
}
