package com.ellavel.rmrb.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ellavel.rmrb.R;

/**
 * Hosts one search list fragment. The fragment binds the search button itself in initListView, so
 * only the clear and back buttons are bound here.
 */
public class SearchActivity extends FragmentActivity {
	LinearLayout contentLayout;

	View searchButton;
	View clearButton;
	View backButton;
	EditText searchEdit;

	View noDataView;
	FragmentManager fragmentManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.st_search_activity);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction ts = fragmentManager.beginTransaction();
		SearchListFragment home = new SearchListFragment(this);
		// Nothing loads until the user submits a keyword.
		home.setAutoLoad(false);
		home.setPartType("");
		// After a recreate the manager has restored the list already.
		if (savedInstanceState == null)
			ts.add(R.id.content, home);
		ts.commit();
		// commit() is asynchronous, so these views are bound before the fragment's initListView runs
		// and reads searchButton.
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		contentLayout = (LinearLayout) findViewById(R.id.content);
		searchButton = findViewById(R.id.st_search_btn);
		clearButton = findViewById(R.id.st_search_clear);
		backButton = findViewById(R.id.back);
		searchEdit = (EditText) findViewById(R.id.st_search_edittext);
		noDataView = findViewById(R.id.no_data_content);
	}

	private void bindListeners() {
		clearButton.setOnClickListener(new ClearSearchTextListener(this));
		backButton.setOnClickListener(new CloseSearchListener(this));
	}

	final void hideKeyboard() {
		searchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
}
