/*
 * Shows a paged article list with a header gallery. getDataFromNet requests one page by offset and
 * count. getDataFromDB reads up to five head items and one page of articles from local tables
 * filtered by cid. update creates the adapter on the first delivery and appends to it afterwards,
 * storing heads in headList with an ishead placeholder when the adapter is new or currentPage is
 * 0. changeIndex keeps the header title and "n/total" counter in step with the gallery, and
 * onItemClick joins head items and list articles into one list for the article screen.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.ad.AdLoader;
import com.ellavel.app.ShareApplication;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.ListFragment;
import com.ellavel.fragment.ListFragmentAdapter;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.view.HomeGallery;
import com.ellavel.zoom.PageChangeListener;
import com.utils.Urls;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 今日看点
 */
public class ListFragment_jrkd_list1 extends ListFragment implements PageChangeListener  {
	Drawable defaultImage;//默认图片
	ColorStateList readTitleColor,unreadTitleColor;//已读标题、未读标题

	View headView;// 头部view
	HomeGallery headGallery;// 头部画廊
	TextView headTextView;// 头部显示导读
	TextView headIndexText;// 头部显示条数
	TextView headTotalText;// 头部显示总数
	FrameLayout.LayoutParams headParams;// 头部布局参数
	GalleryAdapter headAdapter;//头的适配器
	int galleryPosition;
	
	ArrayList headList = null;//头部list
	int currentIndex = 0;// 初始显示第一个，滑动显示其他个。

	@Override
	public View getListItemView(View convertView, Entity entity, int pos) {
		return getItemView(convertView, (Listitem) entity, pos);
	}

	/**
	 * Recycled views keep the state of an earlier row, so every text, color and visibility below
	 * is set on both branches.
	 */
	public View getItemView(View convertView, Listitem item, int pos) {
		View v = null;
		if (convertView == null) {
			v = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_jrdk_list,null);
		} else {
			v = convertView;
		}

		TextView title = (TextView) v.findViewById(R.id.item_title);
		TextView des = (TextView) v.findViewById(R.id.item_des);
		TextView date = (TextView) v.findViewById(R.id.list_date);
		View space = v.findViewById(R.id.item_space);
		String d = item.des;
		// The text "null" is shown as blank, and any other value, including null, goes straight to
		// setText.
		if(d != null && "null".equals(d)){
			des.setText("");
		} else {
			des.setText(d);
		}

		title.setText(item.title);
		date.setText(item.u_date);
		LinearLayout flags = (LinearLayout) v.findViewById(R.id.item_flag);
		int[] imgrs = { R.id.item_flap_mp4, R.id.item_flag_dj, R.id.item_flag_zt,R.id.item_flag_dc };
		String other =  item.other;
		// Example: "0_1_0_0" shows only the second flag and hides the spacer. "" or "0_0_0_0"
		// hides the flag row and restores the spacer.
		if (!"".equals(other) && !"0_0_0_0".equals(other)) {
			String[] o = other.split("_");
			for (int i = 0; i < o.length; i++) {
				if ("0".equals(o[i])) {
					v.findViewById(imgrs[i]).setVisibility(View.GONE);
				} else {
					v.findViewById(imgrs[i]).setVisibility(View.VISIBLE);
				}
			}
			space.setVisibility(View.GONE);
			flags.setVisibility(View.VISIBLE);
		} else {
			flags.setVisibility(View.GONE);
			space.setVisibility(View.VISIBLE);
		}

