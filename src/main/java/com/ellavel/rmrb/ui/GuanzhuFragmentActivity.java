/*
 * Shows a single list fragment, chosen by the "part" intent extra, in the news layout's
 * new_content container. onCreate reads the extra and inflates the layout. If no image fetcher is
 * stored on ShareApplication yet, it builds one over the "images" disk cache and stores it there
 * for other screens to use. initdata then looks up a fragment already held by the fragment manager
 * under a tag built from main_part2 and the part value. It reuses that fragment or creates a new
 * one, and commits it into the container.
 */
package com.ellavel.rmrb.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.ellavel.app.ShareApplication;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.ListFragment_rsrc;
import com.ellavel.rmrb.fragment.ListFragment_zt;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;

/**
 * Hosts one list fragment picked by the "part" extra: "renshi" shows ListFragment_rsrc, any other
 * value shows ListFragment_zt.
 */
public class GuanzhuFragmentActivity extends FragmentActivity {
	ListFragment rsTabFragment, ztTabFragment;
	Fragment currentFragment,firstFragment;
	public int mImageThumbSize;
	public ImageFetcher mImageWorker;
	public static final String IMAGE_CACHE_DIR = "images";
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The extra is required: without it type is null and initdata fails at type.equals.
		type = getIntent().getStringExtra("part");

		setContentView(R.layout.news_layout);
		// The fetcher is built only when none is stored yet; otherwise mImageWorker stays null and
		// mImageThumbSize stays 0 in this activity.
		if (ShareApplication.imageFetcher == null) {
			ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
			mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
			mImageWorker = new ImageFetcher(this, mImageThumbSize);
			mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
			ShareApplication.imageFetcher = mImageWorker;
		}
		initdata();
	}

	public FragmentManager fragmentManager = null;

	public void initdata() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if(type.equals("renshi")){
		// An int plus a String concatenates, so the tag is the id's decimal value followed by
		// "renshi"; the same tag is used in add below, so a later lookup can find this fragment.
		firstFragment = fragmentManager.findFragmentByTag(R.id.main_part2 + type);
			if (firstFragment != null)
				rsTabFragment=(ListFragment_rsrc)firstFragment;
			if (rsTabFragment == null) {
				rsTabFragment = ListFragment_rsrc.newInstance(type);
			}
			// initdata is called once from onCreate on a fresh instance, so currentFragment is
			// null there and nothing is removed; the remove only matters if initdata runs again.
			if (currentFragment != null) {
				fragmentTransaction.remove(currentFragment);
			}
			currentFragment = rsTabFragment;
			// add and commit run in one transaction; the commit is scheduled and not applied at
			// once.
			fragmentTransaction.add(R.id.new_content, currentFragment, R.id.main_part2 + type);
			fragmentTransaction.commit();
		}else{
		firstFragment = fragmentManager.findFragmentByTag(R.id.main_part2 + type);
		if (firstFragment != null)
			ztTabFragment=(ListFragment_zt)firstFragment;
		if (ztTabFragment == null) {
			ztTabFragment = ListFragment_zt.newInstance(type);
		}
		if (currentFragment != null) {
			fragmentTransaction.remove(currentFragment);
		}
		currentFragment = ztTabFragment;
		fragmentTransaction.add(R.id.new_content, currentFragment, R.id.main_part2 + type);
		fragmentTransaction.commit();
		}

	}
}
