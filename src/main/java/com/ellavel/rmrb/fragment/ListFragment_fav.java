/*
 * Lists saved favourites. Each Listitem row shows only its title in a fixed dark grey, the list
 * has no dividers or pull-to-refresh, and a long press is handled by FavLongClickListener. Tapping
 * a row shares the adapter's item list through ShareApplication.articleList and opens
 * ArticleActivity at the tapped index. partType is stored in saved state so a recreated fragment
 * gets its type back.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.ui.ArticleActivity;

public class ListFragment_fav extends ListFragment
{
  public static ListFragment newInstance(String type)
  {
    ListFragment_fav fragment = new ListFragment_fav();
    fragment.setPartType(type);
    return fragment;
  }

  @Override
  public View getListItemView(View view, Entity entity, int position)
  {
    return bindItemView(view, (Listitem)entity, position);
  }

  public View bindItemView(View view, Listitem item, int position)
  {
    // The passed view is reused when one is given; otherwise the shared guanzhu row layout is
    // inflated.
    if (view == null)
      view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_guanzhu, null);
    TextView title = (TextView)view.findViewById(R.id.item_title);
    title.setText(item.title);
    title.setTextColor(Color.parseColor("#383838"));
    return view;
  }

  @Override
  public View getListHeadView(Entity entity)
  {
    return createItemView((Listitem)entity);
  }

  public View createItemView(Listitem head)
  {
    return null;
  }

  @Override
  public void initListView(View view)
  {
    // Setting the divider to null and its height to 0 removes the lines between rows.
    this.listView.setDivider(null);
    this.listView.setDividerHeight(0);
    this.listView.setLongClickable(true);
    this.listView.setOnItemLongClickListener(new FavLongClickListener(this));
    setRefreshEnabled(false);
    // super.initListView runs after these settings.
    super.initListView(view);
  }

  @Override
  public void onEntityClick(Entity entity, int position)
  {
    onItemClick((Listitem)entity, position);
  }

  public void onItemClick(Listitem item, int position)
  {
    if (item != null)
    {
      // The whole list is published before starting the activity, so ArticleActivity can page
      // through the same items.
      ShareApplication.articleList = this.adapter.items;
      Intent intent = new Intent();
      // Header rows are subtracted so the index matches the items list: position 3 with one header
      // gives index 2.
      intent.putExtra("current_index", position - this.listView.getHeaderViewsCount());
      intent.setClass(this.context, ArticleActivity.class);
      intent.putExtra("title", "收藏");
      intent.putExtra("item", item);
      this.context.startActivity(intent);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Restored only when setPartType was not called, as after the system recreates the fragment.
    if ((this.partType == null) && (savedInstanceState != null) && (savedInstanceState.containsKey("ListFragment_fav:parttype")))
      this.partType = savedInstanceState.getString("ListFragment_fav:parttype");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putString("ListFragment_fav:parttype", this.partType);
  }
}