		// Read state is a row in "readitem" with nid equal to n_mark, with quotes doubled for the
		// SQL literal. The date also takes the read or unread color.
		if(CacheCleaner.getCount("readitem", "nid='"+String.valueOf(item.n_mark).replace("'", "''")+"'") > 0){
			if(readTitleColor != null){
				title.setTextColor(readTitleColor);
				des.setTextColor(readTitleColor);
				date.setTextColor(readTitleColor);
			}
		} else {
			if(unreadTitleColor != null){
				title.setTextColor(unreadTitleColor);
				des.setTextColor(unreadTitleColor);
				date.setTextColor(unreadTitleColor);
			}
		}
		String img = item.icon;
		ImageView image = (ImageView) v.findViewById(R.id.newsHead);
		image.setImageDrawable(defaultImage);
		// Icon paths of 10 characters or fewer after trimming, or null, hide the thumbnail.
		if (img != null && img.trim().length() > 10) {
			ShareApplication.imageLoader.loadImage(Urls.main+img, image);
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		return v;
	}
	@Override
	public View getListHeadView(Entity head) {
		return getHeadView((Listitem)head);
	}
	/**
	 * Depends on initListView for headParams and on a non-empty headList, because changeIndex
	 * reads the entry at currentIndex.
	 */
	public View getHeadView(Listitem myheadview) {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.headlist_xinwen, null);
		headGallery = (HomeGallery) headView.findViewById(R.id.gallery);
		headGallery.setLayoutParams(headParams);
		headTextView = ((TextView) headView.findViewById(R.id.head_text));
		headIndexText = ((TextView) headView.findViewById(R.id.head_index_text));
		headTotalText = ((TextView) headView.findViewById(R.id.head_total_text));
		headGallery.setBackgroundResource(R.drawable.item_head_default);

