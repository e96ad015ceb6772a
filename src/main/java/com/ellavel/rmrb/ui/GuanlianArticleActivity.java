/*
 * Shows a list of articles, taken from the item, items and position extras, as ViewPager pages
 * whose view ids equal their indexes, and runs the toolbar on the shown page. onPageSelected moves
 * current_index and current_item and calls initdata, which finds that page's WebView (wv) and
 * applies the favourite icon, theme and text size. Theme and size live in the PerfHelper keys
 * "isdate" and "set_text" and reach the page through javascript calls on wv. Audio goes through
 * MusicService: startMp3 sends it a path with a play or stop command. onDestroy unregisters the
 * receivers and stops the service.
 */
package com.ellavel.rmrb.ui;

import android.app.AlertDialog;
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.ShareURL;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.service.MusicService;
import com.ellavel.weibo.ShortIdFetcher;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.FileUtils;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader of related articles, opened from an article page. Extras: item (Listitem), items
 * (ArrayList of Listitem), position.
 */
public class GuanlianArticleActivity extends FragmentActivity implements OnPageChangeListener {
	/**
	 * Created and registered in onCreate with the app id taken from resources.
	 */
	public IWXAPI api;
	public Listitem current_item;
	public List<Listitem> items;
	public int current_index;
	public WebView wv;
	public DBHelper db = DBHelper.getDBHelper();
	public ViewPager webview_pager;
	public View load;
	public ImageView favorite_image;
	public ImageView date_image;
	public ImageView textsize;
	public TextView loadtext;
	/**
	 * Holds the n_mark keys of pages; onPageSelected marks a key read the first time its page is
	 * selected, then removes it.
	 */
	public Map<String, Boolean> loadedMap = new HashMap<String, Boolean>();
	public String shortID = "";
	public String shareURL = null;

	public String mp3_url = "";
	public String mp3_id_old = "";
	public String mp3_id = "";
	public String mp3_title = "";
	public String mp3_icon_url = "";
	public boolean isPauseToPlay = false;
	/**
	 * Set to 2 by startMp3 when playing and 3 when stopped; it starts at 3, the stopped value.
	 */
	public int mp3_status = 3;
	public int mp3Total;
	/**
	 * onResume resets this to false, and onPause stops the audio only when it is true and the
	 * audio bar is visible.
	 */
	public boolean isStopMp3 = false;
	public View mp3_layout;
	public ImageView mp3_icon;
	public ImageView mp3_play;
	public TextView muisc_time;
	public TextView muisc_title;
	public SeekBar progressBar;

