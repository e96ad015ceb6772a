/*
 * Runnable that calls setHeadIndex with galleryPosition as it stands when the runnable runs, so a
 * delayed post applies the latest selection.
 */
package com.ellavel.rmrb.fragment;

class ListRefreshRunnable implements Runnable {
	final ListFragment_jrkd_list fragment;

	ListRefreshRunnable(ListFragment_jrkd_list fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.setHeadIndex(fragment.galleryPosition);
	}
}
