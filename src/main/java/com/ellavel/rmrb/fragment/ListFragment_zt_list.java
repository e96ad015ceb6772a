package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ellavel.rmrb.ui.ZhuantiSubListActivity;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic page built from subgroups. Rows are a group title, at most 8 article rows per group, and a
 * "more" row when the group has over 8.
 */
public class ListFragment_zt_list extends com.ellavel.fragment.ListFragment {
	public static ListFragment newInstance(String parttype) {
		ListFragment_zt_list listfragment = new ListFragment_zt_list();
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
		// The row kind comes from item.other: "group", "end", or anything else for an article.
		// convertView is never reused, so a view inflated for one kind is never shown for another.
		if ("group".equals(item.other)) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_zhuanti_group, null);
			TextView group_title = (TextView) view.findViewById(R.id.group_title);
			group_title.setText(item.title);
		} else if ("end".equals(item.other)) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_guanzhu, null);
			TextView item_title = (TextView) view.findViewById(R.id.item_title);
			item_title.setGravity(Gravity.CENTER);
			item_title.setTextColor(Color.parseColor("#00689e"));
			item_title.setText(item.title);
		} else {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_guanzhu, null);
			TextView item_title = (TextView) view.findViewById(R.id.item_title);
			item_title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			item_title.setText(item.title);
			// An article counts as read when readitem has a row whose nid matches n_mark. The
			// colours stay null until initViews runs, and then the layout's own colour is kept.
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
		}

		return view;
	}

	/**
	 * Each ' becomes '' so an apostrophe in the value cannot close the quoted SQL literal. null
	 * comes back as null.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public View getListHeadView(Entity entity) {
		return getHeaderView((Listitem) entity);
	}

	/**
	 * This list has no header view; the method always returns null.
	 */
	public View getHeaderView(Listitem head) {
		View headView = null;
		return headView;
	}

	@Override
	public Data getDataFromDB(String url, int start_page, int len) throws JSONException {
		Data data = new Data();
		data.list = loadCachedList();
		return data;
	}

	@Override
	public Data getDataFromNet(String api, String type, int page, int count, boolean isPull, String parttype) throws JSONException {
		// count=9 is one above the 8 rows a group shows. A group that returns 9 items shows 8 plus
		// the "more" row.
		String url = "http://cms.example/api_v2.php?action=list_topic_subgroup&tp_id=" + parttype + "&count=9";
		// Every ASCII apostrophe becomes '‘' in both the parsed titles and the JSON written to the
		// cache.
		String json = NewsDataLoader.fetchRawJson(url, parttype, true).replaceAll("'", "‘");
		List list = parseItems(json);
		// The cache is written only when at least one row parsed, so an empty or broken response
		// keeps the old copy. The key parttype is the url that loadCachedList reads back.
		if (list != null && list.size() > 0) {
			if (isPull) {
				DBHelper.getDBHelper().delete_fav("listinfo", "listtype=?", new String[] { parttype });
			}
			DBHelper.getDBHelper().insert(parttype, json, parttype);
		}
		Data data = new Data();
		data.list = list;
		return data;
	}

	@Override
	public void initListView(View root) {
		Resources res = getResources();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		readTextColor = res.getColorStateList(R.color.list_item_title_r);
		unreadTextColor = res.getColorStateList(R.color.list_item_title_n);
		setRefreshEnabled(false);
		super.initListView(root);
	}

	@Override
	public void onEntityClick(Entity item, int position) {
		openItem((Listitem) item, position);
	}

	/**
	 * Group rows do nothing. The "more" row carries the subgroup ts_id as keyword and the group
	 * name as title. An article publishes the adapter's items through ShareApplication.articleList, and
	 * its position is offset by the list header count.
	 */
	public void openItem(Listitem item, int position) {
		if ("group".equals(item.other)) {
			// group headers are not clickable
		} else if ("end".equals(item.other)) {
			Intent intent = new Intent(context, ZhuantiSubListActivity.class);
			intent.putExtra("keyword", item.nid);
			intent.putExtra("title", item.des);
			intent.putExtra("tp_id", currentType);
			intent.putExtra("type", "zt");
			startActivity(intent);
		} else {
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

	}

	/**
	 * Produces a flat list in subgroup order. A root without "subgroup" gives an empty list, not
	 * null. A subgroup with a bad field is logged and dropped whole, and the rest still parse.
	 * Example: 12 items give a title, 8 articles and "more" (10 rows), while 5 items give a title
	 * and 5 rows.
	 */
	public List parseItems(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		List list = new ArrayList();
		if (root.has("subgroup")) {
			JSONArray subgroup = root.getJSONArray("subgroup");
			for (int i = 0; i < subgroup.length(); i++) {
				try {
					List l = new ArrayList();
					JSONObject item = subgroup.getJSONObject(i);
					String groupName = item.getString("name");
					String subgroupId = item.getString("ts_id");
					JSONArray array = item.getJSONArray("list");
					for (int j = 0; j < array.length(); j++) {
						JSONObject it = array.getJSONObject(j);
						Listitem listitem = new Listitem();
						listitem.cid = partType;
						listitem.nid = it.getString("id");
						listitem.title = it.getString("title").replaceAll("'", "‘");
						listitem.list_type = groupName;
						listitem.getMark();
						l.add(listitem);
					}
					// An empty subgroup adds nothing, not even its title row.
					if (l.size() > 0) {
						Listitem listitem_group = new Listitem();
						listitem_group.title = groupName;
						listitem_group.other = "group";
						list.add(listitem_group);

						if (l.size() > 8) {
							list.addAll(l.subList(0, 8));
							Listitem moreItem = new Listitem();
							moreItem.title = "点击查看更多";
							moreItem.nid = subgroupId;
							moreItem.des = groupName;
							moreItem.other = "end";
							list.add(moreItem);
						} else {
							list.addAll(l);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return list;
	}

	/**
	 * Returns null when nothing is cached, or the stored value is empty or the text "null".
	 */
	public List loadCachedList() throws JSONException {
		String infos = DBHelper.getDBHelper().select("listinfo", "infos", "url=?", new String[] { partType });
		if (infos == null || "".equals(infos) || "null".equals(infos)) {
			return null;
		}
		List l = parseItems(infos);
		return l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores partType after recreation. The key must match the one in onSaveInstanceState.
		if (partType == null && savedInstanceState != null && savedInstanceState.containsKey("ListFragment_rsrm:parttype")) {
			partType = savedInstanceState.getString("ListFragment_rsrm:parttype");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ListFragment_rsrm:parttype", partType);
	}

	@Override
	public void update() {
		onLoadFinished();
		loadingView.setVisibility(View.GONE);
		if (data != null) {
			listView.setTag(currentType);
			isDataLoaded = true;
			prepareAdapter();

			if (data.obj != null) {
				((Listitem) data.obj).ishead = "true";
				data.list.add(0, (Listitem) data.obj);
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

			listHandler.sendEmptyMessage(2);
		}
	}
}
