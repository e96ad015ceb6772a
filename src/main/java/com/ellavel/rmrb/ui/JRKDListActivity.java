/*
 * Shows a list screen for the Listitem passed in the launching Intent under "item". onCreate reads
 * that item, uses its nid as the keyword for a ListFragment_jrkd_list placed in R.id.content_list,
 * and builds a title record from it. Before building its own fetcher sized to image_home_size, it
 * makes sure a shared ImageFetcher exists on ShareApplication. A refresh task is posted two
 * seconds after creation, and setHeadImage fills a Gallery header once its data is available.
 * initViews reads db and parent, so both must be set before it runs.
 */
package com.ellavel.rmrb.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.ad.AdLoader;
import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.ListFragment_jrkd_list;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;
import com.utils.cache.PerfHelper;

import java.util.List;

public class JRKDListActivity extends FragmentActivity {
	private Context context;
	private Data data;
	private DBHelper db;
	private View loading;
	ColorStateList titleColorSelected;
	ColorStateList titleColorNormal;
	private String parttype = "zhuanti";
	private String itemtype = "";
	public int mImageThumbSize;
	ImageFetcher imageFetcher;
	public static final String IMAGE_CACHE_DIR = "images";
	private ImageView head_image;
	private TextView title_text;
	public AdLoader cad;
	LinearLayout.LayoutParams headparam;
	View headImgView;
	/**
	 * Item received through the launching Intent; its nid becomes the fragment keyword and its
	 * fields are copied into parent_title.
	 */
	private Listitem parent;
	/**
	 * Title record keyed by parent's n_mark plus "_title", loaded from the listitemarticle table
	 * or built fresh when absent.
	 */
	private Listitem parent_title;

	private void initViews() {
		title_text = (TextView) findViewById(R.id.title_text);
		head_image = (ImageView) findViewById(R.id.head_image);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		title_text.setText("今日看点");
		headImgView = findViewById(R.id.head_img);
		// Any exception from the lookup counts the same as no row, so the code below always goes
		// on with a usable record.
		try {
			// sqlEscapeString quotes the id so it is matched as one string literal in the where
			// clause.
			parent_title = (Listitem) db.select_Obj_1("listitemarticle",
					Listitem.class, "cid=" + DatabaseUtils.sqlEscapeString(parent.n_mark + "_title"));
		} catch (Exception e) {
			parent_title = null;
		}
		// With no stored record, a new one gets an empty other and the same "_title" key the
		// lookup used; e.g. n_mark "abc" gives cid and n_mark "abc_title".
		if (parent_title == null) {
			parent_title = new Listitem();
			parent_title.other = "";
			parent_title.cid = parent.n_mark + "_title";
			parent_title.n_mark = parent.n_mark + "_title";
		}
		// Whether the record was loaded or new, its display fields are overwritten from parent, so
		// the title always mirrors the current item.
		parent_title.nid = parent.nid;
		parent_title.title = parent.title;
		parent_title.icon = parent.icon;
		parent_title.des = parent.des;
	}

	/**
	 * Shows the fragment tagged "result": an existing one is reattached, otherwise a new
	 * ListFragment_jrkd_list for Keyword is added. commitAllowingStateLoss lets the commit run
	 * even after state has been saved, at the cost of losing this change if the activity is
	 * restored.
	 */
	public void initFragment(String Keyword) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("result");
		if (prev != null) {
			ft.attach(prev);
			ft.commitAllowingStateLoss();
		} else {
			ft.add(R.id.content_list, ListFragment_jrkd_list.newInstance(Keyword),
					"result");
			ft.commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jrkd_info_list);
		// The application-wide fetcher is created only when none exists yet, with images sized by
		// image_thumbnail_size.
		if (ShareApplication.imageFetcher == null) {
			ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
			mImageThumbSize = getResources().getDimensionPixelSize(
					R.dimen.image_thumbnail_size); 
			imageFetcher = new ImageFetcher(this, mImageThumbSize);
			imageFetcher.setImageCache(ImageCache.findOrCreateCache(this,
					cacheParams));
			ShareApplication.imageFetcher = imageFetcher;
		}
		context = this;
		db = DBHelper.getDBHelper();
		// The Intent must carry a Listitem under "item"; parent is dereferenced at once and again
		// in initViews.
		parent = (Listitem) this.getIntent().getSerializableExtra("item");
		itemtype = parent.nid;
		Handler handler = new Handler();
		// The Handler is bound to the main thread, so JRKDListRefreshTask runs there once, two
		// seconds after creation.
		handler.postDelayed(new JRKDListRefreshTask(this), 2000);
		ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
		int pic_size = getResources().getDimensionPixelSize(
				R.dimen.image_home_size); // 图片的尺寸
		// This replaces the field set above, so image loads in this activity use image_home_size
		// while the shared fetcher keeps the thumbnail size.
		imageFetcher = new ImageFetcher(context, pic_size);
		imageFetcher.setImageCache(ImageCache.findOrCreateCache(this,
				cacheParams));
		titleColorSelected = getResources().getColorStateList(
				R.color.list_item_title_r);
		titleColorNormal = getResources().getColorStateList(
				R.color.list_item_title_n);
		// Header height keeps a 480:217 width-to-height ratio; e.g. a 1080-pixel-wide phone gives
		// 1080*217/480 = 488 after integer division.
		int head_h = PerfHelper.getIntData(PerfHelper.phone_w) * 217 / 480; // 图片的头部
		headparam = new LinearLayout.LayoutParams(PerfHelper
				.getIntData(PerfHelper.phone_w), head_h); //动态的
		initViews();
		initFragment(itemtype);
	}

	/**
	 * Binds tmp to the top Gallery inside the header through a HeadImageAdapter, then makes the
	 * header visible.
	 */
	public void setHeadImage(List tmp) {
		Gallery top_Gallery = (Gallery) headImgView
				.findViewById(R.id.top_Gallery);
		HeadImageAdapter headImgAdapter = new HeadImageAdapter(this, tmp);
		top_Gallery.setAdapter(headImgAdapter);
		headImgView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only a click on the back view does anything: it closes the activity.
	 */
	public void things(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

}
