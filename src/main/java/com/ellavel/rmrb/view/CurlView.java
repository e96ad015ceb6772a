package com.ellavel.rmrb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the page-curl renderer, which is not rebuilt: a plain page view.
 * Shows the pages of its PageProvider: one page (view mode 1) or two side by side (mode 2)
 * inside the margins. A swipe to the left turns to the next page, to the right to the one
 * before; each turn is told to the handler. Pages turn at once, without a curl effect.
 */
public class CurlView extends View {
	private Handler handler;
	private PageProvider provider;
	private CurlStateListener observer;
	private int viewMode = 1;
	private int currentIndex;
	private int pageWidth;
	private int pageHeight;
	/** left, top, right, bottom: a value up to 1 is a share of the view's size, above 1 pixels */
	private float[] margins = new float[4];
	private SparseArray<Bitmap> pages = new SparseArray<Bitmap>();
	private float downX;

	public CurlView(Context context) {
		super(context);
	}

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setBitmapProvider(PageProvider provider) {
		this.provider = provider;
		onPause();
		invalidate();
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
		invalidate();
	}

	public void setSizeChangedObserver(CurlStateListener observer) {
		this.observer = observer;
	}

	public void setCurrentIndex(int index) {
		int count = provider == null ? 0 : provider.getPageCount();
		currentIndex = Math.max(0, Math.min(index, count - 1));
		onPause();
		invalidate();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/** The size at which the provider draws each page; 0 draws at the size shown. */
	public void setPageSize(int width, int height) {
		pageWidth = width;
		pageHeight = height;
		onPause();
		invalidate();
	}

	public void setMargins(float left, float top, float right, float bottom) {
		margins = new float[] { left, top, right, bottom };
		invalidate();
	}

	/** Lets go of the drawn pages (they are drawn again when shown). */
	public void onPause() {
		for (int i = 0; i < pages.size(); i++)
			pages.valueAt(i).recycle();
		pages.clear();
	}

	public void onResume() {
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pageWidth == 0)
			onPause();
		if (observer != null)
			observer.onCurlModeChange(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = provider == null ? 0 : provider.getPageCount();
		if (count == 0 || getWidth() == 0 || getHeight() == 0)
			return;
		Rect r = new Rect(margin(0, getWidth()), margin(1, getHeight()), getWidth() - margin(2, getWidth()),
				getHeight() - margin(3, getHeight()));
		if (r.width() <= 0 || r.height() <= 0)
			return;
		if (viewMode == 2) {
			int half = r.width() / 2;
			drawPage(canvas, currentIndex, new Rect(r.left, r.top, r.left + half, r.bottom));
			if (currentIndex + 1 < count)
				drawPage(canvas, currentIndex + 1, new Rect(r.left + half, r.top, r.right, r.bottom));
		} else {
			drawPage(canvas, currentIndex, r);
		}
	}

	private int margin(int i, int size) {
		return (int) (margins[i] <= 1 ? margins[i] * size : margins[i]);
	}

	private void drawPage(Canvas canvas, int index, Rect r) {
		Bitmap b = pages.get(index);
		if (b == null || b.isRecycled()) {
			b = provider.renderPage(pageWidth > 0 ? pageWidth : r.width(), pageHeight > 0 ? pageHeight : r.height(), index);
			pages.put(index, b);
		}
		canvas.drawBitmap(b, null, r, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (Math.abs(dx) > getWidth() / 8)
				turn(dx < 0 ? viewMode : -viewMode);
		}
		return true;
	}

	private void turn(int step) {
		int count = provider == null ? 0 : provider.getPageCount();
		int next = Math.max(0, Math.min(currentIndex + step, count - 1));
		if (next == currentIndex)
			return;
		currentIndex = next;
		onPause();
		invalidate();
		if (handler != null)
			handler.sendEmptyMessage(0);
	}
}
