/*
 * Shows a pager of news articles with one web view per page. A toolbar handles favourites,
 * previous/next, sharing, day/night mode, font size, comments and back, and an audio bar plays an
 * article's MP3. onCreate sets up the shared image fetcher and the WeChat API, reads the start
 * item and index from the intent, then builds the views, listeners, animations and pager; initdata
 * later binds the visible page's WebView to wv and applies the stored mode and font through
 * JavaScript calls. The toolbar buttons and onPageSelected keep current_index and current_item in
 * step with ShareApplication.articleList, and reading time goes to AppTimeRecord when the article
 * changes, pauses or closes. startMp3 drives audio by sending play or stop commands to
 * MusicService, and progress and pause broadcasts are received once registerReceiver has run.
 */
package com.ellavel.rmrb.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellavel.ad.AdLoader;
import com.ellavel.app.ShareApplication;
import com.ellavel.apptime.AppTimeRecord;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.ShareURL;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.adapter.ArticlePagerAdapter;
import com.ellavel.rmrb.service.MusicService;
import com.ellavel.weibo.ShortIdFetcher;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.FileUtils;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;
import com.utils.cache.PerfHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ArticleActivity extends FragmentActivity implements
		OnPageChangeListener {

	public static final String IMAGE_CACHE_DIR = "images";
	// 微信 一键分享
	public IWXAPI api;
	/**
	 * Starts at WEIXIN_ONE; the two constants below give the values 0 and 1.
	 */
	public int weixin_type = WEIXIN_ONE;
	public static final int WEIXIN_ONE = 0;
	public static final int WEIXIN_QUAN = WEIXIN_ONE + 1;

	/**
	 * Kept in step with current_index by the previous/next buttons and onPageSelected, which both
	 * reread it from ShareApplication.articleList at that index.
	 */
	public Listitem current_item = null;
	public WebView wv = null;
	public DBHelper db = DBHelper.getDBHelper();
	public ImageView favorite_image = null;
	public ImageView date_image = null;
	public String parttype;
	public TextView loadtext;
	public ViewPager webview_pager;
	/**
	 * Raw map keyed by article n_mark; onPageSelected removes a key right after marking that
	 * article read, so each entry leads to at most one markRead call.
	 */
	public Map loadedMap;
	public int current_index;
	public ImageView textsize;
	public FrameLayout head = null;
	public LinearLayout bottom = null;
	public LinearLayout load = null;
	public String title = "";
	public String shortID = "";
	public String shareURL = null;
	public boolean showbotton = true;
	public boolean showhead = true;

	public ImageView sma_btn = null;
	public ImageView big_btn = null;

	public String mp3_url = "";
	public String mp3_id_old = "";
	public String mp3_id = "";
	public String mp3_title = "";
	public String mp3_icon_url = "";
	public boolean isPauseToPlay = false;
	public boolean isPlay = true;
	/**
	 * startMp3 sets this to 2 when it puts the player into play mode and to 3 when it stops; 3 is
	 * also the starting value.
	 */
	public int mp3_status = 3;
	private Context context;
	/**
	 * onResume clears this flag every time; onPause stops playback only when the flag is set and
	 * the audio bar is visible.
	 */
	public boolean isStopMp3 = false;

	public View mp3_layout;
	public ImageView mp3_icon;
	public ImageView mp3_play;
	public TextView muisc_time;
	public TextView muisc_title;
	public SeekBar progressBar;

	/**
	 * All four slides move by whole view heights: up_ta comes in from one height above, down_ta
	 * from one height below, and the _out pair leave in the same directions. init_Animations gives
	 * each a linear 500 ms run.
	 */
	public TranslateAnimation up_ta = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
	public TranslateAnimation down_ta = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
	public TranslateAnimation up_ta_out = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
	public TranslateAnimation down_ta_out = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

	/**
	 * mHandler goes to the pager adapter, and handler receives the ShortIdFetcher result started
	 * in initdata as well as the delayed message sent from addViewPager.
	 */
	private Handler mHandler = new ArticleMarkHandler(this);
	public View.OnClickListener click = new ArticleMenuClickListener(this);
	public Handler handler = new ArticleMessageHandler(this);
	public AppTimeRecord time;
	public Handler wxHandler = new ArticleShareHandler(this);
	boolean isCopyingText = false;

	// 将值写成 SQL 字符串字面量，单引号按 SQL 规则转义
	private static String sqlLiteral(String value) {
		// Wraps the value in single quotes and doubles any embedded ones, so it's becomes 'it''s'.
		// A null value turns into the text 'null' through String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	// 在给定前缀后追加当前时间戳
	final String appendTimestamp(String prefix) {
		// A null prefix yields just the millisecond count; prefix "img_" yields "img_" followed by
		// those digits.
		return prefix == null ? String.valueOf(System.currentTimeMillis())
				: prefix + System.currentTimeMillis();
	}

	/**
	 * Order matters here. PerfHelper must be ready before findView reads the day/night and font
	 * settings, and requestWindowFeature must come before setContentView. findView looks the views
	 * up before addListener attaches the click listener to them, and the pager is built last
	 * because it needs current_item and current_index from the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PerfHelper.getPerferences(this);
		DBHelper.getDBHelper();
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article);
		context = this;
		// ShareApplication.imageFetcher is a static shared across the app. It is built only once,
		// here, with the thumbnail width and an image cache in the "images" directory, and
		// startMp3 reuses it to load audio icons.
		if (ShareApplication.imageFetcher == null) {// 如果还没有实例化
			ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
			int width = getResources().getDimensionPixelSize(
					R.dimen.image_thumbnail_size);
			ShareApplication.imageFetcher = new ImageFetcher(this, width);
			ShareApplication.imageFetcher.setImageCache(ImageCache.findOrCreateCache(this,
					cacheParams));
		}
		// 微信一键分享
		String appID = getResources().getString(R.string.wx_app_id);
		// The app is registered with WeChat under the id from the string resources so that shares
		// can be sent through api.
		api = WXAPIFactory.createWXAPI(this, appID, false);
		api.registerApp(appID);

		Intent intent = getIntent();
		current_item = (Listitem) intent.getSerializableExtra("item");
		// The opener hands on its list in ShareApplication.articleList and the item's index in it.
		current_index = intent.getIntExtra("current_index", 0);
		if (intent.getStringExtra("id") != null
				&& !"".equals(intent.getStringExtra("id"))) {
			// Opened for one article by id: addViewPager gives the pager just the passed item.
			ShareApplication.articleList = null;
			current_index = 0;
		}
		parttype = intent.getStringExtra("parttype");
		head = (FrameLayout) findViewById(R.id.article_title_content);
		bottom = (LinearLayout) findViewById(R.id.article_botton_content);
		loadedMap = new HashMap();
		findView();
		addListener();
		init_Animations();
		addViewPager();
		addClientShow();
	}

	public void addClientShow() {
		new AdLoader().load(ArticleActivity.this, 6, "");
		new AdLoader().loadAdInto(ArticleActivity.this, 5, findViewById(R.id.adcontent),
				"");
	}

	/**
	 * All of these use the same listener object, click; onArticle_MenuClick tells the buttons
	 * apart by view id.
	 */
	public void addListener() {
		favorite_image.setOnClickListener(click);
		findViewById(R.id.article_preve_btn).setOnClickListener(click);
		findViewById(R.id.article_next_btn).setOnClickListener(click);
		findViewById(R.id.article_share_btn).setOnClickListener(click);
		findViewById(R.id.article_date_btn).setOnClickListener(click);
		findViewById(R.id.big_text_btn).setOnClickListener(click);
		findViewById(R.id.small_text_btn).setOnClickListener(click);
		findViewById(R.id.article_more_btn).setOnClickListener(click);
		findViewById(R.id.content_return).setOnClickListener(click);
		textsize.setOnClickListener(click);
	}

	public void addViewPager() {
		webview_pager = (ViewPager) findViewById(R.id.webview_viewpager);
		// When the opener passed no list, a one-item list holding current_item is stored back in
		// ShareApplication.articleList. Later indexing then works with size 1 and index 0.
		if (ShareApplication.articleList == null) {
			ArrayList<Listitem> tempList = new ArrayList<Listitem>();
			tempList.add(current_item);
			ShareApplication.articleList = tempList;
		}
		ArticlePagerAdapter adapter = new ArticlePagerAdapter(this,
				ShareApplication.articleList, mHandler);
		webview_pager.setAdapter(adapter);
		// The page-change listener is attached only after this call, so jumping to the start index
		// does not reach onPageSelected.
		webview_pager.setCurrentItem(current_index);
		webview_pager.setOnPageChangeListener(this);
		handler.sendEmptyMessageDelayed(1, 500);
	}

	public void findView() {
		TextView title_text_view = (TextView) findViewById(R.id.article_title);
		title_text_view.setVisibility(View.VISIBLE);
		title_text_view.setText(getIntent().getStringExtra("title"));
		load = (LinearLayout) findViewById(R.id.loading);
		sma_btn = (ImageView) findViewById(R.id.small_text_btn);
		big_btn = (ImageView) findViewById(R.id.big_text_btn);
		// 设置日间或夜间模式视图
		favorite_image = (ImageView) findViewById(R.id.article_favorite_btn);
		date_image = (ImageView) findViewById(R.id.article_date_btn);
		loadtext = (TextView) findViewById(R.id.prog_text);
		// isdate true means night mode is on: initdata then calls nightMode() on a black page, and
		// this button shows the date icon used to switch back.
		Boolean isdate = PerfHelper.getBooleanData("isdate");
		if (isdate) {
			date_image.setImageResource(R.drawable.article_date_btn);
			loadtext.setTextColor(getResources().getColor(R.color.white));
		} else {
			date_image.setImageResource(R.drawable.article_night_btn);
			loadtext.setTextColor(getResources().getColor(R.color.black));
		}
		// 设置字号视图
		textsize = (ImageView) findViewById(R.id.article_textsize_btn);
		// set_text holds one of s, m, b or d. Any other stored value, including none at all, is
		// replaced by m so later code finds a known size.
		String xml_minusNumber = PerfHelper.getStringData("set_text");
		if ("s".equals(xml_minusNumber)) {
			textsize.setImageResource(R.drawable.article_textsize_small);
		} else if ("m".equals(xml_minusNumber)) {
			textsize.setImageResource(R.drawable.article_textsize_middle);
		} else if ("b".equals(xml_minusNumber)) {
			textsize.setImageResource(R.drawable.article_textsize_big);
		} else if ("d".equals(xml_minusNumber)) {
			textsize.setImageResource(R.drawable.article_textsize_dbig);
		} else {
			textsize.setImageResource(R.drawable.article_textsize_middle);
			PerfHelper.setInfo("set_text", "m");
		}
		// 设置音频视图
		mp3_layout = findViewById(R.id.layout_mp3);
		// The audio bar stays hidden until startMp3 is called with play true.
		mp3_layout.setVisibility(View.GONE);
		mp3_icon = (ImageView) findViewById(R.id.iv_mp3_icon);
		mp3_play = (ImageView) findViewById(R.id.mp3_play);
		muisc_time = (TextView) findViewById(R.id.top50_muisc_time);
		muisc_title = (TextView) findViewById(R.id.top50_muisc_name);
		progressBar = (SeekBar) findViewById(R.id.top50_seekbar);

	}

	public void init_Animations() {
		up_ta.setInterpolator(new LinearInterpolator());
		down_ta.setInterpolator(new LinearInterpolator());
		up_ta_out.setInterpolator(new LinearInterpolator());
		down_ta_out.setInterpolator(new LinearInterpolator());
		up_ta.setDuration(500);
		down_ta.setDuration(500);
		up_ta_out.setDuration(500);
		down_ta_out.setDuration(500);
	}

	/**
	 * The page view is found by a view id equal to current_index, so each pager page must carry
	 * its position as its id; wv then points at that page's WebView. start_time and a fresh
	 * AppTimeRecord are set here, and later time.record calls depend on them. The favourite icon
	 * shows whether listitemfa has a row for this nid; a failed query counts as not favourited.
	 */
	public void initdata() {
		wv = null;
		wv = (WebView) webview_pager.findViewById(current_index).findViewById(
				R.id.article_webview);
		start_time = new Date();
		time = new AppTimeRecord(start_time, "article", current_item.nid, "net");
		// 初始化收藏按钮状态
		Object fa_obj = null;
		try {
			fa_obj = db.select_Obj_1("listitemfa", Listitem.class, "nid="
					+ sqlLiteral(current_item.nid));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (fa_obj == null) {
			favorite_image.setImageResource(R.drawable.article_favorites_btn);
		} else {
			favorite_image.setImageResource(R.drawable.article_faved_btn);
		}
		// 设置日间或夜间
		Boolean isdate = PerfHelper.getBooleanData("isdate");
		if (isdate) {
			date_image.setImageResource(R.drawable.article_date_btn);
			wv.setBackgroundColor(getResources().getColor(R.color.black));
			loadtext.setTextColor(getResources().getColor(R.color.white));
			// Mode and font are sent as javascript: URLs, so they take effect only if the page's
			// script defines nightMode, dayMode and fontSize.
			wv.loadUrl("javascript:nightMode()");
		} else {
			date_image.setImageResource(R.drawable.article_night_btn);
			wv.setBackgroundColor(getResources().getColor(
					R.color.article_day_bg));
			loadtext.setTextColor(getResources().getColor(R.color.black));
			wv.loadUrl("javascript:dayMode()");
		}
		// 设置字号
		String xml_minusNumber = PerfHelper.getStringData("set_text");
		if ("s".equals(xml_minusNumber)) {
			wv.loadUrl("javascript:fontSize('s')");
		} else if ("m".equals(xml_minusNumber)) {
			wv.loadUrl("javascript:fontSize('m')");
		} else if ("b".equals(xml_minusNumber)) {
			wv.loadUrl("javascript:fontSize('b')");
		} else if ("d".equals(xml_minusNumber)) {
			wv.loadUrl("javascript:fontSize('d')");
		}
		try {
			// The short id for this nid is requested with handler as the receiver of the result;
			// if the call throws, the exception is only logged.
			ShortIdFetcher.fetch(current_item.nid, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches by view id. The favourite button toggles a listitemfa row keyed by nid. Previous
	 * and next move current_index and current_item, skipping items whose isad ends with "true" by
	 * calling this method again with the same view. Share picks a share image and opens the share
	 * dialog. The remaining buttons switch day/night or font size, go back, or open comments.
	 */
	public void onArticle_MenuClick(View v) {
		Object favorite = null;
		int id = v.getId();
		if (id == R.id.article_favorite_btn) {
			try {
				favorite = db.select_Obj_1("listitemfa", Listitem.class,
						"nid=" + sqlLiteral(current_item.nid));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null result means not yet a favourite, so the item is inserted. If the query
			// throws, favorite also stays null and an insert is attempted.
			if (favorite == null) {
				favorite_image
						.setImageResource(R.drawable.article_faved_btn);
				try {
					db.insertObject(current_item, "listitemfa");
					Utils.showToast(R.string.collect_success);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// favorite is not changed by the insert branch above, so only one of the two branches
			// runs per click.
			if (null != favorite) {
				favorite_image
						.setImageResource(R.drawable.article_favorites_btn);
				db.delete_fav("listitemfa", "nid=?", new String[] { current_item.nid });
				Utils.showToast(R.string.cancel_collect);
			}
		} else if (id == R.id.article_preve_btn) {
			try {
				// At the first item only a toast shows. The exception is when that item is an ad:
				// current_index and current_item then move to item 1, but the pager itself is not
				// moved here.
				if (current_index == 0) {
					Utils.showToast(R.string.no_more_data);
					if (current_item.isad != null
							&& current_item.isad.endsWith("true")) {
						current_index = 1;
						current_item = (Listitem) ShareApplication.articleList.get(current_index);
					}
				} else {
					// The time for the article being left is recorded before the index changes.
					time.record(start_time, new Date(), current_item.nid, "0");
					current_index--;
					if (current_index >= 0) {
						load.setVisibility(View.VISIBLE);
						current_item = (Listitem) ShareApplication.articleList.get(current_index);
						// If the item landed on is an ad, the recursive call steps back once more.
						// From index 3 with an ad at 2, the inner call moves to 1 and sets the
						// pager to 1, then the outer setCurrentItem(1) repeats that.
						if (current_item.isad != null
								&& current_item.isad.endsWith("true")) {
							this.onArticle_MenuClick(v);
						}
						webview_pager.setCurrentItem(current_index);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.article_next_btn) {
			// At the last index only a toast shows; with the one-item list made in addViewPager,
			// both previous and next stop at once.
			if (current_index == ShareApplication.articleList.size() - 1) {
				Utils.showToast(R.string.no_more_data);
			} else {
				time.record(start_time, new Date(), current_item.nid, "0");
				current_index++;
				try {
					load.setVisibility(View.VISIBLE);
					current_item = (Listitem) ShareApplication.articleList.get(current_index);
					// Ads are skipped forward by the same recursion as in the previous branch.
					if (current_item.isad != null
							&& current_item.isad.endsWith("true")) {
						this.onArticle_MenuClick(v);
					}
					webview_pager.setCurrentItem(current_index);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.article_share_btn) {
			if (!(Utils.isNetworkAvailable(this))) {
				Utils.showToast(R.string.network_error);
			} else {
				ShareURL item = null;
				try {
					// The share record is looked up in readitem by the article's n_mark; if none
					// is found, shareURL keeps whatever value it held before.
					item = (ShareURL) db.select_Obj_1("readitem", ShareURL.class, "nid="
							+ sqlLiteral(current_item.n_mark));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (item != null) {
					shareURL = item.share_image;
				}
				new AlertDialog.Builder(this)
						.setTitle("分享方式")
						.setItems(
								getResources().getStringArray(
										R.array.article_wb_list_name),
								new ArticleShareDialogListener(this))
						.setNegativeButton("取消", null).show();
			}
		} else if (id == R.id.article_date_btn) {
			// Flips the stored isdate flag and repaints only the current WebView; other pages pick
			// up the flag when initdata runs for them.
			Boolean isdate = PerfHelper.getBooleanData("isdate");
			if (isdate) {
				date_image.setImageResource(R.drawable.article_night_btn);
				PerfHelper.setInfo("isdate", false);
				wv.loadUrl("javascript:dayMode()");
				wv.setBackgroundColor(getResources().getColor(
						R.color.article_day_bg));
				loadtext.setTextColor(getResources().getColor(R.color.black));
			} else {
				date_image.setImageResource(R.drawable.article_date_btn);
				PerfHelper.setInfo("isdate", true);
				wv.loadUrl("javascript:nightMode()");
				wv.setBackgroundColor(getResources().getColor(R.color.black));
				loadtext.setTextColor(getResources().getColor(R.color.white));
			}
		}

		else if (id == R.id.big_text_btn) {
			// Steps up: s→m and m→b, but any other value, including d, becomes b, so d→b is a step
			// down. Reaching b shows the pressed icon on this button, and going from s to m resets
			// the small button's icon.
			String xml_minusNumber = PerfHelper.getStringData("set_text");
			if ("s".equals(xml_minusNumber)) {
				PerfHelper.setInfo("set_text", "m");
				sma_btn.setImageResource(R.drawable.article_small_n);
			} else if ("m".equals(xml_minusNumber)) {
				PerfHelper.setInfo("set_text", "b");
			} else {
				PerfHelper.setInfo("set_text",  "b");
			}
			String xml = PerfHelper.getStringData("set_text");
			if ("b".equals(xml)) {
				((ImageView) v).setImageResource(R.drawable.article_add_h);
			}
			if (wv != null)
				wv.loadUrl("javascript:fontSize('" + xml + "')");
		}

		else if (id == R.id.small_text_btn) {
			// Mirrors the big button: m→s, b→m, and anything else (s or d) becomes s. Reaching s
			// marks this button, and leaving b resets the big button's icon.
			String xml_minusNumber = PerfHelper.getStringData("set_text");
			if ("m".equals(xml_minusNumber)) {
				PerfHelper.setInfo("set_text", "s");
			} else if ("b".equals(xml_minusNumber)) {
				PerfHelper.setInfo("set_text", "m");
				big_btn.setImageResource(R.drawable.article_add_n);
			} else {
				PerfHelper.setInfo("set_text", "s");
			}
			String xml = PerfHelper.getStringData("set_text");
			if ("s".equals(xml)) {
				((ImageView) v).setImageResource(R.drawable.article_small_h);
			}
			if (wv != null)
				wv.loadUrl("javascript:fontSize('" + xml + "')");
		}

		else if (id == R.id.content_return) {
			// The back branch of onKeyDown never reads its event, so the null KeyEvent passed here
			// is not used.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}

		else if (id == R.id.article_textsize_btn) {
			// Cycles s → m → b → d → s and sets a matching icon; a value outside these four leaves
			// everything unchanged.
			String xml_minusNumber = PerfHelper.getStringData("set_text");
			if ("s".equals(xml_minusNumber)) {
				PerfHelper.setInfo("set_text", "m");
				textsize.setImageResource(R.drawable.article_textsize_middle);
				wv.loadUrl("javascript:fontSize('m')");
			} else if ("m".equals(xml_minusNumber)) {
				textsize.setImageResource(R.drawable.article_textsize_big);
				PerfHelper.setInfo("set_text", "b");
				wv.loadUrl("javascript:fontSize('b')");
			} else if ("b".equals(xml_minusNumber)) {
				textsize.setImageResource(R.drawable.article_textsize_dbig);
				PerfHelper.setInfo("set_text", "d");
				wv.loadUrl("javascript:fontSize('d')");
			} else if ("d".equals(xml_minusNumber)) {
				textsize.setImageResource(R.drawable.article_textsize_small);
				PerfHelper.setInfo("set_text", "s");
				wv.loadUrl("javascript:fontSize('s')");
			}

		}

		else if (id == R.id.article_more_btn) {
			// Opens the comments screen for this article, passing its nid under "id".
			startActivity(new Intent(this, ArticleCommentsActivity.class).putExtra("id", current_item.nid));
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// wv stays null until initdata has run once, so page changes before then are ignored.
		// Before switching, the old page's audio is stopped both in the page and in the service,
		// and its reading time is recorded.
		if (wv != null) {
			wv.loadUrl("javascript:control('" + mp3_id + "', false)");
			startMp3(wv, false);
			time.record(start_time, new Date(), current_item.nid, "0");
			current_index = index;
			current_item = (Listitem) ShareApplication.articleList.get(index);
			// If the new page's n_mark is in loadedMap, it is marked read and the key removed
			// before the page is set up again.
			if (loadedMap.containsKey(current_item.n_mark)) {
				CacheCleaner.markRead(current_item.n_mark);
				loadedMap.remove(current_item.n_mark);
			}
			initdata();
			// The page is there: the loading view that previous/next showed goes.
			load.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks when the current article was shown; initdata resets it, and every time.record call
	 * measures from it.
	 */
	public Date start_time;
	int mp3Total = 1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Build.VERSION.SDK is the API level as a string. The copy item is added only below level
		// 14, while refresh is always added.
		if (Integer.parseInt(Build.VERSION.SDK) < 14) {
			menu.add(Menu.FIRST, Menu.FIRST, 0, getResources().getString(R.string.menu_article_copy))
					.setOnMenuItemClickListener(new ArticleCopyMenuListener(ArticleActivity.this));
		}
		menu.add(Menu.FIRST, Menu.FIRST + 1, 0, getResources().getString(R.string.menu_article_reflash))
				.setOnMenuItemClickListener(new ArticleRefreshMenuListener(ArticleActivity.this));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	public void sendToWeixin() {
		new ShareImageLoadThread(ArticleActivity.this).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is always consumed and returns true. When this activity is the only one in its
		// task, HomeActivity is started with ShareApplication.fromArticle set before finishing, so
		// leaving the article does not leave the app; otherwise the activity just finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.isTaskRoot()) {
				ShareApplication.fromArticle = true;
				Intent i = new Intent(context, HomeActivity.class);
				this.startActivity(i);
				finish();
			} else {
				finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// 复制功能
	public synchronized static void emulateShiftHeld(WebView view) {
		try {
			KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
			shiftPressEvent.dispatch(view);
		} catch (Exception e) {
		}
	}

	/**
	 * WebView's own emulateShiftHeld is found by reflection: the boolean overload when
	 * targetSdkVersion is 5 or lower, the no-argument one otherwise. If the lookup or the call
	 * fails, the static key-event fallback runs instead.
	 */
	public synchronized void selectAndCopyText(WebView wv) {
		// 运行时按目标版本通过反射调用对应的方法
		try {
			isCopyingText = true;
			if (wv.getContext().getApplicationInfo().targetSdkVersion <= 5) {
				WebView.class.getMethod("emulateShiftHeld", boolean.class)
						.invoke(wv, false);
			} else {
				WebView.class.getMethod("emulateShiftHeld").invoke(wv);
			}
		} catch (Exception e) {
			emulateShiftHeld(wv);
		}
	}

	// 邮件分享
	public void shareEmail(String sender, String title, String content) {
		// sender is sent as the mail body (EXTRA_TEXT) and content as the subject. title, run
		// through converPathToName, names a file under sdPath + "image/" that is attached if it
		// exists.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				sender);// 内容
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, content);
		File file;
		if (title != null) {
			file = new File(FileUtils.sdPath +
							"image/" +
							FileUtils.converPathToName(title));
			if (file.exists()) {// 判断文件是否存在
				emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)); // 将文件作为附件加入邮件
				// The MIME type follows the attachment's extension: .gz gives application/x-gzip,
				// .txt gives text/plain, anything else application/octet-stream. With no file, the
				// type is "plain/text".
				if (file.getName().endsWith(".gz")) {// 根据文后缀判断文件类型
					emailIntent.setType("application/x-gzip");
				} else if (file.getName().endsWith(".txt")) {
					emailIntent.setType("text/plain");
				} else {
					emailIntent.setType("application/octet-stream");// 未知文本格式
				}

			} else {
				emailIntent.setType("plain/text");
			}
		} else {
			emailIntent.setType("plain/text");
		}
		try {
			// When no app can take ACTION_SEND, startActivity throws and a toast asks the user to
			// install a mail client.
			startActivity(emailIntent);
		} catch (Exception e) {
			Utils.showToast("请安装邮件客户端");
		}
	}

	public Handler mp3Handler = new ArticleMp3Handler(this);

	@Override
	protected void onDestroy() {
		// Each receiver is unregistered only if registerReceiver created it, matching the null
		// checks there.
		if (progressReceiver != null)
			unregisterReceiver(progressReceiver);
		if (pauseReceiver != null)
			unregisterReceiver(pauseReceiver);
		Intent intent = new Intent();
		intent.setClass(this, MusicService.class);
		// Stopping MusicService here ends playback when the article screen closes.
		stopService(intent);
		super.onDestroy();
		// time is set only once initdata has run, so a screen closed before any page was set up
		// records nothing. This call and page changes record with "0"; onPause records with "1".
		if (time != null)
			time.record(start_time, new Date(), current_item.nid, "0");
	}

	@Override
	protected void onPause() {
		// Playback is stopped on pause only when the audio bar is showing and isStopMp3 has been
		// set; onResume clears the flag again.
		if (mp3_layout.getVisibility() == View.VISIBLE) {
			if (isStopMp3) {
				wv.loadUrl("javascript:control('" + mp3_id + "', false)");
				startMp3(wv, false);
			}
		}
		super.onPause();
		if (time != null)
			time.record(start_time, new Date(), current_item.nid, "1");
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStopMp3 = false;
	}

	public View.OnClickListener mp3Listener = new ArticleMp3PlayListener(this);

	/**
	 * With play true, a network is required unless the MP3 is already saved under mp3/ with the
	 * name from MusicService.fileNameOf. Without one, the page is told to stop, a toast shows, and
	 * nothing else changes. Otherwise the bar shows, MusicService gets "play" with mp3_url, and
	 * the icon is loaded.
	 */
	public void startMp3(WebView wv, boolean play) {
		if (play) {
			String filename = "mp3/"
					+ MusicService
							.fileNameOf(mp3_url);
			if(!FileUtils.isFileExist(filename)){
				if (!Utils
						.isNetworkAvailable(ArticleActivity.this)) {
					wv.loadUrl("javascript:control('" + mp3_id + "', false)");
					Utils.showToast(R.string.network_error);
					return;
				}
			}
			mp3_layout.setVisibility(View.VISIBLE);
			mp3_status = 2;

			if (mp3_status != 3) {
				Intent intent = new Intent();
				intent.putExtra("play", "play");
				intent.putExtra("play_path", mp3_url);
				intent.setClass(ArticleActivity.this, MusicService.class);
				startService(intent);
			}
			mp3_play.setImageResource(R.drawable.article_mp3_pause);

			muisc_title.setText(mp3_title);
			mp3_icon.setImageResource(R.drawable.article_mp3);
			if (mp3_icon_url.startsWith("file://")) {
				File file = new File(mp3_icon_url.replace("file://", ""));
				if (file.exists()) {
					Drawable d = Drawable.createFromPath(file
							.getAbsolutePath());
					mp3_icon.setImageDrawable(d);
				}
			} else {
				String urlName = FileUtils.converPathToName(mp3_icon_url);
				String id = ArticleActivity.this.current_item.cid+"/"+ArticleActivity.this.current_item.nid+"/";
				File mp3Icon = new File(FileUtils.sdPath
						+ "html/"+id+""+urlName);
				if (mp3Icon.exists()) {
					Drawable d = Drawable.createFromPath(mp3Icon
							.getAbsolutePath());
					mp3_icon.setImageDrawable(d);
				} else {
					ShareApplication.imageFetcher.loadImage(Urls.main + mp3_icon_url, mp3_icon);
				}
			}
		} else {
			// The stop path hides and clears the bar, sets mp3_status to 3, and sends "stop" with
			// the same path to MusicService.
			mp3_layout.setVisibility(View.GONE);
			muisc_title.setText("");
			mp3_icon.setImageDrawable(null);
			mp3_status = 3;

			Intent intent = new Intent();
			intent.putExtra("play", "stop");
			intent.putExtra("play_path", mp3_url);
			intent.setClass(ArticleActivity.this, MusicService.class);
			startService(intent);
			mp3_play.setImageResource(R.drawable.article_mp3_start);
		}
		// The play button's listener is reattached on every call that gets this far, in both
		// branches.
		mp3_play.setOnClickListener(mp3Listener);
	}

	/**
	 * Can be called more than once: each receiver is created and registered only while its field
	 * is null. Progress broadcasts arrive on "com.keke.paly.progress" and pause ones on
	 * "com.keke.paly.pause".
	 */
	public void registerReceiver() {
		if (progressReceiver == null) {
			progressReceiver = new MusicProgressReceiver(this);
			IntentFilter filter = new IntentFilter(
					"com.keke.paly.progress");
			registerReceiver(progressReceiver, filter);
		}
		if (pauseReceiver == null) {
			pauseReceiver = new ArticleMp3StatusReceiver(this);
			IntentFilter filter = new IntentFilter(
					"com.keke.paly.pause");
			registerReceiver(pauseReceiver, filter);
		}
	}

	MusicProgressReceiver progressReceiver = null;
	ArticleMp3StatusReceiver pauseReceiver = null;

	/**
	 * Scales each axis on its own to the exact target size, so the aspect ratio is not kept: a
	 * 200×100 bitmap zoomed to 100×100 uses factors 0.5 and 1.0. bgimage must be non-null.
	 */
	public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}

	public String miao = "";
}
