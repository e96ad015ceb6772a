/*
 * Opens the list row the user taps. A row whose isad is the string "true" is an ad. If its other
 * link ends in .mp3 or .mp4, it goes to an ACTION_VIEW intent with the matching MIME type; any
 * other link opens ShowWebInfo with the link as the url extra. A non-ad row, when a parent
 * activity exists, goes to itemSelectCallback with an index and the item group at the clicked
 * position.
 */
package com.ellavel.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.rmrb.R;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.ui.ShowWebInfo;
import com.utils.Utils;

import java.util.List;

/**
 * 列表点击监听器
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final HomeGalleryFragment homeFragment;
	
	ItemClickListener(HomeGalleryFragment fragment) {
		super();
		this.homeFragment = fragment;
		
	}

	public void onItemClick(AdapterView view, View itemView, int position, long id) {
		Listitem listitem = (Listitem) view.getItemAtPosition(position);
		if ("true".equals(listitem.isad)) {
			Intent intent = new Intent();
			Uri uri = Uri.parse(listitem.other);
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
			// The suffix checks are case-sensitive, so a link ending in .MP3 takes the web page
			// branch.
			if (listitem.other.endsWith(".mp3")) {
				viewIntent.setDataAndType(uri, "audio/mp3");

				this.homeFragment.activity.startActivity(viewIntent);
			} else if (listitem.other.endsWith(".mp4")) {
				viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				viewIntent.setType("video/mp4");
				viewIntent.setDataAndType(uri, "video/mp4");

				this.homeFragment.activity.startActivity(viewIntent);
			}

			else {
				try {
					viewIntent = new Intent();
					intent.setClass(this.homeFragment.activity, ShowWebInfo.class);
					intent.putExtra("url", listitem.other);
					this.homeFragment.activity.startActivity(intent);

				} catch (Exception e) {
					Utils.showToast(R.string.ad_show);
				}
			}

		} else if (this.homeFragment.getParentActivity() != null) {
			int index = 0;
			// For sugfrom 0 the index is the row's position in items. For sugfrom 1 it is its
			// position in picItems, matched by a PicItem built from nid, title and des. Any other
			// sugfrom keeps 0.
			switch (listitem.sugfrom) {
			case 0: {
				index = this.homeFragment.items.indexOf(listitem);
				break;
			}
			case 1: {
				PicItem picItem = new PicItem();
				picItem.nid = listitem.nid;
				picItem.title = listitem.title;
				picItem.des = listitem.des;
				index = this.homeFragment.indexOfPic(this.homeFragment.picItems, picItem);
				break;
			}
			}

			this.homeFragment.itemSelectCallback.onItemSelected(listitem, index,
					(List<Listitem>) this.homeFragment.itemGroups.get(position));
		}
	}
}
