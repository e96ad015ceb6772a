package com.ellavel.rmrb.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.ellavel.entity.part;

import java.util.List;
import java.util.Map;

public class NewsActivity$ViewPageAdapter extends FragmentPagerAdapter {
	Map fragments;
	List parts;

	protected NewsActivity$ViewPageAdapter() {
		super(null);
	}

	@Override
	public int getCount() {
		return parts.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		// Looks up the fragment by the part's part_sa; returns null if the map has no such key.
		return (Fragment) fragments.get(((part) parts.get(arg0)).part_sa);
	}

}
