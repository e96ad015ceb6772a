/*
 * Shows a titled sub-list. onCreate turns the Intent's "keyword" and "date" extras into a combined
 * key. addListFragment then either reattaches the fragment already tagged with that key or adds a
 * new ListFragment_jrkd_sub_list for it into R.id.content_list. Both paths pass the Intent's
 * "title" to the fragment as arguments. A refresh task runs two seconds after creation, and the
 * back view is wired to JRKDSubListBackListener.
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
import com.ellavel.rmrb.fragment.ListFragment_jrkd_sub_list;

public class JRKDSubListActivity extends FragmentActivity {

	private Context context;
	private TextView reci_title;
	private TextView title_text;
	private Fragment findresult = null;
	private String keyword = "";
	private ListFragment m_list_frag_1;
	private Fragment frag;

	private void initViews() {
		reci_title = (TextView) findViewById(R.id.reci_title);
		title_text = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.loading).setVisibility(View.GONE);
		title_text.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(new JRKDSubListBackListener(this));
	}

	private void addListFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("title", getIntent().getStringExtra("title"));
		// The key doubles as the fragment tag, so a fragment for the same key is found again
		// rather than added twice.
		findresult = fragmentManager.findFragmentByTag(keyword);
		if (findresult != null) {
			m_list_frag_1 = (ListFragment_jrkd_sub_list) findresult;
			m_list_frag_1.setArguments(bundle);
			fragmentTransaction.attach(findresult);
			fragmentTransaction.commit();
		} else {
			frag = ListFragment_jrkd_sub_list.newInstance(keyword);
			frag.setArguments(bundle);
			fragmentTransaction.add(R.id.content_list, frag, keyword);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_list);
		context = this;
		keyword = getIntent().getStringExtra("keyword");
		String type = getIntent().getStringExtra("type");
		// Builds the key from the raw id; e.g. keyword "12" and date extra "d" give
		// "list_kandian_more&date=d&id=12".
		keyword = "list_kandian_more&"+"date=" + getIntent().getStringExtra("date") + "&" + "id=" + keyword;
		Handler handler = new Handler();
		// JRKDSubListRefreshTask runs once on the main thread two seconds after creation.
		handler.postDelayed(new JRKDSubListRefreshTask(this), 2000);
		initViews();
		addListFragment();
	}

}
