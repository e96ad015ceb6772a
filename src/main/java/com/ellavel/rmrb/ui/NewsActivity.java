/*
 * Shows a news section whose category tabs come from the part_list table for the Intent's "type".
 * findview builds a horizontal strip of text tabs plus a matching row of hidden underline views,
 * and it loads parts first, so initFragments reuses that list. initFragments creates one list
 * fragment per category, keyed by its part_sa. part_sa ends in a one-digit type code after a
 * separator character: code 1 maps to TestPicListFragment and any other code to TestListFragment,
 * both built from the text before the separator. changePart swaps in the fragment for curPart,
 * while startSlipAnimation and updataCurView move the underline to a tapped tab.
 */
package com.ellavel.rmrb.ui;

import android.app.LocalActivityManager;
import android.database.DatabaseUtils;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.entity.part;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.TestListFragment;
import com.ellavel.rmrb.fragment.TestPicListFragment;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 中间新闻和下面新闻的类，新闻分类表头 */
public class NewsActivity extends FragmentActivity {
	LocalActivityManager localActivityManager = null;
	HorizontalScrollView secondContent;
	LinearLayout secondItems, moveItems;
	/**
	 * part_sa of the category being shown; null until initFragments picks the first one.
	 */
	String curPart = null;
	int itemHeight;
	/**
	 * Unspecified specs let each tab measure at its natural size before layout.
	 */
	int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0,
			View.MeasureSpec.UNSPECIFIED);
	int measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
			View.MeasureSpec.UNSPECIFIED);
	public LinearLayout.LayoutParams init_layoutparam;
	FrameLayout allItems;
	View leftArrow, rightArrow, curView;
	Fragment currentFragment;
	List parts = null;
	/**
	 * Fragments by part_sa; filled up front and extended on demand in changePart.
	 */
	Map fragments;
	FragmentManager fragmentManager = null;
	public String parttype;
	boolean firstRun = true;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_news);
		fragmentManager = getSupportFragmentManager();
		localActivityManager = new LocalActivityManager(NewsActivity.this, true);
		localActivityManager.dispatchCreate(arg0);
		parttype = getIntent().getStringExtra("type");
		Handler handler = new Handler();
		// NewsRefreshTask runs once on the main thread two seconds after creation.
		handler.postDelayed(new NewsRefreshTask(this), 2000);
		findview();
		initFragments();
	}

	/**
	 * Builds one fragment per part; e.g. part_sa "news_1" has type code 1 and type "news", giving
	 * TestPicListFragment.newInstance("news").
	 */
	private void initFragments() {
		fragments = new HashMap();
		if (parts == null) {
			parts = part_two();
		}
		if (parts != null)
			for (int j = 0; j < parts.size(); j++) {
				String type = ((part) parts.get(j)).part_sa;
				// parseInt throws NumberFormatException when the last character is not a digit,
				// and a part_sa shorter than two characters makes substring throw; neither is
				// caught here.
				int typecode = Integer.parseInt(type.substring(
						type.length() - 1, type.length()));
				String tmp_type = type.substring(0, type.length() - 2);
				if (typecode == 0) {
					Fragment frag = (TestListFragment) TestListFragment
							.newInstance(tmp_type);
					fragments.put(((part) parts.get(j)).part_sa, (TestListFragment) frag);
				} else if (typecode == 1) {
					TestPicListFragment frag = (TestPicListFragment) TestPicListFragment
							.newInstance(tmp_type);
					fragments.put(((part) parts.get(j)).part_sa, frag);
				} else {
					Fragment frag = (TestListFragment) TestListFragment
							.newInstance(tmp_type);
					fragments.put(((part) parts.get(j)).part_sa, (TestListFragment) frag);
				}
			}
		// Only the first part is shown at start, while curPart keeps any value already set.
		if (curPart == null) {
			curPart = ((part) parts.get(0)).part_sa;
		}

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		currentFragment = (Fragment) fragments.get(((part) parts.get(0)).part_sa);
		// Added without a tag, so later lookups go through the fragments map rather than the
		// fragment manager.
		fragmentTransaction.add(R.id.content, currentFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Removes the shown fragment and adds the one for curPart, creating and caching it on first
	 * request with the same suffix rules as initFragments.
	 */
	public void changePart() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (currentFragment != null)
			fragmentTransaction.remove(currentFragment);
		if (fragments.containsKey(curPart)) {
			currentFragment = (Fragment) fragments.get(curPart);
		} else {
			try {
				int typecode = Integer.parseInt(curPart.substring(
						curPart.length() - 1, curPart.length()));
				String tmp_type = curPart.substring(0, curPart.length() - 2);
				if (typecode == 0) {
					Fragment frag = (TestListFragment) TestListFragment
							.newInstance(tmp_type);
					fragments.put(curPart, (TestListFragment) frag);
				} else if (typecode == 1) {
					TestPicListFragment frag = (TestPicListFragment) TestPicListFragment
							.newInstance(tmp_type);
					fragments.put(curPart, frag);
				} else {
					Fragment frag = (TestListFragment) TestListFragment
							.newInstance(tmp_type);
					fragments.put(curPart, (TestListFragment) frag);
				}
				currentFragment = (Fragment) fragments.get(curPart);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		fragmentTransaction.add(R.id.content, currentFragment);
		fragmentTransaction.commit();
	}

	public void findview() {
		secondContent = (HorizontalScrollView) findViewById(R.id.second_content);
		secondItems = (LinearLayout) findViewById(R.id.second_items);
		moveItems = (LinearLayout) findViewById(R.id.move_items);
		allItems = (FrameLayout) findViewById(R.id.seccond_allitem);
		leftArrow = findViewById(R.id.second_left);
		rightArrow = findViewById(R.id.second_rigth);

		// Both rows are cleared first, so running findview again does not duplicate tabs.
		moveItems.removeAllViews();
		secondItems.removeAllViews();
		// Tab height scales with phone width at 68/480; e.g. 720 pixels gives 720*68/480 = 102.
		itemHeight = PerfHelper.getIntData(PerfHelper.phone_w) * 68 / 480;
		parts = part_two();
		int size = parts.size();
		int all_title_width = 0;
		for (int i = 0; i < size; i++) {
			View item = getItem(i, (part) parts.get(i));
			// The tag joins part_sa and index with '#', e.g. "news_1#2".
			item.setTag(((part) parts.get(i)).part_sa + "#" + i);

			if (firstRun) {
				firstRun = false;
			}

			secondItems.addView(item);
			item.setOnClickListener(new NewsTagClickListener(this, i));
			// Measuring now gives the text tab's width before layout, so the underline below it
			// can be sized to match.
			item.measure(measureWidthSpec, measureHeightSpec);
			int item_width = item.getMeasuredWidth();
			init_layoutparam = new LinearLayout.LayoutParams(item_width, itemHeight);
			View ll_move_item = getItem_move(i, (part) parts.get(i));
			ll_move_item.setLayoutParams(init_layoutparam);
			// Underlines are tagged with the bare index, which is how the first one is found below
			// as "0".
			ll_move_item.setTag(i + "");
			ll_move_item.setVisibility(View.INVISIBLE);
			moveItems.addView(ll_move_item);

			all_title_width = all_title_width + item.getMeasuredWidth();
		}
		
		curView=moveItems.findViewWithTag("0");
		if (curView != null) {
			curView.setVisibility(View.VISIBLE);
		}
		// If all tabs fit the screen width, the strip is centred and both arrows hidden. Otherwise
		// padding leaves room for the arrows, only the right arrow shows, and touches go through
		// NewsTouchListener to a GestureDetector.
		if (all_title_width < PerfHelper.getIntData(PerfHelper.phone_w)) {
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.CENTER;
			allItems.setLayoutParams(param);
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		} else {
			secondContent.setPadding(20, 0, 20, 0);
			rightArrow.setVisibility(View.VISIBLE);
			final GestureDetector gestureScanner = new GestureDetector(
					new NewsScrollListener(this));
			secondContent.setOnTouchListener(new NewsTouchListener(this, gestureScanner));
		}

	}

	/**
	 * Inflates a text tab of natural width and itemHeight height, so itemHeight must be computed
	 * before findview's loop calls this.
	 */
	public View getItem(int position, part pa) {
		TextView my_textview = (TextView) LayoutInflater.from(this).inflate(
				R.layout.second_text, null);
		my_textview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				itemHeight));

		my_textview.setPadding(30, 0, 30, 0);
		my_textview.setGravity(Gravity.CENTER);
		my_textview.setText(pa.part_name);

		return my_textview;
	}

	// 这是文字下面移动的线条。
	public View getItem_move(int position, part pa) {
		// Only the colour is set here; the caller sizes it from the measured text tab.
		ImageView line = new ImageView(this);
		line.setBackgroundColor(getResources().getColor(
				R.color.second_move_blue));
		return line;
	}

	/**
	 * Loads up to 100 parts whose part_type equals parttype, starting at offset 0; on any query
	 * exception it prints the trace and returns null.
	 */
	public List part_two() {
		DBHelper db = DBHelper.getDBHelper();
		List part_ = null;
		try {
			// String.valueOf turns a missing type extra into the text "null", which is escaped and
			// compared like any other value.
			part_ = db.select_col("part_list", part.class, "part_type="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(parttype)), 0, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return part_;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * Slides the current underline by the distance between the two centres; e.g. a tab at left 200
	 * with width 100 and curView at left 0 with width 80 give 200+50-0-40 = 210 pixels. Both fill
	 * flags are false, so the view returns to its place when the animation ends, and
	 * NewsSlipAnimationListener receives beganView.
	 */
	public void startSlipAnimation(View parent) {
		View beganView = parent;
		Animation animation = new TranslateAnimation(0, beganView.getLeft()
				+ beganView.getWidth() / 2 - curView.getLeft()
				- curView.getWidth() / 2, 0, 0);
		animation.setDuration(200);
		animation.setFillAfter(false);
		animation.setFillBefore(false);
		animation.setAnimationListener(new NewsSlipAnimationListener(this, beganView));
		curView.startAnimation(animation);
		moveItems.invalidate();
	}

	/**
	 * Hides the old underline, shows the new one and makes it the start point for the next slide.
	 */
	public void updataCurView(View newView) {
		curView.setVisibility(View.INVISIBLE);
		newView.setVisibility(View.VISIBLE);
		curView = newView;

	}

	/**
	 * Pager over a fixed list of views: each page is its own key, so isViewFromObject compares by
	 * identity and instantiateItem inserts the view at index 0 of the pager.
	 */
	public static class MyPagerAdapter extends PagerAdapter {
		public List<View> pageViews;

		// 该函数用来判断instantiateItem函数所返回来的Key与一个页面视图是否是原先的那个，
		// 一般情况下i即为view，与instantiateItem函数的返回值一样，这样就可以了。
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public void startUpdate(View arg0) {

		}

		// 这个方法用来实例化页卡
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1), 0);
			return pageViews.get(arg1);
		}

		// 销毁页卡
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so restoreState has nothing to read back.
			return null;
		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	/**
	 * Maps a pager position to the fragment stored under that position's part_sa; fragments and
	 * parts must both be set before the pager asks for items.
	 */
	public static class ViewPageAdapter extends FragmentPagerAdapter {
		Map fragments;
		List parts;

		protected ViewPageAdapter() {
			super(null);
		}

		@Override
		public int getCount() {
			return parts.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return (Fragment) fragments.get(((part) parts.get(arg0)).part_sa);
		}
	}
}
