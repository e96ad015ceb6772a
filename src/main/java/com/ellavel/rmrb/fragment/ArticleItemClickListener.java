/*
 * Opens the article screen for a tapped row. It first builds one combined list: the fragment's
 * headList, then the adapter's items without their first entry. That list is published as
 * ShareApplication.articleList. ArticleActivity then starts with the headList item at the tapped
 * position, that position as current_index, and a fixed title.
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

class ArticleItemClickListener implements AdapterView.OnItemClickListener
{
    final ListFragment_jrkd_list1 fragment;
    
    ArticleItemClickListener(ListFragment_jrkd_list1 fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        List<Listitem> alist = new ArrayList<Listitem>();
        alist.addAll(fragment.headList);
        List<Listitem> tlist = new ArrayList<Listitem>();
        tlist.addAll(fragment.adapter.items);
        // The adapter's first item is left out of the combined list; remove(0) throws
        // IndexOutOfBoundsException when the adapter holds no items.
        tlist.remove(0);
        alist.addAll(tlist);
        ShareApplication.articleList = alist;
        Intent in = new Intent();
        in.setClass(fragment.context, ArticleActivity.class);
        in.putExtra("item", (Serializable) fragment.headList.get(position));
        in.putExtra("current_index", position);
        in.putExtra("title", "新闻");
        fragment.context.startActivity(in);
    }
}
