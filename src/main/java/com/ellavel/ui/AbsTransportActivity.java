/*
 * Base container screen with the same startup work, usage timing and tab-indicator slide as the
 * main screen, but switched by the overridable hasHome. hasHome returns true by default, so the
 * startup block, time records and service start/stop run only in subclasses that return false.
 * Unlike the main screen, the ad load runs at once in onCreate. The slide does nothing until a
 * subclass sets oView. On animation end the clicked indicator takes over and onClickMove gets the
 * other view.
 */
package com.ellavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.ellavel.rmrb.R;
import com.ellavel.ad.AdLoader;
import com.ellavel.app.ShareApplication;
import com.ellavel.apptime.AppTimeRecord;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.net.HttpPoster;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;

import java.util.Date;

/**
 * 载体Activity
 */
public abstract class AbsTransportActivity extends FragmentActivity {
	

	public DBHelper db;

	public static final String IMAGE_CACHE_DIR = "images";
	public int mImageThumbSize;
	public ImageFetcher mImageWorker;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		db = DBHelper.getDBHelper();
		// hasHome is read again in onPause and onDestroy, so an override must return the same
		// value for the screen's whole life, because mAppTime is only created here.
		if (!hasHome()) {
	        if (ShareApplication.imageFetcher == null) {
	    		ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
	    		mImageThumbSize =  getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
	    		mImageWorker = new ImageFetcher(this, mImageThumbSize);
	    		mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
	            ShareApplication.imageFetcher = mImageWorker;
	        }
			if(db.select_weibomar()==null){
				db.insertWeibo();
			}
			try {
				db.up_app_mark();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 记录使用时长
			mStartDate = new Date();
			mAppTime = new AppTimeRecord(mStartDate, "app", "0", "0");
			this.startService(new Intent(this, AppTimeStatisticsService.class));
			
			HttpPoster.upload(this);
			new AdLoader().load(this, 4, "");
		}
	}
	

	@Override
	protected void onDestroy() {
		if (!hasHome()) {
			// 记录使用时长
	    	Date t = new Date();
			mAppTime.record(mStartDate, t, "0");
			this.stopService(new Intent(this, AppTimeStatisticsService.class));
	        // Leaving ends the whole process; the record and service stop above must come first. A
	        // configuration change recreates the screen instead.
	        if (isFinishing())
	            android.os.Process.killProcess(android.os.Process.myPid());
		}
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();

		// 记录使用时长
		if (!hasHome()) {
	    	Date t = new Date();
			mAppTime.record(mStartDate, t, "1");
		}
	}
	
	/**
	 * Returning true turns off all startup and timing work. The root screen's subclass overrides
	 * it to return false.
	 */
	public boolean hasHome() {
		//设置是否有来自home的数据
		return true;
	}
	
	public boolean hasSlide() {
		return false;
	}

	/* ***************主界面点击时背景条移动开始********************** */
	protected ImageView oView;//原来选中的view
	protected View cView;//将要选中的view

	/**
	 * 点击移动动画
	 * @param sView
	 * @param cView
	 */
	public void onSlide(final View sView, final View cView) {
		// Returns without animating or switching parts while no subclass has assigned oView.
		if(oView == null){
			return;
		}
		// The translation is the difference of left edges. For example, oView at 0 and sView at
		// 180 slides 180 px in 400 ms. With the fill flags off the view snaps back, and
		// onAnimMoveEnd swaps visibility instead.
		Animation slide = new TranslateAnimation(0, sView.getLeft() - oView.getLeft(),0, 0);
		slide.setDuration(400);
		slide.setFillAfter(false);
		slide.setFillBefore(false);
		slide.setAnimationListener(new Animation.AnimationListener() {
			

			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// sView becomes the new indicator. The cView handed to onClickMove is the
				// parameter, which shadows the field of the same name.
				onAnimMoveEnd(sView);
				onClickMove(cView, getSupportFragmentManager());
			}
		});
		oView.startAnimation(slide);
	}
	
	/**
	 * 点击移动动画结束
	 * @param v
	 */
	public void onAnimMoveEnd(View v) {
		// The cast requires v to be an ImageView.
		oView.setVisibility(View.INVISIBLE);
		v.setVisibility(View.VISIBLE);
		oView = (ImageView) v;
	}

	/**
	 * 点击tab栏背景变化后,需要做的事 
	 */
	public abstract void onClickMove(View v, FragmentManager fragmentManager);
	/* ***************主界面点击时背景条移动结束********************** */
	
	private Date mStartDate;
	/**
	 * Created only when hasHome returns false, and null otherwise.
	 */
	private AppTimeRecord mAppTime;

}
