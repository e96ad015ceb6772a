/*
 * getCount is fixed at the size given at construction. getItem builds a new ImageDetailFragment
 * for each position, which FragmentStatePagerAdapter may destroy and rebuild as the user pages.
 */
package com.ellavel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ellavel.fragment.ImageDetailFragment;

/**
 * The pages of the picture pager: one ImageDetailFragment for each of size pictures.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
	final AbsImageDetailActivity activity;
	private final int size;

	public ImagePagerAdapter(AbsImageDetailActivity activity, FragmentManager fm, int size) {
		super(fm);
		this.activity = activity;
		this.size = size;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Fragment getItem(int position) {
		return ImageDetailFragment.newInstance(position);
	}
}
