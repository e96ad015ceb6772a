package com.ellavel.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ellavel.rmrb.R;

/**
 * Reposts a status (extra "sid") with the bound account of kind "sname", with the user's text and,
 * when checked, the text also as a comment to the author (extra "username").
 */
public class WeiboForwardActivity extends Activity {
	EditText textEdit;
	CheckBox commentBox;
	String sid;
	String sname;
	Handler handler = new ForwardHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_forward);
		findView();
	}

	/** Finds the views and reads the extras. */
	public void findView() {
		sid = getIntent().getStringExtra("sid");
		sname = getIntent().getStringExtra("sname");
		textEdit = (EditText) findViewById(R.id.wb_forward_text);
		commentBox = (CheckBox) findViewById(R.id.wb_pinglun_check);
		findViewById(R.id.back).setOnClickListener(new WeiboFinishListener(this));
		findViewById(R.id.send).setOnClickListener(new ForwardSendListener(this));
	}
}
