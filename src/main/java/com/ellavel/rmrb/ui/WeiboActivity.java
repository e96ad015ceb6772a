/*
 * Weibo tab screen that shows one list fragment of weibo users in R.id.new_content. The first time
 * it runs, it builds the app-wide image fetcher in ShareApplication. It then reuses the fragment
 * the manager already holds under the une_user tag, and adds a new one only when none is found.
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
import com.ellavel.rmrb.fragment.ListFragment_wb_user;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;

/**
 * 微博主体页面，以Fragment的形式组织
 * 
 */
public class WeiboActivity extends FragmentActivity {
	private Fragment frag;
	private Fragment findresult;
	private FragmentManager fragmentManager = null;
	private ListFragment list_fa1;
	private static final String IMAGE_CACHE_DIR = "images";
	private int mImageThumbSize;   
	private ImageFetcher mImageWorker;
	@Override    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_weibo);
		// The fetcher is shared through ShareApplication, so it is built only once and later
		// screens reuse it.
		if (ShareApplication.imageFetcher == null) {
			ImageCacheParams cacheParams = new ImageCacheParams(
					IMAGE_CACHE_DIR);
			mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
			mImageWorker = new ImageFetcher(this, mImageThumbSize);
			mImageWorker.setImageCache(ImageCache.findOrCreateCache(
					this, cacheParams));
			ShareApplication.imageFetcher = mImageWorker;
		}
		fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

		// After the activity is re-created, the manager may already hold the fragment under this
		// tag. Adding it again would put a second copy in the container.
		findresult = fragmentManager.findFragmentByTag(R.id.une_user+"");
		if(findresult != null){
			list_fa1 = (ListFragment_wb_user)findresult;
		}
		if(list_fa1 == null){
			list_fa1 = ListFragment_wb_user.newInstance("weibo_user");
		}
		
		// frag is null in a fresh onCreate, so nothing is removed here.
		if(frag != null){
			beginTransaction.remove(frag);
		}
		frag = list_fa1;
		if(findresult == null)
			beginTransaction.add(R.id.new_content,frag,R.id.une_user+"");   
		beginTransaction.commit();
	}

}
