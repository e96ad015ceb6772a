/*
 * Shows a news list that can start with a picture gallery header. getDataFromDB or getDataFromNet
 * supplies a Data whose obj holds the head items and whose list holds the articles. On the first
 * page, update() stores the head items in headItems and inserts a placeholder Listitem flagged
 * ishead at index 0. createHeaderView builds the HomeGallery from headItems, and changeIndex keeps
 * the gallery selection and its "n/total" labels in step. Clicking a row joins the head items and
 * the articles into ShareApplication.articleList and opens ArticleActivity at the matching
 * position.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.DatabaseUtils;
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

public class TestListFragment extends ListFragment implements PageChangeListener {

	/**
	 * cid becomes partType, the key used for database queries. A value starting with
	 * "AbsFavoritesActivity" switches the fragment to favourites behaviour.
	 */
	public static ListFragment newInstance(String cid) {
		ListFragment fragment = new TestListFragment();
		fragment.setPartType(cid);
		return fragment;
	}
	
	@Override
	public View getListItemView(View convertView, Entity entity,int row) {
		return bindItemView(convertView, (Listitem) entity,row);
	}

	Drawable placeholderImage;
	/**
	 * Read and unread text colours are loaded in initListView. bindItemView applies them only when
	 * they are non-null.
	 */
	ColorStateList selectedTextColor;
	ColorStateList normalTextColor;
	public View bindItemView(View convertView, Listitem entity,int row) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_xinwen, null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.item_title);
		TextView content = (TextView) convertView.findViewById(R.id.item_des);
		TextView time = (TextView) convertView.findViewById(R.id.list_date);
		
		View space = convertView.findViewById(R.id.item_space);

		String contents = entity.des;
		if (contents != null && "null".equals(contents)) {
			contents = "";
		}
		content.setText(contents);
		title.setText(entity.title);
		time.setText(entity.u_date);

		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.item_flag);
		int[] viewId = new int[] { R.id.item_flap_mp4, R.id.item_flag_dj,
				R.id.item_flag_zt, R.id.item_flag_dc };

		// other 为下划线分隔的标记位, 0 表示隐藏对应标记
		String other = entity.other;
		// An empty string or all four flags at zero hides the whole flag strip and shows the
		// spacer instead.
		if ("".equals(other) || "0_0_0_0".equals(other)) {

			layout.setVisibility(View.GONE);
			space.setVisibility(View.VISIBLE);
		} else {
			// Part i toggles viewId[i]. For example, "1_0_0_1" shows item_flap_mp4 and
			// item_flag_dc and hides item_flag_dj and item_flag_zt.
			String[] oth = other.split("_");

			for (int i = 0; i < oth.length; i++) {
				if ("0".equals(oth[i]))
					convertView.findViewById(viewId[i]).setVisibility(View.GONE);
				else {
					convertView
							.findViewById(viewId[i]).setVisibility(View.VISIBLE);
				}
			}
			space.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
		}
		// 点击过的新闻显示为已读颜色
		if (CacheCleaner.getCount("readitem", "nid=" + DatabaseUtils.sqlEscapeString(String.valueOf(entity.n_mark))) > 0) {
			if (selectedTextColor != null) {
				title.setTextColor(selectedTextColor);
				content.setTextColor(selectedTextColor);
				time.setTextColor(selectedTextColor);
			}
		} else {
			if (normalTextColor != null) {
				title.setTextColor(normalTextColor);
				content.setTextColor(normalTextColor);
				time.setTextColor(normalTextColor);
			}
		}
		
		
		String icon = entity.icon;
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.newsHead);
		// The placeholder is set first so a recycled row does not keep the previous row's picture
		// while the new one loads.
		iconImage.setImageDrawable(placeholderImage);
		// An icon counts as present only if it is longer than 10 characters after trimming. It is
		// treated as a path appended to Urls.main.
		if (icon != null && icon.trim().length() > 10){
			ShareApplication.imageLoader.loadImage(Urls.main+icon, iconImage);
			iconImage.setVisibility(View.VISIBLE);
		}else{
			iconImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public View getListHeadView(Entity entity) {
		return createHeaderView((Listitem) entity);
	}

	FrameLayout.LayoutParams headLayoutParams;
	public View createHeaderView(Listitem headEntity) {
		// Each call inflates a new header and replaces the stored head views and adapter. The
		// gallery takes its size from headLayoutParams, which initListView builds.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.headlist_xinwen, null);
		headGallery = (HomeGallery) headView.findViewById(R.id.gallery);
		headGallery.setLayoutParams(headLayoutParams);
		headTitleText = ((TextView) headView.findViewById(R.id.head_text));
		headIndexText = ((TextView) headView.findViewById(R.id.head_index_text));
		headTotalText = ((TextView) headView.findViewById(R.id.head_total_text));

		headGallery.setBackgroundResource(R.drawable.item_head_default);

		headAdapter = new GalleryItemAdapter(TestListFragment.this, headItems);
		headGallery.setAdapter(headAdapter);
		headGallery.setOnItemClickListener(new TestListItemClickListener(this));
		headGallery.setOnItemSelectedListener(new TestListSelectedListener(this));

		// This restores the previously selected slide. It reads headItems, so the head items must
		// already be set and currentHeadIndex must be in range.
		changeIndex(currentHeadIndex);

		return headView;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Data getDataFromDB(String api, int start, int row)
			throws IllegalAccessException, java.lang.InstantiationException, JSONException {
		// Favourites lists fall back to the base class query.
		if (api.startsWith("AbsFavoritesActivity"))
			return super.getDataFromDB(api, start, row);
		DBHelper dbh = DBHelper.getDBHelper();
		String where = "cid=" + DatabaseUtils.sqlEscapeString(String.valueOf(api));
		// The same cid filter fetches up to 5 head rows, always from offset 0, while article rows
		// are paged by start and row.
		ArrayList<Listitem> obj = dbh.select_col("listitemhead", Listitem.class,
				where, 0, 5);
		ArrayList<Listitem> list = dbh.select_col("listitemarticle", Listitem.class, where, start, row);
		// When there are no article rows the result is null, even if head rows were found.
		if (list.size() != 0) {
			Data data = new Data();
			data.list = list;
			data.obj = obj;
			return data;
		}
		return null;
	}

	@Override
	public Data getDataFromNet(String api, String cid, int start, int row,boolean refresh,String key)
			throws IllegalAccessException, JSONException {
		// start is a page number. For example, start 2 and row 20 give offset=40&count=20.
		String url = api + cid + "&offset=" + start*row + "&count=" + row;
		return NewsDataLoader.loadListItems(url, cid,refresh);
	}

	@Override
	public void initListView(View view) {
		Resources res = getResources();

		listView.setDivider(null);
		listView.setDividerHeight(0);
		
		selectedTextColor = res.getColorStateList(R.color.list_item_title_r);
		normalTextColor = res.getColorStateList(R.color.list_item_title_n);

		// Favourites lists get a long-click handler, and refresh is off for them.
		if (partType
				.startsWith("AbsFavoritesActivity")) {
			listView.setLongClickable(true);
			listView.setOnItemLongClickListener(new TestListFavoriteLongClickListener(this));
			setRefreshEnabled(false);
		}
		int w = PerfHelper.getIntData(PerfHelper.phone_w);
		// The gallery height is 202/480 of the screen width, using integer maths. For example, a
		// width of 720 gives 303.
		w = 202 * w / 480;
		headLayoutParams = new FrameLayout.LayoutParams(PerfHelper.getIntData(PerfHelper.phone_w),w);
		// Refresh ends up disabled for every list, not only for favourites.
		setRefreshEnabled(false);
		super.initListView(view);
	}

	@Override
	public void onEntityClick(Entity entity,int row) {
		onItemClick((Listitem) entity,row);
	}

	public void onItemClick(Listitem entity,int row){
		if(entity!=null)
		{
			// The article list passed on is the head items followed by the adapter items, without
			// the ishead placeholder at index 0. nextHead is how many head items come before the
			// first article.
			int nextHead=1;
			List entityItem = new ArrayList();
			if(headItems != null &&headItems.size()>0){
				nextHead = headItems.size();
				entityItem.addAll(headItems);
				List temp = new ArrayList();
				temp.addAll(adapter.items);
				temp.remove(0);
				entityItem.addAll(temp);
			}else{
				List temp = new ArrayList();
				temp.addAll(adapter.items);
				entityItem.addAll(temp);
			}
			ShareApplication.articleList = entityItem;
				Intent intent = new Intent();
				// row minus the header view count is the adapter position. With 3 head items, the
				// first article sits at adapter position 1, giving 3 + 1 - 1 = 3, which is its
				// index after the three head items. With no head items, nextHead is 1, so the
				// index equals the adapter position.
				intent.putExtra("current_index", nextHead+ (row-listView.getHeaderViewsCount()) - 1);
				intent.setClass(activity, ArticleActivity.class);
				intent.putExtra("title", "新闻");
				intent.putExtra("item", entity);
				activity.startActivity(intent);
		}
	}
	
	ArrayList<Listitem> headItems = null;

	View headView;
	HomeGallery headGallery;
	int currentHeadIndex = 0;
	int galleryPosition;
	TextView headTitleText;
	TextView headIndexText;
	TextView headTotalText;
	GalleryItemAdapter headAdapter;

	Handler handler = new TestListHandler(this);

	/**
	 * The Thread is used only as a Runnable. When the handler posts it, run() executes on the
	 * handler's thread and no new thread is started.
	 */
	Thread refreshThread = new Thread(new TestListIndexRunnable(this));

	public void postRefresh(Thread handlerThread) {
		// Any pending post is removed first, so repeated calls restart the 600 ms delay instead of
		// stacking up runs.
		handler.removeCallbacks(handlerThread);
		handler.postDelayed(handlerThread, 600);
	}

	@Override
	public void changeIndex(int index) {
		currentHeadIndex = index;
		
		headGallery.setSelection(index);
		
		headTitleText.setText(headItems.get(index).title);
		// For index 0 of 4 items, the labels read "1/" and "4".
		headIndexText.setText((index + 1) + "/");
		headTotalText.setText(String.valueOf(headItems.size()));

		headAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (TestListFragment.this.partType == null && savedInstanceState != null) {
			if (savedInstanceState.containsKey("TestListFragment:parttype"))
				TestListFragment.this.partType = savedInstanceState.getString("TestListFragment:parttype");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TestListFragment:parttype", TestListFragment.this.partType);
	}

	@Override
	public void update() {
		onLoadFinished();
		loadingView.setVisibility(View.GONE);
		if (data != null) {
			listView.setTag(currentType);
			isDataLoaded = true;
			if (adapter == null) {
				// The size is read before the placeholder is inserted, so the page-size check
				// counts only real articles. Message 2 is sent when fewer than pageSize articles
				// arrive, otherwise message 6.
				int size = data.list.size();
				if (data.obj != null&&((ArrayList<Listitem>) data.obj).size()>0) {
					headItems = (ArrayList<Listitem>) data.obj;
					Listitem entity= new Listitem();
					entity.ishead  = "true";
					data.list.add(0,entity);
				}
				adapter = new ListFragmentAdapter(this,data.list,partType);
				if (showAd) {
					if (adLoader == null)
						adLoader = new AdLoader();
					adLoader.loadAd(activity, adPosition,adapter, adCallback);
				}
				listView.setAdapter(adapter);
				PerfHelper.getStringData("pull_update_time" + currentType);
				if (size < pageSize) {
					listHandler.sendEmptyMessage(2);
				} else {
					listHandler.sendEmptyMessage(6);
				}
			}else {
				int size = data.list.size();
				// On later loads, head items and a placeholder are added only for page 0.
				if(currentPage == 0 )
				{
					if (data.obj != null&&((ArrayList<Listitem>) data.obj).size()>0) {
					headItems = (ArrayList<Listitem>) data.obj;
					Listitem entity= new Listitem();
					entity.ishead  = "true";
					data.list.add(0,entity);
					}
				}
				adapter.addItems(data.list);
				if (size < pageSize) {
					listHandler.sendEmptyMessage(2);
				} else {
					listHandler.sendEmptyMessage(6);
				}
			}
		}
	}
	
	
}
