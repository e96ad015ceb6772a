/*
 * Shows one stored NewsArticle from its local HTML file in a WebView. setWebSetting binds
 * listeners and settings, shows the loading view, then calls loadArticle. If the file is absent,
 * loadArticle writes it with ArticleSaver before loading the same path.
 */
package com.ellavel.rmrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.util.ArticleSaver;
import com.ellavel.rmrb.dao.NewsArticle;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NewsArticleApagerItem extends FrameLayout {
	/**
	 * Only this constructor inflates the layout; the XML constructor leaves the view empty.
	 */
	public NewsArticleApagerItem(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public NewsArticleApagerItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	Context context;

	public PopupWindow popupWindow = null;

	public Map resourceMap = new HashMap();
	public DBHelper dbHelper = DBHelper.getDBHelper();

	private WebView webView;

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.article_item, null);
		webView = (WebView) view.findViewById(R.id.article_webview);
		addView(view);
	}

	public void setWebSetting(final NewsArticle item, final View view) {
		final WebView webView = (WebView) view
				.findViewById(R.id.article_webview);
		final TextView txt = (TextView) view.findViewById(R.id.web_item_text);
		final View loading = view.findViewById(R.id.loading_item);
		bindWebViewListeners(webView, txt, item, loading);
		configureWebSettings(webView);
		loading.setVisibility(View.VISIBLE);
		loadArticle(item, webView, txt);
	}

	public void bindWebViewListeners(WebView webView, TextView txt, NewsArticle item, View loading) {
		webView.setOnTouchListener(new NewsTouchListener(this));
		webView.setWebChromeClient(new ApagerChromeClient(this));
		webView.setWebViewClient(new ApagerWebViewClient(this, loading));
	}
		
	public void configureWebSettings(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		String dir = context.getApplicationContext()
				.getDir("database" + context.getApplicationContext().getPackageName(),
						Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(dir);
	}

	public void loadArticle(NewsArticle item, WebView webView, TextView txt) {
		File file = new File(item.url);
		String fontsize = PerfHelper.getStringData("set_text");
		// An unset font size defaults to medium, so the query never carries an empty value.
		if ("".equals(fontsize))
			fontsize = "m";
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

		if (file.exists()) {
			webView.loadUrl("file://" + item.url + "?fontsize=" + fontsize + "&mode="
					+ staticcss);
		} else {
			// Strips the "/<new_id>.html" tail to get the folder. For example, "/sd/news/42.html"
			// with new_id 42 gives "/sd/news", which ArticleSaver writes into before the load.
			String dir = item.url.replace("/" + item.new_id + ".html", "");
			ArticleSaver.save(context, item, dir);
			webView.loadUrl("file://" + item.url + "?fontsize=" + fontsize + "&mode="
					+ staticcss);
		}
	}
}
