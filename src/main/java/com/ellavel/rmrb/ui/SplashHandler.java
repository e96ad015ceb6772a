/*
 * Handles splash fetch results on the handler's thread: message 0 parses the JSON for an image
 * path, starts loading it through the shared ImageLoader and stores the path as
 * LastSplashImageUrl; message 1 only logs an error, and other codes are ignored.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.player.ImageLoader;
import com.ellavel.rmrb.view.extend.SplashScreen;
import com.utils.cache.PerfHelper;

class SplashHandler extends Handler {
	final InitActivity activity;
	SplashHandler(InitActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			String s = msg.obj.toString();
			String imgUrl = SplashScreen.parseSplashJson(s);			
			ImageLoader loader = ImageLoader.getInstance(ShareApplication.instance);			
			loader.loadImage("http://portal.newsapp.example"+imgUrl, new ImageView(activity), 600);	
			PerfHelper.setInfo("LastSplashImageUrl", imgUrl);
			break;
		case 1:
			System.out.println("load splash image error!");
			break;
		}		
	}
}
