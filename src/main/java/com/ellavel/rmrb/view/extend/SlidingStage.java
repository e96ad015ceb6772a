/*
 * Base FrameLayout that owns a visible contentLayer, created in the constructor but attached by
 * subclasses, plus a helper that clears focus from whichever descendant holds it.
 */
package com.ellavel.rmrb.view.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class SlidingStage extends FrameLayout
{
  protected FrameLayout contentLayer;
  protected boolean locked = false;
  protected boolean menuOpen = false;

  public SlidingStage(Context paramContext) {
    this(paramContext, null);
  }

  public SlidingStage(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);

    this.contentLayer = new FrameLayout(paramContext);
    this.contentLayer.setVisibility(View.VISIBLE);
  }
  protected final void dropFocus() {
	    View localView = findFocus();
	    if (localView != null) {
	      // Before focus is cleared, the focused view is told that its window has focus.
	      localView.onWindowFocusChanged(true);
	      localView.clearFocus();
	    }
	  }
}
