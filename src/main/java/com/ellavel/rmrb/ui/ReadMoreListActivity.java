/*
 * Shows a titled list for the "keyword" extra. initViews picks the title and hides the loading
 * view, and showListFragment puts a list fragment tagged with the keyword into content_list. A
 * task is also posted to run two seconds after creation.
 */
package com.ellavel.rmrb.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.ListFragment_rsrc;
import com.ellavel.rmrb.fragment.ReadMoreFragment;

public class ReadMoreListActivity extends FragmentActivity {

	private String keyword = "";
	private Fragment frag;
	private ListFragment m_list_frag_1;
	private Context context;
	private Fragment findresult = null;
	private TextView reci_title, title_text;

	private void initViews() {
		reci_title = (TextView) findViewById(R.id.reci_title);
		title_text = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.loading).setVisibility(View.GONE);
		// The keyword must match with its spaces included; " zhongyang " and " difang " get fixed
		// titles, and any other keyword is shown under the generic title in the extra reci_title
		// view.
		if (" zhongyang ".equals(keyword)) {
			title_text.setText(R.string.title_zyrenmian);
		} else if (" difang ".equals(keyword)) {
			title_text.setText(R.string.title_dfrenmian);
		} else {
			title_text.setText(R.string.title_reci);
			reci_title.setVisibility(View.VISIBLE);
			reci_title.setText(keyword);
		}
		findViewById(R.id.back).setOnClickListener(new ReadMoreBackListener(this));
	}

	private void showListFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		findresult = fm.findFragmentByTag(keyword);
		// A fragment already tagged with this keyword is attached again rather than added, so it
		// is not added a second time; otherwise a new ReadMoreFragment is created and added under
		// the keyword tag.
		if (findresult != null) {
			m_list_frag_1 = (ListFragment_rsrc) findresult;
			ft.attach(findresult);
			ft.commit();
		} else {
			if (m_list_frag_1 == null) {// 当前的fragment为空时做处理
				m_list_frag_1 = ReadMoreFragment.newInstance(keyword);
			}
			if (frag != null) {
				ft.remove(frag);
			}
			frag = m_list_frag_1;
			ft.add(R.id.content_list, frag, keyword);
			ft.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_list);
		context = ReadMoreListActivity.this;
		keyword = getIntent().getStringExtra("keyword");
		// The Handler is created on the main thread, so the task runs there after 2000 ms, once
		// initViews and showListFragment have finished.
		new Handler().postDelayed(new ReadMoreRefreshTask(this), 2000);
		initViews();
		showListFragment();

	}
}
