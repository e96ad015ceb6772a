/*
 * Builds each home gallery page: the fragment's getGalleryItemView is asked first and its view
 * used if non-null; otherwise a home_item layout gets a row of position dots, a title prefixed by
 * item kind, and an image loaded through the shared ShareApplication.imageFetcher.
 */
package com.ellavel.rmrb.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.ad.AdLoader;
import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.utils.Urls;

import java.util.List;

public class HomeGalleryAdapter extends BaseAdapter {
	final HomeGalleryFragment_rmrb fragment;
	public List items;
	View cachedView = null;
	/**
	 * Item count taken once in the constructor; it sets how many dots each page draws and is
	 * passed to getGalleryItemView.
	 */
	int size;

	public HomeGalleryAdapter(HomeGalleryFragment_rmrb fragment, List items) {
		this.fragment = fragment;
		this.items = items;
		size = items.size();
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
		// A non-null view from the fragment replaces the default layout entirely.
		View view = fragment.getGalleryItemView(position, listitem, convertView,
				parent, size, ShareApplication.imageFetcher);
		if (view != null)
			return view;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.activity).inflate(
					R.layout.home_item, null);
			// FILL_PARENT in both directions so each fresh page fills the gallery.
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
		}
		// 初始化圆点
		LinearLayout yuandian = (LinearLayout) convertView
				.findViewById(R.id.yuandian);
		// One dot per item counted at construction; with size 4 and position 2, dots 0, 1 and 3
		// show load_n and dot 2 shows load_h.
		ImageView[] dot_arr = new ImageView[size];
		for (int i = 0; i < size; i++) {
			dot_arr[i] = new ImageView(fragment.activity);
			dot_arr[i].setImageResource(R.drawable.load_n);
			dot_arr[i].setPadding(7, 0, 0, 0);
			yuandian.addView(dot_arr[i]);
		}
		// position must be below size, the count from the constructor.
		dot_arr[position].setImageResource(R.drawable.load_h);
		TextView title = (TextView) convertView.findViewById(R.id.head_item_title);
		ImageView iv = (ImageView) convertView.findViewById(R.id.home_item_image);
		String mUri = listitem.icon;
		// sugfrom 0 shows the plain title, 1 adds "组图:", 2 adds "专题:"; any other value leaves the
		// title text unchanged.
		switch (listitem.sugfrom) {
		case 0:
			title.setText(listitem.title);
			break;
		case 1:
			title.setText("组图:" + listitem.title);
			break;
		case 2:
			title.setText("专题:" + listitem.title);
			break;
		}
		// Icons of ten or fewer non-blank characters are not loaded; the string "true" in isad
		// selects AdLoader.baseUrl as the prefix, anything else Urls.main.
		if (mUri != null && mUri.trim().length() > 10) {
			if ("true".equals(listitem.isad))
				ShareApplication.imageFetcher.loadImage(AdLoader.baseUrl + mUri, iv);
			else
				ShareApplication.imageFetcher.loadImage(Urls.main + mUri, iv);
		}
		return convertView;
	}

}
