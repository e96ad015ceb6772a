/*
 * Builds a sectioned article list with a header gallery. parseData turns a JSON object with an
 * optional "head" array and a required "groups" array into a Data. Its list places a "group" title
 * item before each non-empty section's items, and its obj holds the head items. getDataFromNet
 * fetches by date, parses, and caches the raw JSON only when the result is non-empty, and
 * loadFromDatabase re-parses cached JSON found under partType. update moves the head items into
 * headList and prepends an ishead placeholder before building the adapter, so getHeadView and
 * setHeadIndex, which read headList, depend on update having run.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.ellavel.rmrb.ui.JRKDSubListActivity;
import com.ellavel.view.HomeGallery;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日看点
 */
public class ListFragment_jrkd_list extends ListFragment {
	/**
	 * Set into every thumbnail before its remote image is requested, so a row never shows a
	 * previous picture while loading.
	 */
	Drawable defaultImage;
	/**
	 * Loaded in initListView; while they are null, getItemView keeps the colors from the layout.
	 */
	ColorStateList readTitleColor, unreadTitleColor;

	@Override
	public View getListItemView(View convertView, Entity entity, int pos) {
		return getItemView(convertView, (Listitem) entity, pos);
	}

	/**
	 * The classid becomes partType, which is the cache key in loadFromDatabase, the cid stamped on
	 * each parsed item, and the value kept across recreation by onSaveInstanceState.
	 */
	public static ListFragment newInstance(String classid) {
		ListFragment_jrkd_list f = new ListFragment_jrkd_list();
		f.setPartType(classid);
		return f;
	}

