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

/**
 * Favorites list. A long press goes to FavLongClickListener, and a tap opens the article.
 */
public class ListFragment_fav extends ListFragment
{
  public static ListFragment newInstance(String paramString)
  {
    ListFragment_fav localListFragment_fav = new ListFragment_fav();
    localListFragment_fav.setPartType(paramString);
    return localListFragment_fav;
  }

  @Override
  public View getListItemView(View paramView, Entity paramEntity, int paramInt)
  {
    return bindItemView(paramView, (Listitem)paramEntity, paramInt);
  }

  /**
   * Shows the title only, in fixed dark gray #383838.
   */
  public View bindItemView(View paramView, Listitem paramListitem, int paramInt)
  {
    if (paramView == null)
      paramView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_guanzhu, null);
    TextView localTextView = (TextView)paramView.findViewById(R.id.item_title);
    localTextView.setText(paramListitem.title);
    localTextView.setTextColor(Color.parseColor("#383838"));
    return paramView;
  }

  @Override
  public View getListHeadView(Entity paramEntity)
  {
    return createItemView((Listitem)paramEntity);
  }

  public View createItemView(Listitem paramListitem)
  {
    return null;
  }

  @Override
  public void initListView(View paramView)
  {
    // Dividers and pull-to-refresh are set up before the base initListView runs.
    this.listView.setDivider(null);
    this.listView.setDividerHeight(0);
    this.listView.setLongClickable(true);
    this.listView.setOnItemLongClickListener(new FavLongClickListener(this));
    setRefreshEnabled(false);
    super.initListView(paramView);
  }

  @Override
  public void onEntityClick(Entity paramEntity, int paramInt)
  {
    onItemClick((Listitem)paramEntity, paramInt);
  }

  public void onItemClick(Listitem paramListitem, int paramInt)
  {
    if (paramListitem != null)
    {
      // The whole adapter list is handed over so ArticleActivity can page through it.
      // current_index subtracts header views to turn a list position into an adapter index:
      // position 3 with one header gives 2.
      ShareApplication.articleList = this.adapter.items;
      Intent localIntent = new Intent();
      localIntent.putExtra("current_index", paramInt - this.listView.getHeaderViewsCount());
      localIntent.setClass(this.context, ArticleActivity.class);
      localIntent.putExtra("title", "收藏");
      localIntent.putExtra("item", paramListitem);
      this.context.startActivity(localIntent);
    }
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // partType is restored only when unset, so a value from newInstance wins over saved state.
    if ((this.partType == null) && (paramBundle != null) && (paramBundle.containsKey("ListFragment_fav:parttype")))
      this.partType = paramBundle.getString("ListFragment_fav:parttype");
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    // This key must match the one read in onCreateView.
    super.onSaveInstanceState(paramBundle);
    paramBundle.putString("ListFragment_fav:parttype", this.partType);
  }
}
