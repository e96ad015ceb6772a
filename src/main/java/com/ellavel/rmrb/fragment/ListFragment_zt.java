/*
 * Shows topic entries as image-only rows loaded through NewsDataLoader.loadKeywordList, with no
 * header, and opens ZhuantiListActivity for a tapped topic. initListView sizes the row images from
 * the stored phone width and sets a white background with a drawable divider. For part types
 * starting with "AbsFavoritesActivity", it also adds a long-click listener and turns refresh off.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;
import com.ellavel.rmrb.ui.ZhuantiListActivity;
import com.utils.Urls;
import com.utils.cache.PerfHelper;

import org.json.JSONException;

public class ListFragment_zt extends ListFragment {
	ColorStateList readTitleColor, unreadTitleColor;

	/**
	 * One shared, centered size object used by both images of every row.
	 */
	RelativeLayout.LayoutParams itemLayoutParams;
	
	/**
	 * 构造方法
	 * 
	 * @param type
	 */

	public static ListFragment newInstance(String type) {
		ListFragment lf = new ListFragment_zt();
		lf.setPartType(type);
		return lf;
	}

	/**
	 * 获取item 数据适配
	 */
	@Override
	public View getListItemView(View view, Entity e, int position) {
		Listitem li = (Listitem) e;
		return getItemView(view, li, position);
	}

	/**
	 * item 数据适配
	 * 
	 * @param view
	 * @param li
	 * @param position
	 * @return
	 */
	public View getItemView(View view, Listitem li, int position) {
		if (view == null) {
			view = LayoutInflater.from(this.getActivity()).inflate(
					R.layout.listitem_zhuanti, null);
		}
		String headUrl = li.icon;
		ImageView iv = (ImageView) view.findViewById(R.id.newsHead);
		ImageView bg = (ImageView) view.findViewById(R.id.newsHead_bg);

		// The picture and its background get the same size, so they overlap exactly in the center.
		iv.setLayoutParams(itemLayoutParams);
		bg.setLayoutParams(itemLayoutParams);
		// Only an icon path longer than 10 characters after trimming is loaded, prefixed with
		// Urls.main. Otherwise the image is cleared so a recycled row drops the old topic picture.
		if ((headUrl != null) && (headUrl.trim().length() > 10)) {
			ShareApplication.imageLoader.loadImage(Urls.main + headUrl, iv);
		} else {
			iv.setImageDrawable(null);
		}
		return view;
	}

	/**
	 * 获取head 数据适配(专题无head)
	 */
	@Override
	public View getListHeadView(Entity e) {
		Listitem li = (Listitem) e;
		return getHeadView(li);
	}


	public View getHeadView(Listitem li) {
		return null;
	}

	/**
	 * 接口返回 解析
	 */
	@Override
	public Data getDataFromNet(String path, String type, int offset,int count, boolean reflash, String tag) throws IllegalAccessException, JSONException {
		// Requests start at offset*count, e.g. page 3 with count 10 asks from item 30; the refresh
		// flag and tag pass straight to the loader.
		return NewsDataLoader
				.loadKeywordList(
						"http://cms.news.example/api_v2.php?action=list_topic&offset="
								+ offset * count + "&count=" + count, tag, reflash);
	}

	/**
	 * 加载xml基础配置
	 */
	@Override
	public void initListView(View view) {
		Resources res = this.getResources();
		listView.setBackgroundColor(Color.parseColor("#ffffff"));
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.listitem_zt_divider));
		listView.setDividerHeight(2);
		readTitleColor = res.getColorStateList(R.color.list_item_zt_title_r);
		unreadTitleColor = res.getColorStateList(R.color.list_item_zt_title_n);
		// partType must already be set here, since startsWith is called on it directly.
		if (partType.startsWith("AbsFavoritesActivity")) {
			listView.setLongClickable(true);
			listView.setOnItemLongClickListener(new ZtFavoriteLongClickListener(
					this));
			setRefreshEnabled(false);
		}
		int width = PerfHelper.getIntData(PerfHelper.phone_w);

		// Integer scaling: width 480 gives 414 by 187, width 1080 gives 931 by 420.
		int itemWidth = width * 414 / 480;
		int itemheight = width * 187 / 480;
		itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemheight);
		itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The header is turned off before the base setup runs.
		setHeadEnabled(false);
		super.initListView(view);
	}

	/**
	 * 打开专题
	 */
	@Override
	public void onEntityClick(Entity e, int position) {
		Listitem li = (Listitem) e;
		openItem(li, position);
	}

	/**
	 * 点到item事件 Activity 跳转
	 * 
	 * @param li
	 */
	public void openItem(Listitem li, int postion) {
		Intent i = new Intent(activity, ZhuantiListActivity.class);
		i.putExtra("item", li);
		// The topic is opened even when li is null, unlike the other lists.
		startActivity(i);
	}

	/**
	 * 恢复saveInstanceState
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		if ((this.partType == null) && (paramBundle != null)
				&& (paramBundle.containsKey("ListFragment_zt:parttype"))) {
			// partType is recovered from saved state only when it is not already set.
			this.partType = paramBundle.getString("ListFragment_zt:parttype");
		}
		return super.onCreateView(paramLayoutInflater, paramViewGroup,
				paramBundle);
	}

	@Override
	public void onSaveInstanceState(Bundle paramBundle) {
		super.onSaveInstanceState(paramBundle);
		paramBundle.putString("ListFragment_zt:parttype", this.partType);
	}

}
