/*
 * Dialog button handler that keeps its TestListFavoriteLongClickListener and does nothing on
 * click, so pressing the button only lets the AlertDialog close.
 */
package com.ellavel.rmrb.fragment;

import android.content.DialogInterface;

class TestListFavoriteCancelListener implements DialogInterface.OnClickListener
{
    final TestListFavoriteLongClickListener listener;
    
    TestListFavoriteCancelListener(TestListFavoriteLongClickListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
    }
}
