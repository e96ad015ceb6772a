/*
 * Feeds the image worker absolute picture addresses by prefixing Urls.main to each icon in the
 * shared static pics list, and its size is that list's size.
 */
package com.ellavel.ui;

import com.utils.Urls;
import com.utils.cache.ImageWorker.ImageWorkerAdapter;

class PicUrlAdapter extends ImageWorkerAdapter {
		@Override
		public Object getItem(int i) {
			return Urls.main + AbsImageDetailActivity.pics.get(i).icon;
		}

		@Override
		public int getSize() {
			return AbsImageDetailActivity.pics.size();
		}
	}
