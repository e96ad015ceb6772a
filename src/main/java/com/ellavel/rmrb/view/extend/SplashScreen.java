/*
 * Chooses and shows a splash image. At start, showSplash shows the stored last image only if the
 * image loader already has it cached; otherwise it hides the other view. Later, JSON sent to
 * SplashHandler with what 0 is parsed by parseSplashJson, and the address it picks goes to
 * loadSplashImage. Both paths read the last shown address, which PerfHelper keeps under
 * LastSplashImageUrl.
 */
package com.ellavel.rmrb.view.extend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.player.ImageLoader;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SplashScreen {
	
	
	View splashView;// 引导页的View
	int screenHeight;// 高度
	int imageHeight;// 根据多少像素的手机制作的长图
	
	Handler handler = new SplashHandler(this);
	
	
	/**
	 * Empty at start and set only by the delayed retry; loadSplashImage hides the splash when
	 * asked for this same address.
	 */
	String currentUrl = "";// 当前设置的引导地址
	
	Context context;
	
	
	
	public SplashScreen(Context context){
		
		this.context = context;
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		// Multiplying before dividing keeps integer precision; a 1920-pixel screen gives
		// 1920*1697/1136 = 2868.
		imageHeight = metrics.heightPixels*1697/1136;
		screenHeight = metrics.heightPixels;
		
	}

	// 解析引导图接口返回的数据，返回当前时间段内应显示的图片地址
	public static String parseSplashJson(String jsonStr) {
		// There are three results: the address of a matching image; an empty string when the input
		// is empty or no window matches; or null when parsing fails, for example a missing list, a
		// non-numeric time or a code of 0.
		if (TextUtils.isEmpty(jsonStr)) {
			return "";
		}

		try {
			JSONObject ob = new JSONObject(jsonStr);
			int code = ob.optInt("code");
			String msg = ob.optString("msg");
			// A code of 0 becomes an exception carrying msg, so it ends in the catch below and
			// returns null.
			if (code == 0) {
				throw new Exception(msg);
			}
			String lastupdate = ob.optString("lastupdate");
			JSONArray list = ob.getJSONArray("list");

			ArrayList<SplashImage> slist = new ArrayList<SplashImage>();

			int len = list.length();

			for (int i = 0; i < len; i++) {

				SplashImage image = new SplashImage();

				// Entries without an icon are skipped before their times are read, so they never
				// match.
				if (!TextUtils.isEmpty(list.getJSONObject(i).optString("icon"))) {
					image.s_id = list.getJSONObject(i).optString("id");
					image.url = list.getJSONObject(i).optString("icon");
					image.stime = list.getJSONObject(i).optString("s_time");
					image.etime = list.getJSONObject(i).optString("e_time");
					image.logocolor = list.getJSONObject(i).optString("logo_color");
					image.invalid = list.getJSONObject(i).optString("invalid");

					slist.add(image);

				}

			}
			// The lastupdate value is stored even when no entry ends up matching.
			PerfHelper.setInfo("splash_update_time", lastupdate);

			// 遍历匹配的时间段 如果有 就show 并下载 如果没有 下次再查
			long time = System.currentTimeMillis() / 1000;
			// Now is taken in epoch seconds, and each window includes both ends: with s_time 1000
			// and e_time 2000, a time of 2000 still matches, and the first matching entry in list
			// order wins.
			int size = slist.size();

			// With exactly one entry, a miss returns empty and leaves LastSplashImageUrl as it
			// was; with zero or several entries, a miss also clears it.
			if (size == 1) {

				SplashImage image = slist.get(0);
				long s = Long.parseLong(image.stime);
				long e = Long.parseLong(image.etime);

				if (time >= s && time <= e) {

					return image.url;

				} else {

					return "";
				}

			} else {

				for (int i = 0; i < size; i++) {

					SplashImage image = slist.get(i);

					long s = Long.parseLong(image.stime);
					long e = Long.parseLong(image.etime);

					if (time >= s && time <= e) {

						// 此url图片下载
						return image.url;

					}

				}

				// 此url强空
				PerfHelper.setInfo("LastSplashImageUrl", "");

				return "";

			}

		} catch (JSONException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return null;

	}
	
	/**
	 * 直接显示
	 * @param loadingView
	 *            引导页的View
	 * @param mainView
	 *            没有可用引导图时隐藏的View
	 */
	public void showSplash(View loadingView, View mainView) {

		// loadSplashImage reads splashView, so this must run before it.
		this.splashView = loadingView;

		String imagePath = PerfHelper.getStringData("LastSplashImageUrl");
		if (imagePath != null && !"".equals(imagePath)) {
			boolean cached = ImageLoader.getInstance(loadingView.getContext()).isCached("http://cms.example" + imagePath, 600);
			if (cached) {
				loadSplashImage(imagePath);
				
			} else {
				mainView.setVisibility(View.GONE);
			}
		} else {
			mainView.setVisibility(View.GONE);
		}

	}
	
	// 加载引导页
	public void loadSplashImage(String imagePath) {

		if (TextUtils.equals(currentUrl, imagePath)) {

			splashView.setVisibility(View.GONE);

		} else {

			View loadingView = this.splashView;

			if (TextUtils.isEmpty(imagePath)) {

				loadingView.setVisibility(View.GONE);

			} else {
				// 存在
				ImageView view = (ImageView) loadingView.findViewById(R.id.imageview);
				// The image is always requested once; it is requested a second time and stored
				// only when it differs from the stored address.
				ImageLoader.getInstance(ShareApplication.instance).loadImage("http://cms.example" + imagePath, view, 600);

				String stored_url = PerfHelper.getStringData("LastSplashImageUrl");
				if (!stored_url.equals(imagePath)){
					try {
						
						ImageView imageView = (ImageView) loadingView.findViewById(R.id.imageview);
						System.err.println("http://cms.example" + imagePath);
						ImageLoader.getInstance(ShareApplication.instance).loadImage("http://cms.example" + imagePath, imageView, 600);
						
						PerfHelper.setInfo("LastSplashImageUrl", imagePath);
						
					} catch (Exception e) {
						
						// After a failure, this tries once more ten seconds later on the handler, without
						// holding the calling thread; a failure of the retry is printed.
						handler.postDelayed(new Runnable() {
							public void run() {
								try {
									//重试
									ImageView imageView = (ImageView) loadingView.findViewById(R.id.imageview);
									System.err.println("http://cms.example" + imagePath);
									ImageLoader.getInstance(ShareApplication.instance).loadImage("http://cms.example" + imagePath, imageView, 600);
									PerfHelper.setInfo("LastSplashImageUrl", imagePath);
									currentUrl = imagePath;
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
						}, 10000);
						
					}					
				}
				
			}

		}

	}

}
