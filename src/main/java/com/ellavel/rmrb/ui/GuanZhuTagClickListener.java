package com.ellavel.rmrb.ui;

import android.view.View;

public class GuanZhuTagClickListener implements View.OnClickListener {
	final GuanZhuActivity activity;
	private int index;

	public GuanZhuTagClickListener(GuanZhuActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void onClick(View v) {
		// 标签格式为 "部分标识#视图标签"
		String info = v.getTag().toString();
		// Tag "p1#v1" gives part "p1" and view tag "v1". The view needs a tag, and one without "#"
		// fails on parts[1].
		String parts[] = info.split("#");
		// Clicking the part already shown does nothing. The slide runs only on a change.
		if (activity.currentPart == null || !activity.currentPart.equals(parts[0])) {
			activity.currentPart = parts[0];
			activity.startSlipAnimation(activity.partLayout.findViewWithTag(parts[1]));
		}
	}
}
