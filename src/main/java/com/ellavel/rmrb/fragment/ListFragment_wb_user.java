/*
 * Lists Weibo user accounts fetched in one request through WeiboUserParser and opens
 * WeiboListActivity for a tapped user. Rows show follow, fan and post counts, a description
 * rendered as HTML, and an avatar. There is no header, and initListView turns off refresh and
 * load-more. A result with request code 2 reloads the list for the current type, but only if a
 * saved "sina" user has a real id.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.MyWeiboUserInfo;
import com.ellavel.rmrb.dao.WeiboUserParser;
import com.ellavel.rmrb.ui.WeiboListActivity;
import com.ellavel.weibo.WeiboUserInfor;
import com.utils.cache.DBHelper;

import org.json.JSONException;

public class ListFragment_wb_user extends ListFragment {

	/**
	 * Placeholder put into each avatar view before any remote image is requested.
	 */
	Drawable defaultAvatar;
	/**
	 * Fetched lazily the first time onActivityResult handles request code 2.
	 */
	DBHelper dbHelper = null;

	/**
	 * Wraps this fragment and is passed to WeiboUserParser on every network load.
	 */
	private Handler handler = new WeiboMessageHandler(this);
	
	/**
	 * 构造方法
	 * 
	 * @param type
	 */
	
	public static ListFragment newInstance(String type) {
		ListFragment lf = new ListFragment_wb_user();
		lf.setPartType(type);
		return lf;
	}

	/**
	 * 获取item 数据适配
	 */
	@Override
	public View getListItemView(View view, Entity e, int position) {
		MyWeiboUserInfo wui = (MyWeiboUserInfo) e;
		return getItemView(view, wui, position);
	}

	/**
	 * item 数据适配
	 * 
	 * @param view
	 * @param wui
	 * @param position
	 * @return
	 */
	public View getItemView(View view, MyWeiboUserInfo wui, int position) {
		if (view == null) {
			view = LayoutInflater.from(this.getActivity()).inflate(
					R.layout.listitem_wb_user, null);
		}
		TextView item_title = (TextView) view.findViewById(R.id.item_title);
		TextView item_des = (TextView) view.findViewById(R.id.item_des);
		TextView item_guanzhu_num = (TextView) view
				.findViewById(R.id.item_guanzhu_num);
		TextView item_fans_num = (TextView) view
				.findViewById(R.id.item_fans_num);
		TextView item_weibo_num = (TextView) view
				.findViewById(R.id.item_weibo_num);
		ImageView mark_V = (ImageView) view.findViewById(R.id.mark_V);
		// Each count shows the number, a line break, then its label, e.g. "12\n粉丝".
		item_guanzhu_num.setText(wui.friends_count + "\n" + "关注");
		item_fans_num.setText(wui.followers_count + "\n" + "粉丝");
		item_weibo_num.setText(wui.statuses_count + "\n" + "微博");
		String des = wui.description;
		// A null description or the text "null" becomes empty before HTML rendering, so the word
		// "null" never shows.
		if (des == null || "null".equals(des)) {
			des = "";
		}
		item_des.setText(Html.fromHtml(des));
		item_title.setText(wui.name);
		// The verified mark is hidden for every row.
		mark_V.setVisibility(View.GONE);

		String headUrl = wui.profile_image_url;
		ImageView iv = (ImageView) view.findViewById(R.id.newsHead);
		// The placeholder is set first, so a recycled row does not show another user's avatar
		// while the new one loads.
		iv.setImageDrawable(this.defaultAvatar);
		// Only a URL longer than 10 characters after trimming is loaded; shorter values keep the
		// placeholder.
		if ((headUrl != null) && (headUrl.trim().length() > 10)) {
			ShareApplication.imageLoader.loadImage(headUrl, iv);
		}
		return view;
	}

	/**
	 * 获取head 数据适配(关注无head)
	 */
	@Override
	public View getListHeadView(Entity e) {
		MyWeiboUserInfo wui = (MyWeiboUserInfo) e;
		return getHeadView(wui);
	}

	
	public View getHeadView(MyWeiboUserInfo wui) {
		// Null here means the list gets no header.
		return null;
	}

	/**
	 * 接口返回 解析
	 */
	@Override
	public Data getDataFromNet(String tag, String type, int offset,
			int count, boolean reflash, String path) throws JSONException {
		// offset, count and refresh are ignored; each call requests the whole user list again.
		return WeiboUserParser
				.loadWeiboUsers(
						"http://cms.news.example/api_v2.php?action=weibolist",
						this.handler);
	}

	/**
	 * 加载xml基础配置
	 */
	@Override
	public void initListView(View view) {
		getResources();
		listView.setDivider(null);
		listView.setDividerHeight(0);
		setRefreshEnabled(false);
		// Load-more is off because every fetch already returns the full list.
		this.loadMoreEnabled = false;
		super.initListView(view);
	}

	/**
	 * 打开文章
	 */
	@Override
	public void onEntityClick(Entity e, int position) {
		MyWeiboUserInfo wui = (MyWeiboUserInfo) e;
		openItem(wui, position);
	}
	
	/**
	 * 点到item事件 Activity 跳转
	 * 
	 * @param wui
	 */
	public void openItem(MyWeiboUserInfo wui, int postion) {
		// The intent is built even for null, but an activity starts only for a non-null user.
		Intent i = new Intent();
		if (wui != null) {
			i.setClass(this.activity, WeiboListActivity.class);
			i.putExtra("item", wui);
			this.activity.startActivity(i);
		}
	}
	
	/**
	 * requestCode为2时，若已保存新浪微博用户则重新加载列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			if (dbHelper == null) {
				dbHelper = DBHelper.getDBHelper();
			}
			WeiboUserInfor ui = dbHelper.select_one("sina");
			// The reload needs the saved sina user id to be non-null, non-empty and not the text
			// "null"; otherwise nothing happens.
			if (ui.userid != null && !"".equals(ui.userid)
					&& !"null".equals(ui.userid)) {
				this.initData(currentType);
			}
		}
	}

	/**
	 * 从savedInstanceState恢复parttype
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		if ((this.partType == null) && (paramBundle != null)
				&& (paramBundle.containsKey("ListFragment_wb_user:parttype"))) {
			// partType is restored only when unset and the saved key is present.
			this.partType = paramBundle.getString("ListFragment_wb_user:parttype");
		}
		return super.onCreateView(paramLayoutInflater, paramViewGroup,
				paramBundle);
	}

	@Override
	public void onSaveInstanceState(Bundle paramBundle) {
		super.onSaveInstanceState(paramBundle);
		paramBundle.putString("ListFragment_wb_user:parttype", this.partType);
	}
}
