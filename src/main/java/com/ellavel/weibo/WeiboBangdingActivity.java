package com.ellavel.weibo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.ellavel.rmrb.R;
import com.utils.Utils;
import com.utils.cache.DBHelper;

/**
 * Binds a Weibo account of kind "sname": shows the server's binding page (extra "m_mainurl") and,
 * when it ends on WeiboConfig.boundUrl, stores the account it names and closes with RESULT_OK.
 */
public class WeiboBangdingActivity extends Activity {
	String sname;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_bangding);
		sname = getIntent().getStringExtra("sname");
		findViewById(R.id.back).setOnClickListener(new WeiboFinishListener(this));
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new BindWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("m_mainurl"));
	}

	/** True, after storing the account, when url is the page that the binding ends on. */
	final boolean onBound(String url) {
		if (!url.startsWith(WeiboConfig.boundUrl + "&")) {
			return false;
		}
		Uri uri = Uri.parse(url);
		DBHelper db = DBHelper.getDBHelper();
		db.up_webo(sname, "true", uri.getQueryParameter("userid"));
		db.up_webouserinfo(sname, uri.getQueryParameter("username"));
		Utils.showToast("绑定成功");
		setResult(RESULT_OK);
		finish();
		return true;
	}
}
