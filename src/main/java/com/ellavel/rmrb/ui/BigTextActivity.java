/*
 * Lets the user pick one of four text sizes for a sample text view and saves the choice under
 * "set_text" through PerfHelper. The codes are "s" = 15, "m" = 17, "b" = 19 and "d" = 22, and
 * setTextSize(float) reads them as sp. The chosen button gets its _h drawable and the other three
 * get _n. onCreate reads the stored code to restore both the highlight and the size, and the back
 * key or back image closes the screen.
 */
package com.ellavel.rmrb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.utils.cache.PerfHelper;

public class BigTextActivity extends Activity implements View.OnClickListener {
	/**
	 * Each branch saves the code and then updates the four highlights and the text size. For
	 * example, tapping the big button stores "b", switches big to big_h and the rest to _n, and
	 * sets the text to 19sp.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.big) {
			PerfHelper.setInfo("set_text", "b");
			bigButton.setBackgroundResource(R.drawable.big_h);
			smallButton.setBackgroundResource(R.drawable.small_n);
			middleButton.setBackgroundResource(R.drawable.middle_n);
			superBigButton.setBackgroundResource(R.drawable.superbig_n);
			contentText.setTextSize(19);
		} else if (v.getId() == R.id.middle) {
			PerfHelper.setInfo("set_text", "m");
			middleButton.setBackgroundResource(R.drawable.middle_h);
			bigButton.setBackgroundResource(R.drawable.big_n);
			smallButton.setBackgroundResource(R.drawable.small_n);
			superBigButton.setBackgroundResource(R.drawable.superbig_n);
			contentText.setTextSize(17);
		} else if (v.getId() == R.id.samll) {
			PerfHelper.setInfo("set_text", "s");
			contentText.setTextSize(15);
			bigButton.setBackgroundResource(R.drawable.big_n);
			middleButton.setBackgroundResource(R.drawable.middle_n);
			smallButton.setBackgroundResource(R.drawable.small_h);
			superBigButton.setBackgroundResource(R.drawable.superbig_n);
		} else if (v.getId() == R.id.s_big) {
			PerfHelper.setInfo("set_text", "d");
			contentText.setTextSize(22);
			bigButton.setBackgroundResource(R.drawable.big_n);
			middleButton.setBackgroundResource(R.drawable.middle_n);
			smallButton.setBackgroundResource(R.drawable.small_n);
			superBigButton.setBackgroundResource(R.drawable.superbig_h);
		}
	}

	/**
	 * These views are assigned in onCreate, and onClick uses them without null checks.
	 */
	ImageView backButton;
	ImageView bigButton;
	ImageView middleButton;
	ImageView smallButton;
	ImageView superBigButton;
	TextView contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.st_textsize);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		bigButton = (ImageView) findViewById(R.id.big);
		middleButton = (ImageView) findViewById(R.id.middle);
		smallButton = (ImageView) findViewById(R.id.samll);
		superBigButton = (ImageView) findViewById(R.id.s_big);
		bigButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		superBigButton.setOnClickListener(this);
		// Middle is highlighted before the saved setting is read. If nothing is stored, or the
		// code is unknown, middle stays highlighted but the text keeps the size from its layout.
		middleButton.setBackgroundResource(R.drawable.middle_h);
		smallButton.setOnClickListener(this);
		contentText = (TextView) findViewById(R.id.text);
		// These four codes must match the ones written in onClick, or a saved choice will not be
		// restored.
		String size = PerfHelper.getStringData("set_text");
		if ("s".equals(size)) {
			bigButton.setBackgroundResource(R.drawable.big_n);
			middleButton.setBackgroundResource(R.drawable.middle_n);
			smallButton.setBackgroundResource(R.drawable.small_h);
			superBigButton.setBackgroundResource(R.drawable.superbig_n);
			contentText.setTextSize(15);
		} else if ("m".equals(size)) {
			bigButton.setBackgroundResource(R.drawable.big_n);
			smallButton.setBackgroundResource(R.drawable.small_n);
			middleButton.setBackgroundResource(R.drawable.middle_h);
			superBigButton.setBackgroundResource(R.drawable.superbig_n);
			contentText.setTextSize(17);
		} else if ("b".equals(size)) {
			bigButton.setBackgroundResource(R.drawable.big_h);
			middleButton.setBackgroundResource(R.drawable.middle_n);
			smallButton.setBackgroundResource(R.drawable.small_n);
			superBigButton.setBackgroundResource(R.drawable.superbig_n);
			contentText.setTextSize(19);
		} else if ("d".equals(size)) {
			superBigButton.setBackgroundResource(R.drawable.superbig_h);
			bigButton.setBackgroundResource(R.drawable.big_n);
			middleButton.setBackgroundResource(R.drawable.middle_n);
			smallButton.setBackgroundResource(R.drawable.small_n);
			contentText.setTextSize(22);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key after finishing, so the default handling does not
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
