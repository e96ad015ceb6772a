/*
 * Form for sending a news report with an optional photo. onCreate makes sure a user id exists,
 * registering if needed, and findView routes the photo, send and back buttons to
 * ReporterClickListener. A chosen or captured picture returns through onActivityResult into
 * photoBitmap. submit checks the fields and starts ReportUploadThread. Every outcome, local or
 * from the server, comes back as a message code to ReporterHandler, which reads the shared
 * toastMessage, so that field is written before each message is sent.
 */
package com.ellavel.rmrb.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellavel.net.HttpPoster;
import com.ellavel.rmrb.R;
import com.utils.FinalVariable;
import com.utils.RegularUtils;
import com.utils.cache.PerfHelper;

public class NewsReporterActivity extends Activity {

	EditText titleEdit, contentEdit, nameEdit, phoneEdit;
	String userId = "";
	ImageView photoView;
	View loadingView;
	/**
	 * Always this activity; the listeners use it as their context.
	 */
	Activity hostActivity;
	/**
	 * Null until a picture is chosen; ReportUploadThread attaches it only when it is not null.
	 */
	Bitmap photoBitmap;

	private View.OnClickListener clickListener = new ReporterClickListener(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_reporter);
		hostActivity = this;
		// Preferences are loaded before set_user is read.
		PerfHelper.getPerferences(hostActivity);
		userId = PerfHelper.getStringData("set_user");
		// With no stored id the app registers first and then reads the id again. If registration
		// throws, the second read still runs and may still give an empty id.
		if ("".equals(userId)) {
			try {
				HttpPoster.register(FinalVariable.pid, hostActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			userId = PerfHelper.getStringData("set_user");
		}
		findView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// ReporterHandler also calls this with a null event after a successful send; this branch
		// never reads the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void findView() {
		photoView = (ImageView) findViewById(R.id.rep_img);
		titleEdit = (EditText) findViewById(R.id.rep_title);
		contentEdit = (EditText) findViewById(R.id.rep_content);
		nameEdit = (EditText) findViewById(R.id.reporter_name);
		phoneEdit = (EditText) findViewById(R.id.reporter_phone);
		loadingView = findViewById(R.id.loading);
		photoView.setOnClickListener(clickListener);
		findViewById(R.id.send).setOnClickListener(clickListener);
		findViewById(R.id.back).setOnClickListener(clickListener);
	}

	/**
	 * Fields are checked in order: title, content, contact name, contact. The first failure sets
	 * toastMessage and sends code 3, and ReporterHandler then hides the loading view that the send
	 * click showed.
	 */
	final void submit() {
		hideKeyboard();
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		String name = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		if (titleEdit == null || titleEdit.length() == 0) {
			toastMessage = "标题不能为空";
			messageHandler.sendEmptyMessage(3);
			return;
		}
		if (content == null || content.length() == 0) {
			toastMessage = "内容不能为空";
			messageHandler.sendEmptyMessage(3);
			return;
		}
		if (name == null || name.length() <= 0) {
			toastMessage = "联系人不能为空";
			messageHandler.sendEmptyMessage(3);
			return;
		}
		if (phone == null || phone.length() <= 0) {
			toastMessage = "联系方式不能为空";
			messageHandler.sendEmptyMessage(3);
			return;
		}
		// The contact must also pass isValidContact, for example a phone number of exactly 11
		// digits.
		if (!isValidContact(phone)) {
			toastMessage = "请输入联系方式：电话号码或Email地址";
			messageHandler.sendEmptyMessage(3);
			return;
		}
		// The thread gets the texts as read here, so later edits do not change what is sent.
		new ReportUploadThread(this, title, content, name, phone).start();
	}

	/**
	 * Shared text: submit or the upload thread writes it, and ReporterHandler shows it for code 3.
	 */
	String toastMessage = "";
	/**
	 * Created with the activity on the main thread, so messages posted by the upload thread are
	 * handled on that thread.
	 */
	Handler messageHandler = new ReporterHandler(this);

	// A contact is either an e-mail address or an 11-digit phone number
	private boolean isValidContact(String contact) {
		// The string "null" is rejected as well. "12345678901" passes the 11-digit rule, while
		// "1234567890" has 10 digits and fails unless it is an e-mail.
		return contact != null && !"".equals(contact) && !"null".equals(contact)
				&& (RegularUtils.isEmail(contact) || contact.matches("[0-9]{11}"));
	}

	private void hideKeyboard() {
		contentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		PerfHelper.getPerferences(this);
		// Request 1 takes the bitmap from the "data" extra. Any exception, such as a null intent,
		// is printed and leaves the previous photo in place.
		if (requestCode == 1) {
			try {
				photoBitmap = (Bitmap) intent.getExtras().get("data");
				photoView.setImageBitmap(photoBitmap);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, so a 4000x3000 photo becomes 1000x750.
			// A cancelled capture skips this branch and keeps the old photo.
			options.inSampleSize = 4;
			photoBitmap = BitmapFactory.decodeFile(PerfHelper.getStringData("image"),
					options);
			photoView.setImageBitmap(photoBitmap);
		}
	}
}
