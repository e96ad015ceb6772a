/*
 * Shows a download progress screen. It links itself to the rest of the app only through static
 * fields on ShareApplication. findview puts this activity's DownloadProgressHandler into
 * ShareApplication.downloadHandler, and onDestroy sets that field back to null. stop sets
 * ShareApplication.downloadStopped and closes the screen.
 */
package com.ellavel.rmrb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;

public class DownLoadInfo extends Activity {
	/**
	 * Built with this activity; it is what gets published to ShareApplication.downloadHandler.
	 */
	Handler messageHandler = new DownloadProgressHandler(this);
	ProgressBar pb;
	TextView total;
	TextView down_tv;
	TextView down_cancle;

	public void findview() {
		pb = (ProgressBar) findViewById(R.id.pb);
		total = (TextView) findViewById(R.id.total);
		down_tv = (TextView) findViewById(R.id.down_tv);
		down_cancle = (TextView) findViewById(R.id.down_cancle);
		// Register this screen to receive download progress updates
		ShareApplication.downloadHandler = messageHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called even before super.onCreate; it must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadinfo);
		findview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at a handler bound to the destroyed
		// activity.
		ShareApplication.downloadHandler = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only raises the shared flag and finishes. The handler registration is removed in onDestroy,
	 * not here.
	 */
	public void stop(View view) {
		ShareApplication.downloadStopped = true;
		finish();
	}
}
