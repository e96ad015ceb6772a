/*
 * Runnable that passes the fragment's galleryPosition, read when it runs rather than when created,
 * to changeIndex.
 */
package com.ellavel.rmrb.fragment;

class ListIndexRunnable implements Runnable {
	final ListFragment_jrkd_list1 fragment;

	ListIndexRunnable(ListFragment_jrkd_list1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.changeIndex(this.fragment.galleryPosition);
	}
}
