package com.ellavel.rmrb.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ellavel.entity.Data;
import com.ellavel.entity.DataTransport;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.utils.Utils;

/**
 * Applies the codes posted by the load threads and timer: 1 shows the data that it carries, 4
 * reports a network error, 5 hides the arrow, 9 means no more data.
 */
class HomeMessageHandler extends Handler {
	final HomeGalleryFragment_rmrb fragment;

	HomeMessageHandler(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.data = (Data) msg.obj;
			fragment.update();
			break;
		case 4:
			Utils.showToast(fragment.activity.getResources().getString(
					R.string.network_error));
			fragment.loadingView.setVisibility(View.GONE);
			break;
		case 3:
			Listitem item = (Listitem) msg.obj;
			fragment.titleView.setText(item.title);
			// currentPosition is zero-based, so position 0 shows "1/", as in the title updater.
			fragment.imageNumberView.setText(String.valueOf(fragment.currentPosition + 1) + "/");
			fragment.imageCountView.setText(String.valueOf(fragment.data.list.size()));
			break;
		case 5:
			// Code 5 comes from AutoHideTask. The slide-out plays only if the arrow is still
			// visible.
			if (fragment.leftArrow.getVisibility() == View.VISIBLE) {
				fragment.leftArrow.startAnimation(HomeGalleryFragment_rmrb.slideOutToLeft);
			}
			break;
		case 10005:
			DataTransport data = (DataTransport) msg.obj;
			// The target view is found by its URL tag. If no view matches, the drawable is not
			// applied.
			ImageView imageView = (ImageView) fragment.gallery
					.findViewWithTag(data.url);
			if (imageView != null) {
				imageView.setImageDrawable(data.bit);
				imageView.setVisibility(View.VISIBLE);
			}
			break;
		case 9:
			fragment.loadingView.setVisibility(View.GONE);
			Utils.showToast("无更多数据");
			break;
		}
	}
}
