package com.ellavel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.net.HttpFetcher;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.HomeGalleryAdapter;
import com.utils.Urls;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页头条画廊：先显示缓存，再加载网络数据。第一条上右滑出左箭头（刷新），最后一条上左滑出右箭头（加载下一页）。
 * The app names its subclass in R.string.home_fragment; a subclass may build its own views.
 */
public class HomeGalleryFragment extends Fragment {
	// Type 1 is relative to the arrow itself: the right arrow comes in from and goes out to the right, the left one on the left.
	public static final TranslateAnimation rightInAnimation = new TranslateAnimation(1, 1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
	public static final TranslateAnimation rightOutAnimation = new TranslateAnimation(1, 0.0F, 1, 1.0F, 1, 0.0F, 1, 0.0F);
	public static final TranslateAnimation leftInAnimation = new TranslateAnimation(1, -1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
	public static final TranslateAnimation leftOutAnimation = new TranslateAnimation(1, 0.0F, 1, -1.0F, 1, 0.0F, 1, 0.0F);
	public Activity activity;
	public ImageView leftArrow;
	public ImageView rightArrow;
	public View progressView;
	public Gallery contentView;
	public double downX;
	public int currentPosition = 0;
	public int pageSize = 8;
	public int page = 0;
	public int adCount = 0;
	public long hideDelay = 2000;
	public Timer timer;
	public HomeGalleryAdapter cachedData;
	public Data result;
	public Handler handler = new HomeGalleryHandler(this);
	public ArrayList items = new ArrayList();
	public ArrayList picItems = new ArrayList();
	public Map itemGroups = new HashMap();
	public ItemSelectCallback itemSelectCallback;

	/**
	 * Fetches the home list, stores it in the "listitemhome" table and returns it. Only a nonzero
	 * "code" is parsed; otherwise null is returned.
	 */
	public static Data loadHomeData(String paramString, boolean paramBoolean)
		throws IllegalAccessException, JSONException
	{
		Data localData = null;
		DBHelper localDBHelper = DBHelper.getDBHelper();
		String str1 = HttpFetcher.fetch(paramString);
		JSONObject localJSONObject = new JSONObject(str1);
		if (localJSONObject.getInt("code") != 0) {
			if (ShareApplication.debug)
				System.out.println("请求返回" + str1);
			JSONArray localJSONArray = localJSONObject.getJSONArray("list");
			localData = new Data();
			ArrayList localArrayList = new ArrayList();
			int i = localJSONArray.length();
			// With paramBoolean set, the old cache is cleared, but only when the reply has at least one
			// item. An empty reply keeps the cached rows.
			if ((i > 0) && (paramBoolean))
				CacheCleaner.clear("listitemhome", null, null);
			for (int j = 0; j < i; j++) {
				Listitem localListitem = new Listitem();
				JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
				localListitem.nid = localJSONObject2.getString("id");
				localListitem.title = localJSONObject2.getString("title");
				localListitem.des = localJSONObject2.getString("des").replaceAll("'", "‘");
				localListitem.icon = localJSONObject2.getString("icon");
				localListitem.u_date = localJSONObject2.getString("adddate");
				// "type" and "author" are optional; failures are ignored
				try {
					// "pic" gives sugfrom 1 and "zhuanti" gives 2. Any other or missing type gives 0. If
					// reading fails, sugfrom keeps its default.
					if ((localJSONObject2.has("type")) && ("pic".equals(localJSONObject2.getString("type"))))
						localListitem.sugfrom = 1;
					else if ((localJSONObject2.has("type")) && ("zhuanti".equals(localJSONObject2.getString("type"))))
						localListitem.sugfrom = 2;
					else
						localListitem.sugfrom = 0;
				} catch (Exception localException1) {
				}
				try {
					// author stays unset when the key is missing.
					localListitem.author = localJSONObject2.getString("author");
				} catch (Exception localException2) {
				}
				localListitem.getMark();
				localArrayList.add(localListitem);
			}
			localData.list = localArrayList;
			// Insert runs after the optional clear, so a refresh replaces cached rows instead of adding
			// to them.
			localDBHelper.insert(localArrayList, "listitemhome", Listitem.class);
			return localData;
		}
		return localData;
	}

	/** Page page (from 0) of count cached items. */
	public Data loadCache(int page, int count) throws IllegalAccessException, java.lang.InstantiationException {
		return CacheCleaner.selectPage(page, count);
	}

	/** Page page (from 0) of count items from url; save replaces the cache. */
	public Data loadData(String url, int page, int count, boolean save, int adCount) throws IllegalAccessException, JSONException {
		return loadHomeData(url + "&offset=" + page * count + "&count=" + count, save);
	}

	/** A view for one gallery item; null lets the adapter build the default one. */
	public View getGalleryItemView(int position, Listitem item, View convertView, ViewGroup parent, int size, ImageWorker imageWorker) {
		return null;
	}

	public void setItemSelectCallback(ItemSelectCallback callback) {
		this.itemSelectCallback = callback;
	}

	public ItemSelectCallback getParentActivity() {
		return itemSelectCallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.home_gallery, container, false);
		contentView = (Gallery) view.findViewById(R.id.top_Gallery);
		leftArrow = (ImageView) view.findViewById(R.id.left);
		rightArrow = (ImageView) view.findViewById(R.id.right);
		progressView = view.findViewById(R.id.loading);
		rightInAnimation.setDuration(500L);
		rightOutAnimation.setDuration(500L);
		leftInAnimation.setDuration(500L);
		leftOutAnimation.setDuration(500L);
		leftArrow.setOnClickListener(new ArrowClickListener(this));
		rightArrow.setOnClickListener(new ArrowClickListener(this));
		contentView.setOnTouchListener(new GallerySwipeListener(this));
		contentView.setOnItemClickListener(new ItemClickListener(this));
		contentView.setOnItemSelectedListener(new PositionSelectedListener(this));
		refresh();
		return view;
	}

	/** Loads again from the first page: the cache first, then the server. */
	public void refresh() {
		currentPosition = 0;
		progressView.setVisibility(View.VISIBLE);
		new HomeDataLoader(this).start();
	}

	/** Loads the next page from url (Urls.home when empty) behind the shown items. */
	public void loadMore(String url) {
		progressView.setVisibility(View.VISIBLE);
		new NextPageLoader(this, url.length() > 0 ? url : Urls.home).start();
	}

	/** Shows result: articles are grouped with the articles, picture sets with the picture sets. */
	public void update() {
		if (result == null || result.list == null)
			return;
		progressView.setVisibility(View.GONE);
		items = new ArrayList(result.list);
		picItems = new ArrayList();
		itemGroups.clear();
		for (int i = 0; i < items.size(); i++) {
			Listitem item = (Listitem) items.get(i);
			if (item.sugfrom == 1) {
				PicItem pic = new PicItem();
				pic.nid = item.nid;
				pic.title = item.title;
				pic.des = item.des;
				pic.icon = item.icon;
				pic.n_mark = item.n_mark;
				picItems.add(pic);
			}
			itemGroups.put(i, item.sugfrom == 1 ? picItems : items);
		}
		cachedData = new HomeGalleryAdapter(this, items);
		contentView.setAdapter(cachedData);
		if (currentPosition < items.size())
			contentView.setSelection(currentPosition);
	}

	/** Index of the picture set with pic's nid in list, or -1. */
	public int indexOfPic(List list, PicItem pic) {
		for (int i = 0; i < list.size(); i++) {
			if (pic.nid != null && pic.nid.equals(((PicItem) list.get(i)).nid))
				return i;
		}
		return -1;
	}
}