	/**
	 * Chooses a layout by item.other: "group" gives a section title row, "end" gives a centered
	 * single-line row, and any other value gives an article row. A new view is inflated on each
	 * call.
	 */
	public View getItemView(View convertView, Listitem item, int pos) {
		View v = null;
		if ("group".equals(item.other)) {
			v = LayoutInflater.from(getActivity()).inflate(
					R.layout.listitem_zhuanti_group, null);
			TextView title = (TextView) v.findViewById(R.id.group_title);
			title.setTextColor(Color.parseColor("#225874"));
			title.setText(item.title);
		} else if ("end".equals(item.other)) {
			v = LayoutInflater.from(getActivity()).inflate(
					R.layout.listitem_guanzhu, null);
			TextView title = (TextView) v.findViewById(R.id.item_title);
			title.setGravity(Gravity.CENTER);
			title.setTextColor(Color.parseColor("#00689e"));
			title.setText(item.title);
		} else {
			v = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_jrdk_list, null);
			TextView title = (TextView) v.findViewById(R.id.item_title);
			TextView des = (TextView) v.findViewById(R.id.item_des);
			View space = v.findViewById(R.id.item_space);
			String d = item.des;
			// The literal text "null" is treated like a missing description, and the description
			// view is removed from the layout.
			if (d == null || "null".equals(d) || "".equals(d)) {
				des.setVisibility(View.GONE);
			} else {
				des.setText(d);
			}
			title.setText(item.title);
			LinearLayout flags = (LinearLayout) v.findViewById(R.id.item_flag);
			// Flag views in positional order, matched one to one with the underscore-separated
			// parts of item.other, so other must have at most four parts.
			int[] imgrs = { R.id.item_flap_mp4, R.id.item_flag_dj,
					R.id.item_flag_zt, R.id.item_flag_dc };
			String other = item.other;
			// Example: "1_0_0_1" splits into four parts, so the first and fourth flags show and
			// the middle two are hidden, and then the spacer gives way to the flag row. "" and
			// "0_0_0_0" leave the layout defaults.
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
			}
			// An item counts as read when the "readitem" table has any row whose nid equals its
			// n_mark. Single quotes are doubled so the value stays one SQL string literal.
			if (CacheCleaner.getCount("readitem",
					"nid='" + String.valueOf(item.n_mark).replace("'", "''") + "'") > 0) {
				if (readTitleColor != null) {
					title.setTextColor(readTitleColor);
					des.setTextColor(readTitleColor);
				}
			} else {
				if (unreadTitleColor != null) {
					title.setTextColor(unreadTitleColor);
					des.setTextColor(unreadTitleColor);
				}
			}
			String img = item.icon;
			ImageView image = (ImageView) v.findViewById(R.id.newsHead);
			image.setImageDrawable(defaultImage);
			// Only an icon path longer than 10 characters after trimming is loaded. A null or
			// shorter path hides the thumbnail entirely.
			if (img != null && img.trim().length() > 10) {
				ShareApplication.imageLoader.loadImage("http://cms.example" + img, image);
				image.setVisibility(View.VISIBLE);
			} else {
				image.setVisibility(View.GONE);
			}

		}
		return v;

	}

	HomeGallery headGallery;
	TextView headDes, headTitle;
	RadioGroup headPointGroup;
	/**
	 * Kept across rebuilds of the header, so getHeadView reselects the gallery page that was last
	 * shown.
	 */
	int currentIndex = 0;
	int galleryPosition;
	View headView;
	FrameLayout.LayoutParams headParams;
	LinearLayout.LayoutParams galleryParams;
	ArrayList headList = null;
	ImageView[] pointViews;
	ListGalleryAdapter headAdapter;
	ImageView currentPointView;

	@Override
	public View getListHeadView(Entity head) {
		return getHeadView((Listitem) head);
	}

	public View getHeadView(Listitem myheadview) {
		this.headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.jrkd_headlist_xinwen, null);
		headGallery = (HomeGallery) headView.findViewById(R.id.gallery);
		// The gallery keeps a 480:217 ratio to the screen width, e.g. a width of 720 gives
		// 720*217/480 = 325 pixels after integer division.
		int hs = (PerfHelper.getIntData(PerfHelper.phone_w) * 217) / 480;
		this.galleryParams = new LinearLayout.LayoutParams(
				PerfHelper.getIntData(PerfHelper.phone_w), hs);
		headGallery.setLayoutParams(galleryParams);

		headDes = ((TextView) headView.findViewById(R.id.head_des));
		headTitle = ((TextView) headView.findViewById(R.id.head_text));
		headPointGroup = ((RadioGroup) headView.findViewById(R.id.head_point));
		headGallery.setBackgroundResource(R.drawable.item_head_default);

		// One indicator per head item. Each gets its index as view id so setHeadIndex can find it
		// with findViewById(index).
		pointViews = new ImageView[headList.size()];
		for (int i = 0; i < headList.size(); i++) {
			ImageView iv = new ImageView(headGallery.getContext());
			iv.setImageResource(R.drawable.list_j_point_h);
			iv.setId(i);
			iv.setPadding(5, 5, 5, 5);
			headPointGroup.addView(iv);
		}
		currentPointView = pointViews[0];
		headAdapter = new ListGalleryAdapter(this, headList);
		headGallery.setAdapter(headAdapter);
		headGallery.setOnItemClickListener(new ListItemClickListener(this));
		headGallery.setOnItemSelectedListener(new ListItemSelectedListener(this));
		// Needs headList to be non-empty, since setHeadIndex reads the entry at currentIndex.
		setHeadIndex(currentIndex);
		return this.headView;
	}

	@Override
	public Data getDataFromDB(String DBType, int start, int count) throws JSONException {
		Data d = loadFromDatabase();
		return d;
	}

	@Override
	public Data getDataFromNet(String url, String part, int start, int count, boolean doParse, String date) throws JSONException {
		// Only the date selects the data; url, start, count and doParse are ignored.
		String json = (NewsDataLoader.fetchRawJson("http://cms.example/api_v2.php?action=list&sa=kandian&date="+ date, date,true));
		// Straight single quotes are swapped in the whole text before it is both parsed and
		// cached, so neither the stored JSON nor any parsed field contains one.
		json = json.replaceAll("'", "‘");
		Data d = parseData(json);
		// Only a non-empty parse replaces the cache. An empty list, or a parse that throws, keeps
		// the previously stored rows.
		if (d != null && d.list.size() > 0) {
			DBHelper.getDBHelper().delete_fav("listinfo", "listtype=?",
					new String[] { date });
			DBHelper.getDBHelper().insert(part, json, part);
		}
		return d;
	}

	@Override
	public void initListView(View v) {
		Resources res = getResources();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		readTitleColor = res
				.getColorStateList(R.color.list_item_title_r);
		unreadTitleColor = res
				.getColorStateList(R.color.list_item_title_n);
		// Pull-to-refresh is switched off for this list.
		setRefreshEnabled(false);

		int hs = (PerfHelper.getIntData(PerfHelper.phone_w) * 217) / 480;
		headParams = new FrameLayout.LayoutParams(
				PerfHelper.getIntData(PerfHelper.phone_w), hs);
		super.initListView(v);
	}

	@Override
	public void onEntityClick(Entity item, int pos) {
		onItemClick((Listitem) item, pos);
	}

	/**
	 * Section title rows do nothing on tap. "end" rows open the sub-list screen, passing nid as
	 * keyword, des as title and currentType as date.
	 */
	public void onItemClick(Listitem item, int pos) {
		if (!"group".equals(item.other)) {
			if ("end".equals(item.other)) {
				Intent i = new Intent(context, JRKDSubListActivity.class);
				i.putExtra("keyword", item.nid);
				i.putExtra("title", item.des);
				i.putExtra("date", currentType);
				startActivity(i);
			} else {
				if (item != null) {

					// The whole adapter list is shared both through the application field and as
					// an extra. current_index removes list header views from pos, e.g. pos 5 with
					// one header view gives 4.
					ShareApplication.articleList = adapter.items;
					Intent i = new Intent();
					i.putExtra("current_index", pos
							- listView.getHeaderViewsCount());
					i.setClass(context, ArticleActivity.class);
					i.putExtra("items", (Serializable) adapter.items);
					i.putExtra("item", item);
					i.putExtra("title", "今日看点");
					context.startActivity(i);

				}
			}

		}
	}

	Handler handler = new ListMessageHandler(this);
	Thread refreshThread = new Thread(new ListRefreshRunnable(this));

	/**
	 * Removing the pending post first means repeated calls within 600 ms run the task once, 600 ms
	 * after the last call.
	 */
	public void refreshDelayed(Thread task) {
		handler.removeCallbacks(task);
		handler.postDelayed(task, 600);
	}

	/**
	 * A missing "groups" array, or a head entry without title, des or icon, throws out of the
	 * method. A head entry's "id" is optional.
	 */
	public Data parseData(String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
		Data data = new Data();
		List list = new ArrayList();
		if (jo.has("head")) {
			JSONArray jarrhead = jo.getJSONArray("head");
			List heads = new ArrayList();
			int headsize = jarrhead.length();
			for (int i = 0; i < headsize; i++) {
				Listitem head = new Listitem();
				JSONObject job = jarrhead.getJSONObject(i);
				if (job.has("id")) {
					head.nid = job.getString("id");
				}
				head.title = job.getString("title");
				head.des = job.getString("des");
				head.icon = job.getString("icon");
				heads.add(head);
			}
			data.obj = heads;

		}
		JSONArray jarr = jo.getJSONArray("groups");
		// Each group is parsed in its own try, so one malformed group is skipped with a stack
		// trace and the others are kept.
		for (int k = 0; k < jarr.length(); k++) {
			try {
				List item = new ArrayList();
				JSONObject subItem = jarr.getJSONObject(k);
				String title = subItem.getString("section_title");
				// Its value is discarded, but a group lacking section_id throws here and is
				// skipped.
				subItem.getString("section_id");
				JSONArray jarr2 = subItem.getJSONArray("list");
				for (int j = 0; j < jarr2.length(); j++) {
					JSONObject job = jarr2.getJSONObject(j);
					Listitem lit = new Listitem();
					// Each article carries partType as cid and its section title in list_type.
					lit.cid = this.partType;
					lit.nid = job.getString("id");
					lit.title = job.getString("title").replaceAll("'", "‘");
					lit.des = job.getString("des");
					lit.icon = job.getString("icon");
					lit.list_type = title;
					lit.getMark();
					item.add(lit);
				}
				// Example: groups A with two items and B with none give [group A, a1, a2], so B
				// leaves no title row.
				if (item.size() > 0) {
					Listitem it = new Listitem();
					it.title = title;
					it.other = "group";
					list.add(it);
					list.addAll(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		data.list = list;
		return data;
	}

	/**
	 * index must lie within headList. The previously highlighted indicator goes back to
	 * list_j_point_h before the new one becomes list_j_point_n.
	 */
	public void setHeadIndex(int index) {
		currentIndex = index;
		headGallery.setSelection(index);
		headTitle.setText(((Listitem) headList.get(index)).title);
		headDes.setText(((Listitem) headList.get(index)).des);

		if (currentPointView != null)
			currentPointView.setImageResource(R.drawable.list_j_point_h);
		ImageView iv1 = (ImageView) this.headPointGroup.findViewById(index);
		iv1.setImageResource(R.drawable.list_j_point_n);
		currentPointView = iv1;
		headAdapter.notifyDataSetChanged();
	}

	public Data loadFromDatabase() throws JSONException {
		String infos = DBHelper
				.getDBHelper()
				.select("listinfo", "infos", "url=?",
						new String[] { this.partType });
		// An empty cache and the stored text "null" both yield null instead of an attempt to
		// parse.
		if (infos != null && !"".equals(infos) && !"null".equals(infos)) {
			return parseData(infos);
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The saved value is used only when partType was not already set. The key must match the
		// one written in onSaveInstanceState.
		if (this.partType == null && savedInstanceState != null
				&& savedInstanceState.containsKey("ListFragment_rsrm:parttype")) {
			this.partType = savedInstanceState.getString("ListFragment_rsrm:parttype");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ListFragment_rsrm:parttype", this.partType);
	}

	@Override
	public void update() {
		onLoadFinished();
		this.loadingView.setVisibility(View.GONE);
		// The adapter is rebuilt from data.list on every delivery, with no appending of pages.
		if (this.data != null) {
			listView.setTag(this.currentType);
			this.isDataLoaded = true;
			prepareAdapter();
			// The placeholder at position 0 marked ishead is where the adapter is expected to show
			// the header gallery built from headList.
			if (data.obj != null && ((ArrayList) data.obj).size() > 0) {
				headList = (ArrayList) data.obj;
				Listitem mHead = new Listitem();
				mHead.ishead = "true";
				data.list.add(0, mHead);
			}
			adapter = new ListFragmentAdapter(this, data.list, partType);
			if (showAd) {
				if (adLoader == null)
					adLoader = new AdLoader();
				adLoader.loadAd(context, adPosition, adapter, adCallback);
			}
			listView.setAdapter(adapter);
			PerfHelper.getStringData("pull_update_time" + currentType);
			listHandler.sendEmptyMessage(2);
		}
	}
}
