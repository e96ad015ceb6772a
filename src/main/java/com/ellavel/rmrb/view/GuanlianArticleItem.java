/*
 * Hosts one related article in a WebView and wires the page to native code. setWebSetting fills
 * the inflated layout in a fixed order: it binds listeners, registers LoadHtml under the name
 * "loadhtml", applies settings, then calls loadArticle. loadArticle shows a cached HTML file if
 * one exists; otherwise it fetches the page through htmlHandler or a LoadArticleRunnable thread.
 * Page scripts call back into LoadHtml, which rewrites resource paths, saves the page under html/,
 * and passes audio and article data to the hosting GuanlianArticleActivity. Each such call casts
 * context to GuanlianArticleActivity, so the item only works inside that activity.
 */
package com.ellavel.rmrb.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.player.VideoPlayerActivity;
import com.ellavel.rmrb.ui.GuanlianArticleActivity;
import com.utils.FileUtils;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanlianArticleItem extends FrameLayout {
	public boolean isLoaded = false;

	/**
	 * Only this constructor inflates the layout and keeps the handler; the XML constructor leaves
	 * parentHandler null and the view empty.
	 */
	public GuanlianArticleItem(Context context, Handler parentHandler) {
		super(context);
		this.context = context;
		this.parentHandler = parentHandler;
		initLayout();
	}

	public GuanlianArticleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	Context context;
	Handler parentHandler;

	public PopupWindow bigImagePopup = null;// 显示大图片的popwindow

	/**
	 * Returns the first whole match of pattern in txt, or null when nothing matches; the loop body
	 * returns on its first pass.
	 */
	private String findMatch(String pattern, String txt) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(txt);
		while (m.find()) {
			return m.group(0);
		}
		return null;
	}

	/**
	 * Wrapped in a synchronized map because LoadHtml methods run on the WebView's JavaScript
	 * thread; iteration is still locked explicitly in showHTML.
	 */
	public Map resourceMap = Collections.synchronizedMap(new HashMap());// 保存原网页中的访问路径 和 转换后的访问路径的映射关系
	public DBHelper dbHelper = DBHelper.getDBHelper();

	/**
	 * Holds the first 50 characters of the last page showHTML handled; showHTML skips any page
	 * that contains it, so a repeated report is written only once.
	 */
	String lastHtmlPrefix = "fsfdsfas_23fdsfdsfds432_fsdaf";

	private void initLayout() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.article_item, null);
		addView(view);
	}

	public class LoadHtml extends Entity {
		WebView webView;

		public LoadHtml(WebView webView) {
			this.webView = webView;
		}

		/**
		 * Opens GuanlianArticleActivity for the tapped article at position 0, in a one-item list.
		 * isStopMp3 is set before the start so the current activity stops its audio. Any parse or
		 * cast failure is only logged.
		 */
		@JavascriptInterface
		public void receiverArticle(String json) {
			ArrayList<Listitem> items = new ArrayList<Listitem>();
			try {
				JSONObject obj = new JSONObject(json);
				Listitem item = new Listitem();
				if (obj.has("id"))
					item.nid = obj.getString("id");
				if (obj.has("title"))
					item.title = obj.getString("title");
				item.getMark();
				items.add(item);
				Intent intent = new Intent(context,
						GuanlianArticleActivity.class);
				intent.putExtra("item", item);
				intent.putExtra("items", items);
				intent.putExtra("position", 0);
				((GuanlianArticleActivity) context).isStopMp3 = true;
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void send_link_data(String json) {
			try {
				JSONObject obj = new JSONObject(json);
				((GuanlianArticleActivity) context).mp3_id = obj
						.getString("playId");
				String img_url = obj.getString("img_url");
				img_url = img_url.replace("../..", "");
				((GuanlianArticleActivity) context).mp3_icon_url = img_url;
				String mp3_url = obj.getString("mp3_url");
				mp3_url = mp3_url.replace("../..", "");
				((GuanlianArticleActivity) context).mp3_url = mp3_url;
				Message msg = new Message();
				msg.what = 1;
				msg.obj = webView;
				((GuanlianArticleActivity) context).mp3Handler
						.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 0;
				msg.obj = webView;
				((GuanlianArticleActivity) context).mp3Handler
						.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public synchronized void showHTML(String fname, String nid, String html) {
			// Skips a page whose text includes the prefix saved from the previous call.
			if (html.indexOf(lastHtmlPrefix) != -1) {
				return;
			}
			try {
				// A page shorter than 50 characters makes substring throw, so the bundled error
				// page is shown instead.
				lastHtmlPrefix = html.substring(0, 50);
			} catch (Exception e) {
				webView.loadUrl("file:///android_asset/errorzh.html");
				return;
			}
			if (html.indexOf("Vertical centering in valid CSS") != -1) {
				return;
			}
			if (html.indexOf("android-weberror.png") != -1) {
				webView.loadUrl("file:///android_asset/errorzh.html");
				return;
			}
			// Picks the share image by trying "big", then "cross", then "top" upload paths, and
			// stores the first match for this nid.
			String big = findMatch("/upload[\\w./]*big[\\w./]*(jpg|png)", html);
			if (big != null) {
				CacheCleaner.update("readitem", nid, "share_image", big);
			} else {
				big = findMatch("/upload[\\w./]*cross[\\w./]*(jpg|png)", html);
				if (big != null) {
					CacheCleaner.update("readitem", nid, "share_image", big);
				} else {
					big = findMatch("/upload[\\w./]*top[\\w./]*(jpg|png)", html);
					if (big != null) {
						CacheCleaner.update("readitem", nid, "share_image", big);
					}
				}
			}
			// Maps the page's image paths to local copies on the SD card. Play and pause fall back
			// to the server when the local file is missing.
			resourceMap.put("/ms_images/plug_iphone4.png", "file://"
					+ FileUtils.sdPath + "/image/plug_iphone4.png");
			resourceMap.put("/ms_images/look.png", "file://" + FileUtils.sdPath
					+ "/image/look.png");
			resourceMap.put("/ms_images/mp4_iphone4.png", "file://"
					+ FileUtils.sdPath + "/image/mp4_iphone4.png");
			if (FileUtils.isFileExist("ms_images/play.png")) {
				resourceMap.put("ms_images/play.png", "file://"
						+ FileUtils.sdPath + "image/play.png");
			} else {
				resourceMap.put("ms_images/play.png", Urls.main
						+ "/ms_images/play.png");
			}
			if (FileUtils.isFileExist("ms_images/pause.png")) {
				resourceMap.put("ms_images/pause.png", "file://"
						+ FileUtils.sdPath + "image/pause.png");
			} else {
				resourceMap.put("ms_images/pause.png", Urls.main
						+ "/ms_images/pause.png");
			}
			Set<Entry> s = resourceMap.entrySet();
			// Iterating a synchronized map requires holding its lock. Keys go to replaceAll as
			// regular expressions.
			synchronized (resourceMap) {
				for (Entry entry : s) {
					html = html.replaceAll((String) entry.getKey(),
							(String) entry.getValue());
				}
			}
			html = html.replaceAll("../..file://", "file://");
			synchronized (resourceMap) {
				File dir = new File(FileUtils.sdPath + "html/");
				if (!dir.exists())
					dir.mkdirs();
				File file = new File(FileUtils.sdPath + "html/" + fname
						+ ".html");
				FileOutputStream fos;
				try {
					// Canonical paths reject an fname such as "../x" that would resolve outside
					// html/; an existing file is never overwritten.
					if (!isInsideDir(dir, file)) {
						return;
					}
					if (!file.exists()) {
						file.createNewFile();
						fos = new FileOutputStream(file);
						try {
							fos.write(html.getBytes("utf-8"));
							fos.flush();
						} finally {
							fos.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Decodes the clicked URL and skips its first five characters, parsing the rest as JSON. A new
	 * id, or mp3_status 3, toggles the page control with true and records the title. Otherwise the
	 * page control gets false and startMp3 is called.
	 */
	void handleMp3Click(WebView webView, String clickUrl) {
		try {
			EncodingUtils.getString(clickUrl.getBytes(), "utf-8");
			String url = URLDecoder.decode(clickUrl, "utf8");
			String param = url.substring(5);
			JSONObject json = new JSONObject(param);
			((GuanlianArticleActivity) context).mp3_id = json.getString("id");
			String title = json.getString("title");
			if (!((GuanlianArticleActivity) context).mp3_id_old
					.equals(((GuanlianArticleActivity) context).mp3_id)
					|| (((GuanlianArticleActivity) context).mp3_status == 3)) {
				((GuanlianArticleActivity) context).mp3_title = title;
				webView.loadUrl("javascript:control('"
						+ ((GuanlianArticleActivity) context).mp3_id + "', true)");
			} else {
				webView.loadUrl("javascript:control('"
						+ ((GuanlianArticleActivity) context).mp3_id + "', false)");
				((GuanlianArticleActivity) context).startMp3(webView, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses any open popup first, so at most one is shown. The popup is sized to the stored
	 * screen width and height while DownloadThread fetches the image for ImageSizeHandler.
	 */
	final void showBigImage(String imageUrl) {
		View bigImageView = LayoutInflater.from(getContext()).inflate(
				R.layout.article_bigimage, null);
		bigImageView.setOnClickListener(new DismissClickListener(this));
		if (bigImagePopup != null) {
			bigImagePopup.dismiss();
			bigImagePopup = null;
		}
		bigImagePopup = new PopupWindow(bigImageView,
				PerfHelper.getIntData(PerfHelper.phone_w),
				PerfHelper.getIntData(PerfHelper.phone_h));
		ImageView big_image = (ImageView) bigImageView
				.findViewById(R.id.articl_big_image);
		TextView info = (TextView) bigImageView.findViewById(R.id.image_info);
		ImageSizeHandler h = new ImageSizeHandler(this, big_image);
		DownloadThread thread = new DownloadThread(this, imageUrl, h);
		thread.start();
		bigImagePopup.showAsDropDown(bigImageView);
	}

	// 处理优酷和 mp4 视频链接，已处理时返回 true
	boolean playVideo(Listitem item, String url) {
		// Returns false only when the URL is neither a hosted-player link nor an .mp4, .MP4 or
		// .mp4.m3u8 address.
		boolean handled;
		if (url.indexOf("//v.youku.com/v_show/id_") < 0
				&& url.indexOf("player.youku.com/player.php/sid") < 0) {
			if (!url.endsWith(".mp4") && !url.endsWith(".MP4")
					&& !url.endsWith(".mp4.m3u8")) {
				handled = false;
			} else {
				String path = url.startsWith("file") ? url.replace("file://",
						Urls.main) : url;
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				intent.putExtra("path", path);
				intent.putExtra("title", item.title);
				((GuanlianArticleActivity) context).isStopMp3 = true;
				context.startActivity(intent);
				handled = true;
			}
		} else {
			String vid = "";
			// Example: ".../player.php/sid/ABC/v.swf" yields "ABC", the text between "/sid/" and
			// the last slash. "/id_XYZ.html" yields "XYZ". If neither marker matches, vid stays
			// empty.
			if (url.indexOf("/sid/") > 0) {
				vid = url.substring(url.indexOf("/sid/") + 5,
						url.lastIndexOf("/"));
			} else if (url.indexOf("/id_") > 0) {
				vid = url.substring(url.indexOf("id_") + 3,
						url.indexOf(".html"));
			}
			// Below API 14, the player page opens in a browser, and a toast is shown if no
			// activity can take it. Either way, the URL counts as handled.
			if (Build.VERSION.SDK_INT < 14) {
				String swfUrl = "http://player.youku.com/player.php/sid/" + vid
						+ "/v.swf";
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(swfUrl));
					((GuanlianArticleActivity) context).isStopMp3 = true;
					context.startActivity(intent);
				} catch (Exception e) {
					Utils.showToast("\u6253\u5f00\u5931\u8d25\uff1a\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5b89\u88c5\u6d4f\u89c8\u5668\uff01");
				}
				handled = true;
			} else {
				String m3u8Url = "http://v.youku.com/player/getRealM3U8/vid/"
						+ vid + "/type/video.m3u8";
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				intent.putExtra("path", m3u8Url);
				intent.putExtra("title", item.title);
				((GuanlianArticleActivity) context).isStopMp3 = true;
				context.startActivity(intent);
				handled = true;
			}
		}
		return handled;
	}

	public void setWebSetting(final Listitem item, final View view) {
		final WebView webView = (WebView) view
				.findViewById(R.id.article_webview);
		final TextView txt = (TextView) view.findViewById(R.id.web_item_text);
		final View loading = view.findViewById(R.id.loading_item);
		bindWebViewListeners(webView, txt, item, loading);
		// Registered before loadArticle so the page's scripts can reach "loadhtml" once it loads.
		webView.addJavascriptInterface(new LoadHtml(webView), "loadhtml");
		configureWebSettings(webView , item);
		loading.setVisibility(View.VISIBLE);
		loadArticle(item, webView, txt);
	}
	
	public void bindWebViewListeners(WebView webView, TextView txt, Listitem item, View loading) {
		webView.setOnTouchListener(new ItemTouchListener(this));
		webView.setWebChromeClient(new ArticleChromeClient2(this));
		webView.setWebViewClient(new ArticleWebViewClient2(this, item, loading, webView));
	}
	
	public void configureWebSettings(WebView webView, Listitem item) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		String dir = context.getApplicationContext()
				.getDir("database" + context.getApplicationContext().getPackageName(),
						Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(dir);
		if (PerfHelper.getBooleanData("isdate")) {
			webView.setBackgroundColor(getResources().getColor(R.color.black));
		} else {
			webView.setBackgroundColor(getResources().getColor(
					R.color.article_day_bg));
		}
	}
	
	public void loadArticle(Listitem item, WebView webView, TextView txt) {
		// The cache file name is the nid, which matches the fname that showHTML writes.
		String path = FileUtils.sdPath + "html/" + item.nid + ".html";
		File file = new File(path);
		String staticcss = "day";
		if (PerfHelper.getBooleanData("isdate")) {
			staticcss = "night";
			webView.setBackgroundColor(getResources().getColor(R.color.black));
			txt.setTextColor(getResources().getColor(R.color.white));
		} else {
			webView.setBackgroundColor(getResources().getColor(
					R.color.article_day_bg));
			txt.setTextColor(getResources().getColor(R.color.black));
		}
		// The query passes font size and day/night mode to the cached page.
		if (file.exists()) {
			webView.loadUrl("file://" + file.getAbsolutePath() + "?fontsize="
					+ PerfHelper.getStringData("set_text") + "&mode="
					+ staticcss);
		} else {
			if (Utils.isNetworkAvailable(context)) {
				Message m = new Message();
				// With no stored user, the page is fetched on a new thread. Otherwise htmlHandler
				// gets what=1 with the nid, which must then parse as an integer.
				if ("".equals(PerfHelper.getStringData("set_user"))) {
					Thread thread = new Thread(new LoadArticleRunnable(this, m, webView, item));
					thread.start();
				} else {
					m.obj = webView;
					m.arg1 = Integer.parseInt(item.nid);
					m.what = 1;
					htmlHandler.sendMessage(m);
				}
			} else {
				// Offline with no cache: the error page is shown, and the return also skips the
				// font-size script.
				webView.loadUrl("file:///android_asset/errorzh.html");
				return;
			}
		}
		// Any set_text value other than "b" or "s" falls back to medium.
		String fontsize = PerfHelper.getStringData("set_text");
		if ("b".equals(fontsize)) {
			webView.loadUrl("javascript:fontSize('b')");
		} else if ("s".equals(fontsize)) {
			webView.loadUrl("javascript:fontSize('s')");
		} else {
			webView.loadUrl("javascript:fontSize('m')");
		}
	}


	public Handler htmlHandler = new ArticleLoadHandler(this);
}
