package com.ellavel.rmrb.view;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;
import com.utils.FinalVariable;
import com.utils.JniUtils;
import com.utils.Utils;
import com.utils.cache.PerfHelper;

import java.net.URLEncoder;

/**
 * Handles the load messages of an article page (ArticleLoadTask, LoadArticleRunnable): what 1
 * loads the article whose id is in arg1 into the WebView carried in obj; what 4 shows a network
 * error toast.
 */
class ArticleLoadHandler extends Handler {
	final View article;

	ArticleLoadHandler(View paramArticle) {
		article = paramArticle;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1:
			ShareApplication.urlParams = ("&uid=" + PerfHelper.getStringData("set_user") + "&e=" + JniUtils.getkey()
					+ "&platform=a&pid=" + FinalVariable.pid + "&mobile=" + URLEncoder.encode(Build.MODEL));
			// Page theme is night when the isdate preference is true, day otherwise.
			String mode = "day";
			if (PerfHelper.getBooleanData("isdate"))
				mode = "night";
			((WebView) paramMessage.obj).loadUrl(article.getResources().getString(R.string.article_url)
					+ paramMessage.arg1 + "&fontsize=" + PerfHelper.getStringData("set_text") + "&mode=" + mode
					+ ShareApplication.urlParams);
			break;
		case 4:
			Utils.showToast(R.string.network_error);
			break;
		default:
			break;
		}
	}
}
