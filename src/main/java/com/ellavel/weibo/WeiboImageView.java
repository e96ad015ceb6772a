package com.ellavel.weibo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The picture of a status: shows the thumbnail in imageView; when zoomable, a tap shows the large
 * picture.
 */
public class WeiboImageView extends FrameLayout {
	public ImageView imageView;
	public boolean zoomable;
	String thumbUrl;
	String bigUrl;

	public WeiboImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int size = (int) (120 * getResources().getDisplayMetrics().density);
		addView(imageView, new LayoutParams(size, size));
		setOnClickListener(new WeiboZoomListener(this));
	}

	/** The thumbnail's and the large picture's addresses. */
	public void setImg(String thumbUrl, String bigUrl) {
		this.thumbUrl = thumbUrl;
		this.bigUrl = bigUrl;
	}
}
