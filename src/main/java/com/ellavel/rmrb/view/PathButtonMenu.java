/*
 * Drives a pop-out menu of four image buttons around a centre select button. initMenu computes the
 * geometry from the stored screen size, stacks every button at the centre and builds the open and
 * close animations. The centre button toggles the menu. Clicking a button closes the menu and,
 * after that button's stagger time, sends its id to MenuHandler, which updates the highlight and
 * the CheckedIdListener. setCheckedListener must be called before initMenu. The flags and geometry
 * are static, so all instances share them.
 */
package com.ellavel.rmrb.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellavel.rmrb.R;
import com.utils.cache.PerfHelper;

public class PathButtonMenu {
	
	/**
	 * The four pop-out buttons; their view ids pick the highlight images and the stagger index.
	 */
	ImageView xinwenButton;
	ImageView guanzhuButton;
	ImageView dubaoButton;
	ImageView weiboButton;
	/**
	 * Centre button that toggles the menu and shows the selected button's centre image.
	 */
	ImageView selectButton;

	/**
	 * Built once by buildAnimations; each set holds a rotation and a translation that keep their
	 * own interpolators, since sharing is off.
	 */
	AnimationSet closeAnimXinwen;
	AnimationSet openAnimXinwen;
	AnimationSet closeAnimGuanzhu;
	AnimationSet openAnimGuanzhu;
	AnimationSet closeAnimDubao;
	AnimationSet openAnimDubao;
	AnimationSet closeAnimWeibo;
	AnimationSet openAnimWeibo;
	
	private static int screenHeight;
	private static int screenWidth;

	/**
	 * Side of each square button, 90/480 of the screen width; PathAnimationListener reads it when
	 * it re-lays out buttons.
	 */
	static int buttonSize;
	/**
	 * Horizontal distance between neighbouring buttons in the open row.
	 */
	private static int gap;
	
	/**
	 * Top-left margins of the centre spot where closed buttons rest.
	 */
	private static int centerX;
	private static int centerY;
	
	/**
	 * Top-left margins of the first button in the open row; each later button adds one more gap to
	 * x.
	 */
	private static int startX;
	private static int startY;
	/**
	 * Vertical distance between the centre spot and the open row.
	 */
	private static int bottomOffset;
	
	// layout params
	private RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(0, 0);
	
	// per-button translate durations
	private int[] staggerDelays = new int[] {
			200,
			240,
			280,
			320
	};

	// anim durations and delays
	private int animDuration = 200;
	/**
	 * Start offset for opening rotations only; closing rotations start at once.
	 */
	private int rotateDelay = 60;
	/**
	 * Start offset for closing translations only, so on close a button spins for 200 ms before it
	 * starts moving back.
	 */
	private int translateDelay = 200;
	private Activity activity;
	/**
	 * Id of the highlighted button; being static, it keeps its value when initMenu gets an id it
	 * does not recognise.
	 */
	static int checkedId;
	public PathButtonMenu(Activity activity){
		super();
		this.activity = activity;
		
	}
	
	/**
	 * Set to true when an open starts and to false when a close starts.
	 */
	static Boolean expanded = false;
	/**
	 * Blocks overlapping animations; set by the toggle and animateMenu, cleared by a rotation's
	 * end or the handler's -1 message.
	 */
	static boolean animating = false;
	public CheckedIdListener checkedListener;

    /**
     * One listener instance serves all four buttons.
     */
    private View.OnClickListener clickListener = new PathButtonClickListener(this);

	public void setCheckedListener(CheckedIdListener checkedListener) {
		this.checkedListener = checkedListener;
	}
	
	/**
	 * Binds to the constructing thread's Looper, so MenuHandler runs there; the menu must be built
	 * on a thread that has one, such as the UI thread.
	 */
	Handler handler = new MenuHandler(this);

