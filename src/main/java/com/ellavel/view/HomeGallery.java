/*
 * A plain Gallery subclass whose two constructors pass straight through; the AttributeSet one lets
 * layouts inflate it from XML.
 */
package com.ellavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 列表头部的图片画廊，在布局中使用
 */
public class HomeGallery extends Gallery {

	public HomeGallery(Context context) {
		super(context);
	}

	public HomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
