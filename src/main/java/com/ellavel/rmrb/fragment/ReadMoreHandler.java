/*
 * Handler that keeps its ReadMoreFragment and adds no message handling of its own.
 */
package com.ellavel.rmrb.fragment;

import android.os.Handler;

class ReadMoreHandler extends Handler
{
    final ReadMoreFragment fragment;
    
    ReadMoreHandler(ReadMoreFragment fragment)
    {
        this.fragment = fragment;
    }
}
