package com.ellavel.fragment;

import com.ellavel.entity.Data;

/**
 * Loads one page on a worker thread and hands it to the list's handler. Page 0 shows the cached
 * rows first, then replaces them with the network's; favourites come from the device only.
 */
class ListFragmentLoadThread extends Thread {
	final ListFragment fragment;
	final String type;
	final int page;

	ListFragmentLoadThread(ListFragment fragment, String type, int page) {
		this.fragment = fragment;
		this.type = type;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			boolean favorites = ListFragment.isFavorites(type);
			if (page == 0 || favorites) {
				Data cached = fragment.getDataFromDB(type, page, fragment.pageSize);
				if (cached != null && cached.list != null && (cached.list.size() > 0 || favorites))
					send(cached, page == 0);
			}
			if (favorites) {
				fragment.listHandler.sendEmptyMessage(3);
				return;
			}
			Data d = fragment.getDataFromNet(fragment.api, type, page, fragment.pageSize, page == 0, type);
			if (d == null || d.list == null)
				fragment.listHandler.sendEmptyMessage(3);
			else
				send(d, page == 0);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.listHandler.sendEmptyMessage(4);
		}
	}

	void send(Data d, boolean fresh) {
		fragment.listHandler.obtainMessage(1, fresh ? 1 : 0, page, d).sendToTarget();
	}
}
