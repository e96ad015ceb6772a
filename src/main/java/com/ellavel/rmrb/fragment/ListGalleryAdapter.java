/*
 * Supplies ListFragment_jrkd_list's head gallery with one image per item: each view is inflated
 * from listitem_gallery_item, sized with the fragment's headParams, and filled by an ImageFetcher
 * whose cache comes from ImageCache.findOrCreateCache with params named "images".
 */
package com.ellavel.rmrb.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;
import com.utils.cache.ImageWorker;

import java.util.List;

public class ListGalleryAdapter extends BaseAdapter {
	final ListFragment_jrkd_list fragment;
	public List items;
	View cachedView = null;
	/**
	 * Item count captured once in the constructor; getCount reads items.size() live instead, so
	 * the two can differ after items changes.
	 */
	int size;
	ImageWorker imageWorker;

	public ListGalleryAdapter(ListFragment_jrkd_list fragment, List items) {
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

	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Listitem listitem = (Listitem) items.get(position);
		// A recycled convertView is reused as is; only a fresh one is inflated, with a null root,
		// so its layout params come from headParams below.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.activity).inflate(
					R.layout.listitem_gallery_item, null);
		}
		String mUri = listitem.icon;
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView);
		imageView.setLayoutParams(fragment.headParams);
		// Only icons with more than one non-blank character are loaded, prefixed with the fixed
		// base string here rather than Urls.main; otherwise the view keeps its previous image.
		if (mUri != null && mUri.trim().length() > 1)
			imageWorker.loadImage("http://media.example" + mUri, imageView);
		return convertView;
	}

}
