/*
 * Refreshes the gallery header from currentPosition: it shows the one-based image number, the size
 * of data.list as the total, and the current item's title with a prefix chosen by sugfrom.
 */
package com.ellavel.rmrb.fragment;

import com.ellavel.entity.Listitem;

class HomeTitleUpdater implements Runnable {
	final HomeGalleryFragment_rmrb fragment;

	HomeTitleUpdater(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// currentPosition is zero-based, so position 0 shows "1/".
		fragment.imageNumberView.setText(String.valueOf(fragment.currentPosition + 1)
				+ "/");
		fragment.imageCountView.setText(String.valueOf(fragment.data.list.size()));
		// currentPosition must be a valid index into data.list, which counts any ads the load
		// threads put in front.
		Listitem listitem = (Listitem) fragment.data.list.get(fragment.currentPosition);
		// sugfrom 0 shows the bare title; values other than 0, 1 and 2 leave the previous title
		// showing.
		switch (listitem.sugfrom) {
		case 0:
			fragment.titleView.setText(listitem.title);
			break;
		case 1:
			fragment.titleView.setText("组图:" + listitem.title);
			break;
		case 2:
			fragment.titleView.setText("专题:" + listitem.title);
			break;
		}
	}
}
