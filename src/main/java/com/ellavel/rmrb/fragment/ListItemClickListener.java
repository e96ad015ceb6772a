/*
 * Opens ArticleActivity for a tapped head item after storing in ShareApplication.articleList the
 * head items followed by the adapter's items minus the first.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.ArticleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListFragment_jrkd_list fragment;

	ListItemClickListener(ListFragment_jrkd_list fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long arg3) {
		// Head items come first, so a tapped head index stays valid in the combined list; with 3
		// head items and 5 adapter items it holds 3 + 4 = 7.
		List<Listitem> ss = new ArrayList<Listitem>();
		ss.addAll(this.fragment.headList);
		List<Listitem> cs = new ArrayList<Listitem>();
		cs.addAll(this.fragment.adapter.items);
		// adapter.items must not be empty, or remove(0) throws.
		cs.remove(0);
		ss.addAll(cs);
		ShareApplication.articleList = ss;
		Intent intent = new Intent();
		intent.setClass(this.fragment.activity, ArticleActivity.class);
		// index must lie within headList; the same index is sent as current_index for the combined
		// list.
		intent.putExtra("item", (Serializable) this.fragment.headList.get(index));
		intent.putExtra("current_index", index);
		intent.putExtra("title", "新闻");
		this.fragment.activity.startActivity(intent);
	}
}
