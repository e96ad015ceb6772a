/*
 * Full-screen stage that shows the auto-scrolling image layout and lets a horizontal drag dismiss
 * it. handleTouch turns each move into one of three offsets (overscrollLeft, openOffset and
 * overscrollRight) and scrolls the view for some of them. On release it hides the stage if the
 * content was left pulled left, or if it was pulled right far enough. hideStage fades and slides
 * the content layer out and signals the static closeHandler. onTouchEvent chooses which touches
 * reach handleTouch, and MainLayout also calls handleTouch for every event it dispatches.
 */
package com.ellavel.rmrb.view.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.ellavel.rmrb.R;

public class SlidingStageLandscape extends SlidingStage
{
  static int maxScrollDistance = 1300;
  /**
   * Rightward pull, measured in overscrollRight units of half the finger travel, beyond which a
   * release hides the stage.
   */
  private static int closeThreshold = 200;
  /**
   * Width in pixels of the left edge strip that onTouchEvent tests x against.
   */
  public static int edgeThreshold = 5;
  private float lastX;
  private ImageView autoImageView;
  private ImageView nameImageView;
  private int screenWidth;
  private int swipeState = 0;
  private int layoutOffsetX;
  private int touchSlop;
  /**
   * Static, so it is shared by all instances; when set, it receives an empty what-1 message 250 ms
   * after a hide starts.
   */
  public static Handler closeHandler;
  Scroller scroller;
  /**
   * overscrollLeft takes the Scroller's final X when a touch interrupts it; openOffset counts the
   * leftward scroll applied from rest; overscrollRight counts half the rightward drag from rest,
   * without scrolling the view.
   */
  int overscrollLeft = 0;
  int openOffset = 0;
  int overscrollRight = 0;
  private Animation disappearAnimation;
  Animation.AnimationListener disappearListener = new DisappearAnimationListener(this);
  private GestureDetector.SimpleOnGestureListener gestureListener;
  GestureDetector.SimpleOnGestureListener swipeGestureListener = new SlidingStageGestureListener(this);
  /**
   * True while the stage is meant to be showing; onTouchEvent reads it to choose which touches to
   * handle.
   */
  boolean stageShown = true;
  private GestureDetector gestureDetector;
  private Animation.AnimationListener animationListener;

  public SlidingStageLandscape(Context context, AttributeSet paramAttributeSet)
  {
    super(context, paramAttributeSet);

    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    this.screenWidth = dm.widthPixels;

    this.layoutOffsetX = 0;

    this.gestureListener = this.swipeGestureListener;
    this.gestureDetector = new GestureDetector(context, this.gestureListener);
    this.gestureDetector.setIsLongpressEnabled(false);
    // Must be assigned before getDisappearAnim runs, because that method attaches this listener to
    // the animation it builds; the reverse order would attach null.
    this.animationListener = this.disappearListener;
    this.disappearAnimation = getDisappearAnim();
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    this.scroller = new Scroller(context, new OvershootInterpolator(1.5F));

    addView(this.contentLayer);
    View localView = LayoutInflater.from(context).inflate(R.layout.imagescroll, null);
    ((AutoImageScroll)localView.findViewById(R.id.imagecontent)).addScrollCallback(new SlidingStageCallback(this));
    this.autoImageView = ((ImageView)localView.findViewById(R.id.imageview));
    this.nameImageView = ((ImageView)localView.findViewById(R.id.name_image));
    this.contentLayer.addView(localView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    // The content layer is exactly one screen wide and as tall as the stage; onLayout keeps that
    // width when it places the layer.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.screenWidth, -1);
    contentLayer.setLayoutParams(params);
    this.contentLayer.setVisibility(View.VISIBLE);
  }

  private Animation getDisappearAnim()
  {
    // true makes the fade and the slide share one interpolator; together they run 400 ms and move
    // the layer one screen width left as it fades.
    AnimationSet localAnimationSet = new AnimationSet(true);
    AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
    TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, -this.screenWidth, 0.0F, 0.0F);

    localAnimationSet.addAnimation(localAlphaAnimation);
    localAnimationSet.addAnimation(localTranslateAnimation);

    localAnimationSet.setDuration(400L);
    localAnimationSet.setAnimationListener(this.animationListener);
    return localAnimationSet;
  }

