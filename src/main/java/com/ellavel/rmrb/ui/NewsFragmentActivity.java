/*
 * Hosts one news list fragment for the section named in the "part" extra. onCreate first makes
 * sure the app-wide image fetcher in ShareApplication exists. It then reuses the list fragment the
 * fragment manager already holds under the news_list tag, or creates one. It adds the fragment to
 * the new_content container only when none was found.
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
import com.ellavel.rmrb.fragment.TestListFragment;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;

public class NewsFragmentActivity extends FragmentActivity {
	public static final String IMAGE_CACHE_DIR = "images";
	public FragmentManager fragmentManager = null;
	public ImageFetcher mImageWorker;
	public int mImageThumbSize;
	private String type;
	Fragment foundFragment;
	ListFragment listFragment;
	Fragment currentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		type = this.getIntent().getStringExtra("part");
		setContentView(R.layout.news_layout);
		
		// The fetcher is built once and shared through a static field; when it already exists,
		// mImageWorker and mImageThumbSize keep their defaults of null and 0.
		if(ShareApplication.imageFetcher == null){
			ImageCacheParams params = new ImageCacheParams(IMAGE_CACHE_DIR);
			mImageThumbSize =getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
			mImageWorker = new ImageFetcher(NewsFragmentActivity.this, mImageThumbSize);
			mImageWorker.setImageCache(ImageCache.findOrCreateCache(NewsFragmentActivity.this, params));
			ShareApplication.imageFetcher=mImageWorker;
		}
		fragmentManager=getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The tag is the resource id turned into a string; after a recreation the manager still
		// holds the earlier fragment, so it is reused and the add below is skipped to avoid a
		// second copy.
		foundFragment = fragmentManager.findFragmentByTag(R.id.news_list+"");
		if (foundFragment != null) {
			listFragment = (TestListFragment) foundFragment;
		}
		if (listFragment==null) {// 当前的fragment为空时做处理
			listFragment = TestListFragment.newInstance(type);
		}
		// currentFragment is a fresh field on each onCreate, so on first entry there is nothing to
		// remove.
		if (currentFragment != null) {
			ft.remove(currentFragment);
		}
		currentFragment=listFragment;
		if (foundFragment == null)
			ft.add(R.id.new_content, currentFragment, R.id.news_list+"");
		ft.commit();
	}
}
