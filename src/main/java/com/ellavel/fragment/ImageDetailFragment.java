package com.ellavel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellavel.ui.AbsImageDetailActivity;
import com.ellavel.view.ImageDetailViewPager;

/**
 * One page of the picture pager: the picture at its position in the image worker's adapter.
 */
public class ImageDetailFragment extends Fragment {
	/** The pager that shows the pages (set by the activity). */
	public static ImageDetailViewPager pager;
	public ImageView imageView;

	public static ImageDetailFragment newInstance(int position) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageView(getActivity());
		return imageView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int position = getArguments().getInt("position");
		AbsImageDetailActivity activity = (AbsImageDetailActivity) getActivity();
		activity.getImageWorker().loadImage(activity.getImageWorker().getAdapter().getItem(position), imageView);
	}
}