	// waits for the clicked button's translate duration, then passes its id to the handler
	class ButtonSelectThread extends Thread {
		ImageView button;
		public ButtonSelectThread(ImageView button) {
			this.button = button;
		}
		public void run() {
			// Stagger index per button: 0 xinwen, 1 guanzhu, 2 dubao, 3 weibo; these four are the
			// only views given clickListener.
			int i = -1;
			if(button.getId() == R.id.path_button_xinwen) {
				i = 0;
			}else if(button.getId() == R.id.path_button_guanzhu) {
				i = 1;
			}
			else if(button.getId() == R.id.path_button_dubao) {
				i = 2;
			}else if(button.getId() == R.id.path_button_weibo){
				i = 3;
			}
			// Waits for that button's stagger time, e.g. 240 ms for guanzhu, before reporting.
			int delay = staggerDelays[i];	
			try {
				Thread.sleep(delay);
				Message msg = new Message();
				msg.what = button.getId();
				// The view id goes out as what; MenuHandler reserves -1 for the end of an
				// animation.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}		
	}
	
	/**
	 * Always plays the close animations, whatever expanded says; a null button just closes the
	 * menu without changing the selection.
	 */
	void animateMenu(ImageView button){
		if (animating)
			return;
		animating = true;
		expanded = false;
		xinwenButton.startAnimation(closeAnimXinwen);
		guanzhuButton.startAnimation(closeAnimGuanzhu);
		dubaoButton.startAnimation(closeAnimDubao);
		weiboButton.startAnimation(closeAnimWeibo);
		if(button!=null){
			ButtonSelectThread selectThread = new ButtonSelectThread(button);
			selectThread.start();
		}
	}

	private void findViews() {
		selectButton = (ImageView) activity.findViewById(R.id.path_button_select);
		xinwenButton = (ImageView) activity.findViewById(R.id.path_button_xinwen);
		guanzhuButton = (ImageView) activity.findViewById(R.id.path_button_guanzhu);
		dubaoButton = (ImageView) activity.findViewById(R.id.path_button_dubao);
		weiboButton = (ImageView) activity.findViewById(R.id.path_button_weibo);
	}

	private void buildAnimations(){
		// On a 480x800 screen: centre (195, 500), row start (45, 380), bottomOffset 120, so deltaX
		// = -150, deltaY = -120 and delta2X = 150. Each delta equals the distance between centre
		// and row margins, so the layout move at the end lands where the drawing stopped.
		int deltaX = startX - centerX;
		int deltaY = bottomOffset * -1;
		int delta2X = centerX - startX;

		//----------------------------------
		openAnimXinwen = new AnimationSet(false);
		// Opening sends the buttons out in index order with durations from 200 to 320 ms, so weibo
		// lands last.
		openAnimXinwen.addAnimation(createRotateAnimation(360, 0.5f, 0.5f, true, rotateDelay));
		openAnimXinwen.addAnimation(createTranslateAnimation( deltaX,deltaY,
					startX , startY, xinwenButton, staggerDelays[0], true));
		//----------------------------------
		openAnimGuanzhu = new AnimationSet(false);
		openAnimGuanzhu.addAnimation(createRotateAnimation(360, 0.5f, 0.5f, true, rotateDelay));
		openAnimGuanzhu.addAnimation(createTranslateAnimation( deltaX+gap,deltaY,
				startX+gap , startY, guanzhuButton, staggerDelays[1], true));
		//----------------------------------
		openAnimDubao = new AnimationSet(false);
		openAnimDubao.addAnimation(createRotateAnimation(360, 0.5f, 0.5f, true, rotateDelay));
		openAnimDubao.addAnimation(createTranslateAnimation( deltaX+gap*2,deltaY,
				startX+gap*2 , startY, dubaoButton, staggerDelays[2], true));
		//----------------------------------
		openAnimWeibo = new AnimationSet(false);
		openAnimWeibo.addAnimation(createRotateAnimation(360, 0.5f, 0.5f, true, rotateDelay));
		openAnimWeibo.addAnimation(createTranslateAnimation( deltaX+gap*3,deltaY,
				startX+gap*3 , startY, weiboButton, staggerDelays[3], true));

		//********************************************************************************************************
		
		closeAnimXinwen = new AnimationSet(false);
		// Closing uses the durations reversed, from weibo at 200 ms to xinwen at 320 ms, all after
		// translateDelay, so xinwen arrives last, as PathAnimationListener expects.
		closeAnimXinwen.addAnimation(createRotateAnimation(360, 0.5f, 0.5f, false, 0));
		closeAnimXinwen.addAnimation(createTranslateAnimation( delta2X,bottomOffset,
				centerX , centerY, xinwenButton, staggerDelays[3], false));
		//----------------------------------
		closeAnimGuanzhu = new AnimationSet(false);
		closeAnimGuanzhu.addAnimation(createRotateAnimation(360, 0.5f, 0.5f, false, 0));
		closeAnimGuanzhu.addAnimation(createTranslateAnimation( delta2X-gap,bottomOffset,
				centerX , centerY, guanzhuButton, staggerDelays[2], false));
		//----------------------------------
		closeAnimDubao = new AnimationSet(false);
		closeAnimDubao.addAnimation(createRotateAnimation(360, 0.5f, 0.5f, false, 0));
		closeAnimDubao.addAnimation(createTranslateAnimation( delta2X-gap*2,bottomOffset,
				centerX , centerY, dubaoButton, staggerDelays[1], false));
		//----------------------------------
		closeAnimWeibo = new AnimationSet(false);
		closeAnimWeibo.addAnimation(createRotateAnimation(360, 0.5f, 0.5f, false, 0));
		closeAnimWeibo.addAnimation(createTranslateAnimation( delta2X-gap*3,bottomOffset,
				centerX , centerY, weiboButton, staggerDelays[0], false));

	}
	
	protected Animation createRotateAnimation(float toDegrees, float x, float y, boolean open, int delay) {
		// A full turn about the view's own centre, at 0.5 and 0.5 of its size.
		Animation rotate = new RotateAnimation(0, toDegrees, Animation.RELATIVE_TO_SELF, x, 
				Animation.RELATIVE_TO_SELF, y);
		rotate.setDuration(animDuration);
		// One repeat plays the turn twice, 2 x 200 = 400 ms, plus the 60 ms offset when opening.
		rotate.setRepeatCount(1);
		if (open) {
			rotate.setStartOffset(delay);
		}
		
		rotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				
				// Each rotation's end clears animating on its own, apart from the translate
				// listener's -1 message.
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		});
		
