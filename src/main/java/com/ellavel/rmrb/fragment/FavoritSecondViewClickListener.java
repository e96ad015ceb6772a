/*
 * Click listener that keeps a PartFragment.FavoritSecondView in a field; its onClick takes no
 * action, so clicks are ignored.
 */
package com.ellavel.rmrb.fragment;

import android.view.View;

class FavoritSecondViewClickListener implements View.OnClickListener
{
    final PartFragment.FavoritSecondView secondView;
    
    FavoritSecondViewClickListener(PartFragment.FavoritSecondView secondView)
    {
        this.secondView = secondView;
    }
    
    @Override
    public void onClick(View v)
    {
    }
}
