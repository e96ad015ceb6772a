/*
 * Search result list inside SearchActivity. onCreateView inflates the layout once; findView then
 * runs initList, addListener and initListView. A tap on the search button reaches initData, which
 * stores the keyword in currentType, resets currentPage and starts SearchLoadThread. That thread
 * fills data and adapter and signals both this fragment's handler and the base listHandler.
 * Pull-to-refresh runs SearchRefreshTask, and loadMore runs SearchPageThread, all sharing these
 * fields.
 */
package com.ellavel.rmrb.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.view.PullToRefreshListView;
import com.utils.cache.PerfHelper;

/**
 * Search result list. The ValidFragment lint check is suppressed because the constructor takes the
 * hosting activity; the empty one serves the fragment manager after a recreate.
 */
@SuppressLint("ValidFragment")
public class SearchListFragment extends ListFragment {
	/**
	 * Set by the constructor, or from getActivity in onCreateView; after a recreate the empty
	 * constructor leaves it null until then.
	 */
	SearchActivity activity;

	public SearchListFragment() {
	}

	public SearchListFragment(SearchActivity activity) {
		this.activity = activity;
	}

	ColorStateList colorRead;
	ColorStateList colorUnread;
	FrameLayout.LayoutParams itemLayoutParams;

	@Override
	public View getListItemView(View convertView, Entity entity, int position) {
		return bindItemView(convertView, (Listitem) entity, position);
	}

	/**
	 * Reuses the recycled view when there is one. The read colour depends on whether any row in
	 * readitem has nid equal to n_mark. Quotes are doubled in the query, so a'b becomes
	 * nid='a''b'.
	 */
	public View bindItemView(View view, Listitem listitem, int position) {
		if (view == null)
			view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_guanzhu,
					null);
		TextView textView = (TextView) view.findViewById(R.id.item_title);
		textView.setText(listitem.title);
		// Items already read are shown in a different colour
		long i = CacheCleaner.getCount("readitem", (new StringBuilder("nid='")).append(
				String.valueOf(listitem.n_mark).replace("'", "''")).append("'").toString());
		// A count of 0 means unread; any positive count means read.
		if (i <= 0)
			textView.setTextColor(colorUnread);
		else
			textView.setTextColor(colorRead);
		return view;
	}

	@Override
	public View getListHeadView(Entity entity) {
		return createItemView((Listitem) entity);
	}

	/**
	 * Always returns null, so getListHeadView gives null for any entity.
	 */
	public View createItemView(Listitem item) {
		return null;
	}

	/**
	 * Receives SearchLoadThread's codes: 0 when results are found, 1 when there are none.
	 */
	protected Handler handler = new SearchListHandler(this);

	@Override
	public void initListView(View view) {
		Resources resource = getResources();
		colorRead = resource.getColorStateList(R.color.list_item_title_r);
		colorUnread = resource.getColorStateList(R.color.list_item_title_n);
		// Height is the screen width times 210/480; multiplying first keeps precision, so a width
		// of 720 gives 315.
		int itemH = PerfHelper.getIntData(PerfHelper.phone_w) * 210 / 480;
		itemLayoutParams = new FrameLayout.LayoutParams(
				PerfHelper.getIntData(PerfHelper.phone_w), itemH);
		super.initListView(view);
		// No search has run yet, so the loading view starts hidden.
		loadingView.setVisibility(View.GONE);
		// The button belongs to the activity layout, so activity.searchButton must already be
		// bound by SearchActivity.bindViews.
		activity.searchButton.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	public void onEntityClick(Entity entity, int index) {
		openArticle((Listitem) entity, index);
	}

	public void openArticle(Listitem item, int position) {
		// A null item opens nothing.
		if (item == null)
			return;
		// The article screen gets the whole result list through ShareApplication. current_index
		// excludes header views, so position 3 with one header gives 2.
		ShareApplication.articleList = adapter.items;
		Intent intent = new Intent();
		intent.putExtra("current_index", position - listView.getHeaderViewsCount());
		intent.setClass(context, ArticleActivity.class);
		intent.putExtra("title", "新闻搜索");
		intent.putExtra("item", item);
		context.startActivity(intent);
	}

	@Override
	public void addListener() {
		super.addListener();
		// If listView is not a PullToRefreshListView, the cast fails, the exception is ignored and
		// no refresh listener is set.
		try {
			((PullToRefreshListView) listView).setOnRefreshListener(new RefreshListener(this));
		} catch (Exception ex) {
		}
	}

	@Override
	public void loadMore() {
		// initData resets the page to 0 and SearchLoadThread fetches offset 0. The first loadMore
		// after a search therefore moves to page 1 before SearchPageThread runs.
		if (currentPage == 0)
			currentPage = currentPage + 1;
		new SearchPageThread(this).start();
	}

	@Override
	public void findView() {
		listView = (ListView) rootView.findViewById(R.id.infomationlist);
		listView.setDivider(null);
		listView.setBackgroundColor(getResources().getColor(R.color.setting_background));
		footerView = LayoutInflater.from(context).inflate(R.layout.footer, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_pb);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		infoView = footerView.findViewById(R.id.info);
		loadingView = rootView.findViewById(R.id.loading);
		emptyText = (TextView) rootView.findViewById(R.id.loading_text);
		moveItems = (LinearLayout) rootView.findViewById(R.id.move_items);
		secondLeft = rootView.findViewById(R.id.second_left);
		secondRight = rootView.findViewById(R.id.second_rigth);
		secondLayout = rootView.findViewById(R.id.second_layout);
		secondAllItem = (FrameLayout) rootView.findViewById(R.id.seccond_allitem);
		secondContent = (HorizontalScrollView) rootView.findViewById(R.id.second_content);
		secondItems = (LinearLayout) rootView.findViewById(R.id.second_items);
		// An empty listener still makes the loading view clickable, so taps on it are consumed
		// while it is shown.
		loadingView.setOnClickListener(new EmptyClickListener(this));
		secondLayout.setVisibility(View.GONE);
		// initListView runs last because it hides the loading view that is looked up above.
		initList();
		addListener();
		initListView(rootView);
	}

	@Override
	public void initData(String keyword) {
		// Shows loading and hides the no-data view. SearchLoadThread compares currentType with its
		// own keyword and drops results from an older search.
		loadingView.setVisibility(View.VISIBLE);
		activity.noDataView.setVisibility(View.GONE);
		this.currentType = keyword;
		currentPage = 0;
		new SearchLoadThread(this).start();
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle savedInstanceState) {
		// After a recreate, partType is null and is read back from the key written in
		// onSaveInstanceState.
		if (partType == null && savedInstanceState != null
				&& savedInstanceState.containsKey("TestListFragment:parttype"))
			partType = savedInstanceState.getString("TestListFragment:parttype");
		// The results list is a PullToRefreshListView (layout search_list); the base keeps this root.
		if (rootView == null) {
			context = getActivity();
			activity = (SearchActivity) context;
			rootView = layoutinflater.inflate(R.layout.search_list, null);
			findView();
		}
		return super.onCreateView(layoutinflater, viewgroup, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("TestListFragment:parttype", partType);
	}

}
