package com.ellavel.rmrb.fragment;

/**
 * galleryPosition holds the last selected position, as set by TestListSelectedListener.
 */
class TestListIndexRunnable implements Runnable
{
    final TestListFragment fragment;
    
    TestListIndexRunnable(TestListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void run()
    {
        fragment.changeIndex(fragment.galleryPosition);
    }
}
