/*
 * Shows the comments of one article as a paged list. The base ListFragment calls getDataFromNet,
 * which builds a commentlist URL from the stored article id. parseCommentList fetches that URL and
 * turns the JSON reply into Items, and bindCommentItem fills one row per Items. After each load,
 * onDataLoaded hands the fragment's data to an optional DataCallback. The article id is written to
 * saved state and read back in onCreateView only while the field is still null.
 */
package com.ellavel.rmrb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Items;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.net.HttpFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged comment list for one article. The article id lives in a field that getDataFromNet reads to
 * build the request URL.
 */
public class ArticleCommentListFragment extends ListFragment
{
  /**
   * Optional receiver of each loaded Data; when null, loads finish without notifying anyone.
   */
  private DataCallback listener;
  private String articleId;

  /**
   * The id is stored for URL building and also passed to setPartType, so the base class uses it as
   * this list's type.
   */
  public static ArticleCommentListFragment newInstance(String articleId)
  {
    ArticleCommentListFragment fragment = new ArticleCommentListFragment();
    fragment.articleId = articleId;
    fragment.setPartType(articleId);
    return fragment;
  }

  /**
   * Each entry maps name to title, content to des and adddate to other, and the reply's totals
   * string goes into data.date. A missing key anywhere throws JSONException and no Data is
   * returned.
   */
  public static Data parseCommentList(String url)
    throws JSONException
  {
    Data data = new Data();
    JSONObject json = new JSONObject(HttpFetcher.fetch(url));
    JSONArray list = json.getJSONArray("list");
    String totals = json.getString("totals");
    ArrayList comments = new ArrayList();
    int i = list.length();
    // The loop exits only through the length check, so an empty list still returns a Data with an
    // empty comment list and the totals value.
    for (int j = 0; ; j++)
    {
      if (j >= i)
      {
        data.list = comments;
        data.date = totals;
        return data;
      }
      JSONObject entry = list.getJSONObject(j);
      Items comment = new Items();
      comment.title = entry.getString("name");
      comment.des = entry.getString("content");
      comment.other = entry.getString("adddate");
      comments.add(comment);
    }
  }

  @Override
  public View getListItemView(View view, Entity entity, int position)
  {
    return bindCommentItem(view, (Items)entity, position);
  }

  /**
   * Reuses view when one is passed, otherwise inflates a new row. A des of null, or the
   * literal text "null", is shown as empty.
   */
  public View bindCommentItem(View view, Items comment, int position)
  {
    if (view == null)
      view = LayoutInflater.from(getActivity()).inflate(R.layout.article_comment_items, null);
    TextView title = (TextView)view.findViewById(R.id.article_comment_title);
    TextView content = (TextView)view.findViewById(R.id.article_comment_des);
    TextView time = (TextView)view.findViewById(R.id.article_comment_time);
    String des = comment.des;
    if ((des == null) || ("null".equals(des)))
      des = "";
    content.setText(des);
    title.setText(comment.title);
    time.setText(comment.other);
    return view;
  }

  @Override
  public View getListHeadView(Entity entity)
  {
    return createItemView((Items)entity);
  }

  /**
   * No header row is built; this always returns null.
   */
  public View createItemView(Items head)
  {
    return null;
  }

  /**
   * Comments have no local cache; this always returns null.
   */
  @Override
  public Data getDataFromDB(String type, int page, int count)
  {
    return null;
  }

  @Override
  public Data getDataFromNet(String api, String type, int page, int count, boolean refresh, String key)
    throws JSONException
  {
    // offset counts items, not pages: page 2 with count 20 gives offset=40&count=20.
    String url = getResources().getString(R.string.main_url) + "/api_v2.php?" + "action=commentlist" + "&id=" + articleId + "&offset=" + page * count + "&count=" + count;
    return parseCommentList(url);
  }

  /**
   * Base handling runs first, then the listener gets the fragment's data field.
   */
  @Override
  public void onDataLoaded()
  {
    super.onDataLoaded();
    if (this.listener != null)
      this.listener.onDataLoaded(this.data);
  }

  /**
   * Turns pull-to-refresh off and sets the empty-list text for comments; super.initListView is not
   * called here.
   */
  @Override
  public void initListView(View view)
  {
    getResources();
    setRefreshEnabled(false);
    setEmptyText(R.string.no_data_comments);
  }

  @Override
  public void onEntityClick(Entity entity, int position)
  {
    onCommentClick((Items)entity, position);
  }

  public void onCommentClick(Items comment, int position)
  {
  }

  public void setListener(DataCallback listener)
  {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The saved id is used only when newInstance did not set one, as when the system recreates the
    // fragment from saved state.
    if ((articleId == null) && (savedInstanceState != null) && (savedInstanceState.containsKey("ArticleCommentListFragment:mId")))
      articleId = savedInstanceState.getString("ArticleCommentListFragment:mId");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // The key must stay identical to the one onCreateView reads, or the id is lost on recreation.
    outState.putString("ArticleCommentListFragment:mId", articleId);
    super.onSaveInstanceState(outState);
  }
}
