/*
 * Feedback screen: onCreate binds the two fields and sends both button clicks to onClick. send
 * checks the input on the UI thread, shows a progress dialog and starts a FeedBackThread. The
 * result comes back through handler to FeedBackHandler, which dismisses that dialog.
 */
package com.ellavel.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ellavel.rmrb.R;
import com.utils.RegularUtils;
import com.utils.Utils;

/**
 * Feedback: the user's text and e-mail address, sent to the server.
 */
public class FeedBack extends Activity implements View.OnClickListener {
	/** When set, a valid e-mail address is required. */
	public boolean isEmailNotNull;
	EditText contentEdit;
	EditText emailEdit;
	/**
	 * Created along with the activity, so it handles messages on the activity's thread;
	 * FeedBackThread posts its result here.
	 */
	Handler handler = new FeedBackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		emailEdit = (EditText) findViewById(R.id.feedback_email);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.send) {
			send();
		}
	}

	/** Checks the fields, then sends them in the background. */
	public void send() {
		String content = contentEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		if (content.length() == 0) {
			Utils.showToast("反馈内容不能为空");
			return;
		}
		// The address is checked only when isEmailNotNull is set; otherwise any text, even an
		// empty one, is sent.
		if (isEmailNotNull && !RegularUtils.isEmail(email)) {
			Utils.showToast("请输入正确的邮箱地址");
			return;
		}
		Utils.showProcessDialog(this, R.string.setting_account_load);
		new FeedBackThread(this, content, email).start();
	}
}
