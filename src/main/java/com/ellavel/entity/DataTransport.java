package com.ellavel.entity;

import android.graphics.drawable.Drawable;

/**
 * A downloaded image handed to a handler, with its url.
 */
public class DataTransport {
	public String url;
	public Drawable bit;
}