  public void handleTouch(MotionEvent paramMotionEvent)
  {
    float x = paramMotionEvent.getX();
    switch (paramMotionEvent.getAction())
    {
    case MotionEvent.ACTION_DOWN :
      // A touch that lands during a running scroll stops it and records the scroll's end point in
      // overscrollLeft.
      if (!(this.scroller.isFinished()))
      {
        this.scroller.forceFinished(true);
        this.overscrollLeft = this.scroller.getFinalX();
      }
      this.lastX = x;
      break;
    case MotionEvent.ACTION_UP :
      // A leftward pull from rest that is still open on release hides the stage.
      if (this.openOffset > 0)
      {

        hideStage();

        this.openOffset = 0;
      }
      if (this.overscrollRight > 0)
      {
        // Example: a steady 500 px rightward drag from rest gives about 250 here, which is above
        // 200, so the stage hides; a 300 px drag gives about 150 and the stage stays.
        if (this.overscrollRight > closeThreshold)
        {

          hideStage();
        }
        // With a zero duration, the next computeScroll jumps straight from -overscrollRight to 0.
        this.scroller.startScroll(-this.overscrollRight, 0, this.overscrollRight, 0, 0);
        invalidate();
        this.overscrollRight = 0;
      }
      this.swipeState = 0;
      break;
    case MotionEvent.ACTION_MOVE :
      // Moves with more than one pointer are ignored; other actions, such as ACTION_CANCEL, change
      // nothing.
      if (paramMotionEvent.getPointerCount() != 1) break;
      dropFocus();
      // Positive when the finger moved left and negative when it moved right; for example, lastX
      // 300 and x 280 give 20.
      int i = (int)(this.lastX - x);
      this.lastX = x;
      if (i < 0)
      {
        if (this.openOffset == 0)
        {
          if (this.overscrollLeft > 0)
          {
            // Clamps the step so overscrollLeft cannot drop below 0: with overscrollLeft 10 and i
            // −25, k is −10 and overscrollLeft ends at 0.
            int k = Math.max(-this.overscrollLeft, i);
            this.overscrollLeft += k;
            scrollBy(k, 0);
          }
          else if (this.overscrollLeft == 0)
          {
            // Integer division halves the drag toward zero, so a −1 px step adds nothing and a −3
            // px step adds 1; the view does not move here.
            this.overscrollRight -= i / 2;
          }
        }
        else if (this.openOffset > 0)
        {
          // Scrolls back by the drag but never past the rest position; when the step is larger,
          // the excess is dropped and openOffset becomes 0.
          if (this.openOffset >= -i)
          {
            this.openOffset += i;
            scrollBy(i, 0);
          }
          else
          {
            scrollBy(-this.openOffset, 0);
            this.openOffset = 0;
          }
        }
      }
      else if (i > 0) {
        if (this.overscrollRight == 0)
        {
          if (this.overscrollLeft > 0)
          {
            int j = Math.min(this.overscrollLeft, i);
            this.overscrollLeft += j;
            scrollBy(j, 0);
          }
          else if (this.overscrollLeft == 0)
          {
            // From rest, the content follows a leftward drag at half speed: a 40 px step adds 20
            // to openOffset and scrolls the view by 20.
            this.openOffset += i / 2;
            scrollBy(i / 2, 0);
          }
          
        }
        else if (this.overscrollRight > 0)
        {
          // Consumes the stored rightward pull first, scrolling by the step and stopping at 0 when
          // the step is larger.
          if (this.overscrollRight >= i)
          {
            this.overscrollRight -= i;
            scrollBy(i, 0);
          }
          else
          {
            scrollBy(this.overscrollRight, 0);
            this.overscrollRight = 0;
          }
        }
      }
    }

  }

