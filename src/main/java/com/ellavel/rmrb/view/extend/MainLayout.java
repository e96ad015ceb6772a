/*
 * Abstract FrameLayout root that feeds each touch it dispatches both to a GestureDetector and to
 * the SlidingStageLandscape child with id slidingStage, then lets normal dispatch continue. The
 * child is looked up in onFinishInflate, so touches and both image getters need inflation to have
 * finished first.
 */
package com.ellavel.rmrb.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ellavel.rmrb.R;

public abstract class MainLayout extends FrameLayout {
	GestureDetector.OnGestureListener defaultGestureListener = new MainLayoutGestureListener(this);
	/**
	 * Field initializers run before the constructor body, so the detector built there already has
	 * this listener.
	 */
	protected GestureDetector.OnGestureListener gestureListener = defaultGestureListener;
	private boolean inflated = false;
	protected GestureDetector gestureDetector;

	public MainLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		gestureDetector = new GestureDetector(paramContext, gestureListener);
	}

	public final void bindSlidingStage() {
		slidingStage = ((SlidingStageLandscape) findViewById(R.id.slidingStage));
	}

	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		gestureDetector.onTouchEvent(paramMotionEvent);

		// Runs for every event before any child sees it, so the stage tracks drags even when a
		// child consumes them.
		slidingStage.handleTouch(paramMotionEvent);

		return super.dispatchTouchEvent(paramMotionEvent);
	}

	public boolean dispatchUnhandledMove(View paramView, int paramInt) {
		return super.dispatchUnhandledMove(paramView, paramInt);
	}

	/**
	 * Any Throwable from the superclass finalizer is printed and swallowed.
	 */
	public void finalize() {
		try {
			super.finalize();
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}

	public ImageView getslidingStageAutoImageView() {
		return slidingStage.getAutoImageView();
	}

	public ImageView getslidingStageNameImageView() {
		return slidingStage.getNameImageView();
	}

	public void onFinishInflate() {
		super.onFinishInflate();
		bindSlidingStage();
		if (!(inflated)) {
			inflated = true;
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		gestureDetector.onTouchEvent(paramMotionEvent);

		return super.onInterceptTouchEvent(paramMotionEvent);
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		gestureDetector.onTouchEvent(paramMotionEvent);

		return super.onTouchEvent(paramMotionEvent);
	}

	protected SlidingStageLandscape slidingStage;
	int downX = 0;
}
