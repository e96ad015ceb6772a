package com.ellavel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.entity.part;
import com.ellavel.rmrb.R;

import java.util.List;

/**
 * A screen of parts: a header (setHeaderView), a bar with one tab per part (getParts, part_name)
 * and below it the fragment of the chosen tab (createFragment with the tab's position and
 * part_sa). The first tab is shown at the start.
 */
public class SecondScrollView extends LinearLayout {
	public List parts;
	public LinearLayout tabs;
	public FrameLayout content;
	public int current = -1;

	public SecondScrollView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setHeaderView(R.layout.second_header);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content = new FrameLayout(context);
		content.setId(View.generateViewId());
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		parts = getParts();
		for (int i = 0; i < parts.size(); i++) {
			TextView tab = new TextView(context);
			tab.setText(((part) parts.get(i)).part_name);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 16, 0, 16);
			tab.setOnClickListener(new SecondTabClickListener(this, i));
			tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		if (parts.size() > 0)
			showPart(0);
	}

	/** the fragment of tab position, for the part's part_sa */
	public Fragment createFragment(int position, String parttype) {
		return null;
	}

	public List getParts() {
		return new java.util.ArrayList();
	}

	/** puts the header layout at the top */
	public void setHeaderView(int layoutRes) {
	}

	/** marks tab position and shows its fragment */
	public void showPart(int position) {
		if (position == current)
			return;
		current = position;
		for (int i = 0; i < tabs.getChildCount(); i++)
			((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#c8161e") : Color.parseColor("#666666"));
		Fragment f = createFragment(position, ((part) parts.get(position)).part_sa);
		((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
				.replace(content.getId(), f).commitAllowingStateLoss();
	}
}
