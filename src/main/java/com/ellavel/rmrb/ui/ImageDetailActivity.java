/*
 * Shows pictures in the shared viewer base class, which supplies drawdes, pics, mPager and the
 * caption views. When started with a "picurl" extra, onCreate keeps a prefix from that name. The
 * first changeIndex call then jumps to the first picture whose name starts with that prefix. Each
 * index change sets the counter, caption and title and moves the pager. The description drawer
 * opens in findview and is sized from the screen size stored in PerfHelper.
 */
package com.ellavel.rmrb.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ellavel.entity.PicListItem;
import com.ellavel.rmrb.R;
import com.ellavel.ui.AbsImageDetailActivity;
import com.utils.FileUtils;
import com.utils.cache.PerfHelper;

public class ImageDetailActivity extends AbsImageDetailActivity {

	public boolean isFirstRead = false;//外部进入的时候只进入一次
	String picPrefix;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String picstr = getIntent().getStringExtra("picurl");
		if(picstr!=null)
		{
			// The prefix is everything before the first underscore of converPathToName's result,
			// e.g. "123_4" gives "123". With no picurl it stays empty, and the search in
			// changeIndex is skipped.
			picPrefix = FileUtils.converPathToName(picstr).split("_")[0];
		}
		else
			picPrefix = "";
	}
	
	@Override
	public void onBeginCreate() {
		super.onBeginCreate();
	}

	@Override
	public void findview() {

		super.findview();
		if (!drawdes.isOpened()) {
			drawdes.open();
		}
		findViewById(R.id.draw_forward).setOnClickListener(new ImageShareClickListener(this));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape uses a third of the stored width and portrait a quarter of the stored
			// height, e.g. a 1080 width gives 360.
			drawdes.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PerfHelper.getIntData(PerfHelper.phone_w) / 3));
		} else {
			drawdes.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PerfHelper.getIntData(PerfHelper.phone_h) / 4));
		}
	}
	

	@Override
	public void setDrawdesLayoutParam() {
		if (getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE) {
			drawdes.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PerfHelper.getIntData(PerfHelper.phone_w) / 3));
		} else {
			drawdes.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PerfHelper.getIntData(PerfHelper.phone_h) / 4));
		}

	}

	@Override
	public void changeIndex(int i) {
		try {
			if (pics != null) {
				// The search runs on the first call only, and only with a picurl. isFirstRead is set
				// inside the loop, so an empty list leaves it false and the next call searches again.
				if (!isFirstRead && !"".equals(picPrefix)) {
					int size = pics.size();
					for (int x = 0; x < size; x++) {
						PicListItem p = (PicListItem) pics.get(x);
						isFirstRead = true;
						String picstr = FileUtils.converPathToName(p.icon);
						if(picstr.startsWith(picPrefix))
						{
							// The requested index is replaced by the match; with no match the
							// requested index is kept.
							i = x;
							break;
						}
					}
				}
				// The counter is one-based, e.g. i = 0 with five pictures shows "1/5".
				itemindex.setText((i + 1) + "/" + pics.size());
				PicListItem listitem = (PicListItem) pics.get(i);
				current_image = listitem;
				// The literal string "null" counts as missing, the same as null or empty, and
				// falls back to the default caption.
				if (listitem.des != null && !"null".equals(listitem.des) && !"".equals(listitem.des)) {
					des_content.setText(listitem.des);
				} else {
					des_content.setText("暂无图说");
				}
				if (listitem.title != null && !"null".equals(listitem.title) && !"".equals(listitem.title)) {
					des_title.setText(listitem.title);
				} else {
					des_title.setText("");
				}
			}
			// currents and the pager are updated even when pics is null. Any exception, such as an
			// index past the list, is printed and swallowed.
			currents = i;
			mPager.setCurrentItem(i);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
