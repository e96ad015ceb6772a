package com.ellavel.rmrb.fragment;

/**
 * Moves the fragment to the index given by its current headCount.
 */
class ReadMoreIndexRunnable implements Runnable
{
    final ReadMoreFragment fragment;
    
    ReadMoreIndexRunnable(ReadMoreFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void run()
    {
        fragment.changeIndex(fragment.headCount);
    }
}
