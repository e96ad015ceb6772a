/*
 * Start screen. onCreate goes full screen, loads preferences and the database helper, stores the
 * screen size, requests location and starts the user-info load on a background thread through
 * UserInfoRunnable. begin_StartActivity builds the shared URL query string, starts the usage
 * service, moves on with a custom transition and finishes itself.
 */
package com.ellavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.ellavel.rmrb.R;
import com.ellavel.app.ShareApplication;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.utils.FinalVariable;
import com.utils.GpsUtils;
import com.utils.JniUtils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.net.URLEncoder;

/**
 * 初始化界面
 *
 */
public class BaseInitActivity extends Activity{
	public Handler handler = new InitHandler(this);
	
	public void initparts() throws IllegalAccessException{
		DBHelper.getDBHelper().initparts();
	}
	
	public void begin_StartActivity() {
		// The device model is URL-encoded because it can hold spaces. The other values are
		// appended unencoded.
		ShareApplication.urlParams = "&uid="+ PerfHelper.getStringData("set_user")+"&e="+JniUtils.getkey()+"&platform=a&pid="+FinalVariable.pid+"&mobile="+URLEncoder.encode(android.os.Build.MODEL);
		
		this.startService(new Intent(this, AppTimeStatisticsService.class));
		Intent i = new Intent();
		startActivity(i);
		// Must follow startActivity to replace the default transition for this switch.
		overridePendingTransition(R.anim.init_in, R.anim.init_out);
		finish();
	}
	public void initNetPart() {
		// 关联网络 在子类中实现
	}
	
	public void initDataUserInfo() {  
		new Thread(new UserInfoRunnable(this)).start();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags must be set before content exists, so both come before
		// super.onCreate here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Preferences are loaded with the application context before the setInfo calls below write
		// to them.
		PerfHelper.getPerferences(this.getApplicationContext());
		DBHelper.getDBHelper();
		PerfHelper.setInfo(PerfHelper.phone_w, this.getResources().getDisplayMetrics().widthPixels);
		PerfHelper.setInfo(PerfHelper.phone_h, this.getResources().getDisplayMetrics().heightPixels);
		GpsUtils.getLocation();
		initDataUserInfo();
	}
}
