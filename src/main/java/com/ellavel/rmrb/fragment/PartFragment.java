package com.ellavel.rmrb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.entity.part;
import com.ellavel.rmrb.R;
import com.ellavel.view.SecondScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites screen: a SecondScrollView with two tabs, article and picture favourites.
 */
public class PartFragment extends Fragment {
	String partType;

	public static PartFragment newInstance(String parttype) {
		PartFragment view = new PartFragment();
		view.setPartType(parttype);
		return view;
	}

	public void setPartType(String str) {
		partType = str;
	}

	FavoritSecondView secondView;
	LinearLayout ll_container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (partType == null && savedInstanceState != null && savedInstanceState.containsKey("PartFragment:parttype")) {
			partType = savedInstanceState.getString("PartFragment:parttype");
		}
		// secondView outlives view recreation, but a view can have only one parent. The old
		// container is emptied first, or adding secondView to a new one would throw.
		if (secondView == null) {
			secondView = new FavoritSecondView(getActivity());
			ll_container = new LinearLayout(getActivity());
			ll_container.addView(secondView);
		} else {
			if (ll_container != null)
				ll_container.removeAllViews();
			ll_container = new LinearLayout(getActivity());
			ll_container.addView(secondView);
		}

		return ll_container;
	}

	class FavoritSecondView extends SecondScrollView {
		public FavoritSecondView(Context context) {
			super(context);
		}

		@Override
		public Fragment createFragment(int position, String parttype) {
			Fragment fragment;
			// Tab 0 gets the article favourites, tab 1 the picture favourites.
			if (position == 0) {
				fragment = TestListFragment.newInstance(parttype);
			} else {
				fragment = TestPicListFragment.newInstance(parttype);
			}
			return fragment;
		}

		@Override
		public List getParts() {
			List parts = new ArrayList();
			part p = new part();
			p.part_name = "文章收藏";
			p.part_sa = "AbsFavoritesActivitylistitemarticle";
			p.part_type = "news";
			parts.add(p);

			part p2 = new part();
			p2.part_name = "图片收藏";
			p2.part_sa = "AbsFavoritesActivitylistitempic";
			p2.part_type = "news";
			parts.add(p2);

			return parts;
		}

		@Override
		public void setHeaderView(int headerRId) {
			// Inflating with this as root attaches the header and returns this. The lookups below
			// therefore search the whole scroll view.
			View header = LayoutInflater.from(getContext()).inflate(headerRId, this);
			ImageView back = (ImageView) header.findViewById(R.id.back);
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getActivity().finish();
				}
			});
			TextView head_title = (TextView) header.findViewById(R.id.head_ttile);
			head_title.setText(R.string.setting_collect_title);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("PartFragment:parttype", partType);
	}
}
