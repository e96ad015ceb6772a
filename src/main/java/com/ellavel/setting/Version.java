package com.ellavel.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.ellavel.rmrb.R;

/**
 * The version screen: the texts in version_aid and version_code are set by the subclass.
 */
public class Version extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.version);
		findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
	}
}
