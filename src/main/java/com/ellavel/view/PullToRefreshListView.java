package com.ellavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down from its top: a header line tells the state, and the
 * callback runs when the pull passes the threshold; onRefreshComplete ends it.
 */
public class PullToRefreshListView extends ListView {
	static final int THRESHOLD = 80;
	RefreshCallback callback;
	TextView header;
	float downY = -1;
	boolean refreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 20, 0, 20);
		header.setGravity(android.view.Gravity.CENTER);
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(RefreshCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && event.getY() - downY > 0) {
				header.setVisibility(View.VISIBLE);
				header.setText(event.getY() - downY > THRESHOLD ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && !refreshing && event.getY() - downY > THRESHOLD && callback != null) {
				refreshing = true;
				header.setText("正在刷新...");
				callback.onRefresh();
			} else if (!refreshing) {
				header.setVisibility(View.GONE);
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}

	/** Ends a refresh; the header is hidden again. */
	public void onRefreshComplete(String label) {
		refreshing = false;
		header.setVisibility(View.GONE);
	}
}