	Handler mHandler = new LoadedMapHandler(this);
	public Handler handler = new GuanlianArticleHandler(this);
	public Handler wxHandler = new WeixinShareHandler(this);
	public Handler mp3Handler = new Mp3PlayHandler(this);
	public View.OnClickListener click = new GuanlianMenuClickListener(this);
	public View.OnClickListener mp3Listener = new Mp3PlayClickListener(this);
	Mp3ProgressReceiver progressReceiver;
	Mp3StatusReceiver pauseReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called first, ahead of every PerfHelper read in findView and initdata.
		PerfHelper.getPerferences(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article);
		String appID = getResources().getString(R.string.wx_app_id);
		api = WXAPIFactory.createWXAPI(this, appID, false);
		api.registerApp(appID);
		current_item = (Listitem) getIntent().getSerializableExtra("item");
		items = (List<Listitem>) getIntent().getSerializableExtra("items");
		current_index = getIntent().getIntExtra("position", 0);
		// Without an items extra the pager gets a one-item list, and the position default of 0
		// points at that item.
		if (items == null) {
			items = new ArrayList<Listitem>();
			items.add(current_item);
		}
		findView();
		webview_pager = (ViewPager) findViewById(R.id.webview_viewpager);
		webview_pager.setAdapter(new GuanlianPagerAdapter(this, items, mHandler));
		// The current item is set before the page listener is attached, so the starting position
		// does not trigger onPageSelected.
		webview_pager.setCurrentItem(current_index);
		webview_pager.setOnPageChangeListener(this);
		// wv stays null until initdata first runs; until then onPageSelected returns at once.
		handler.sendEmptyMessageDelayed(1, 500);
	}

	public void findView() {
		TextView title = (TextView) findViewById(R.id.article_title);
		title.setVisibility(View.VISIBLE);
		title.setText("相关新闻");
		load = findViewById(R.id.loading);
		loadtext = (TextView) findViewById(R.id.prog_text);
		favorite_image = (ImageView) findViewById(R.id.article_favorite_btn);
		date_image = (ImageView) findViewById(R.id.article_date_btn);
		textsize = (ImageView) findViewById(R.id.article_textsize_btn);
		// An empty "set_text" is set to "m", so the size steps and the fontSize call start from a
		// known size.
		if ("".equals(PerfHelper.getStringData("set_text")))
			PerfHelper.setInfo("set_text", "m");
		// An "isdate" value of true means night mode here (black background, nightMode()), and it
		// shows the article_date_btn icon.
		date_image.setImageResource(PerfHelper.getBooleanData("isdate") ? R.drawable.article_date_btn
				: R.drawable.article_night_btn);
		mp3_layout = findViewById(R.id.layout_mp3);
		mp3_layout.setVisibility(View.GONE);
		mp3_icon = (ImageView) findViewById(R.id.iv_mp3_icon);
		mp3_play = (ImageView) findViewById(R.id.mp3_play);
		muisc_time = (TextView) findViewById(R.id.top50_muisc_time);
		muisc_title = (TextView) findViewById(R.id.top50_muisc_name);
		progressBar = (SeekBar) findViewById(R.id.top50_seekbar);
		int[] buttons = { R.id.article_favorite_btn, R.id.article_preve_btn, R.id.article_next_btn,
				R.id.article_share_btn, R.id.article_date_btn, R.id.big_text_btn, R.id.small_text_btn,
				R.id.article_textsize_btn, R.id.content_return };
		for (int id : buttons)
			findViewById(id).setOnClickListener(click);
	}

	/** The page at current_index is shown: its WebView, favourite state, theme, short link. */
	public void initdata() {
		// Finding the page by id works because each page's id is its position; it finds only pages
		// the pager has already created.
		wv = (WebView) webview_pager.findViewById(current_index).findViewById(R.id.article_webview);
		favorite_image.setImageResource(isFavorite() ? R.drawable.article_faved_btn
				: R.drawable.article_favorites_btn);
		if (PerfHelper.getBooleanData("isdate")) {
			wv.setBackgroundColor(getResources().getColor(R.color.black));
			wv.loadUrl("javascript:nightMode()");
		} else {
			wv.setBackgroundColor(getResources().getColor(R.color.article_day_bg));
			wv.loadUrl("javascript:dayMode()");
		}
		// With the "m" setting this sends javascript:fontSize('m') to the page.
		wv.loadUrl("javascript:fontSize('" + PerfHelper.getStringData("set_text") + "')");
		// The short id is cleared so the previous article's value is not kept, then a fetch for
		// the new nid is handed to handler.
		shortID = "";
		ShortIdFetcher.fetch(current_item.nid, handler);
	}

	/**
	 * True when a listitemfa row matches the article's nid; any exception counts as not a
	 * favourite.
	 */
	boolean isFavorite() {
		try {
			return db.select_Obj_1("listitemfa", Listitem.class, "nid=?",
					new String[] { String.valueOf(current_item.nid) }) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void onArticle_MenuClick(View v) {
		int id = v.getId();
		if (id == R.id.article_favorite_btn) {
			if (isFavorite()) {
				// A favourite is toggled: the row is deleted if present, otherwise inserted, and a
				// failed insert leaves the icon unchanged.
				db.delete_fav("listitemfa", "nid=?", new String[] { current_item.nid });
				favorite_image.setImageResource(R.drawable.article_favorites_btn);
				Utils.showToast(R.string.cancel_collect);
			} else {
				try {
					db.insertObject(current_item, "listitemfa");
					favorite_image.setImageResource(R.drawable.article_faved_btn);
					Utils.showToast(R.string.collect_success);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.article_preve_btn || id == R.id.article_next_btn) {
			// At index 0, previous gives -1 and shows the toast; at the last index, next gives
			// items.size() and does the same. A valid index goes through setCurrentItem, which
			// reaches onPageSelected.
			int index = current_index + (id == R.id.article_next_btn ? 1 : -1);
			if (index < 0 || index >= items.size())
				Utils.showToast(R.string.no_more_data);
			else
				webview_pager.setCurrentItem(index);
		} else if (id == R.id.article_share_btn) {
			// Without a network there is only a toast, and no share dialog opens.
			if (!Utils.isNetworkAvailable(this)) {
				Utils.showToast(R.string.network_error);
				return;
			}
			try {
				// The share image is looked up in readitem by n_mark, not by nid; shareURL is
				// written only when a row is found.
				ShareURL share = (ShareURL) db.select_Obj_1("readitem", ShareURL.class, "nid=?",
						new String[] { String.valueOf(current_item.n_mark) });
				if (share != null)
					shareURL = share.share_image;
			} catch (Exception e) {
				e.printStackTrace();
			}
			new AlertDialog.Builder(this).setTitle("分享方式")
					.setItems(getResources().getStringArray(R.array.article_wb_list_name), new ShareDialogListener(this))
					.setNegativeButton("取消", null).show();
		} else if (id == R.id.article_date_btn) {
			// Flips "isdate", where true means night; the icon, the page's js mode and the WebView
			// background all follow the new value.
			boolean night = !PerfHelper.getBooleanData("isdate");
			PerfHelper.setInfo("isdate", night);
			date_image.setImageResource(night ? R.drawable.article_date_btn : R.drawable.article_night_btn);
			wv.loadUrl(night ? "javascript:nightMode()" : "javascript:dayMode()");
			wv.setBackgroundColor(getResources().getColor(night ? R.color.black : R.color.article_day_bg));
		} else if (id == R.id.big_text_btn || id == R.id.small_text_btn || id == R.id.article_textsize_btn) {
			// s, m, b, d in turn: big and small step up or down, the size button goes round.
			String sizes = "smbd";
			// An unknown or empty setting gives indexOf -1, which becomes 0 ("s"). From "m" (1),
			// big gives "b", small gives "s" and the size button gives "b"; from "d" (3), big
			// stays "d" and the size button wraps to "s".
			int i = Math.max(0, sizes.indexOf(PerfHelper.getStringData("set_text")));
			if (id == R.id.big_text_btn)
				i = Math.min(i + 1, 3);
			else if (id == R.id.small_text_btn)
				i = Math.max(i - 1, 0);
			else
				i = (i + 1) % 4;
			String size = sizes.substring(i, i + 1);
			PerfHelper.setInfo("set_text", size);
			wv.loadUrl("javascript:fontSize('" + size + "')");
		} else if (id == R.id.content_return) {
			finish();
		}
	}

	@Override
	public void onPageSelected(int index) {
		if (wv == null)
			return;
		// The leaving page's player control is reset and the service stopped before the state
		// moves to the new index.
		wv.loadUrl("javascript:control('" + mp3_id + "', false)");
		startMp3(wv, false);
		current_index = index;
		current_item = items.get(index);
		// A page in loadedMap is marked read the first time it is selected and then dropped from
		// the map.
		if (loadedMap.containsKey(current_item.n_mark)) {
			CacheCleaner.markRead(current_item.n_mark);
			loadedMap.remove(current_item.n_mark);
		}
		initdata();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The copy item is added only below API level 14; the reload item is always added.
		if (Build.VERSION.SDK_INT < 14)
			menu.add(Menu.FIRST, Menu.FIRST, 0, R.string.menu_article_copy).setOnMenuItemClickListener(
					new CopyTextMenuListener(this));
		menu.add(Menu.FIRST, Menu.FIRST + 1, 0, R.string.menu_article_reflash).setOnMenuItemClickListener(
				new ReloadArticleMenuListener(this));
		return super.onCreateOptionsMenu(menu);
	}

	public void sendToWeixin() {
		new ShareImageThread(this).start();
	}

	public String buildTransaction(String type) {
		// A type of "img" gives "img" followed by the current milliseconds; null gives the
		// milliseconds alone.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/** Mails the share text (body) with the article title (subject) and the share picture. */
	public void shareEmail(String text, String picture, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.setType("plain/text");
		if (picture != null) {
			// The picture is looked up under sdPath + "image/" by its converted name; if the file
			// is missing the mail goes out with text only and type "plain/text".
			File file = new File(FileUtils.sdPath + "image/" + FileUtils.converPathToName(picture));
			if (file.exists()) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				intent.setType("application/octet-stream");
			}
		}
		// startActivity throws when no app handles ACTION_SEND, and the catch turns that into a
		// toast.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Utils.showToast("请安装邮件客户端");
		}
	}

	/** A shift-down key event sent to the WebView starts text selection. */
	public void selectAndCopyText(WebView view) {
		new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0).dispatch(view);
	}

	/** Shows the audio bar and plays mp3_url (play true), or stops it and hides the bar. */
	public void startMp3(WebView wv, boolean play) {
		Intent intent = new Intent(this, MusicService.class);
		intent.putExtra("play_path", mp3_url);
		if (play) {
			// Playing needs either a cached file under mp3/ or a network; without both the page's
			// control is reset, a toast shows and nothing starts.
			if (!FileUtils.isFileExist("mp3/" + MusicService.fileNameOf(mp3_url)) && !Utils.isNetworkAvailable(this)) {
				wv.loadUrl("javascript:control('" + mp3_id + "', false)");
				Utils.showToast(R.string.network_error);
				return;
			}
			mp3_layout.setVisibility(View.VISIBLE);
			mp3_status = 2;
			intent.putExtra("play", "play");
			startService(intent);
			mp3_play.setImageResource(R.drawable.article_mp3_pause);
			muisc_title.setText(mp3_title);
			mp3_icon.setImageResource(R.drawable.article_mp3);
			File icon = new File(mp3_icon_url.startsWith("file://") ? mp3_icon_url.replace("file://", "")
					: FileUtils.sdPath + "html/" + current_item.cid + "/" + current_item.nid + "/"
							+ FileUtils.converPathToName(mp3_icon_url));
			if (icon.exists())
				mp3_icon.setImageDrawable(Drawable.createFromPath(icon.getAbsolutePath()));
			else if (!mp3_icon_url.startsWith("file://") && ShareApplication.imageFetcher != null)
				ShareApplication.imageFetcher.loadImage(Urls.main + mp3_icon_url, mp3_icon);
		} else {
			mp3_layout.setVisibility(View.GONE);
			muisc_title.setText("");
			mp3_icon.setImageDrawable(null);
			mp3_status = 3;
			intent.putExtra("play", "stop");
			startService(intent);
			mp3_play.setImageResource(R.drawable.article_mp3_start);
		}
		// The play button gets mp3Listener again on every call, in both the play and stop
		// branches.
		mp3_play.setOnClickListener(mp3Listener);
	}

	public void registerReceiver() {
		// Each receiver is registered only once, guarded by null, and onDestroy unregisters only
		// those that exist.
		if (progressReceiver == null) {
			progressReceiver = new Mp3ProgressReceiver(this);
			registerReceiver(progressReceiver, new IntentFilter("com.keke.paly.progress"));
		}
		if (pauseReceiver == null) {
			pauseReceiver = new Mp3StatusReceiver(this);
			registerReceiver(pauseReceiver, new IntentFilter("com.keke.paly.pause"));
		}
	}

	public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		Matrix matrix = new Matrix();
		// Scales to exactly newWidth by newHeight without keeping the aspect ratio: 200x100 to
		// 100x100 gives factors 0.5 and 1.0.
		matrix.postScale((float) newWidth / bgimage.getWidth(), (float) newHeight / bgimage.getHeight());
		return Bitmap.createBitmap(bgimage, 0, 0, bgimage.getWidth(), bgimage.getHeight(), matrix, true);
	}

	@Override
	protected void onPause() {
		if (isStopMp3 && mp3_layout.getVisibility() == View.VISIBLE) {
			wv.loadUrl("javascript:control('" + mp3_id + "', false)");
			startMp3(wv, false);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStopMp3 = false;
	}

	@Override
	protected void onDestroy() {
		if (progressReceiver != null)
			unregisterReceiver(progressReceiver);
		if (pauseReceiver != null)
			unregisterReceiver(pauseReceiver);
		// The service is stopped on destroy, even when nothing is playing.
		stopService(new Intent(this, MusicService.class));
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
