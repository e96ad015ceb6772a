/*
 * Base for a tab-based main screen. onCreate sets up the window and runs beginCreate. Unless
 * hasHome was set there, it then does startup work: reminder alarm, shared image fetcher, database
 * marks, usage timing and upload. After that it sizes the tab indicator array from m_PartSize and
 * picks the indicator for the requested start tab. A tab click is expected to call startSlip,
 * which animates the current indicator toward the target. When the animation ends, the indicators
 * swap and the subclass shows the new part through changePart. Usage time is recorded on pause and
 * destroy, only when hasHome is false, against the start time taken in onCreate.
 */
package com.ellavel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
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
import com.utils.cache.PerfHelper;

import java.util.Date;

/**
 * 主界面,由多个Fragment 和最下方 tab 组成
 * 
 */
public abstract class AbsMainActivity extends FragmentActivity {
	/**
	 * Assigned in onCreate from getSupportFragmentManager, after the startup block.
	 */
	public FragmentManager fragmentManager = null;
	/**
	 * Number of tab parts. It sizes m_MoveView in onCreate, so setPartSize must be called before
	 * that, from beginCreate.
	 */
	public int m_PartSize = 5;
	public boolean hasAnimation = false; 
	/**
	 * When true, onCreate skips the startup block and time and start_time stay null, which is why
	 * onPause and onDestroy check the same flag before using them.
	 */
	public boolean hasHome = false;
	public DBHelper db;
	public Fragment frag;
	public static final String IMAGE_CACHE_DIR = "images";
	public int mImageThumbSize;
	public ImageFetcher mImageWorker;
	/**
	 * Runs the delayed ad load. Its pending callbacks are cleared in onDestroy so the load cannot
	 * fire after the screen is destroyed.
	 */
	Handler delayHandler = new Handler();
	private Date start_time;
	private AppTimeRecord time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		db = DBHelper.getDBHelper();
		PerfHelper.getPerferences(AbsMainActivity.this);
		setContentView(R.layout.main);
		// Runs before the hasHome check and before m_MoveView is sized, so subclasses set hasHome
		// and m_PartSize here.
		beginCreate();
		if (!hasHome) {
			PerfHelper.setInfo("set_notification_time", HttpPoster.getNotificationTime());
			HttpPoster.setReminderAlarm(this, true);
	        // The fetcher is built once and kept in ShareApplication for later screens, so
	        // mImageWorker stays null here when one already exists.
	        if (ShareApplication.imageFetcher == null) {
	    		ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
	    		mImageThumbSize =  getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
	    		mImageWorker = new ImageFetcher(this, mImageThumbSize);
	    		mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
	            ShareApplication.imageFetcher = mImageWorker;
	        }
			// The insert runs only when select_weibomar returns null.
			if(db.select_weibomar()==null){
				db.insertWeibo();
			}
			// A failure here is printed and ignored so startup carries on.
			try {
				db.up_app_mark();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 记录使用时长
			start_time = new Date();
			time = new AppTimeRecord(start_time, "app", "0", "0");
			this.startService(new Intent(this, AppTimeStatisticsService.class));
			
			HttpPoster.upload(this);
		}
		// Start tab index from the launching intent, defaulting to 0. It must be below m_PartSize
		// or the array lookup below throws.
		int index = getIntent().getIntExtra(AbsMainActivity.INIT_PART, 0);
		fragmentManager = getSupportFragmentManager();
		m_MoveView = initMoveView(m_PartSize);

		// initMoveView returns empty slots, so m_OldMoveView is null unless a subclass fills the
		// array. It must be non-null before startSlip runs.
		m_OldMoveView = m_MoveView[index];

		// The ad load is deferred by 2*1000 ms, that is 2 seconds after creation.
		delayHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				new AdLoader().load(AbsMainActivity.this, 4, "");
			}
		}, 2*1000);
	}
	
	
	@Override
	protected void onDestroy() {
		if (!hasHome) {
			// 记录使用时长
	    	Date t = new Date();
			time.record(start_time, t, "0");
			this.stopService(new Intent(this, AppTimeStatisticsService.class));
	        // Leaving the root screen ends the whole process, so the usage record and the service
	        // stop must come before it. A configuration change recreates the screen instead.
	        if (isFinishing())
	            android.os.Process.killProcess(android.os.Process.myPid());
		}
		delayHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	/**
	 * Back is always consumed. The root screen asks for confirmation before finishing, a
	 * home-launched screen finishes at once, and other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKey = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isKey = true;
			if (!hasHome) {
				new AlertDialog.Builder(AbsMainActivity.this).setTitle(R.string.exit).setMessage(R.string.exit_message)
				.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AbsMainActivity.this.finish();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					// Cancel only dismisses the dialog, so the screen stays open.
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			} else {
				finish();
			}
		} 
		if (isKey) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Records the span from start_time to now with flag "1" on each pause, while onDestroy records
	 * it with "0".
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// 记录使用时长
		if (!hasHome) {
	    	Date t = new Date();
			time.record(start_time, t, "1");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	public void beginCreate() {
		//设置是否有来自home的数据
	}
	
	/**
	 * 设置有多少页
	 * @param m_PartSize
	 */
	public void setPartSize(int m_PartSize) {
		this.m_PartSize = m_PartSize;
	}

	public void sethasHome(boolean hasHome) {
		this.hasHome = hasHome;
	}
	
	public void setHasAnimation(boolean hasAnimation) {
		this.hasAnimation = hasAnimation;
	}


	public abstract void dothings(View v);

	public abstract void changePart(View view, FragmentManager fragmentManager);

	/* ***************主界面点击时背景条移动开始********************** */
	public ImageView m_OldMoveView;
	public static final String INIT_PART = "init_part";
	public ImageView[] m_MoveView;
	public int number = 0;

	/**
	 * Returns an array of null slots. A subclass that uses indicators must fill it, for example by
	 * overriding this method.
	 */
	public ImageView[] initMoveView(int size) {
		return new ImageView[size];
	}

	/**
	 * Slides the current indicator sideways by the difference of left edges over 400 ms. For
	 * example, with the old indicator at x=0 and view2 at x=240, it moves 240 px. With both fill
	 * flags off the indicator snaps back at the end, and onAnimationEnd then hides it and shows
	 * view2, so the move looks complete. view goes to changePart.
	 */
	public void startSlip(final View view, final View view2) {
		Animation slide = new TranslateAnimation(0, view2.getLeft() - m_OldMoveView.getLeft(), 0, 0);
		// number keeps the target's left edge, taken before the animation starts.
		number = view2.getLeft();
		slide.setDuration(400);
		slide.setFillAfter(false);
		slide.setFillBefore(false);
		slide.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				updataCurView(view2);
				changePart(view, getSupportFragmentManager());
			}
		});
		m_OldMoveView.startAnimation(slide);
	}

	/**
	 * view must be an ImageView, because it becomes m_OldMoveView and the cast throws otherwise.
	 */
	public void updataCurView(View view) {
		m_OldMoveView.setVisibility(View.INVISIBLE);
		view.setVisibility(View.VISIBLE);
		m_OldMoveView = (ImageView) view;
	}

	/* ***************主界面点击时背景条移动结束********************** */
}
