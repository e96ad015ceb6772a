/*
 * Shows the comment list for one article, picked by the "id" extra of the launching intent.
 * onCreate fills in the layout, sets the count label to "(0)", and adds an
 * ArticleCommentListFragment for that id to the content container, with this activity's
 * DataCallback attached.
 */
package com.ellavel.rmrb.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.ArticleCommentListFragment;
import com.ellavel.rmrb.fragment.DataCallback;

public class ArticleCommentsActivity extends FragmentActivity {
	String mId;
	public FragmentManager fragmentManager = null;
	public ImageView comment_view;
	public TextView how_text;
	/**
	 * Built with this activity and passed to the fragment in onCreate, so the fragment reports
	 * back through it.
	 */
	private DataCallback mOnReflashTotal = new DateUpdateListener(this);

	/**
	 * Only the view with id comment_back does anything here; clicks from any other view are
	 * ignored.
	 */
	public void onClick(View v) {
		if (R.id.comment_back == v.getId()) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Null if the intent carries no "id" extra; it is passed on to the fragment as it is.
		mId = this.getIntent().getStringExtra("id");
		setContentView(R.layout.article_comments);

		comment_view = (ImageView) findViewById(R.id.article_comment_img);
		how_text = (TextView) findViewById(R.id.how_comments);
		how_text.setText("(0)");

		comment_view.setOnClickListener(new CommentClickListener(this));

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction trasition = fragmentManager.beginTransaction();
		ArticleCommentListFragment fragment = ArticleCommentListFragment.newInstance(mId);
		fragment.setEmptyText(R.string.article_comments_nodata);
		// Set before the transaction is committed, so the listener is in place before the fragment
		// is attached.
		fragment.setListener(mOnReflashTotal);
		trasition.add(R.id.content, fragment);
		trasition.commit();
	}
}
