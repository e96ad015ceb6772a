/*
 * Handler that keeps its TestListFragment and adds no message handling of its own.
 */
package com.ellavel.rmrb.fragment;

import android.os.Handler;

class TestListHandler extends Handler
{
    final TestListFragment fragment;
    
    TestListHandler(TestListFragment fragment)
    {
        this.fragment = fragment;
    }
}
