/*
 * Runs the startup screen. onCreate stores the display on ShareApplication and uses the tall
 * welcome image on displays 720 pixels or higher. It then runs MainLoadTask on the root view,
 * schedules the push alarm, queues message 1 three seconds out and starts SplashFetchThread. Two
 * paths open the home screen: begin_StartActivity, held back while the task's holdStart or
 * resumeToHome is set, and onResume when resumeToHome is set. Each builds
 * ShareApplication.urlParams, marks the app started, starts the push and time-statistics services,
 * opens HomeActivity and finishes.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.entity.Data;
import com.ellavel.net.HttpFetcher;
import com.ellavel.push.service.NioPushServer;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.push.PushService;
import com.ellavel.task.MainLoadTask;
import com.ellavel.ui.BaseInitActivity;
import com.utils.FinalVariable;
import com.utils.JniUtils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.net.URLEncoder;

public class InitActivity extends BaseInitActivity {
	Data initData = null;
	DBHelper dbHelper = DBHelper.getDBHelper();
	// activity是否完成了加载
	private boolean isInitEnd = false;
	// 动画是否播发玩
	private boolean isAnimEnd = false;
	// 获得初始化需要的图片
	private ImageView ivInit;
	void prepareStart() {

	}
	MainLoadTask mainLoadTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_ui);
		Display display = ShareApplication.display = getWindowManager().getDefaultDisplay();
		ivInit = (ImageView) findViewById(R.id.init_item);
		if(display.getHeight() >= 720) {
			((ImageView) findViewById(R.id.welcome)).setImageResource(R.drawable.welcome_1280);
		}
		mainLoadTask = new MainLoadTask(findViewById(R.id.mainroot));
		mainLoadTask.execute(new View[0]);
		NioPushServer.scheduleAlarm(this);
		prepareStart();
		handler.sendEmptyMessageDelayed(1, 3000);
		// Both flags are set right away, so the isAnimEnd && isInitEnd check in
		// begin_StartActivity passes from here on.
		isAnimEnd = true;
		isInitEnd = true;
		new SplashFetchThread(this).start();
	}

	@Override
	public void begin_StartActivity() {// 启动首页
		if (mainLoadTask.holdStart || mainLoadTask.resumeToHome)
			return;
		// urlParams is rebuilt before the flag check, so it is set even when the launch does not
		// follow. The model is URL-encoded, e.g. a space becomes "+".
		ShareApplication.urlParams = "&uid=" + PerfHelper.getStringData("set_user") + "&e=" + JniUtils.getkey() + "&platform=a"
				+ "&pid=" + FinalVariable.pid + "&mobile=" + URLEncoder.encode(android.os.Build.MODEL);
		if (isAnimEnd && isInitEnd) {
			// When started by the alarm, the extra is true and handleAlarmStart runs before the
			// home screen opens.
			if(getIntent().getBooleanExtra("AlarmReceiver", false)){
				HttpFetcher.handleAlarmStart();
			}
			ShareApplication.appStarted = true;
			Intent intent = new Intent();
			intent.setClass(this, PushService.class);
			startService(intent);
			startService(new Intent(this, AppTimeStatisticsService.class));
			Intent startHomeActivity = new Intent();
			startHomeActivity.setClass(this, HomeActivity.class);
			InitActivity.this.startActivity(startHomeActivity);
			overridePendingTransition(R.anim.init_in, R.anim.init_out);
			InitActivity.this.finish();
		}
	}

	@Override
	public void initDataUserInfo() {
		new Thread(new InitUpdateTask(this)).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the result, the init screen closes once a started activity returns.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This path skips the holdStart and flag checks of begin_StartActivity and launches as
		// soon as resumeToHome is set.
		if (mainLoadTask.resumeToHome) {
			ShareApplication.urlParams = "&uid=" + PerfHelper.getStringData("set_user") + "&e=" + JniUtils.getkey() + "&platform=a"
					+ "&pid=" + FinalVariable.pid + "&mobile=" + URLEncoder.encode(android.os.Build.MODEL);
			if(getIntent().getBooleanExtra("AlarmReceiver", false)){
				HttpFetcher.handleAlarmStart();
			}
			ShareApplication.appStarted = true;
			Intent intent = new Intent();
			intent.setClass(this, PushService.class);
			startService(intent);
			startService(new Intent(this, AppTimeStatisticsService.class));
			Intent startHomeActivity = new Intent();
			startHomeActivity.setClass(this, HomeActivity.class);
			InitActivity.this.startActivity(startHomeActivity);
			overridePendingTransition(R.anim.init_in, R.anim.init_out);
			InitActivity.this.finish();
		}
	}

	private static final String SplashImageUrl = "http://cms.example/api_v2.php?action=splash&lastupdate=";
	/**
	 * Created during field setup with this activity, before onCreate runs.
	 */
	Handler splashHandler = new SplashHandler(this);
	int initCounter = 0;

}
