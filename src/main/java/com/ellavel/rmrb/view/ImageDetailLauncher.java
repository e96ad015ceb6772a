/*
 * Opens ImageDetailActivity for one picture URL and passes a PicItem built from the owning
 * article's title, icon, nid and n_mark. It runs as a Runnable, so the caller picks the thread.
 */
package com.ellavel.rmrb.view;

import android.content.Intent;

import com.ellavel.entity.PicItem;
import com.ellavel.rmrb.ui.ImageDetailActivity;

class ImageDetailLauncher implements Runnable {
	final ArticleApagerItem.LoadHtml owner;
	private final String url;

	ImageDetailLauncher(ArticleApagerItem.LoadHtml owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public void run() {
		PicItem picItem = new PicItem();
		picItem.title = owner.owner.listItem.title;
		picItem.icon = owner.owner.listItem.icon;
		picItem.nid = owner.owner.listItem.nid;
		picItem.n_mark = owner.owner.listItem.n_mark;
		Intent photointent = new Intent();
		photointent.setClass(owner.owner.getContext(), ImageDetailActivity.class);
		// Index 0 is sent whatever position the picture holds in the article.
		photointent.putExtra("current_index", 0);
		photointent.putExtra("content", picItem);
		photointent.putExtra("picurl", url);
		owner.owner.getContext().startActivity(photointent);
	}
}
