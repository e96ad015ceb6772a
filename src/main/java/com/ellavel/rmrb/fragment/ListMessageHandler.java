/*
 * Handler that holds the list fragment and adds no message handling of its own.
 */
package com.ellavel.rmrb.fragment;

import android.os.Handler;

class ListMessageHandler extends Handler {
	final ListFragment_jrkd_list fragment;

	ListMessageHandler(ListFragment_jrkd_list fragment) {
		this.fragment = fragment;
	}
}
