/*
 * Topic list screen for the Listitem passed as the item extra. It shows a header image sized from
 * the screen width and a ListFragment_zt_list for the item's nid. onCreate sets db, imageWorker
 * and headparam before calling initViews, because initViews uses all three. The header's image
 * path comes from a stored title row keyed by the parent's n_mark, or from a new row when none is
 * found.
 */
package com.ellavel.rmrb.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.ad.AdLoader;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.ListFragment_zt_list;
import com.utils.Urls;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;
import com.utils.cache.ImageWorker;
import com.utils.cache.PerfHelper;

/**
 * 专题列表页
 * 
 */
public class ZhuantiListActivity extends FragmentActivity {
	private Data data;
	private DBHelper db;
	private Listitem parent;
	public static final String IMAGE_CACHE_DIR = "images";
	public AdLoader cad;
	ImageWorker imageWorker;
	private String itemtype = "";
	private Context context;
	ColorStateList selectedTitleColor, normalTitleColor;

	private TextView title_text;
	private View loading;
	private String parttype = "zhuanti";
	private Listitem parent_title;
	private FrameLayout.LayoutParams headparam;
	private ImageView head_image;

	private void initViews() {
		title_text = (TextView) findViewById(R.id.title_text);
		head_image = (ImageView) findViewById(R.id.head_image);
		TextView head_text = (TextView) findViewById(R.id.head_text);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		title_text.setText("专题");
		findViewById(R.id.head_img).setVisibility(View.VISIBLE);
		head_image.setLayoutParams(headparam);
		head_image.setBackgroundResource(R.drawable.listitem_zt_default);
		head_text.setVisibility(View.GONE);
		try {
			// Looks up the row whose cid is n_mark plus "_title". Any exception leaves
			// parent_title null, which the next step handles.
			parent_title = (Listitem) db.select_Obj_1("listitemarticle",
					Listitem.class, "cid='" + parent.n_mark + "_title'");
		} catch (Exception e) {
		}

		// The new row has an empty other field, so loadHeadImage shows the default background.
		if (parent_title == null) {
			parent_title = new Listitem();
			parent_title.other = "";
			parent_title.cid = parent.n_mark + "_title";
			parent_title.n_mark = parent.n_mark + "_title";
		}
		// Id, title, icon and description are always taken from the parent, even when a stored row
		// was found.
		parent_title.nid = parent.nid;
		parent_title.title = parent.title;
		parent_title.icon = parent.icon;
		parent_title.des = parent.des;
		loadHeadImage(parent_title);
	}

	private void loadHeadImage(Listitem item) {
		String image = item.other;
		// The path needs more than one non-blank character and must not be the text "null". A path
		// such as "/a.jpg" becomes Urls.main + "/a.jpg".
		if (image != null && !"null".equals(image) && image.trim().length() > 1) {
			image = Urls.main + image;
			imageWorker.loadImage(image, head_image);
		} else {
			head_image
					.setBackgroundResource(R.drawable.head_image_bg);
		}
	}

	public void initFragment(String cid) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// A fragment already tagged result is reattached instead of a new one being added, so cid
		// is ignored in that case.
		Fragment oldfrag = getSupportFragmentManager()
				.findFragmentByTag("result");
		if (oldfrag != null) {
			ft.attach(oldfrag);
			// Commits even after the state has been saved, at the cost of losing this change if
			// the activity is restored.
			ft.commitAllowingStateLoss();
		} else {
			ft.add(R.id.content_list, ListFragment_zt_list.newInstance(cid),
					"result");
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zt_info_list);
		context = this;
		db = DBHelper.getDBHelper();
		parent = (Listitem) getIntent().getSerializableExtra("item");
		itemtype = parent.nid;

		// ZhuantiListLoadTask runs about two seconds later on this thread's looper.
		new Handler().postDelayed(new ZhuantiListLoadTask(this), 2000);

		ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
		int size = getResources().getDimensionPixelSize(R.dimen.image_home_size);
		imageWorker = new ImageFetcher(context, size);
		imageWorker.setImageCache(ImageCache.findOrCreateCache(this,
				cacheParams));
		selectedTitleColor = getResources().getColorStateList(
				R.color.list_item_title_r);
		normalTitleColor = getResources().getColorStateList(
				R.color.list_item_title_n);
		// 头图高度按屏宽 480:217 的比例计算
		int head_h = PerfHelper.getIntData(PerfHelper.phone_w) * 217 / 480;
		// With a stored width of 720 px the header is 720 by 325, since 720 * 217 / 480 = 325.5 is
		// cut to 325 in integer math.
		headparam = new FrameLayout.LayoutParams(
				PerfHelper.getIntData(PerfHelper.phone_w), head_h);
		initViews();
		initFragment(itemtype);
	}

	/**
	 * Only the back view's id is handled, by finishing the activity. Other ids do nothing.
	 */
	public void things(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

}
