/*
 * Feeds the JRKDListActivity head gallery one ImageView per item. Each view is sized from the
 * activity's headparam and filled by its imageFetcher from Urls.main plus the item's icon path.
 */
package com.ellavel.rmrb.ui;

import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ellavel.entity.Listitem;
import com.utils.Urls;

/**
 * Head images of today's highlights: one picture a page of the head gallery.
 */
public class HeadImageAdapter extends BaseAdapter {
	final JRKDListActivity activity;
	final List items;

	public HeadImageAdapter(JRKDListActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView is reused only when it is an ImageView; otherwise a new one is made.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		// The size and a new image load are applied on every call, so a reused view takes the new
		// position's picture at the current headparam size.
		image.setLayoutParams(new Gallery.LayoutParams(activity.headparam.width, activity.headparam.height));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		activity.imageFetcher.loadImage(Urls.main + ((Listitem) items.get(position)).icon, image);
		return image;
	}
}
