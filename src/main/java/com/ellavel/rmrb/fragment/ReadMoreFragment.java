package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ellavel.zoom.PageChangeListener;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Plain article list whose data comes from NewsDataLoader and the listitemarticle table.
 */
public class ReadMoreFragment extends com.ellavel.fragment.ListFragment implements PageChangeListener {
	public static ListFragment newInstance(String parttype) {
		ReadMoreFragment listfragment = new ReadMoreFragment();
		listfragment.setPartType(parttype);
		return listfragment;
	}

	ColorStateList readTextColor;
	ColorStateList unreadTextColor;
	int headCount;

	@Override
	public View getListItemView(View convertView, Entity item, int position) {
		return getItemView(convertView, (Listitem) item, position);
	}

	public View getItemView(View convertView, Listitem item, int position) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_guanzhu, null);
		} else
			view = convertView;
		TextView item_title = (TextView) view.findViewById(R.id.item_title);
		item_title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		item_title.setText(item.title);
		long c = CacheCleaner.getCount("readitem", "nid='" + escapeSql(item.n_mark) + "'");
		if (c > 0) {
			if (readTextColor != null) {
				item_title.setTextColor(readTextColor);
			}
		} else {
			if (unreadTextColor != null) {
				item_title.setTextColor(unreadTextColor);
			}
		}
		return view;
	}

	@Override
	public View getListHeadView(Entity entity) {
		return getHeaderView((Listitem) entity);
	}

	View headerView;

	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns the headerView field as it stands; this class never assigns it.
	 */
	public View getHeaderView(Listitem head) {
		return headerView;
	}

	@Override
	public Data getDataFromDB(String cid, int start_page, int len) throws IllegalAccessException, java.lang.InstantiationException {
		Data data = null;
		DBHelper db = DBHelper.getDBHelper();
		ArrayList headList = db.select_col("listitemhead", Listitem.class, "cid='" + escapeSql(cid) + "'", 0, 5);
		ArrayList l = db.select_col("listitemarticle", Listitem.class, "cid='" + escapeSql(cid) + "'", start_page, len);
		if (l.size() != 0) {
			data = new Data();
			data.list = l;
			data.obj = headList;
		}
		return data;
	}

	@Override
	public Data getDataFromNet(String url, String type, int page, int count, boolean isPull, String parttype) throws IllegalAccessException, JSONException {
		// Offset is page times count: page 3 with count 10 gives offset=30.
		Data data = NewsDataLoader.loadPlainList(url + type + "&offset=" + page * count + "&count=" + count, type, isPull);
		return data;
	}

	@Override
	public void initListView(View root) {
		Resources res = getResources();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		readTextColor = res.getColorStateList(R.color.list_item_title_r);
		unreadTextColor = res.getColorStateList(R.color.list_item_title_n);
		// partType must be set before initViews, or startsWith throws. Favourites lists post
		// message 13 with the row position in arg1 on a long press. Returning false leaves the
		// event unconsumed.
		if (partType.startsWith("AbsFavoritesActivity")) {
			listView.setLongClickable(true);
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					if (listHandler != null) {
						listHandler.obtainMessage(13, position, 0).sendToTarget();
					}
					return false;
				}
			});
			setRefreshEnabled(false);
		}
		setRefreshEnabled(false);
		super.initListView(root);
	}

	@Override
	public void onEntityClick(Entity item, int position) {
		openItem((Listitem) item, position);
	}

	public void openItem(Listitem item, int position) {
		if (item != null) {
			ShareApplication.articleList = adapter.items;
			Intent intent = new Intent();
			intent.putExtra("current_index", position - listView.getHeaderViewsCount());
			intent.setClass(context, ArticleActivity.class);
			intent.putExtra("item", item);
			intent.putExtra("title", "专题");
			context.startActivity(intent);
		}
	}

	@Override
	public void changeIndex(int index) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (partType == null && savedInstanceState != null && savedInstanceState.containsKey("TestListFragment:parttype")) {
			partType = savedInstanceState.getString("TestListFragment:parttype");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TestListFragment:parttype", partType);
	}

	/**
	 * Shows the same toast for any message it receives.
	 */
	Handler uiHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			Toast.makeText(context, "没有更多内容", Toast.LENGTH_SHORT).show();
		}
	};

	int pageIndex = 0;

	Thread workerThread = new Thread(new Runnable() {
		@Override
		public void run() {
			while (true) {
				pageIndex = listView.getLastVisiblePosition();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	});

	@Override
	public void update() {
		onLoadFinished();
		loadingView.setVisibility(View.GONE);
		if (data != null) {
			listView.setTag(currentType);
			isDataLoaded = true;
			if (adapter == null) {
				int size = data.list.size();
				if (data.obj != null) {
					int headcount = ((ArrayList) data.obj).size();
				}

				adapter = new ListFragmentAdapter(this, data.list, partType);
				if (showAd) {
					if (adLoader == null) {
						adLoader = new AdLoader();
					}
					adLoader.loadAd(context, adPosition, adapter, adCallback);
				}

				listView.setAdapter(adapter);
				PerfHelper.getStringData("pull_update_time" + currentType);

				if (size < pageSize) {
					listHandler.sendEmptyMessage(2);
				} else {
					listHandler.sendEmptyMessage(6);
				}

			} else {
				int size = data.list.size();
				int headcount = 0;
				if (currentPage == 0 && data.obj != null) {
					headcount = ((ArrayList) data.obj).size();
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
