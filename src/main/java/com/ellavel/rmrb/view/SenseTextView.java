package com.ellavel.rmrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A hot word: tells its listener when it is pressed and when it is let go.
 */
public class SenseTextView extends TextView {
	PressAnimationListener listener;

	public SenseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimo(PressAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				listener.down_Animo(this);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				listener.up_Animo(this);
			}
		}
		return super.onTouchEvent(event);
	}
}
