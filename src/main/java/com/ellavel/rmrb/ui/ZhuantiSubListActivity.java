/*
 * Detail list for one topic. The title comes from the intent, and a ListFragment_zt_sub_list is
 * shown in R.id.content_list under a tag equal to its keyword. A fragment the manager already
 * holds for that keyword is reused instead of added again.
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
import com.ellavel.rmrb.fragment.ListFragment_zt_sub_list;

/**
 * 专题详情页
 */
public class ZhuantiSubListActivity extends FragmentActivity {
	private Context context;
	private Fragment frag;
	private TextView reci_title;
	private TextView title_text;
	private Fragment findresult=null;
	private ListFragment m_list_frag_1;
	private String keyword = "";

	private void initViews() {
		reci_title = (TextView)findViewById(R.id.reci_title);
		title_text = (TextView)findViewById(R.id.title_text);
		findViewById(R.id.loading).setVisibility(View.GONE);
		title_text.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(
				new ZhuantiSubBackListener(this));
	}

	private void initFragment() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();

		findresult=fragmentManager.findFragmentByTag(keyword);
		if(findresult!= null){
			m_list_frag_1=(ListFragment_zt_sub_list)findresult;   
		}
		if(m_list_frag_1 == null){
			m_list_frag_1 = ListFragment_zt_sub_list.newInstance(keyword);    
		}
		// frag is always null here, because initFragment runs only once, from onCreate, on a new
		// instance.
		if(frag!= null){        
			beginTransaction.remove(frag);
		}
		frag = m_list_frag_1;
		if(findresult == null)
			beginTransaction.add(R.id.content_list,frag, keyword);
		beginTransaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_list);
		context = this;
		keyword = getIntent().getStringExtra("keyword");
		// For type zt the keyword becomes a query fragment. With keyword 5 and tp_id 9 it reads
		// list_topic_more&tp_id=9&ts_id=5. That full string is both the fragment's argument and
		// its tag.
		if("zt".equals(getIntent().getStringExtra("type"))){
			keyword = "list_topic_more&tp_id="+getIntent().getStringExtra("tp_id")+"&ts_id="+keyword;
		}
		// The load task runs about two seconds after onCreate, while the fragment is added right
		// away by initFragment.
		new Handler().postDelayed(new ZhuantiSubListLoadTask(this), 2000);
		initViews();
		initFragment();
	}

}
