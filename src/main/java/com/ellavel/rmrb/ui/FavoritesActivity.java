package com.ellavel.rmrb.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.PartFragment;

/**
 * My favourites, opened from the settings: the article and picture favourites of PartFragment.
 */
public class FavoritesActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorites);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.content, PartFragment.newInstance("favorites")).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fragment's title bar exists once the activity has started.
		View back = findViewById(R.id.back);
		if (back != null)
			back.setOnClickListener(new FavoritesBackListener(this));
	}
}
