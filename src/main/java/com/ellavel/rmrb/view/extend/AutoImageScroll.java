/*
 * Horizontal strip that keeps panning a full-height image back and forth while it is drawn. Its
 * handler counts ticks and starts a 10-second Scroller pass on each tick, alternating direction.
 * computeScroll applies the Scroller position and, after a pass ends, sends the next tick, so the
 * loop runs on draws and handler messages alone. On the second tick the registered ScrollCallback
 * objects are notified.
 */
package com.ellavel.rmrb.view.extend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ellavel.rmrb.R;

import java.util.ArrayList;
import java.util.List;

public class AutoImageScroll extends LinearLayout implements AbsListView.OnScrollListener {
  /**
   * ScrollCallback listeners, notified by AutoImageScrollHandler on the second tick.
   */
  List callbacks = new ArrayList();
  Context context;
  int currentX;
  int imageWidth;
  boolean reverse;
  int scrollRange;
  Scroller scroller;
  /**
   * Handler ticks so far; the parity of this count picks the direction of the next pass.
   */
  int tickCount = 0;
  @SuppressLint("HandlerLeak")
  boolean autoScrolling = true;
  Handler handler = new AutoImageScrollHandler(this);
  int scrollOffset = 0;
  int screenHeight;

  public AutoImageScroll(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    context = paramContext;

    scroller = new Scroller(paramContext, new AccelerateDecelerateInterpolator());

    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    
    // image width at full screen height, keeping its 1697:1136 aspect ratio
    imageWidth = dm.heightPixels * 1697 / 1136;
    screenHeight = dm.heightPixels;
    // The tick is queued, not run now, so scrollRange, which is set on the next line, is ready
    // when the tick is handled.
    handler.sendEmptyMessageDelayed(1, 0L);
    // Travel of one pass: for example, a screen 1920 wide and 1080 high gives imageWidth 1080 ×
    // 1697 / 1136 = 1613 and scrollRange |1613 − 1920| = 307.
    scrollRange = Math.abs(imageWidth - dm.widthPixels);
  }
  
  public void animateScroll(int startX, int dx)
  {
    // Each pass lasts 10000 ms; postInvalidate starts the computeScroll calls that move the view.
    scroller.startScroll(startX, 0, dx, 0, 10000);
    postInvalidate();
  }

  public void addScrollCallback(ScrollCallback paramScrollCallback)
  {
    if (callbacks == null)
      return;
    callbacks.add(paramScrollCallback);
  }

  public void computeScroll()
  {
    // After a pass ends, one idle call arms reverse and asks for another draw, whose call posts the
    // following tick.
    if (scroller.computeScrollOffset()) {

      currentX = scroller.getCurrX();
      scrollTo(currentX, 0);
      postInvalidate();
    } else if (reverse) {

      reverse = false;
      handler.sendEmptyMessage(1);
    } else {
      reverse = true;
      postInvalidate();
    }
    super.computeScroll();
  }

  @SuppressLint("NewApi")
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    ImageView iv = (ImageView)findViewById(R.id.imageview);

    int width = imageWidth;
    int height = getContext().getResources().getDisplayMetrics().heightPixels;

    iv.setLayoutParams(new LayoutParams(width, height));

    // Starts the view offset by scrollRange, which is the end point of odd-tick passes.
    scrollTo(scrollRange, 0);
  }

  /**
   * Scroll events from an AbsListView are accepted and ignored.
   */
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)	{}

  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) { }
}
