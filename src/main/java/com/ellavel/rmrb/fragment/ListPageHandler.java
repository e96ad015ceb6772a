/*
 * Handler that holds the list fragment and adds no message handling of its own.
 */
package com.ellavel.rmrb.fragment;

import android.os.Handler;

class ListPageHandler extends Handler {
	final ListFragment_jrkd_list1 fragment;

	ListPageHandler(ListFragment_jrkd_list1 fragment) {
		this.fragment = fragment;
	}

}
