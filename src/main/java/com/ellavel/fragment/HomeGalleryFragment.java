package com.ellavel.fragment;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ellavel.entity.Data;
import com.ellavel.entity.PicItem;
import com.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;

/**
 * 首页头条画廊：先显示缓存，再加载网络数据。第一条上右滑出左箭头（刷新），最后一条上左滑出右箭头（加载下一页）。
 * The app names its subclass in R.string.home_fragment; the subclass builds the views and gives the loaders.
 */
public abstract class HomeGalleryFragment extends Fragment {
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
	public BaseAdapter cachedData;
	public Data result;
	public Handler handler = new HomeGalleryHandler(this);
	public ArrayList items = new ArrayList();
	public ArrayList picItems = new ArrayList();
	public Map itemGroups = new HashMap();
	public ItemSelectCallback itemSelectCallback;

	/** Page page (from 0) of count cached items. */
	public abstract Data loadCache(int page, int count) throws IllegalAccessException, java.lang.InstantiationException;

	/** Page page (from 0) of count items from url; save replaces the cache. */
	public abstract Data loadData(String url, int page, int count, boolean save, int adCount) throws IllegalAccessException, JSONException;

	/** Shows result. */
	public abstract void update();

	public void setItemSelectCallback(ItemSelectCallback callback) {
		this.itemSelectCallback = callback;
	}

	public ItemSelectCallback getParentActivity() {
		return itemSelectCallback;
	}

	/** Loads again from the first page: the cache first, then the server. */
	public void refresh() {
		new HomeDataLoader(this).start();
	}

	/** Loads the next page from url (Urls.home when empty) behind the shown items. */
	public void loadMore(String url) {
		new NextPageLoader(this, url.length() > 0 ? url : Urls.home).start();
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
