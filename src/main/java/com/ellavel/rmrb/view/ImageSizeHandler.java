/*
 * Handler that shows a downloaded image: it takes the DataTransport from the message, sizes the
 * ImageView to the bitmap capped by the stored screen size, then sets the drawable.
 */
package com.ellavel.rmrb.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ellavel.entity.DataTransport;
import com.utils.cache.PerfHelper;

class ImageSizeHandler extends Handler {
	final GuanlianArticleItem article;
	private final ImageView imageView;

	ImageSizeHandler(GuanlianArticleItem paramArticle, ImageView paramImageView) {
		article = paramArticle;
		imageView = paramImageView;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (imageView == null)
			return;
		DataTransport transport = (DataTransport) paramMessage.obj;
		// transport.bit must be a BitmapDrawable or this cast throws.
		Bitmap bitmap = ((BitmapDrawable) transport.bit).getBitmap();
		// limit the image to the screen size
		int width = bitmap.getWidth() > PerfHelper.getIntData(PerfHelper.phone_w)
				? PerfHelper.getIntData(PerfHelper.phone_w) : bitmap.getWidth();
		// Width and height are capped independently, so the aspect ratio is not kept: a 1200×800
		// bitmap on a screen stored as 1080 wide and 1920 high gets a 1080×800 view.
		int height = bitmap.getHeight() > PerfHelper.getIntData(PerfHelper.phone_h)
				? PerfHelper.getIntData(PerfHelper.phone_h) : bitmap.getHeight();
		imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		imageView.setImageDrawable(transport.bit);
	}
}
