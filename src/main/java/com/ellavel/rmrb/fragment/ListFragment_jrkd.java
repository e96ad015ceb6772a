/*
 * Shows a paged list of dated entries for one partType. getDataFromNet fetches a page through
 * NewsDataLoader with key as the sa parameter, parseList turns the reply into Listitems, and the
 * raw JSON is cached. getDataFromDB reads the cached JSON back by partType plus page number. Rows
 * show only the title. A tap opens RenmianListActivity for "end" items, JRKDListActivity for other
 * items and nothing for "group" items. update drops the adapter on page 0 before the base update
 * runs.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;
import com.ellavel.rmrb.ui.JRKDListActivity;
import com.ellavel.rmrb.ui.RenmianListActivity;
import com.utils.cache.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListFragment_jrkd extends ListFragment
{
  /**
   * Both title colours are loaded in initListView; rows only use normalColor.
   */
  ColorStateList highlightColor;
  ColorStateList normalColor;

  public static ListFragment newInstance(String paramString)
  {
    ListFragment_jrkd localListFragment_jrkd = new ListFragment_jrkd();
    localListFragment_jrkd.setPartType(paramString);
    return localListFragment_jrkd;
  }

  @Override
  public View getListItemView(View paramView, Entity paramEntity, int paramInt)
  {
    return bindItemView(paramView, (Listitem)paramEntity, paramInt);
  }

  public View bindItemView(View paramView, Listitem paramListitem, int paramInt)
  {
    if (paramView == null)
      paramView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_guanzhu, null);
    TextView localTextView = (TextView)paramView.findViewById(R.id.item_title);
    // 19 is Gravity.LEFT (3) | Gravity.CENTER_VERTICAL (16).
    localTextView.setGravity(19);
    localTextView.setText(paramListitem.title);
    localTextView.setTextColor(this.normalColor);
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
  public Data getDataFromDB(String type, int page, int count)
    throws JSONException
  {
    // The cache key is partType followed by the page, so partType "a" at page 2 reads the row
    // whose url is "a2".
    String json = DBHelper.getDBHelper().select("listinfo", "infos", "url=?", new String[] { this.partType + page });
    Data data;
    // A missing, empty or literal "null" cached value returns null rather than an empty Data.
    if ((json != null) && (!"".equals(json)) && (!"null".equals(json)))
    {
      List list = parseList(json);
      data = new Data();
      data.list = list;
    }
    else
    {
      data = null;
    }
    return data;
  }

  @Override
  public Data getDataFromNet(String api, String type, int page, int count, boolean refresh, String key)
    throws JSONException
  {
    // offset counts items, so page 2 with count 20 requests offset=40. Apostrophes in the whole
    // reply are replaced before it is parsed and cached.
    String json = NewsDataLoader.fetchRawJson("http://cms.news.example/api_v2.php?action=list" + "&sa=" + key + "&offset=" + page * count + "&count=" + count, key, refresh).replaceAll("'", "‘");
    List list = parseList(json);
    // Only a non-empty result touches the cache. With refresh set, old rows of list type
    // key are deleted before the new page is inserted.
    if ((list != null) && (list.size() > 0))
    {
      if (refresh)
        DBHelper.getDBHelper().delete_fav("listinfo", "listtype=?", new String[] { key });
      // Stored under type plus page, which getDataFromDB finds only when type equals this
      // fragment's partType.
      DBHelper.getDBHelper().insert(type + page, json, type);
    }
    Data data = new Data();
    data.list = list;
    return data;
  }

  @Override
  public void initListView(View paramView)
  {
    Resources localResources = getResources();
    this.listView.setDivider(null);
    this.listView.setDividerHeight(0);
    this.listView.setBackgroundColor(Color.parseColor("#ececec"));
    this.highlightColor = localResources.getColorStateList(R.color.list_item_title_r);
    this.normalColor = localResources.getColorStateList(R.color.list_item_title_n);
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
    // "group" items do nothing on tap.
    if (!"group".equals(paramListitem.other))
    {
      if ("end".equals(paramListitem.other))
      {
        Intent localIntent2 = new Intent(this.context, RenmianListActivity.class);
        // nid holds the entry's date string, which is passed as the keyword.
        localIntent2.putExtra("keyword", paramListitem.nid);
        startActivity(localIntent2);
      }
      else if (paramListitem != null)
      {
        Intent localIntent1 = new Intent();
        localIntent1.setClass(this.context, JRKDListActivity.class);
        localIntent1.putExtra("item", paramListitem);
        localIntent1.putExtra("title", "今日看点");
        this.context.startActivity(localIntent1);
      }
    }
  }

  public List parseList(String paramString)
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject(paramString);
    ArrayList localArrayList = new ArrayList();
    JSONArray localJSONArray = localJSONObject.getJSONArray("list");
    for (int i = 0; ; i++)
    {
      if (i >= localJSONArray.length())
        return localArrayList;
      // Each entry needs "date" and "title"; if either is missing, a JSONException is thrown and
      // the page is lost.
      JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
      Listitem localListitem = new Listitem();
      // cid and list_type both take partType, tying each item to this list.
      localListitem.cid = this.partType;
      localListitem.nid = localJSONObject2.getString("date");
      localListitem.title = localJSONObject2.getString("title").replaceAll("'", "‘");
      localListitem.list_type = this.partType;
      localListitem.getMark();
      localArrayList.add(localListitem);
    }
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The key must match the one written in onSaveInstanceState, or the type is lost on
    // recreation.
    if ((this.partType == null) && (paramBundle != null) && (paramBundle.containsKey("ListFragment_rsrm:parttype")))
      this.partType = paramBundle.getString("ListFragment_rsrm:parttype");
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putString("ListFragment_rsrm:parttype", this.partType);
  }

  @Override
  public void update()
  {
    // On the first page the adapter is cleared before super.update, so the base update does not
    // keep the old rows' adapter.
    if (this.currentPage == 0)
      this.adapter = null;
    super.update();
  }
}
