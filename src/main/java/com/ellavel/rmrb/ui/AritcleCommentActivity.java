/*
 * Lets the user write a comment on the article named by the intent's "id" extra, with a live
 * length counter. Sending first looks for a bound "sina" account and falls back to "qq". With an
 * account it starts a CommentSendThread. Without one, it opens the binding screen or, when
 * comment_need_bind is false, starts an ArticleCommentSendThread.
 */
package com.ellavel.rmrb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.net.HttpPoster;
import com.ellavel.rmrb.R;
import com.ellavel.weibo.WeiboGuanliActivity;
import com.ellavel.weibo.WeiboUserInfor;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AritcleCommentActivity extends Activity {
	public static final String TAG = "CommentActivity";
	public Handler mHandler = new CommentHandler(this);
	public String mArticleId;
	public EditText mEditText;
	public ImageView mBtnSend;
	public int num = 280;
	public TextView zishu_textView;
	private boolean mCommentNeedBind = true;
	/**
	 * Counts characters above code 127. The byte cast keeps the low eight bits and the char cast
	 * sign-extends them, so only 0–127 come back unchanged; "a中" gives 1.
	 */
	public static int getChineseNum(String text) {
		int num = 0;
		char[] arrayC = text.toCharArray();
		for (int i = 0; i < arrayC.length; i++) {
			if ((char) (byte) arrayC[i] != arrayC[i]) {
				num += 1;
			}
		}
		return num;
	}

	public static int getCharacterNum(String text) {
		// Such characters count twice, so "a中" weighs 2 + 1 = 3, and null or empty text gives 0.
		return null == text || "".equals(text) ? 0 : (text.length() + getChineseNum(text));
	}
	public void init() {
		// 这里直接获取文章的id，然后就知道是哪一篇文章
		mArticleId = getIntent().getStringExtra("id");
		// db must be set before onClick, which reads the bound account from it.
		db = DBHelper.getDBHelper();
		initLayout();
	}

	public void initLayout() {
		mEditText = (EditText) findViewById(R.id.comment_article);
		mBtnSend = (ImageView) findViewById(R.id.send_btn);
		zishu_textView = (TextView) findViewById(R.id.zishu_textView);
		mEditText.addTextChangedListener(new CommentTextWatcher(this));
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.comment_back:
			finish();
			break;
		case R.id.send_btn:// 发表微博
			boundAccount = db.select_one("sina");
			// A userid that is null or the string "null" counts as unbound.
			if (boundAccount.userid == null
					|| "null".equals(boundAccount.userid)) {
				boundAccount = db.select_one("qq");
			}
			String content = mEditText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Utils.showToast(R.string.data_not_null);
			}
			else if (boundAccount != null && boundAccount.userid != null
					&& !"null".equals(boundAccount.userid)) {
				// 已认证微博
				new CommentSendThread(this, content).start(); // 发表微薄
				Utils.showToast(R.string.setting_account_load);
			} else {
				if (mCommentNeedBind) {
					Intent intent = new Intent();
					intent.setClass(this, WeiboGuanliActivity.class);
					startActivity(intent);
					Utils.showToast("请先绑定新浪或者腾讯微博，再进行评论");
					return;
				}
				new ArticleCommentSendThread(this, content).start(); // 文章评论
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		// Decides whether an unbound user is sent to the binding screen or may comment directly.
		mCommentNeedBind = getResources().getBoolean(R.bool.comment_need_bind);
		init();
	}

	public DBHelper db;
	WeiboUserInfor boundAccount;

	/**
	 * Posts action=wzpl with the article id, postUrl as "name", and the content. Code "1" sends
	 * what=1 and any other code sends what=2, with the server's msg as obj. Any exception sends
	 * what=2 with an empty string.
	 */
	public void send(String articleId, String postUrl, String content,
			Handler mHandler) {
		List params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "wzpl"));
		params.add(new BasicNameValuePair("id", articleId));
		params.add(new BasicNameValuePair("name", postUrl));
		params.add(new BasicNameValuePair("content", content));
		Message m = new Message();
		String reply = "";
		try {
			String response = HttpPoster.post(
					Urls.main + "/api_v2.php", params);
			JSONObject jo = new JSONObject(response);
			if (jo.getString("code").equals("1")) {
				reply = jo.getString("msg");
				m.what = 1;
			} else {
				reply = jo.getString("msg");
				m.what = 2;
			}
		} catch (Exception e) {
			m.what = 2;
		}
		m.obj = reply;
		mHandler.sendMessage(m);
	}
}
