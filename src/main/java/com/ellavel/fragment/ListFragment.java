package com.ellavel.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellavel.ad.AdLoader;
import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;
import com.utils.cache.DBHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Base of the list screens. A subclass gives the row view, the head view, the click and the two
 * loaders (cache and network); this class builds the list, loads page 0 from the cache and then
 * from the network on a worker thread, pages on with the footer, and calls update() on the main
 * thread with the loaded page in data. Rows whose Listitem.ishead is "true" get the head view.
 * The loaders throw java.lang.InstantiationException: inside a Fragment the bare name means
 * Fragment.InstantiationException.
 */
public abstract class ListFragment extends Fragment {
	/** the list's type (section id, keyword, date...); set before the fragment is shown */
	public String partType;
	/** the type being shown: the argument of the last initData */
	public String currentType;
	/** list address that getDataFromNet's default extends with type, offset and count */
	public String api = "http://cms.news.example/api_v2.php?action=list&sa=";

	public Context context;
	public Activity activity;
	public View rootView;
	public ListView listView;
	public View loadingView;
	public TextView emptyText;
	public View footerView;
	public View infoView;
	public TextView footerText;
	public ProgressBar footerProgress;
	public LinearLayout moveItems;
	public LinearLayout secondItems;
	public View secondLeft;
	public View secondRight;
	public View secondLayout;
	public FrameLayout secondAllItem;
	public HorizontalScrollView secondContent;

	public ListFragmentAdapter adapter;
	/** the page last loaded */
	public Data data;
	public int pageSize = 20;
	public int currentPage = 0;
	public boolean isDataLoaded;
	public boolean loading;
	public boolean refreshEnabled = true;
	public boolean loadMoreEnabled = true;
	public boolean headEnabled = true;
	/** false: nothing loads until initData is called */
	public boolean autoLoad = true;
	public int emptyTextId = R.string.no_data;

	public boolean showAd;
	public AdLoader adLoader;
	public int adPosition;
	public Object adCallback;

	public Handler listHandler = new ListFragmentHandler(this);

	/** tabs of the second bar: the tab shown, and the rows kept per type */
	public View currentTab;
	public Map tabCache = new HashMap();
	public String itemType;
	public boolean settingsChanged;

	public void setPartType(String type) {
		partType = type;
	}

	/** the view of a row */
	public abstract View getListItemView(View convertView, Entity entity, int position);

	/** the view of a head row (Listitem.ishead "true") */
	public View getListHeadView(Entity entity) {
		return null;
	}

	/** a tap on a list row; position counts the list's header views */
	public void onEntityClick(Entity entity, int position) {
	}

	/** the subclass's setup of the views, after they are looked up */
	public void initListView(View view) {
	}

	/**
	 * rows of the type cached in listitemarticle, page by page; a type starting with
	 * "AbsFavoritesActivity" gives the favourite articles (listitemfa)
	 */
	public Data getDataFromDB(String type, int page, int count)
			throws IllegalAccessException, java.lang.InstantiationException, JSONException {
		ArrayList list = isFavorites(type) ? DBHelper.getDBHelper().select_col("listitemfa", Listitem.class, null, page, count)
				: DBHelper.getDBHelper().select_col("listitemarticle", Listitem.class,
				"cid=?", new String[] { String.valueOf(type) }, page, count);
		if (list.size() == 0)
			return null;
		Data d = new Data();
		d.list = list;
		return d;
	}

	/** a page of the list from api + type; refresh replaces the cached rows */
	public Data getDataFromNet(String api, String type, int page, int count, boolean refresh, String key)
			throws IllegalAccessException, java.lang.InstantiationException, ParseException, JSONException {
		return NewsDataLoader.loadListItems(api + type + "&offset=" + page * count + "&count=" + count,
				type, refresh);
	}

