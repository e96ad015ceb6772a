/*
 * Shows a comment list: each row inflates article_comment_items and fills in the title,
 * description and date of a Listitem. Refresh is turned off, no header view is built and item
 * clicks do nothing. partType is written to the instance-state Bundle and read back, so a
 * recreated fragment keeps its category.
 */
package com.ellavel.rmrb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;

public class TestCommentListFragment extends ListFragment {

	@Override
	public View getListItemView(View convertView, Entity entity, int row) {
		return bindItemView(convertView, (Listitem) entity, row);
	}

	public View bindItemView(View convertView, Listitem entity, int row) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.article_comment_items, null);
		}
		TextView title = (TextView) convertView
				.findViewById(R.id.article_comment_title);
		TextView content = (TextView) convertView
				.findViewById(R.id.article_comment_des);
		TextView time = (TextView) convertView
				.findViewById(R.id.article_comment_time);
		String contents = entity.des;
		// Only the literal text "null" is blanked here. A real null description goes straight to
		// setText.
		if (contents != null && "null".equals(contents)) {
			contents = "";
		}
		content.setText(contents);
		title.setText(entity.title);
		time.setText(entity.u_date);
		return convertView;
	}

	@Override
	public View getListHeadView(Entity entity) {
		return createHeaderView((Listitem) entity);
	}

	public View createHeaderView(Listitem headEntity) {
		// Returning null means this list never gets a header view.
		return null;
	}

	@Override
	public void initListView(View listView) {
		getResources();
		// Refresh is switched off before super.initListView, so the base setup runs with the flag
		// already cleared.
		setRefreshEnabled(false);
		super.initListView(listView);
	}

	@Override
	public void onEntityClick(Entity entity, int row) {
		onItemClick((Listitem) entity, row);
	}

	public void onItemClick(Listitem entity, int row) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// partType is restored only when nothing set it earlier and a saved Bundle exists. The key
		// must match the one written in onSaveInstanceState.
		if (TestCommentListFragment.this.partType == null && savedInstanceState != null) {
			if (savedInstanceState.containsKey("TestCommentListFragment:parttype"))
				TestCommentListFragment.this.partType = savedInstanceState.getString("TestCommentListFragment:parttype");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TestCommentListFragment:parttype", TestCommentListFragment.this.partType);
	}
}
