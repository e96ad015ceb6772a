/*
 * Concrete MainLayout that adds nothing beyond the constructor that inflation needs.
 */
package com.ellavel.rmrb.view.extend;

import android.content.Context;
import android.util.AttributeSet;

public class MainLayoutLandscape extends MainLayout
{
  public MainLayoutLandscape(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
}
