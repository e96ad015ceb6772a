/*
 * Shows a web page whose address arrives in the "url" intent extra. initWebView turns on scripts,
 * database and DOM storage, zoom and wide viewport, keeps database storage in a private app
 * directory, and installs WebInfoClient and a pinch detector using ScaleListener. Touches that
 * reach the activity itself are fed to that detector. The back key and changeModel both just close
 * the screen.
 */
package com.ellavel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.ellavel.rmrb.R;

/**
 *网页详情 
 *
 */
public class ShowWebInfo extends Activity {
	WebView webView;
	View loadingView;

	/**
	 * Takes a View so it can act as a click handler, and it only finishes the screen.
	 */
	public void changeModel(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showwebinfo);
		String url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webview);
		loadingView = findViewById(R.id.loading);
		initWebView(webView);
		webView.loadUrl(url);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isback = false;
		// Back closes the screen instead of stepping back through the page's history. Other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isback = true;
			finish();
		} 
		if (isback) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	ScaleGestureDetector mScaleGestureDetector ; 

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		// The detector is null until initWebView runs, and every event is reported as consumed
		// either way.
		if(mScaleGestureDetector!=null)
			mScaleGestureDetector.onTouchEvent(event);
		return true;
	}

	@SuppressLint("NewApi")
	public void initWebView(WebView view) {
		view.getSettings().setJavaScriptEnabled(true);
		// support Database
		view.getSettings().setDatabaseEnabled(true);

		// support DOM Storage
		view.getSettings().setDomStorageEnabled(true);
		view.getSettings().setSupportZoom(true);
		view.getSettings().setBuiltInZoomControls(true);
		view.getSettings().setUseWideViewPort(true);

		// The directory name is "database" followed by the package name, created with private
		// mode.
		String databasePath = this.getApplicationContext().getDir("database" + this.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getPath();
		view.getSettings().setDatabasePath(databasePath);
		view.setWebViewClient(new WebInfoClient(this));
		mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener(this));
	}

}
