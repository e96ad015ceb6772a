/*
 * Runs on the thread that created it and turns numeric codes from loader threads and timers into
 * UI work on the fragment. Code 1 redraws through update. Codes 4 and 9 show a toast and hide the
 * progress view. Codes 5 and 6 animate out the left or right arrow if it is visible, and 10005
 * puts a loaded image into its view. Any other code does nothing.
 */
package com.ellavel.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ellavel.rmrb.R;
import com.ellavel.entity.DataTransport;
import com.utils.Utils;

/**
 * 自定义事件处理器
 */
class HomeGalleryHandler extends Handler {
	
	final HomeGalleryFragment homeFragment;

	HomeGalleryHandler(HomeGalleryFragment fragment) {
		super();
		homeFragment = fragment;
		
	}

	public void handleMessage(Message message) {
		DataTransport transport;
		View view;
		
		switch (message.what) {
		case 1: {
			this.homeFragment.update();
			break;
		}
		case 4: {
			Utils.showToast(this.homeFragment.activity.getResources().getString(R.string.network_error));
			this.homeFragment.progressView.setVisibility(View.GONE);
			break;
		}
		case 5: {
			if (this.homeFragment.leftArrow.getVisibility() == View.VISIBLE) {
				this.homeFragment.leftArrow.startAnimation(HomeGalleryFragment.leftOutAnimation);
				this.homeFragment.leftArrow.setVisibility(View.INVISIBLE);
			}

			break;
		}
		case 6: {
			if (this.homeFragment.rightArrow.getVisibility() == View.VISIBLE) {
				this.homeFragment.rightArrow.startAnimation(HomeGalleryFragment.rightOutAnimation);
				this.homeFragment.rightArrow.setVisibility(View.INVISIBLE);
			}

			break;
		}
		case 9: {
			this.homeFragment.progressView.setVisibility(View.GONE);
			Utils.showToast("无更多数据");
			break;
		}
		case 10005: {
			transport = ((DataTransport) message.obj);
			// Image views are tagged with their URL, so the drawable goes to whichever view still
			// carries that tag. If no view has it, findViewWithTag returns null and the image is
			// dropped.
			view = this.homeFragment.contentView.findViewWithTag(transport.url);
			if (view != null) {
				((ImageView) view).setImageDrawable(transport.bit);
				view.setVisibility(View.VISIBLE);
			}

			break;
		}
		default: {
			break;
		}
		}
	}
}
