/*
 * Runs the home screen. onCreate starts a user-init thread and shows a splash over the sliding
 * stage, while helper handler and listener classes receive this activity and call back into it.
 * getJsonHomeString fetches the hot words over HTTP, caches the raw response in PerfHelper and
 * posts an eight-slot word array to hotWordsHandler. hot_words_setting inflates one of five
 * layouts at random and binds its eight SenseTextViews to hotWords. The accelerometer is
 * registered in onResume once weatherView is set and released in onPause. While tiltEnabled is
 * true it drives tiltDirection and tiltOffset. dothings routes home tiles to other screens, and
 * itemClick opens the detail screen that matches a list item.
 */
package com.ellavel.rmrb.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.apptime.AppTimeRecord;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.net.HttpFetcher;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.ItemClickCallback;
import com.ellavel.rmrb.view.PressAnimationListener;
import com.ellavel.rmrb.view.Rotate3dAnimation;
import com.ellavel.rmrb.view.SenseTextView;
import com.ellavel.rmrb.view.extend.SplashScreen;
import com.ellavel.rmrb.weather.WeatherTitleView;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageFetcher;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeActivity extends FragmentActivity implements SensorEventListener, OnClickListener, ItemClickCallback, PressAnimationListener {
	public static final String IMAGE_CACHE_DIR = "images";
	WeatherTitleView weatherView = null;
	public Date start_time;
	public AppTimeRecord time;
	public DBHelper db;
	public int mImageThumbSize;
	public Context context;
	public ImageFetcher mImageWorker;
	Handler handler;
	View hotWordsView;
	RelativeLayout hotWordsContainer;
	/**
	 * Order matters: index i here pairs with hotWordViews[i] and hotWords[i], and all three hold
	 * eight entries.
	 */
	int[] hotWordIds = { R.id.hot_words_01, R.id.hot_words_02, R.id.hot_words_03, R.id.hot_words_04, R.id.hot_words_05, R.id.hot_words_06,
			R.id.hot_words_07, R.id.hot_words_08 };
	SenseTextView[] hotWordViews = new SenseTextView[8];
	int hotWordLayoutIndex = 0;
	private void initHandler() { // 初始化handler
		handler = new HomeInitHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		context = this;
		initHandler();
		// User setup runs off the main thread so the splash can show while it works.
		new Thread(new UserInitRunnable(HomeActivity.this)).start();
		ImageView ivSlash = (ImageView) findViewById(R.id.imageview);
		View viewStage = findViewById(R.id.slidingStage);
		new SplashScreen(this).showSplash(ivSlash,viewStage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recording is skipped while either value is null; onDestroy records with "0" and onPause
		// with "1".
		if (time != null && start_time != null) {
			time.record(start_time, new Date(), "0");
		}
		stopService(new Intent(HomeActivity.this, AppTimeStatisticsService.class));
		// Leaving home kills the process, which ends every part of the app with it, so the service
		// is stopped first. A rotation recreates the screen and keeps the process.
		if (isFinishing())
			android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is always consumed and only opens the exit dialog; leaving goes through the
		// dialog's positive button.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			new AlertDialog.Builder(this).setTitle(R.string.exit).setMessage(R.string.exit_message)
					.setPositiveButton(R.string.done, new HomeExitClickListener(this))
					.setNegativeButton(R.string.cancel, new HomeDismissClickListener(this)).show();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		// The flag ties unregistering to a registration that succeeded and stops a second
		// unregister on repeated pauses.
		if (mRegisteredSensor) {
			if (manager != null)
				manager.unregisterListener(this);
			mRegisteredSensor = false;
		}
		super.onPause();
		if (time != null && start_time != null) {
			time.record(start_time, new Date(), "1");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
			// Both the weather refresh and tilt listening depend on weatherView, which starts
			// null, so nothing here runs until it is assigned.
			if (weatherView != null) {
				weatherView.refreshWeather();
				manager = (SensorManager) getSystemService(SENSOR_SERVICE);
				sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
				// A device without an accelerometer returns an empty list, so no listener is
				// registered and mRegisteredSensor keeps its last value.
				if (sensors.size() > 0) {
					sensor = (Sensor) sensors.get(0);
					mRegisteredSensor = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
				}
			}
		
	}

	private void zoomHotWord(final View v) {
		// The listener receives the word's text, so the code run when the 1000 ms zoom ends knows
		// which word was pressed.
		Animation zoomAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.fangda);
		String movedWord = ((TextView) v).getText().toString();
		zoomAnimation.setDuration(1000);
		zoomAnimation.setAnimationListener(new HomeAnimationListener(this, movedWord));
		v.startAnimation(zoomAnimation);
	}

	private void slideInView(View v, int offset) {
		// X moves from the view's place by offset pixels (absolute), and Y does not change; the
		// listener runs when the 1200 ms move ends.
		TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.ABSOLUTE, offset,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		mAnimation.setAnimationListener(new TiltEnableAnimationListener(this));
		mAnimation.setDuration(1200);
		v.startAnimation(mAnimation);
	}

	final void flipView(View view, int id, float fromDegrees, float toDegrees) {

		// Create a new 3D rotation with the supplied parameters

		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;
		// The pivot is the view's centre, e.g. a 200×100 view turns about (100, 50). fillAfter
		// keeps the end angle after the 500 ms run, and the listener gets the view and id for the
		// end of the flip.
		final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(this, view, id));
		view.startAnimation(rotation);
	}

	/**
	 * 将首页传过来的item参数 传送到对应的tabActivity
	 */
	public void dothings(View v) {
		Intent it = new Intent();
		// Each tile sends its own id as "type" plus a "move" id to Tab_MainActivity, with the same
		// enter transition.
		if (v.getId() == R.id.main_part1) {

			it.setClass(this, Tab_MainActivity.class);
			it.putExtra("type", R.id.main_part1);
			it.putExtra("move", R.id.main_part1_move);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.in_from_lift);
		} else if (v.getId() == R.id.main_part2) {
			it.setClass(this, Tab_MainActivity.class);
			it.putExtra("type", R.id.main_part2);
			it.putExtra("move", R.id.main_part2_move);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.in_from_lift);
		} else if (v.getId() == R.id.main_part3) {
			it.setClass(this, Tab_MainActivity.class);
			it.putExtra("type", R.id.main_part3);
			it.putExtra("move", R.id.main_part3_move);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.in_from_lift);
		} else if (v.getId() == R.id.main_part4) {
			it.setClass(this, Tab_MainActivity.class);
			it.putExtra("type", R.id.main_part4);
			it.putExtra("move", R.id.main_part4_move);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.in_from_lift);

		} else if (v.getId() == R.id.main_part5) {
			it.setClass(this, Tab_MainActivity.class);
			it.putExtra("type", R.id.main_part5);
			it.putExtra("move", R.id.main_part4_move);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.in_from_lift);
		} else if (v.getId() == R.id.title_right) {
			it.setClass(this, SettingActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.in_from_lift);
		}
	}

	@Override
	public void up_Animo(View v) {// 热词放大
		zoomHotWord(v);
	}

	@Override
	public void down_Animo(View v) {
		// The counter starts at 1 before the first check, so the 1st, 3rd and so on views move
		// +500 and the 2nd, 4th and so on move -500. The pressed view is matched by id and stays
		// put. set_hot_words must have filled every slot first, or view.getId() fails on null.
		int index = 0;
		for (SenseTextView view : hotWordViews) {
			index++;

			if (view.getId() != v.getId()) {
				if (index % 2 == 0) {
					slideInView(view, -500);
				} else {
					slideInView(view, 500);
				}
			}
		}
	}

	Handler animationHandler = new HomeSenseHandler(this);
	Handler hotWordsHandler = new HotWordsHandler(this);
	OnClickListener hotWordClickListener = new HotWordsClickListener(this);

	/**
	 * 获得传感器控制的 控件的数据 通过线程
	 * 
	 * @param url
	 * @throws JSONException
	 */
	public void getHotWordsDataByNet(String url, boolean ref) throws JSONException {
		getJsonHomeString(url, ref);
	}

	boolean hotWordsReady = true;

	public void getJsonHomeString(String url, boolean ref) throws JSONException {
		DBHelper db = DBHelper.getDBHelper();
		String homecontent = HttpFetcher.fetch(url);
		// A response containing "无" is treated as no data and sends message 4; otherwise it must
		// parse as a JSON array of strings, or a JSONException is thrown to the caller.
		if (homecontent.indexOf("无") == -1) {
			JSONArray jo = new JSONArray(homecontent);
			int length = jo.length();
			// Eight slots, one per hot-word view; a shorter list leaves the trailing slots null and
			// words past the eighth are not shown.
			String[] words = new String[8];
			for (int i = 0; i < length && i < words.length; i++) {
				words[i] = jo.getString(i);
			}
			Message msg = new Message();
			msg.obj = words;
			// The cache check runs before setInfo overwrites it, so what is 1 on the first load
			// (nothing cached) and 3 when a list was already stored.
			if (PerfHelper.getStringData("hot_words").equals("")) {
				msg.what = 1;
			} else {
				msg.what = 3;
			}
			PerfHelper.setInfo("hot_words", homecontent);
			hotWordsHandler.sendMessage(msg);
		} else {
			hotWordsHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * 初始化热词的内容
	 */
	public void hot_words_setting() {
		LinearLayout.LayoutParams lp_hotwords = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// random()*4 lies in [0,4), and rounding gives 0 to 4, so it indexes all five layouts. 0
		// and 4 each come up one time in eight, since 0 covers [0,0.5) and 4 covers [3.5,4), while
		// 1 to 3 each come up one time in four.
		hotWordLayoutIndex = (int) Math.round(Math.random() * 4);
		// The view is inflated with no parent, and its fill-parent params are given at addView;
		// hotWordsContainer must already be set.
		hotWordsView = LayoutInflater.from(this).inflate(hotWordLayouts[hotWordLayoutIndex], null);
		set_hot_words();
		Animation hotWordsCom = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.hot_words_com);
		hotWordsCom.setAnimationListener(new TiltEnableAnimationListener(this));
		hotWordsView.setAnimation(hotWordsCom);
		hotWordsContainer.addView(hotWordsView, lp_hotwords);
	}

	public void up_hotwords() {
		HomeBlinkTask blinkTask = new HomeBlinkTask(this);
		Timer timer = new Timer(true);
		// The task runs every 500 ms after a 1 ms delay on a daemon timer thread, so the timer
		// itself does not keep the process alive.
		timer.schedule(blinkTask, 1, 500);
	}

	/**
	 * While false, onSensorChanged changes nothing, so tiltDirection and tiltOffset keep their
	 * last values.
	 */
	boolean tiltEnabled = false;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	int[] hotWordLayouts = new int[] { R.layout.hot_words_view, R.layout.hot_words_view_t, R.layout.hot_words_view_s, R.layout.hot_words_view_f,
			R.layout.hot_words_view_five };

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// values[0] is the X acceleration. Between -1 and 1 the direction is 0; beyond that
			// the offset is ten times the reading, truncated toward zero and clamped to ±45. E.g.
			// 2.37 gives 23, -3.7 gives -37, and 6.0 gives 60, which is capped to 45.
			float tiltX = event.values[0];
			float tiltY = event.values[1];
			/* 判断手机左右倾斜 */
			if (tiltX > 1 && tiltEnabled) {
				tiltDirection = 1;
				tiltOffset = (int) (10 * (tiltX));
				if (tiltOffset > 45)
					tiltOffset = 45;
			} else if (tiltX < -1 && tiltEnabled) {
				tiltDirection = -1;
				tiltOffset = (int) (10 * (tiltX));
				if (tiltOffset < -45)
					tiltOffset = -45;
			} else if (tiltEnabled) {
				tiltDirection = 0;
				tiltOffset = 0;
			}
		}

	}

	// 判断是否绑定了重力感应的监听
	boolean mRegisteredSensor;
	// sensor manager
	SensorManager manager;
	// acceleration sensor
	Sensor sensor;
	// sensor list
	List sensors;
	String hotWords[] = new String[8];

	public void set_hot_words() {
		// The inflated layout must hold all eight ids; each view gets this activity as click
		// listener and press-animation callback, and a null entry in hotWords shows as empty text.
		for (int i = 0; i < 8; i++) {
			hotWordViews[i] = (SenseTextView) hotWordsView.findViewById(hotWordIds[i]);
			hotWordViews[i].setOnClickListener(this);
			hotWordViews[i].setAnimo(this);
			hotWordViews[i].setText(hotWords[i]);
		}
	}

	int hotWordsCounter = 0;
	int tiltDirection = 0;
	int tiltOffset = 0;
	int hotWordsIndex = 0;
	int hotWordsStep = 0;

	/**
	 * Intentionally empty: hot-word presses are handled through up_Animo and down_Animo instead.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void itemClick(Listitem listitem, int position, List list) {
		Intent intent = new Intent();
		// sugfrom selects the target: 1 opens the picture viewer, 0 opens the article reader, 2
		// opens the topic list.
		switch (listitem.sugfrom) {
		case 1: // 图集
			PicItem mListItem = new PicItem();
			mListItem.title = listitem.title;
			mListItem.icon = listitem.icon;
			mListItem.nid = listitem.nid;
			mListItem.n_mark = listitem.n_mark;
			intent.setClass(this, ImageDetailActivity.class);
			intent.putExtra("current_index", position);
			intent.putExtra("content", mListItem);
			// The viewer's previous/next set walks the gallery's picture stories.
			ShareApplication.picItems = new ArrayList();
			// The clicked item is matched by reference, and its index among picture items only
			// replaces position. E.g. for [news, pic, news, pic (clicked)], current_index becomes
			// 1, not 3.
			for (Object o : list) {
				Listitem l = (Listitem) o;
				if (l == listitem)
					intent.putExtra("current_index", ShareApplication.picItems.size());
				if (l.sugfrom == 1) {
					PicItem p = new PicItem();
					p.title = l.title;
					p.icon = l.icon;
					p.nid = l.nid;
					p.n_mark = l.n_mark;
					ShareApplication.picItems.add(p);
				}
			}
			break;
		case 0:// 新闻
			// The whole list is shared statically, so position indexes that same list in
			// ArticleActivity.
			ShareApplication.articleList = list;
			intent.setClass(this, ArticleActivity.class);
			intent.putExtra("current_index", position);
			intent.putExtra("title", "新闻");
			intent.putExtra("item", listitem);
			break;
		case 2: // 专题 进列表
			intent = new Intent(this, ZhuantiListActivity.class);
			intent.putExtra("item", listitem);
			break;
		default:
			break;
		}
		startActivity(intent);
	}
}