		return rotate;
	}

	/**
	 * The duration is one of staggerDelays. The listener moves the real layout at the end,
	 * because TranslateAnimation shifts only the drawing.
	 */
	protected Animation createTranslateAnimation(float deltaX, float deltaY, int leftMargin, int topMargin,
			ImageView target, long duration, boolean open) {
		Animation translate = new TranslateAnimation(0, deltaX, 0, deltaY);
		if (open) {
			// Opening overshoots past the row and settles back; closing pulls back before it
			// moves; both use tension 3.0.
			translate.setInterpolator(new OvershootInterpolator(3.0f));
		}
		else {
			translate.setInterpolator(new AnticipateInterpolator(3.0f));
			translate.setStartOffset(translateDelay);
		}
		translate.setAnimationListener(new PathAnimationListener(this, open, target, leftMargin,
				topMargin));
		translate.setDuration(duration);
		return translate;
	}
	
	/**
	 * Needs the activity's layout in place for findViews and a listener already set. Ids other
	 * than main_part1 to main_part4 leave checkedId as it was.
	 */
	public void initMenu(int defaultFirstButtonId) {
		screenHeight = PerfHelper.getIntData(PerfHelper.phone_h);
		screenWidth = PerfHelper.getIntData(PerfHelper.phone_w);
		// Sizes scale with width against a 480-pixel layout: at width 480, buttonSize 90, gap (480
		// - 80) / 4 = 100, hGap (100 - 90) / 2 = 5.
		buttonSize = screenWidth * 90/480;
		gap = (screenWidth - screenWidth * 80/480)/4;
		int hGap = (gap - buttonSize)/2;
		centerX = (screenWidth - buttonSize)/2;
		// centerY minus bottomOffset equals startY up to integer rounding, so the open row sits
		// one bottomOffset above the centre.
		centerY = screenHeight - screenWidth*300/480;
		bottomOffset=screenWidth*120/480;
		startX = hGap+40;
		startY = screenHeight - screenWidth*420/480;
		
		findViews();

		int resID = 0;
    	// One params object is shared by all five views, stacking every button at the centre;
    	// PathAnimationListener later gives each button its own.
    	buttonLayoutParams = new RelativeLayout.LayoutParams(0, 0);
		buttonLayoutParams.height = buttonSize;
		buttonLayoutParams.width = buttonSize;
		buttonLayoutParams.setMargins(centerX, centerY, 0, 0); 
		if (defaultFirstButtonId == R.id.main_part1) {
			checkedId = R.id.path_button_xinwen;
			resID = R.drawable.path_button_xinwen_select_center;
			xinwenButton.setImageResource(R.drawable.path_button_xinwen_select);
		} else if (defaultFirstButtonId == R.id.main_part2) {
			checkedId = R.id.path_button_guanzhu;
			resID = R.drawable.path_button_guanzhu_select_center;
			guanzhuButton.setImageResource(R.drawable.path_button_guanzhu_select);
        } else if (defaultFirstButtonId == R.id.main_part3) {
        	checkedId = R.id.path_button_dubao;
        	resID = R.drawable.path_button_dubao_select_center;
        	dubaoButton.setImageResource(R.drawable.path_button_dubao_select);
        } else if (defaultFirstButtonId == R.id.main_part4) {
        	checkedId = R.id.path_button_weibo;
        	resID = R.drawable.path_button_weibo_select_center;
        	weiboButton.setImageResource(R.drawable.path_button_weibo_select);
        }
		selectButton.setImageResource(resID);
		selectButton.setLayoutParams(buttonLayoutParams);
		xinwenButton.setLayoutParams(buttonLayoutParams);
		guanzhuButton.setLayoutParams(buttonLayoutParams);
		dubaoButton.setLayoutParams(buttonLayoutParams);
		weiboButton.setLayoutParams(buttonLayoutParams);
		
		// Buttons stay hidden until an open animation starts.
		xinwenButton.setVisibility(ImageView.INVISIBLE);
		guanzhuButton.setVisibility(ImageView.INVISIBLE);
		dubaoButton.setVisibility(ImageView.INVISIBLE);
		weiboButton.setVisibility(ImageView.INVISIBLE);
	
		// Reports the starting selection, so setCheckedListener must have been called; a null
		// listener throws NullPointerException here.
		checkedListener.setCheckedId(checkedId);
		// Must follow findViews and the geometry, since the animations capture the button views
		// and the computed offsets.
		buildAnimations();
		
		selectButton.setOnClickListener(new MenuToggleClickListener(this));
		xinwenButton.setOnClickListener(clickListener);
		guanzhuButton.setOnClickListener(clickListener);
		dubaoButton.setOnClickListener(clickListener);
		weiboButton.setOnClickListener(clickListener);
	}
}
