/*
 * List adapter for the page parts. Each row shows a NewsParts entry's part_index followed by 版,
 * and the row whose position equals activity.index gets the selected background and blue text.
 */
package com.ellavel.rmrb.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsParts;

import java.util.Map;

class NewsPartAdapter extends BaseAdapter {
		
		final ReadNewsActivity activity;

		/**
		 * The keys are expected to be the positions 0 to size() - 1; for a position with no entry,
		 * getItem returns null and getView fails.
		 */
		private Map parts;
		private Context context;

		public NewsPartAdapter(ReadNewsActivity activity, Context context, Map parts) {
			super();
			this.activity = activity;
			this.context = context;
			this.parts = parts;
		}

		@Override
		public int getCount() {
			return parts.size();
		}

		@Override
		public Object getItem(int pos) {
			return parts.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int pos, View v, ViewGroup p) {
			// Rows are recycled, so both branches below set the background and color again;
			// otherwise an old highlight would stay on a reused row.
			if (v == null) {
				v = LayoutInflater.from(context).inflate(
						R.layout.listitem_news_part, null);
			}
			TextView item_title = (TextView) v.findViewById(R.id.item_title);
			item_title.setText(((NewsParts) parts.get(pos)).part_index + "版");
			if (activity.index == pos) {
				item_title
						.setBackgroundResource(R.drawable.news_parts_selected_bg);
				item_title.setTextColor(Color.parseColor("#2e8db7"));
			} else {
				item_title.setBackgroundDrawable(null);
				item_title.setTextColor(Color.parseColor("#ffffff"));
			}
			return v;
		}

	}
