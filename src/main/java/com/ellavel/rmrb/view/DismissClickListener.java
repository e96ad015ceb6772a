/*
 * Click listener that dismisses the article's big-image popup and clears the reference, so a
 * second click finds null and does nothing.
 */
package com.ellavel.rmrb.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final GuanlianArticleItem article;

	DismissClickListener(GuanlianArticleItem paramArticle) {
		article = paramArticle;
	}

	@Override
	public void onClick(View paramView) {
		if (article.bigImagePopup != null) {
			article.bigImagePopup.dismiss();
			article.bigImagePopup = null;
		}
	}
}