		headAdapter = new GalleryAdapter(this, headList);
		headGallery.setAdapter(headAdapter);
		headGallery.setOnItemClickListener(new ArticleItemClickListener(this));
		headGallery.setOnItemSelectedListener(new IndexSelectedListener(this));
		changeIndex(currentIndex);
		return headView;
	}
	@Override
	public Data getDataFromDB(String DBType, int start, int count) throws IllegalAccessException, java.lang.InstantiationException {
		DBHelper dh = DBHelper.getDBHelper();
		ArrayList this_heads = dh.select_col("listitemhead", Listitem.class, "cid='"+String.valueOf(DBType).replace("'", "''")+"'", 0, 5);
		ArrayList this_items = dh.select_col("listitemarticle", Listitem.class, "cid='"+String.valueOf(DBType).replace("'", "''")+"'", start, count);
		if(this_items.size() == 0){
			return null;
		}
		Data lst = new Data();
		lst.list = this_items;
		lst.obj = this_heads;
		return lst;
	}
	@Override
	public Data getDataFromNet(String api, String part, int start, int count, boolean doParse, String date) throws IllegalAccessException, JSONException { 
		// The offset is start*count, so start 2 with a page of 20 asks for offset=40&count=20.
		// part is sent as the date.
		return NewsDataLoader.loadListItems("http://cms.example/api_v2.php?action=list&sa=kandian&date="+part+"&offset="+(start*count)+"&count="+count, part, doParse);
	}

	@Override
	public void initListView(View v) {
		Resources res = getResources();

		listView.setDivider(null);
		listView.setDividerHeight(0);
		
		readTitleColor = res.getColorStateList(R.color.list_item_title_r);
		unreadTitleColor = res.getColorStateList(R.color.list_item_title_n);
		
		// Favorites lists get long-click handling.
		if(partType.startsWith("AbsFavoritesActivity")){
			listView.setLongClickable(true);
			listView.setOnItemLongClickListener(new FavoriteLongClickListener(this));
			setRefreshEnabled(false);
		}
		// The header is 202/480 of the screen width, e.g. 720 gives 720*202/480 = 303 pixels.
		int hs = (PerfHelper.getIntData(PerfHelper.phone_w) * 202) / 480;
		headParams = new FrameLayout.LayoutParams(PerfHelper.getIntData(PerfHelper.phone_w), hs);
		setRefreshEnabled(false);
		super.initListView(v);
	}

	@Override
	public void onEntityClick(Entity item, int pos) {
		onItemClick((Listitem)item, pos);
	}
	/**
	 * With heads, the article list is heads followed by adapter items minus item 0, which relies
	 * on item 0 being the ishead placeholder added by update.
	 */
	public void onItemClick(Listitem item, int pos) {
		if (item != null) {
			int imgcount = 1;
			List lt =new ArrayList();
			if(headList != null && headList.size() > 0){
				imgcount = headList.size();
				lt.addAll(headList);
	        	List listorg = new ArrayList();
	        	listorg.addAll(adapter.items);
	        	listorg.remove(0);
	        	lt.addAll(listorg);
			}else{
				List listorg = new ArrayList();
	        	listorg.addAll(adapter.items);
	        	lt.addAll(listorg);
			}
			ShareApplication.articleList = lt;
			Intent i = new Intent();
			// Example: 3 heads, one list header view and pos 2 (the first real article) give
			// 3+2-1-1 = 3, its index after the heads. Without heads, imgcount 1 cancels the
			// trailing 1.
			i.putExtra("current_index", imgcount+pos-listView.getHeaderViewsCount() - 1);
			i.setClass(context, ArticleActivity.class);
			i.putExtra("title", "新闻");
			i.putExtra("item", item);
			context.startActivity(i);
			
		}
	}

	Handler handler = new ListPageHandler(this);
	Thread refreshThread = new Thread(new ListIndexRunnable(this));

	/**
	 * Reposting after removal collapses calls closer than 600 ms into one run of the task.
	 */
	public void refreshDelayed(Thread task) {
		handler.removeCallbacks(task);
		handler.postDelayed(task, 600);
	}
	/**
	 * 更新头部的数据
	 */
	@Override
	public void changeIndex(int index) {
		currentIndex = index;
		headGallery.setSelection(index);
		headTextView.setText(((Listitem) headList.get(index)).title);//显示标题
		// Example: index 0 of five heads shows "1/" followed by "5".
		headIndexText.setText((index+1)+"/");
		headTotalText.setText(String.valueOf(headList.size()));
		headAdapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved partType is restored only when none is set, under the same key onSaveInstanceState
		// writes.
		if (partType == null && savedInstanceState != null
				&& savedInstanceState.containsKey("TestListFragment:parttype")) {
			partType = savedInstanceState.getString("TestListFragment:parttype");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TestListFragment:parttype", this.partType);
	}
	
	@Override
	public void update(){
		onLoadFinished();
		this.loadingView.setVisibility(View.GONE);
		if (this.data != null) {
			listView.setTag(this.currentType);
			this.isDataLoaded = true;
			if (adapter == null) {
				// k is taken before the placeholder is inserted, so it counts only articles. With
				// a pageSize of 20, a full page sends message 6 and a shorter one sends 2.
				int k = data.list.size();
				if(data.obj != null && ((ArrayList)data.obj).size() >0){
					headList = (ArrayList)data.obj;
					Listitem mHead = new Listitem();
					mHead.ishead = "true";
					data.list.add(0,mHead);
				}
				adapter =new ListFragmentAdapter(this, data.list,partType);
				if (showAd) {
					if (adLoader == null)
						adLoader = new AdLoader();
					adLoader.loadAd(context, adPosition, adapter, adCallback);
				}
				listView.setAdapter(adapter);
				PerfHelper.getStringData("pull_update_time" + currentType);
				if(k < pageSize){
					listHandler.sendEmptyMessage(2);
				}else{
					listHandler.sendEmptyMessage(6);
				}
			} else {
				int k = data.list.size();
				// On a later delivery, heads replace headList and get a new placeholder only when
				// currentPage is 0. Other pages are appended as they arrived.
				if(currentPage == 0){
					if(data.obj != null && ((ArrayList)data.obj).size() >0){
						headList = (ArrayList)data.obj;
						Listitem mHead = new Listitem();
						mHead.ishead = "true";
						data.list.add(0,mHead);
					}
				}
				adapter.addItems(data.list);
				if(k < pageSize){
					listHandler.sendEmptyMessage(2);
				}else{
					listHandler.sendEmptyMessage(6);
				}
			}
		}
	}
}
