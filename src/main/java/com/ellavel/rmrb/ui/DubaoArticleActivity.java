/*
 * Shows the articles of a page in a ViewPager. The article list is shared through
 * ShareApplication, and it falls back to the one passed article. The day/night and text-size prefs
 * (isdate, set_text) are applied to the shown page's WebView by JavaScript calls in initData.
 * initData runs on each page change and each button change. Pages are found by view id, which the
 * adapter sets to the position. current_index must stay in step with the pager, because prev/next
 * and initData read it.
 */
package com.ellavel.rmrb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsArticle;
import com.utils.Utils;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An article of the stored e-paper issue, read offline: the articles of its page
 * (ShareApplication.articleList) in a pager, starting at current_index. A double tap hides or
 * shows the header; the buttons go to the previous or next article, switch day and night and
 * the text size.
 */
public class DubaoArticleActivity extends Activity implements OnPageChangeListener {
	public View load;
	public View head;
	public boolean showhead = true;
	/**
	 * Slides the header in from one header-height above its place; up_ta_out does the reverse.
	 * Both run linearly for 500 ms, as set in onCreate.
	 */
	public Animation up_ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
	public Animation up_ta_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
	public ViewPager webview_pager;
	public WebView wv;
	public List articles;
	public NewsArticle current_item;
	public int current_index;
	public ImageView date_image;
	public ImageView textsize;
	/**
	 * Message 1 is posted to it 500 ms after setup.
	 */
	public Handler handler = new DubaoLoadHandler(this);
	public View.OnClickListener click = new DubaoArticleMenuListener(this);
	GestureDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dubao_article);
		current_item = (NewsArticle) getIntent().getSerializableExtra("item");
		current_index = getIntent().getIntExtra("current_index", 0);
		articles = ShareApplication.articleList;
		// A missing shared list or an index past its end, such as index 5 of 3 articles, gives a
		// one-article list of the passed item at index 0.
		if (articles == null || current_index >= articles.size()) {
			articles = new ArrayList();
			articles.add(current_item);
			current_index = 0;
		}
		head = findViewById(R.id.article_title_content);
		load = findViewById(R.id.loading);
		date_image = (ImageView) findViewById(R.id.article_date_btn);
		textsize = (ImageView) findViewById(R.id.article_textsize_btn);
		// isdate true means night mode, and the button then shows the day icon.
		date_image.setImageResource(PerfHelper.getBooleanData("isdate") ? R.drawable.article_date_btn : R.drawable.article_night_btn);
		textsize.setImageResource(textSizeIcon(PerfHelper.getStringData("set_text")));
		for (int id : new int[] { R.id.content_return, R.id.article_preve_btn, R.id.article_next_btn, R.id.article_date_btn,
				R.id.article_textsize_btn })
			findViewById(id).setOnClickListener(click);
		up_ta.setInterpolator(new LinearInterpolator());
		up_ta_out.setInterpolator(new LinearInterpolator());
		up_ta.setDuration(500);
		up_ta_out.setDuration(500);
		detector = new GestureDetector(this, new HeadToggleGestureListener(this));
		webview_pager = (ViewPager) findViewById(R.id.webview_viewpager);
		webview_pager.setAdapter(new DubaoArticlePagerAdapter(this, articles));
		webview_pager.setCurrentItem(current_index);
		// The listener is set after setCurrentItem, so the jump to the starting article does not
		// go through onPageSelected.
		webview_pager.setOnPageChangeListener(this);
		handler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch first, and its result is ignored. Normal dispatch still
		// runs, so swipes and buttons keep working while double taps are caught.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** Brings the shown page to the stored day/night mode and text size. */
	public void initData() {
		// Finds the page by the id equal to its position. It is null when the pager has not built
		// that page yet, and nothing is styled then.
		View page = webview_pager.findViewById(current_index);
		if (page == null)
			return;
		wv = (WebView) page.findViewById(R.id.article_webview);
		if (PerfHelper.getBooleanData("isdate")) {
			wv.setBackgroundColor(getResources().getColor(R.color.black));
			wv.loadUrl("javascript:nightMode()");
		} else {
			wv.setBackgroundColor(getResources().getColor(R.color.article_day_bg));
			wv.loadUrl("javascript:dayMode()");
		}
		String size = PerfHelper.getStringData("set_text");
		// An empty pref is treated as "m", the same default that textSizeIcon shows.
		wv.loadUrl("javascript:fontSize('" + ("".equals(size) ? "m" : size) + "')");
	}

	public void onArticle_MenuClick(View v) {
		int id = v.getId();
		if (id == R.id.content_return) {
			finish();
		} else if (id == R.id.article_preve_btn || id == R.id.article_next_btn) {
			// At index 0, "previous" gives -1 and shows the no-more toast instead of moving.
			int next = current_index + (id == R.id.article_next_btn ? 1 : -1);
			if (next < 0 || next >= articles.size())
				Utils.showToast(R.string.no_more_data);
			else
				webview_pager.setCurrentItem(next);
		} else if (id == R.id.article_date_btn) {
			boolean night = !PerfHelper.getBooleanData("isdate");
			PerfHelper.setInfo("isdate", night);
			date_image.setImageResource(night ? R.drawable.article_date_btn : R.drawable.article_night_btn);
			initData();
		} else if (id == R.id.article_textsize_btn) {
			// s, m, b, d and back to s
			String size = PerfHelper.getStringData("set_text");
			// Steps s to m, m or empty to b, b to d, and d or any other value back to s.
			String next = "s".equals(size) ? "m" : "m".equals(size) || "".equals(size) ? "b" : "b".equals(size) ? "d" : "s";
			PerfHelper.setInfo("set_text", next);
			textsize.setImageResource(textSizeIcon(next));
			initData();
		}
	}

	static int textSizeIcon(String size) {
		if ("s".equals(size))
			return R.drawable.article_textsize_small;
		if ("b".equals(size))
			return R.drawable.article_textsize_big;
		if ("d".equals(size))
			return R.drawable.article_textsize_dbig;
		return R.drawable.article_textsize_middle;
	}

	@Override
	public void onPageSelected(int index) {
		// Keeps current_index and current_item in step with the swipe. Each page has its own
		// WebView, so mode and size are applied again to the new one.
		current_index = index;
		current_item = (NewsArticle) articles.get(index);
		initData();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
