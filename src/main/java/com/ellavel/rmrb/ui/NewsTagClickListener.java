/*
 * Switches news parts on tab click, starting the slip animation only when the tapped part differs
 * from the current one.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

public class NewsTagClickListener implements View.OnClickListener {
	final NewsActivity activity;
	private int position = 0;

	public NewsTagClickListener(NewsActivity activity, int pos) {
		this.activity = activity;
		this.position = pos;
	}

	@Override
	public void onClick(View v) {
		// For a tag "a#b", curPart becomes "a" and the view in moveItems tagged "b" is the one
		// animated to.
		String[] id = v.getTag().toString().split("#");
		if (activity.curPart == null || !activity.curPart.equals(id[0])) {
			activity.curPart = id[0];
			View curView = activity.moveItems.findViewWithTag(id[1]);
			activity.startSlipAnimation(curView);
		}
	}
};
