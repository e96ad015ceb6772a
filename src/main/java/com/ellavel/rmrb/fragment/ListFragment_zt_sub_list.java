package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.utils.Urls;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged, flat list of one subgroup's articles, with a shared image header.
 */
public class ListFragment_zt_sub_list extends com.ellavel.fragment.ListFragment {
	public static ListFragment newInstance(String parttype) {
		ListFragment_zt_sub_list listfragment = new ListFragment_zt_sub_list();
		listfragment.setPartType(parttype);
		return listfragment;
	}

	ColorStateList readTextColor;
	ColorStateList unreadTextColor;

	@Override
	public View getListItemView(View convertView, Entity item, int position) {
		return getItemView(convertView, (Listitem) item, position);
	}

	public View getItemView(View convertView, Listitem item, int position) {
		View view = null;
		// Every row uses the same layout, so a recycled convertView can be rebound as is.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listitem_guanzhu, null);
		} else
			view = convertView;
		TextView item_title = (TextView) view.findViewById(R.id.item_title);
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

	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	View headView;
	FrameLayout.LayoutParams headLayoutParams;

	/**
	 * The header view is inflated once and refilled on each call. It needs headLayoutParams from
	 * initViews, and the icon is set as the image tag before loading.
	 */
	public View getHeaderView(Listitem head) {
		if (headView == null)
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.headlist, null);
		ImageView imageView = (ImageView) headView.findViewById(R.id.head_image);
		TextView textView = (TextView) headView.findViewById(R.id.head_text);
		textView.setText(head.title);
		imageView.setTag(head.icon);
		imageView.setLayoutParams(headLayoutParams);
		ShareApplication.imageLoader.loadImage(Urls.main + head.icon, imageView);

		return headView;
	}

	@Override
	public Data getDataFromDB(String url, int start_page, int len) throws JSONException {
		// Each page is cached under url + start_page; for example "x" page 2 reads key "x2". This
		// matches the type + page key written by getDataFromNet.
		String infos = DBHelper.getDBHelper().select("listinfo", "infos", "url=?", new String[] { url + start_page });
		if (infos == null || "".equals(infos) || "null".equals(infos)) {
			return null;
		}
		List list = parseItems(infos);
		Data data = new Data();
		data.list = list;
		return data;
	}

	@Override
	public Data getDataFromNet(String api, String type, int page, int count, boolean isPull, String parttype) throws JSONException {
		// page is the page index: page 2 with count 20 gives offset=40.
		String url = "http://cms.example/api_v2.php?action=" + type + "&offset=" + page * count + "&count=" + count;
		String json = NewsDataLoader.fetchRawJson(url, parttype, true).replaceAll("'", "‘");
		List list = parseItems(json);
		// Only a non-empty parse reaches the cache, and each page is stored separately.
		if (list != null && list.size() > 0) {
			if (isPull) {
				DBHelper.getDBHelper().delete_fav("listinfo", "listtype=?", new String[] { parttype });
			}
			DBHelper.getDBHelper().insert(type + page, json, type);
		}
		Data data = new Data();
		data.list = list;
		return data;
	}

	@Override
	public void initListView(View root) {
		Resources res = getResources();
		readTextColor = res.getColorStateList(R.color.list_item_title_r);
		unreadTextColor = res.getColorStateList(R.color.list_item_title_n);
		setRefreshEnabled(false);
		// The header is 210/480 of the screen width. A width of 480 gives 210, and 720 gives 315.
		// The multiplication comes first so integer division loses less.
		int height = PerfHelper.getIntData(PerfHelper.phone_w) * 210 / 480;
		headLayoutParams = new FrameLayout.LayoutParams(PerfHelper.getIntData(PerfHelper.phone_w), height);
		listView.setDivider(null);
		listView.setDividerHeight(0);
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
			intent.putExtra("title", "关注");
			context.startActivity(intent);
		}

	}

	/**
	 * Returns a list only when code is "1"; otherwise it returns null, not an empty list. One item
	 * missing id or title throws and fails the whole page.
	 */
	public List parseItems(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		if (root.has("code") && "1".equals(root.getString("code"))) {
			List list = new ArrayList();
			JSONArray array = root.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Listitem listitem = new Listitem();
				listitem.cid = partType;
				listitem.nid = item.getString("id");
				listitem.title = item.getString("title").replaceAll("'", "‘");
				listitem.getMark();
				list.add(listitem);
			}
			return list;
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The key must match the one in onSaveInstanceState.
		if (partType == null && savedInstanceState != null && savedInstanceState.containsKey("ListFragment_rsrc:parttype")) {
			partType = savedInstanceState.getString("ListFragment_rsrc:parttype");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ListFragment_rsrc:parttype", partType);
	}
}