  public void showStage()
  {
    if (this.contentLayer.getVisibility() != View.VISIBLE)
    {
      // Resetting the offset and requesting layout put the layer back at x 0; it then slides in
      // from one screen width to the left while fading in over 400 ms.
      this.layoutOffsetX = 0;
      AnimationSet localAnimationSet = new AnimationSet(true);
      TranslateAnimation localTranslateAnimation = new TranslateAnimation(-this.screenWidth, 0.0F, 0.0F, 0.0F);
      localAnimationSet.addAnimation(new AlphaAnimation(0.0F, 1.0F));
      localAnimationSet.addAnimation(localTranslateAnimation);
      localAnimationSet.setDuration(400L);
      this.contentLayer.startAnimation(localAnimationSet);
      this.contentLayer.setVisibility(View.VISIBLE);
      requestLayout();
      this.stageShown = true;
    }
  }

  public void hideStage()
  {
    if (this.contentLayer.getVisibility() == View.VISIBLE)
    {
      // The layer is made invisible first; the animation started on it still plays, because a
      // parent keeps drawing a child that has an animation running.
      this.contentLayer.setVisibility(View.INVISIBLE);
      this.contentLayer.startAnimation(this.disappearAnimation);
      if (closeHandler != null)
        closeHandler.sendEmptyMessageDelayed(1, 250L);
    }
    // Set even when the layer was already hidden, so onTouchEvent switches to its edge-only rules.
    this.stageShown = false;
  }

  public void computeScroll()
  {
    // Each running step scrolls to the Scroller's X and requests another draw, which calls this
    // again until the scroll ends.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), 0);
      postInvalidate();
    }
  }
  
  public ImageView getAutoImageView() {
    return autoImageView;
  }

  public ImageView getNameImageView()
  {
    return nameImageView;
  }

  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    // The method always returns false, so children keep receiving the gesture; it only records
    // lastX and swipeState.
    boolean scrolling = true;
    float x = ev.getX();
    switch (ev.getAction()) {
    case MotionEvent.ACTION_DOWN:
      lastX = x;
      if (scroller.isFinished())
      {
        scrolling = false;
      }
      swipeState = scrolling ? 1 : 0;
      swipeState = 0;
      break;
    case MotionEvent.ACTION_UP:
      swipeState = 0;
      break;
    case MotionEvent.ACTION_MOVE:
      if ((int)Math.abs(x - lastX) > touchSlop) {
        swipeState = 1;
      }
      break;
    }
    return false;
  }

  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // Re-places the content layer after the default layout so that its left edge is layoutOffsetX
    // and its width is one screen, keeping the top and bottom that the base layout chose.
    this.contentLayer.layout(this.layoutOffsetX, this.contentLayer.getTop(), this.layoutOffsetX + this.screenWidth, this.contentLayer.getBottom());
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean handled = true;
    float x = paramMotionEvent.getX();
    float y = paramMotionEvent.getY();
    // While the stage is shown, touches in the left edgeThreshold strip, other than ACTION_UP, are
    // skipped but still reported as handled.
    if (this.stageShown)
    {
      if ((x > edgeThreshold) || (paramMotionEvent.getAction() == MotionEvent.ACTION_UP))
      {
        handleTouch(paramMotionEvent);
        super.onTouchEvent(paramMotionEvent);

        // The gesture detector's answer becomes the return value, which decides whether this view
        // keeps receiving the gesture.
        handled = this.gestureDetector.onTouchEvent(paramMotionEvent);
      }

    }
    else if (y > 180.0F)
    {
      // While hidden, only touches more than 180 px down that fall in the left edge strip, or any
      // ACTION_UP, are processed: (3, 400) qualifies, while (3, 100) and (50, 400) return false.
      if ((x < edgeThreshold) || (paramMotionEvent.getAction() == MotionEvent.ACTION_UP))
      {
        handleTouch(paramMotionEvent);
        super.onTouchEvent(paramMotionEvent);

        handled = this.gestureDetector.onTouchEvent(paramMotionEvent);
      }
      else
      {
        handled = false;
      }
    }
    else
    {
      handled = false;
    }

    return handled;
  }

  public void setAutoImage(Bitmap paramBitmap)
  {
    autoImageView.setImageBitmap(paramBitmap);
  }
}