	/** favourites are kept on the device only: they are never loaded from the network */
	public static boolean isFavorites(String type) {
		return type != null && type.startsWith("AbsFavoritesActivity");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		context = activity;
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.list_fragment, null);
			findView();
			if (autoLoad && partType != null)
				initData(partType);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	public void findView() {
		listView = (ListView) rootView.findViewById(R.id.infomationlist);
		loadingView = rootView.findViewById(R.id.loading);
		emptyText = (TextView) rootView.findViewById(R.id.loading_text);
		footerView = LayoutInflater.from(context).inflate(R.layout.footer, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_pb);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		infoView = footerView.findViewById(R.id.info);
		moveItems = (LinearLayout) rootView.findViewById(R.id.move_items);
		secondLeft = rootView.findViewById(R.id.second_left);
		secondRight = rootView.findViewById(R.id.second_rigth);
		secondLayout = rootView.findViewById(R.id.second_layout);
		secondAllItem = (FrameLayout) rootView.findViewById(R.id.seccond_allitem);
		secondContent = (HorizontalScrollView) rootView.findViewById(R.id.second_content);
		secondItems = (LinearLayout) rootView.findViewById(R.id.second_items);
		secondLayout.setVisibility(View.GONE);
		initList();
		addListener();
		initListView(rootView);
	}

	/** the footer is added before any adapter, so the list can show it later */
	public void initList() {
		listView.addFooterView(footerView);
		listView.setAdapter(null);
		listView.removeFooterView(footerView);
	}

	public void addListener() {
		listView.setOnItemClickListener(new ListFragmentItemClickListener(this));
		listView.setOnScrollListener(new ListFragmentScrollListener(this));
		footerView.setOnClickListener(new ListFragmentFooterListener(this));
	}

	/** loads page 0 of type: the cached rows first, then the network's */
	public void initData(String type) {
		currentType = type;
		loadingView.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
		loading = true;
		new ListFragmentLoadThread(this, type, 0).start();
	}

	/** loads the page after currentPage */
	public void loadMore() {
		if (loading || !loadMoreEnabled)
			return;
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.loading);
		new ListFragmentLoadThread(this, currentType, currentPage + 1).start();
	}

	/** shows data: page 0 in a new adapter, later pages appended; tells listHandler 2 (last page) or 6 */
	public void update() {
		onLoadFinished();
		loadingView.setVisibility(View.GONE);
		if (data == null || data.list == null)
			return;
		listView.setTag(currentType);
		isDataLoaded = true;
		int size = data.list.size();
		if (adapter == null) {
			prepareAdapter();
			if (headEnabled && data.obj instanceof Listitem) {
				((Listitem) data.obj).ishead = "true";
				data.list.add(0, data.obj);
			}
			adapter = new ListFragmentAdapter(this, data.list, partType);
			if (showAd) {
				if (adLoader == null)
					adLoader = new AdLoader();
				adLoader.loadAd(activity, adPosition, adapter, adCallback);
			}
			listView.setAdapter(adapter);
		} else {
			adapter.addItems(data.list);
		}
		listHandler.sendEmptyMessage(size < pageSize ? 2 : 6);
	}

	/** called after each load */
	public void onDataLoaded() {
	}

	/** the empty text shows when a load ends with no rows */
	public void showEmpty() {
		boolean empty = adapter == null || adapter.items.size() == 0;
		emptyText.setVisibility(empty && !loading ? View.VISIBLE : View.GONE);
	}

	/** a load failed on a worker thread */
	public void onLoadError(Exception e) {
		listHandler.sendEmptyMessage(3);
	}

	/** a load starts: the loading view shows (any thread) */
	public void showLoading() {
		listHandler.sendEmptyMessage(5);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/** ends a load: the footer stops its progress */
	public void onLoadFinished() {
		loading = false;
		listHandler.post(new LoadingTextTask(this));
	}

	/** before a new adapter: the list drops the old one and goes back to the top */
	public void prepareAdapter() {
		listView.setAdapter(null);
	}

	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public void setAutoLoad(boolean auto) {
		autoLoad = auto;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	public void setHeadEnabled(boolean enabled) {
		headEnabled = enabled;
	}

	public void setEmptyText(int id) {
		emptyTextId = id;
		if (emptyText != null)
			emptyText.setText(id);
	}

	/** the second bar: target becomes the selected tab, the old one and the moving mark are reset */
	public void updateTabs(View target, View old, View animated) {
		if (old != null)
			old.setSelected(false);
		target.setSelected(true);
	}

	public void resetAnimatedView(View animated) {
		animated.clearAnimation();
	}
}
