/*
 * Shows the list for the "keyword" extra under a title chosen from it, as a ListFragment_rsrc
 * tagged with the keyword in content_list. A load task is posted to run two seconds after
 * creation, by which time the views and fragment are in place.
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

public class RenmianListActivity extends FragmentActivity {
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
		// Only the exact strings " zhongyang " and " difang ", spaces included, get fixed titles;
		// any other keyword is shown in reci_title under the generic title.
		if (" zhongyang ".equals(keyword)) {
			title_text.setText(R.string.title_zyrenmian);
		} else if (" difang ".equals(keyword)) {
			title_text.setText(R.string.title_dfrenmian);
		} else {
			title_text.setText(R.string.title_reci);
			reci_title.setVisibility(View.VISIBLE);
			reci_title.setText(keyword);
		}
		findViewById(R.id.back).setOnClickListener(
				new RenmianListBackListener(this));
	}

	private void showListFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		findresult = fm.findFragmentByTag(keyword);
		// A fragment the manager already holds under this tag is reused and the add is skipped, so
		// a recreated activity does not add a second copy; unlike the read-more list, it is not
		// attached again.
		if (findresult != null) {
			m_list_frag_1 = (ListFragment_rsrc) findresult;
		}
		if (m_list_frag_1 == null) {// 当前的fragment为空时做处理
			m_list_frag_1 = ListFragment_rsrc.newInstance(keyword);
		}
		if (frag != null) {
			ft.remove(frag);
		}
		frag = m_list_frag_1;
		if (findresult == null)
			ft.add(R.id.content_list, frag, keyword);
		ft.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_list);
		context = RenmianListActivity.this;
		keyword = getIntent().getStringExtra("keyword");
		new Handler().postDelayed(new RenmianListLoadTask(this), 2000);
		initViews();
		showListFragment();
	}
}
