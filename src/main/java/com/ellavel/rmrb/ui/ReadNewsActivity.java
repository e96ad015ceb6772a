/*
 * Shows the day's newspaper from the local database as curling pages, with a slide-in panel
 * listing the parts and the articles of the selected part. onCreate and onNewIntent run
 * setupAnimations, initViews and reloadData in that order, since views must be found before
 * reloadData hands them data. loadPartsAndArticles fills part, partList and articleList, keyed by
 * position in the sorted part list. The shared index therefore picks the same part in the curl
 * view, the indicator and both lists.
 */
package com.ellavel.rmrb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsArticle;
import com.ellavel.rmrb.dao.NewsParts;
import com.ellavel.rmrb.model.DubaoInfo;
import com.ellavel.rmrb.view.CurlView;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadNewsActivity extends Activity {
	Context context;
	// 阅读用的view
	CurlView mCurlView;
	// 阅读的内容基础数据文章篇幅id = index
	private Map partList;
	// 文章内容list
	Map<Integer, List<NewsArticle>> articleList;
	// 文章片段的list
	List part;
	// 序号
	int index = 0;
	private TextView parts_text;
	// 文章片段view
	private ListView news_part_list;
	// 文章内容view
	ListView news_article_list;
	// 文章片段的适配器
	NewsPartAdapter partAdapter;
	// 文章内容的适配器
	ReadNewsArticleAdapter articleAdapter;
	ImageView helper_layout;
	private FrameLayout container;
	private LinearLayout image_content;
	private Gallery.LayoutParams frameParams = new Gallery.LayoutParams(-1, -1);
	private FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT,
			FrameLayout.LayoutParams.FILL_PARENT);

	/**
	 * Slides the panel in from one own width to the right back to its place; right_out moves it
	 * the same distance out. Both get a 500 ms linear timing in setupAnimations.
	 */
	public TranslateAnimation right_in = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
	public TranslateAnimation right_out = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
	private ImageView parts_btn;
	FrameLayout parts_content;
	private View space_left;
	private View.OnClickListener listener = new ReadNewsClickListener(this);

	public final GestureDetector myGestureDetector = new GestureDetector(
			new ReadNewsFlingListener(this));
	private View.OnTouchListener touchListener = new ReadNewsTouchListener(this);

	private ReadNewsPageProvider provider;
	private Handler handler = new ReadNewsPageHandler(this);

	/**
	 * Returns null when the text is not valid JSON or lacks any of the five keys, since getString
	 * throws JSONException for a missing key; loading then runs without a date filter.
	 */
	private DubaoInfo parseDubaoInfo(String string) {
		DubaoInfo d = new DubaoInfo();
		try {
			JSONObject jo = new JSONObject(string);
			d.date = jo.getString("date");
			d.icon = jo.getString("icon");
			d.url = jo.getString("url");
			d.size = jo.getString("size");
			d.mtime = jo.getString("mtime");
			return d;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void initViews() {

		helper_layout = (ImageView) findViewById(R.id.helper_layout);
		// The helper overlay appears only while the Dubao_helper preference is false.
		if (!PerfHelper.getBooleanData("Dubao_helper")) {
			helper_layout.setVisibility(View.VISIBLE);
			helper_layout
					.setOnClickListener(new DubaoHelperDismissListener(this));
		}
		parts_text = (TextView) findViewById(R.id.news_part);
		parts_btn = (ImageView) findViewById(R.id.parts_btn);
		container = (FrameLayout) findViewById(R.id.container);
		image_content = (LinearLayout) findViewById(R.id.image_content);
		parts_content = (FrameLayout) ReadNewsActivity.this
				.findViewById(R.id.parts_content);
		news_part_list = (ListView) ReadNewsActivity.this
				.findViewById(R.id.news_part_list);
		news_article_list = (ListView) ReadNewsActivity.this
				.findViewById(R.id.news_article_list);
		mCurlView = (CurlView) findViewById(R.id.curl);
		mCurlView.setHandler(handler);
		space_left = findViewById(R.id.space_left);

		findViewById(R.id.back_btn).setOnClickListener(listener);
		parts_btn.setOnClickListener(listener);
		space_left.setOnClickListener(listener);
		news_article_list.setOnTouchListener(touchListener);

		news_part_list
				.setOnItemClickListener(new ReadNewsPartItemClickListener(this));
		news_article_list
				.setOnItemClickListener(new ReadNewsArticleItemClickListener(
						this));

	}
	
	void updatePartIndicator(int index) {
        // Shows the part_index of the current part over that of the last part after sorting: if
        // position 2 holds "3" and the last part holds "8", the text is "3 / 8". Integer.parseInt
        // throws NumberFormatException unless part_index is a decimal integer, and index must lie
        // inside part.
        int index_int = Integer.parseInt(((NewsParts) part.get(index)).part_index);
        int size =  part.size();
        int last_index = Integer.parseInt(((NewsParts) part.get(size - 1)).part_index);
        parts_text.setText(index_int + " / " + last_index);
    }

	final void showParts() {
		parts_content.startAnimation(right_in);
		parts_content.setVisibility(View.VISIBLE);
		// The current part's row is scrolled to and checked, and the article list is rebuilt for
		// that part, since index may have changed since the last showing.
		news_part_list.setSelection(index);
		news_part_list.setItemChecked(index, true);
		partAdapter.notifyDataSetChanged();
		articleAdapter = new ReadNewsArticleAdapter(this, context,
				articleList.get(index));
		news_article_list.setAdapter(articleAdapter);
		articleAdapter.notifyDataSetChanged();
	}

	final void hideParts() {
		// Only the slide-out starts here; the listener that setupAnimations put on right_out gets
		// the animation's end.
		parts_content.startAnimation(right_out);

	}

	private void setupAnimations() {
		right_in.setInterpolator(new LinearInterpolator());
		right_out.setInterpolator(new LinearInterpolator());
		right_in.setDuration(500);
		right_out.setDuration(500);
		right_out.setAnimationListener(new PartsHideAnimationListener(this));
	}

	private void reloadData() {
		loadPartsAndArticles();
		int phone_w = PerfHelper.getIntData(PerfHelper.phone_w);
		// Right margin scaled from 30 px on a 480 px wide screen, multiplying before the integer
		// divide, so 720 gives 45 and 320 gives 20. On a 720 x 1280 screen the page is 675 wide
		// and 1205 high.
		int ceshu_factroy = 30 * phone_w / 480;
		int pageHeight = PerfHelper.getIntData(PerfHelper.phone_h) - 75;
		int pageWidth = phone_w - ceshu_factroy;
		// With no parts loaded, the curl view, indicator and lists are left unset.
		if (part != null && part.size() > 0) {
			provider = new ReadNewsPageProvider(this, part);
			mCurlView.setBitmapProvider(provider);
			mCurlView.setViewMode(1);
			mCurlView.setSizeChangedObserver(new CurlModeListener(this));
			mCurlView.setCurrentIndex(index);
			mCurlView.setPageSize(pageWidth, pageHeight);
			mCurlView.setMargins(0.0f, 0.0f, ceshu_factroy, 0.0f);
			mCurlView.setBackgroundColor(Color.parseColor("#ffffff"));
			updatePartIndicator(index);
			partAdapter = new NewsPartAdapter(this, context, partList);
			news_part_list.setAdapter(partAdapter);
			partAdapter.notifyDataSetChanged();
			articleAdapter = new ReadNewsArticleAdapter(this, context,
					articleList.get(index));
			news_article_list.setAdapter(articleAdapter);
			articleAdapter.notifyDataSetChanged();
		}

	}

	private void loadPartsAndArticles() {
		String condition = null;
		// The stored edition info sets the date filter; without it condition stays null, the parts
		// query gets null, and the article query gets only its part_index clause.
		DubaoInfo about_database = parseDubaoInfo(PerfHelper
				.getStringData("dubao_data_old"));
		if (about_database != null)
			condition = "u_date='" + about_database.date + "'";

		partList = new HashMap();
		articleList = new HashMap();
		DBHelper db = DBHelper.getDBHelper();
		try {
			// At most 100 parts are read and sorted before numbering, so map keys follow the
			// sorted order. If this query throws, part keeps its earlier value, which is null on
			// the first load.
			part = db.select_col("news_parts", NewsParts.class, condition, 0, 100);
			Collections.sort(part, new NewsPartsComparator(this));
			String articlesCondition = (condition == null ? "" : condition + " and ");
			for (int i = 0; i < part.size(); i++) {
				NewsParts np = (NewsParts) part.get(i);
				// 分块
				partList.put(i, np);
				// 每一块的内容
				List<NewsArticle> lna = new ArrayList<NewsArticle>();
				// A failing article query leaves an empty list for that part, so
				// articleList.get(i) is non-null for every loaded position.
				try {
					lna = db.select_col("news_article", NewsArticle.class,
							articlesCondition + "part_index='"
									+ np.part_index + "'", 0, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				articleList.put(i, lna);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.read_news);
		context = this;
		setupAnimations();
		initViews();
		reloadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		// Back closes the parts panel when it is visible and otherwise finishes; both cases
		// consume the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (parts_content.getVisibility() == View.VISIBLE) {
				hideParts();
				onKeyDown = true;
			} else {
				finish();
				onKeyDown = true;
			}
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent; the screen is then set up
		// again and the data reloaded.
		setIntent(intent);
		context = this;
		setupAnimations();
		initViews();
		reloadData();
	}
	@Override
    public void onPause() {
        super.onPause();
        mCurlView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurlView != null) {
            mCurlView.onResume();
        }
    }
}
