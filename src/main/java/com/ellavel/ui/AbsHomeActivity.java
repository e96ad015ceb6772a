/*
 * Abstract base for the app's home screen. On creation it stores the notification time, sets the
 * reminder alarm, builds the process-wide image fetcher if none exists yet, and makes sure a weibo
 * record exists in the database. It then gives subclasses a hook with beforeCreate, starts
 * usage-time tracking and uploads through HttpPoster. Finally it attaches the home gallery
 * fragment, whose class is named in a string resource, and registers itself as that fragment's
 * item callback. Usage time is recorded on pause and on destroy, and the back key asks for
 * confirmation before exiting.
 */
package com.ellavel.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.ellavel.rmrb.R;
import com.ellavel.app.ShareApplication;
import com.ellavel.apptime.AppTimeRecord;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.net.HttpPoster;
import com.ellavel.fragment.HomeGalleryFragment;
import com.ellavel.fragment.ItemSelectCallback;
import com.ellavel.rmrb.ui.HomeDismissClickListener;
import com.ellavel.rmrb.ui.HomeExitClickListener;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;
import com.utils.cache.PerfHelper;

import java.util.Date;

/**
 * 封装应用主界面的Activity
 */
public abstract class AbsHomeActivity extends FragmentActivity implements ItemSelectCallback {

    public Date start_time; // 记录应用使用时间的开始时间
    public AppTimeRecord time; // 记录应用使用时间的类
    public static final String IMAGE_CACHE_DIR = "images";
    /**
     * Set only when this instance builds the shared fetcher; otherwise it keeps its default of 0.
     */
    public int mImageThumbSize;
    public DBHelper db; // 数据库操作的入口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home);
        PerfHelper.setInfo("set_notification_time", HttpPoster.getNotificationTime());
        HttpPoster.setReminderAlarm(this, true);
        // The fetcher lives in a static field on ShareApplication, so only the first home screen
        // in a process builds it; later instances reuse it and leave mImageWorker null.
        if (ShareApplication.imageFetcher == null) {
            ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
            // 图片缩略图尺寸
            mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
            mImageWorker = new ImageFetcher(this, mImageThumbSize);
            mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
            ShareApplication.imageFetcher = mImageWorker;
        }
        // 初始化微博记录
        db = DBHelper.getDBHelper();
        // The weibo record is inserted only when none is found, so launching again does not add
        // duplicates.
        if (db.select_weibomar() == null) {
            db.insertWeibo();
        }
        // A failure while updating the app mark is logged and ignored so that startup still
        // reaches the fragment setup.
        try {
            db.up_app_mark();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 启动应用需要所做的操作
        beforeCreate();
        /**
         * 统计应用使用时间
         */
        start_time = new Date();
        // Opens a usage record of type "app" that starts at start_time; onPause and onDestroy
        // close it against the same start.
        time = new AppTimeRecord(start_time, "app", "0", "0");
        startService(new Intent(this, AppTimeStatisticsService.class));
        HttpPoster.upload(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = "abshomeactivity";

        // After recreation the fragment manager restores the gallery under this tag, so a new one
        // is built only when the lookup fails.
        Fragment gallery = fm.findFragmentByTag(tag);
        if (gallery == null) {
            try {
                String fragmentString = getResources().getString(R.string.home_fragment);
                // The concrete gallery class comes from R.string.home_fragment and is created
                // reflectively, so it needs a public no-argument constructor and must extend
                // HomeGalleryFragment.
                Class fragmentClass = Class.forName(fragmentString);
                gallery = (HomeGalleryFragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback is set on every creation because a restored fragment does not keep a
        // reference to the new activity instance.
        HomeGalleryFragment g = (HomeGalleryFragment) gallery;
        g.setItemSelectCallback(this);

        // A gallery restored with the screen's saved state is found by its tag and already added.
        if (!gallery.isAdded())
            ft.add(R.id.home_content, gallery, tag);
        ft.commit();
    }

    /**
     * 在Fragment添加前做一些预处理
     */
    public void beforeCreate() {

    }

    public abstract void dothings(View view);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Date end = new Date();
        // Flag "0" marks this record as ending on destroy, while onPause writes "1".
        time.record(start_time, end, "0");
        stopService(new Intent(this, AppTimeStatisticsService.class));
        // Leaving ends the whole process, so static state such as ShareApplication.imageFetcher is
        // rebuilt on the next launch. A configuration change recreates the screen instead.
        if (isFinishing())
            android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 按返回键时弹出退出确认框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the activity is not finished until the dialog's
        // exit button is pressed; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AbsHomeActivity.this);
            builder.setTitle(R.string.exit).setMessage(R.string.exit_message)
                    .setPositiveButton(R.string.done, new HomeExitClickListener(AbsHomeActivity.this))
                    .setNegativeButton(R.string.cancel, new HomeDismissClickListener(AbsHomeActivity.this)).show();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Date end = new Date();
        // Each pause records the span from creation, not from the last resume; for example, two
        // pauses both start at start_time.
        time.record(start_time, end, "1");
    }

    public ImageFetcher mImageWorker;
}
