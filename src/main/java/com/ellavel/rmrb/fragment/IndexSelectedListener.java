/*
 * When the gallery selection changes, the selected position is stored in the fragment's
 * galleryPosition. The fragment's refreshThread is then passed to refreshDelayed. Selecting
 * nothing is ignored.
 */
package com.ellavel.rmrb.fragment;

import android.view.View;
import android.widget.AdapterView;

class IndexSelectedListener implements AdapterView.OnItemSelectedListener
{
    final ListFragment_jrkd_list1 fragment;
    
    IndexSelectedListener(ListFragment_jrkd_list1 fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        fragment.galleryPosition = position;
        fragment.refreshDelayed(fragment.refreshThread);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {
        
    }
}
