/*
 * Gives the page curl view one page per part, drawing the part's thumbnail file, or a default
 * background when the file is absent, fitted inside a 7-pixel margin within a grey 3-pixel frame.
 */
package com.ellavel.rmrb.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsParts;
import com.ellavel.rmrb.view.PageProvider;

import java.io.File;
import java.util.List;

class ReadNewsPageProvider implements PageProvider {
	final ReadNewsActivity activity;
	public ReadNewsPageProvider(ReadNewsActivity activity, List parts) {
		this.activity = activity;
		this.parts = parts;
	}
	List parts;

	@Override
	public int getPageCount() {
		return parts.size();
	}

	@Override
	public Bitmap renderPage(int width, int height, int index) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Starts transparent, so only the frame and the image are opaque.
		b.eraseColor(0x00FFFFFF);
		Canvas c = new Canvas(b);
		Drawable d;
		String thumbPath = ((NewsParts) parts.get(index)).thumb_image;
		File f = new File(thumbPath);
		if (f.exists()) {
			d = BitmapDrawable.createFromPath(thumbPath);
		} else {
			d = activity.getResources().getDrawable(R.drawable.dubao_banmian_bg);
		}

		Rect r = new Rect(7, 7, width - 7, height - 7);
		// Fits to the inner width, capping at the inner height: a 400x600 page and a 300x600
		// drawable give width 380 and height 760, capped to 580, so width becomes 290.
		int imgWidth = r.width() - 6;
		int imgHeight = imgWidth * d.getIntrinsicHeight()
				/ d.getIntrinsicWidth();

		if (imgHeight > r.height() - 6) {
			imgHeight = r.height() - 6;
			imgWidth = (imgHeight * d.getIntrinsicWidth()) / d.getIntrinsicHeight();
		}

		// Centres a frame that is 3 pixels wider than the image on each side.
		r.left += ((r.width() - imgWidth) / 2) - 3;
		r.right = r.left + imgWidth + 3 + 3;
		r.top += ((r.height() - imgHeight) / 2) - 3;
		r.bottom = r.top + imgHeight + 3 + 3;

		r.left += (r.width() - imgWidth) / 2 - 3;
		r.right = r.left + imgWidth + 3 + 3;
		r.top += (r.height() - imgHeight) / 2 - 3;
		r.bottom = r.top + imgHeight + 3 + 3;

		Paint line = new Paint();
		line.setColor(0xFFc0c0c0);
		c.drawRect(r, line);

		// Pulls back inside the frame so the image leaves a grey border.
		r.left += 3;
		r.right -= 3;
		r.top += 3;
		r.bottom -= 3;
		d.setBounds(r);
		d.draw(c);
		return b;
	}
};
