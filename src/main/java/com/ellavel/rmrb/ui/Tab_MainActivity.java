/*
 * Main screen with four tabs (news, guanli, dubao, weibo), each an activity started with a type
 * extra. A PathButtonMenu picks the tab: it gets this activity as its CheckedIdListener, and
 * setCheckedId maps each button id to a tab tag, sets the user logo's visibility and slides the
 * views. onCreate sets the content view before initTabs and initButtons, because both look up
 * views in that layout.
 */
package com.ellavel.rmrb.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.view.CheckedIdListener;
import com.ellavel.rmrb.view.PathButtonMenu;

/**
 * 主页面，包含四个选项卡，以TabActivity形式存在。
 */
public class Tab_MainActivity extends TabActivity implements CheckedIdListener {
	/**
	 * Tab host from getTabHost. Tabs are added in the order news 0, guanli 1, dubao 2, weibo 3,
	 * which matches the indexes setCheckedId passes to switchTab.
	 */
	private TabHost mTabHost;
	private PathButtonMenu pathButton;
	private View.OnClickListener listener = new TabMainClickListener(this);
	private ImageView user_logo;
	Context context;

	private void initTabs() {
		mTabHost = getTabHost();   
		mTabHost.addTab(mTabHost
				.newTabSpec("news")
				.setIndicator("news")
				.setContent(
						new Intent(this, NewsActivity.class).putExtra("type",
								"86")));
		mTabHost.addTab(mTabHost.newTabSpec("guanli").setIndicator("guanli")
				.setContent(
						new Intent(this, GuanZhuActivity.class).putExtra(
								"type", "guanzhu")));
		mTabHost.addTab(mTabHost.newTabSpec("dubao").setIndicator("dubao")
				.setContent(
						new Intent(this, DubaoActivity.class).putExtra("type",
								"dubao")));
		mTabHost.addTab(mTabHost.newTabSpec("weibo").setIndicator("weibo")
				.setContent(
						new Intent(this, WeiboActivity.class).putExtra("type",
								"weibo")));
		pathButton = new PathButtonMenu(this);
		// The first checked menu button comes from the intent's type extra, and defaults to
		// R.id.main_part1 when the extra is absent.
		int num = getIntent().getIntExtra("type", R.id.main_part1);
		pathButton.setCheckedListener(this);
		pathButton.initMenu(num);

	}

	private void switchTab(final int currentTab, final int index,
			final String tag) {
		// Compares the current tab index with the target's. Going from 3 to 1 plays the _finl
		// animations, while going from 0 to 2 plays the plain ones. The first animation runs on
		// the old view and the second on the new view after setCurrentTabByTag.
		if (currentTab > index) {
			mTabHost.getCurrentView().startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.in_from_lift_finl));
			mTabHost.setCurrentTabByTag(tag);
			mTabHost.getCurrentView().startAnimation(
					AnimationUtils.loadAnimation(this,
							R.anim.in_from_right_finl));
		} else {
			mTabHost.getCurrentView().startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.in_from_lift));
			mTabHost.setCurrentTabByTag(tag);
			mTabHost.getCurrentView().startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.in_from_right));
		}
	}

	private void initButtons() {
		findViewById(R.id.setting_btn).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(listener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);
		context = this;
		user_logo = (ImageView) findViewById(R.id.user_logo);
		initTabs();
		initButtons();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem setting_item = menu.add(1, 1, 0, getResources().getString(
				R.string.setting_title));
		setting_item
				.setOnMenuItemClickListener(new SettingMenuItemListener(this));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void setCheckedId(int id) {
		int currentTab = mTabHost.getCurrentTab();
		switch (id) {
		case R.id.path_button_weibo:
			user_logo.setVisibility(View.VISIBLE);
			switchTab(currentTab, 3, "weibo");
			break;
		case R.id.path_button_dubao:
			// Only the dubao tab hides the user logo. INVISIBLE keeps the logo's space in the
			// layout.
			user_logo.setVisibility(View.INVISIBLE);
			switchTab(currentTab, 2, "dubao");
			break;
		case R.id.path_button_guanzhu:
			user_logo.setVisibility(View.VISIBLE);
			switchTab(currentTab, 1, "guanli");
			break;
		case R.id.path_button_xinwen:
			user_logo.setVisibility(View.VISIBLE);
			switchTab(currentTab, 0, "news");
			break;
		}
	}
}
