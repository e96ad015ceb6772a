/*
 * Shows a hot-word list and routes clicks by the kind of item tapped. For the padded part types "
 * zhongyang " and " difang ", loading goes to the base ListFragment with the type trimmed. Any
 * other type loads through NewsDataLoader.loadHotwords. Rows show a title colored by read state,
 * and one header view is reused across calls. A click opens either ZhuantiListActivity or
 * ArticleActivity, with the matching list placed in ShareApplication.articleList.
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
import com.ellavel.rmrb.ui.ZhuantiListActivity;
import com.utils.Urls;
import com.utils.cache.PerfHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ListFragment_rsrc extends ListFragment {
	
	/**
	 * Header image size, set in initListView from the stored phone width.
	 */
	FrameLayout.LayoutParams headLayoutParams;
	
	// 热词列表的顶部头部视图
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
		ListFragment lf = new ListFragment_rsrc();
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
		// Recycled rows are reused; only a null view is inflated.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.listitem_guanzhu, null);
		}
		TextView title = (TextView) view.findViewById(R.id.item_title);
		// Read state below is a readitem row count matched on the escaped n_mark; colors are
		// applied only once initListView has loaded them.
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
		
		// One header view is kept and refilled with the given entry on every call.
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
	public Data getDataFromDB(String tag, int offset, int count) throws IllegalAccessException,
			java.lang.InstantiationException, JSONException {
		// The tag is trimmed so the base cache lookup gets an unpadded value, as getDataFromNet
		// does for the two padded types.
		tag = tag.trim();
		return super.getDataFromDB(tag, offset, count);
	}

	/**
	 * 接口返回 解析
	 */
	@Override
	public Data getDataFromNet(String tag, String type, int offset,
			int count, boolean reflash, String path) throws IllegalAccessException,
			java.lang.InstantiationException, ParseException, JSONException {
		// The match includes the surrounding spaces, so an unpadded "zhongyang" falls through to
		// hot-word loading. Hot-word requests start at offset*count, e.g. page 1 with count 20
		// asks from item 20.
		if((" zhongyang ".equals(type)) || (" difang ".equals(type))){
			return super.getDataFromNet(tag, type.trim(), offset, count, reflash, path);
		}
		// 其他类型从热词接口加载
		return NewsDataLoader.loadHotwords(
				"http://cms.news.example/api_v2.php?action=list_hot&&offset="
				+ offset * count + "&count=" + count, type, reflash);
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
		// Height scales with width by integer division: 480 gives 210, 1080 gives 472.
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
	public void openItem(Listitem li, int position) {
		if (li != null) {
			// currentType is compared against the padded values. These two types open the full item
			// list with the title "关注".
			if((" zhongyang ".equals(currentType)) || (" difang ".equals(currentType))){
				ShareApplication.articleList = adapter.items;
				Intent i = new Intent();
				i.putExtra("current_index", position-listView.getHeaderViewsCount());
				i.setClass(activity, ArticleActivity.class);
				i.putExtra("item", li);
				i.putExtra("title", "关注");
				activity.startActivity(i);
			}else{
				// Outside the two padded types, "topic" entries open ZhuantiListActivity with only
				// the item. Every other list_type opens as an article.
				if("topic".equals(li.list_type)){
					Intent it = new Intent();
					it.setClass(activity, ZhuantiListActivity.class);
					it.putExtra("item", li);
					activity.startActivity(it);
				}else{
					// 只把article类型的条目传给详情页
					List list = new ArrayList();
					// index is the clicked item's place among article entries only, and the first
					// nid match wins. With [topic, article A, article B], tapping B gives list [A,
					// B] and index 1. It stays -1 if no article has the clicked nid.
					int index = -1;
					for(int i=0;i<adapter.items.size();i++ ){
						Listitem eli = (Listitem)adapter.items.get(i);
						if("article".equals(eli.list_type)){
							list.add(eli);
							if(index < 0 && eli.nid.equals(li.nid)){
								index = list.size()-1;
							}
						}
					}
					
					// The article view receives only article entries, so its indexes differ from
					// adapter.items.
					ShareApplication.articleList = list;
					Intent i = new Intent();
					i.putExtra("current_index", index);
					i.setClass(activity, ArticleActivity.class);
					i.putExtra("item", li);
					i.putExtra("title", "热词");
					activity.startActivity(i);
				}
			}
		}
	}

	/**
	 * 从savedInstanceState恢复parttype
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// partType is restored from the saved bundle only when it is still unset.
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
		// Saved after super so onCreateView can read it back on re-creation.
		paramBundle.putString("ListFragment_rsrc:parttype", this.partType);
	}
}
