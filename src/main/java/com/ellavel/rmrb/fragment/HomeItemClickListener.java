/*
 * Handles taps on home gallery items: ad items open their other URL by suffix, mp3 as audio, mp4
 * as video, anything else in ShowWebInfo; other items go to the fragment's callback with their
 * index in currentGroup and the group at the tapped index.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.ellavel.ui.ShowWebInfo;
import com.utils.Utils;

import java.util.List;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
	final HomeGalleryFragment_rmrb fragment;

	HomeItemClickListener(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long arg3) {
		// index is the gallery position, used directly into adapter.items and later groupedItems.
		Listitem item = (Listitem) fragment.adapter.items.get(index);
		// 点击广告处理
		if ("true".equals(item.isad)) {
			Intent intent = new Intent();
			Uri uri = Uri.parse(item.other);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// Suffix checks are case-sensitive, so ".MP3" falls through to the web page branch.
			if (item.other.endsWith(".mp3")) {
				it.setDataAndType(uri, "audio/mp3");
				fragment.activity.startActivity(it);
			} else if (item.other.endsWith(".mp4")) {
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.setType("video/mp4");
				it.setDataAndType(uri, "video/mp4");
				fragment.activity.startActivity(it);
			} else {
				// Any exception from starting ShowWebInfo is caught and reported with the ad_show
				// toast.
				try {
					Intent intent2 = new Intent();
					intent2.setClass(fragment.activity, ShowWebInfo.class);
					intent2.putExtra("url", item.other);
					fragment.activity.startActivity(intent2);
				} catch (Exception e) {
					Utils.showToast(R.string.ad_show);
				}
			}
		} else {
			if (fragment.getCallback() != null) {
				// indexOf compares with equals and gives -1 when the item is not in currentGroup.
				int index2 = fragment.currentGroup.indexOf(item);
				// groupedItems must have an entry at the same gallery index as the tapped item.
				fragment.callback.itemClick(item, index2,
						(List<Listitem>) fragment.groupedItems.get(index));
			}
		}

	}
}
