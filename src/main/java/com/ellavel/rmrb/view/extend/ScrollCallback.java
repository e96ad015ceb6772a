/*
 * Listener that AutoImageScrollHandler notifies once, on the second scroll tick.
 */
package com.ellavel.rmrb.view.extend;

public abstract interface ScrollCallback
{
  public abstract void onScrollReady();
}
