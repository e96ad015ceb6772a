/*
 * Gallery selection listener for TestListFragment that records the chosen position and hands the
 * fragment's refreshThread to postRefresh; clearing the selection is ignored.
 */
package com.ellavel.rmrb.fragment;

import android.view.View;
import android.widget.AdapterView;

class TestListSelectedListener implements AdapterView.OnItemSelectedListener
{
    final TestListFragment fragment;
    
    TestListSelectedListener(TestListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        // galleryPosition stores the selected position, which TestListIndexRunnable reads when it runs.
        fragment.galleryPosition = position;
        // galleryPosition is written before posting, so the posted task reads the new index rather
        // than an older one.
        fragment.postRefresh(fragment.refreshThread);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {
        
    }
}
