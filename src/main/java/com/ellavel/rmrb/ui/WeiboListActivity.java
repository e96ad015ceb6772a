/*
 * Shows the weibo list of one user passed as the intent's item extra. onCreate reads that
 * MyWeiboUserInfo, sets the title to its name and wires the back button. It creates the shared
 * image fetcher when ShareApplication has none, then puts a TestWeiboListFragment for the user's
 * id into R.id.content_list, reusing one already held under the une_user tag.
 */
package com.ellavel.rmrb.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.MyWeiboUserInfo;
import com.ellavel.rmrb.fragment.TestWeiboListFragment;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;

/**
 * 微博列表页
 */
public class WeiboListActivity extends FragmentActivity {
	private Fragment frag;
	private Fragment findresult;
	private FragmentManager fragmentManager = null;
	private ListFragment list_fa1;
	private MyWeiboUserInfo userInfo;
	private static final String IMAGE_CACHE_DIR = "images";
	private int mImageThumbSize;
	private ImageFetcher mImageWorker;

	/**
	 * Needs userInfo set first: a missing item extra leaves it null and fails on userInfo.name.
	 */
	private void initViews() {
		((TextView) findViewById(R.id.title_text)).setText(userInfo.name);
		findViewById(R.id.loading).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(
				new WeiboListBackListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_list);
		userInfo = (MyWeiboUserInfo) getIntent().getSerializableExtra(("item"));
		initViews();
		// Only the first screen to run builds the fetcher, and later ones reuse
		// ShareApplication.imageFetcher. The thumbnail size here applies only when this screen is
		// the one that creates it.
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

		// A fragment restored by the manager keeps its own arguments. The id from the new intent
		// is used only when no tagged fragment exists.
		findresult = fragmentManager.findFragmentByTag(R.id.une_user+"");
		if(findresult != null){
			list_fa1 = (TestWeiboListFragment)findresult;
		}
		if(list_fa1 == null){
			list_fa1 = TestWeiboListFragment.newInstance(userInfo.id);
		}
		
		if(frag != null){
			beginTransaction.remove(frag);
		}
		frag = list_fa1;
		if(findresult == null)
			beginTransaction.add(R.id.content_list,frag,R.id.une_user+"");   
		beginTransaction.commit();
	}

}
