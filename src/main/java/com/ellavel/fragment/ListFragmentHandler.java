package com.ellavel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.entity.Data;
import com.ellavel.rmrb.R;
import com.utils.Utils;

/**
 * Messages of a list: 1 a page is loaded (obj the Data, arg1 1 for a new list, arg2 the page),
 * 2 it was the last page, 6 more pages follow, 3 a load failed, 4 network error, 5 a load starts.
 */
class ListFragmentHandler extends Handler {
	final ListFragment fragment;

	ListFragmentHandler(ListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.obj != null) {
				fragment.data = (Data) msg.obj;
				fragment.currentPage = msg.arg2;
				if (msg.arg1 == 1)
					fragment.adapter = null;
			}
			fragment.update();
			fragment.showEmpty();
			fragment.onDataLoaded();
			break;
		case 2:
			fragment.listView.removeFooterView(fragment.footerView);
			break;
		case 6:
			if (fragment.loadMoreEnabled && fragment.listView.getFooterViewsCount() == 0)
				fragment.listView.addFooterView(fragment.footerView);
			break;
		case 5:
			fragment.loadingView.setVisibility(View.VISIBLE);
			break;
		case 4:
			Utils.showToast(R.string.network_error);
		case 3:
			fragment.onLoadFinished();
			fragment.loadingView.setVisibility(View.GONE);
			fragment.showEmpty();
			break;
		}
	}
}
