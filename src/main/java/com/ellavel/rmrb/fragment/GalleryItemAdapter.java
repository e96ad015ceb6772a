/*
 * Supplies TestListFragment's gallery with one image per item: each view is inflated from
 * listitem_gallery_item, sized with the fragment's headLayoutParams, and filled by an ImageFetcher
 * whose cache comes from ImageCache.findOrCreateCache with params named "images". Items are read
 * directly from the public items list.
 */
package com.ellavel.rmrb.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.utils.Urls;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;
import com.utils.cache.ImageWorker;

import java.util.List;

public class GalleryItemAdapter extends BaseAdapter {
	final TestListFragment fragment;
	public List items;
	View cachedView = null;
	/**
	 * Item count captured once in the constructor; getCount reads items.size() live instead, so
	 * the two can differ after items changes.
	 */
	int size;
	ImageWorker imageWorker;

	public GalleryItemAdapter(TestListFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
		size = items.size();
		ImageCacheParams cacheParams = new ImageCacheParams("images");
		// The image_home_size dimension converted to pixels, passed as the width argument of the
		// ImageFetcher.
		int width = fragment.getResources().getDimensionPixelSize(
				R.dimen.image_home_size);
		imageWorker = new ImageFetcher(fragment.getActivity(), width);
		imageWorker.setImageCache(ImageCache.findOrCreateCache(fragment.getActivity(), cacheParams));
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Listitem listitem = (Listitem) items.get(position);
		// A recycled convertView is reused as is; only a fresh one is inflated, with a null root,
		// so its layout params come from the call below.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.activity).inflate(
					R.layout.listitem_gallery_item, null);
		}
		String mUri = listitem.icon;
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView);
		imageView.setLayoutParams(fragment.headLayoutParams);
		// Only icons with more than one non-blank character are loaded, as paths appended to
		// Urls.main; otherwise the view keeps whatever image it already showed.
		if (mUri != null && mUri.trim().length() > 1)
			imageWorker.loadImage(Urls.main + mUri, imageView);
		return convertView;
	}
}
