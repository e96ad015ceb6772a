/*
 * Shows a title-only article list whose titles are colored by read state, with an optional banner
 * header built from one entry's title and icon. Network pages are fetched for the part type,
 * parsed by parseList into Listitem objects, and cached in the listinfo table under type plus page
 * offset. getDataFromDB reads that same key back through the same parser. initListView loads the
 * title colors and the header image size that getItemView and getHeadView later use. A row click
 * puts the whole adapter list in ShareApplication.articleList and opens ArticleActivity.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.DatabaseUtils;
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

public class ListFragment_jrkd_sub_list extends ListFragment {
	
	/**
	 * Header image size, set in initListView to the stored phone width and a height scaled from
	 * it.
	 */
	FrameLayout.LayoutParams headLayoutParams;
	
	// 列表的顶部头部视图
	View headView;
	
	// 已读title颜色
	ColorStateList readTitleColor;
	// 未读title颜色
	ColorStateList unreadTitleColor;
	
	/**
	 * 构造方法
	 * 
	 * @param type
	 */

	public static ListFragment newInstance(String type) {
		ListFragment lf = new ListFragment_jrkd_sub_list();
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
		// A recycled row passed in by the list is reused; only a null view inflates a new
		// listitem_guanzhu row.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.listitem_guanzhu, null);
		}
		TextView title = (TextView) view.findViewById(R.id.item_title);
		// The read check below counts rows in readitem whose nid equals this item's n_mark, quoted
		// with sqlEscapeString; any count above zero means read. Either color is skipped while
		// still null, that is, before initListView has run.
		title.setText(li.title);
		
		// 根据已读未读，title字体颜色不同
		if(CacheCleaner.getCount("readitem", 
				"nid=" + DatabaseUtils.sqlEscapeString(String.valueOf(li.n_mark))) > 0){
			// 已读
			if(readTitleColor != null){
				title.setTextColor(readTitleColor);
			}
		}else{
			// 未读
			if(unreadTitleColor != null){
				title.setTextColor(unreadTitleColor);
			}
		}
		return view;
	}
	
	@Override
	public View getListHeadView(Entity e) {
		Listitem li = (Listitem) e;
		return getHeadView(li);
	}

	/**
	 * @return 顶部头部视图
	 */
	public View getHeadView(Listitem li) {
		
		// The header is inflated once and kept, so each call rewrites the same view with the given
		// entry's title and icon.
		if(headView==null){
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.headlist, null);
		}
		ImageView head_image = (ImageView)headView.findViewById(R.id.head_image);
		TextView head_text = (TextView)headView.findViewById(R.id.head_text);
		head_text.setText(li.title);
		head_image.setTag(li.icon);
		head_image.setLayoutParams(headLayoutParams);
		ShareApplication.imageLoader.loadImage(Urls.main+li.icon, head_image);
		return headView;
	}

	/**
	 * 获取缓存文章数据
	 */
	@Override
	public Data getDataFromDB(String tag, int offset, int count) throws JSONException {
		// Cache rows are matched on url = tag + offset, the same form getDataFromNet stores; tag
		// "news" with offset 2 looks up "news2". A missing row, an empty string or the text "null"
		// returns null rather than empty Data.
		String listjson = DBHelper.getDBHelper().select(
				"listinfo", "infos", "url=?",
				new String[] { tag + offset });
		if ((listjson != null) && (!"".equals(listjson))
				&& (!"null".equals(listjson))) {
			List list = parseList(listjson);
			Data d = new Data();
			d.list = list;
			return d;
		} else {
			return null;
		}
	}

	/**
	 * 接口返回 解析
	 */
	@Override
	public Data getDataFromNet(String path, String type, int offset,
			int count, boolean reflash, String tag) throws JSONException {
		// The request starts at offset*count, so page 2 with count 20 asks from item 40. Straight
		// single quotes in the whole response become a full-width quote before both parsing and
		// caching.
		String listjson = NewsDataLoader
				.fetchRawJson(
						"http://cms.news.example/api_v2.php?action=" + type + "&offset="
								+ offset * count + "&count=" + count, tag, true)
				.replaceAll("'", "‘");
		List list = parseList(listjson);
		// Only a non-empty parse touches the cache. On refresh every listinfo row of this type is
		// deleted first, then the raw JSON is stored under type + offset. A bad or empty response
		// keeps the old cache and returns Data whose list is null or empty.
		if ((list != null) && (list.size() > 0)) {
			if (reflash) {
				DBHelper.getDBHelper().delete_fav(
						"listinfo", "listtype=?",
						new String[] { type });
			}
			DBHelper.getDBHelper().insert(type + offset, listjson, type);
		}
		Data d = new Data();
		d.list = list;
		return d;
	}

	/**
	 * 加载xml基础配置
	 */
	@Override
	public void initListView(View view) {
		Resources res = getResources();
		
		readTitleColor = res.getColorStateList(R.color.list_item_title_r);
		unreadTitleColor = res.getColorStateList(R.color.list_item_title_n);
		
		setRefreshEnabled(false);
		int width = PerfHelper.getIntData(PerfHelper.phone_w);
		// Integer arithmetic on the stored width: 480 gives 210, 1080 gives 472.
		int height = width*210/480;
		headLayoutParams = new FrameLayout.LayoutParams(
				PerfHelper.getIntData(PerfHelper.phone_w),
				height);
		
		listView.setDivider(null);
		listView.setDividerHeight(0);
		super.initListView(view);
	}

	/**
	 * 打开文章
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
		if (li != null) {
			// current_index subtracts the header rows so it indexes adapter.items. With one header,
			// position 3 becomes 2.
			ShareApplication.articleList = adapter.items;
			Intent i = new Intent();
			i.putExtra("current_index", postion-listView.getHeaderViewsCount());
			i.setClass(activity, ArticleActivity.class);
			i.putExtra("item", li);
			i.putExtra("title", getArguments().getString("title"));
			activity.startActivity(i);
		}
	}

	/**
	 * 文章解析类
	 * 
	 * @param paramString
	 * @return
	 * @throws JSONException
	 */
	public List parseList(String paramString) throws JSONException {
		JSONObject localJSONObject = new JSONObject(paramString);
		// Only a response whose code is "1" is parsed; a missing or different code returns null,
		// not an empty list.
		if ((localJSONObject.has("code"))
				&& ("1".equals(localJSONObject.getString("code")))) {
			ArrayList list = new ArrayList();
			JSONArray arr = localJSONObject.getJSONArray("list");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Listitem li = new Listitem();
				// cid comes from this fragment's partType and nid from "id". getMark is called
				// only after nid and title are set.
				li.cid = this.partType;
				li.nid = obj.getString("id");
				li.title = obj.getString("title").replaceAll("'", "‘");
				li.getMark();
				list.add(li);
			}
			return list;
		}
		return null;
	}
	
	/**
	 * 从savedInstanceState恢复parttype
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// partType is restored only when it is still unset and the bundle holds the key that
		// onSaveInstanceState writes.
		if ((this.partType == null) && (paramBundle != null)
				&& (paramBundle.containsKey("ListFragment_rsrc:parttype"))) {
			this.partType = paramBundle
					.getString("ListFragment_rsrc:parttype");
		}
		return super.onCreateView(paramLayoutInflater, paramViewGroup,
				paramBundle);
	}

	@Override
	public void onSaveInstanceState(Bundle paramBundle) {
		super.onSaveInstanceState(paramBundle);
		// Writing partType here lets onCreateView recover it when the fragment is re-created
		// without going through newInstance.
		paramBundle.putString("ListFragment_rsrc:parttype", this.partType);
	}
}
