/*
 * Adapts a list of NewsArticle into title rows; blank titles fall back to a label built from
 * prev_edition, and the rows alternate between two backgrounds.
 */
package com.ellavel.rmrb.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsArticle;

import java.util.List;

class ReadNewsArticleAdapter extends BaseAdapter {
	final ReadNewsActivity activity;
    /**
     * Package-visible so ReadNewsArticleItemClickListener can read this same list when opening an
     * article.
     */
    List<NewsArticle> articles;
    private Context context;

    public ReadNewsArticleAdapter(ReadNewsActivity activity, Context context,
            List<NewsArticle> articles) {
		this.activity = activity;
        this.context = context;
        this.articles = articles;
    }

    public int getCount() {
        return articles.size();
    }

    public Object getItem(int position) {
        return articles.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listitem_news_article, null);
        TextView title = (TextView) convertView.findViewById(R.id.item_title);
        String item_title = articles.get(position).title.trim();
        // A blank or literal "null" title with a non-empty prev_edition becomes a continuation
        // label, e.g. prev_edition "3" gives 上接第3版; otherwise the title is empty.
        if ("".equals(item_title) || "null".equals(item_title)) {
        	if (articles.get(position).prev_edition.length() > 0)
        		item_title = "上接第" + articles.get(position).prev_edition
        				+ "版";
        	else item_title = "";
        }
        title.setText(item_title);
        // The background is set on every call, with even and odd rows differing, so recycled rows
        // never keep a stale one.
        if (position % 2 == 0)
        	convertView.setBackgroundResource(R.drawable.news_article_list_bg1);
        else
        	convertView.setBackgroundResource(R.drawable.news_article_list_bg);
        return convertView;
    }
}
