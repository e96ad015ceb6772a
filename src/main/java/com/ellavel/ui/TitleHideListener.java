/*
 * Calls the image detail screen's hidetitle when the title reports it is hidden. Move and show
 * events are ignored.
 */
package com.ellavel.ui;

import com.ellavel.view.TitleListener;

class TitleHideListener implements TitleListener {
		final AbsImageDetailActivity activity;

		TitleHideListener(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTitleHide() {
			activity.hidetitle();
		}

		@Override
		public void onTitleMove() {
			
		}

		@Override
		public void onTitleShow() {
			
		}

	}
