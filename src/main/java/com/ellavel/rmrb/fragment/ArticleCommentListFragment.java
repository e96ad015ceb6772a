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
  private DataCallback listener;
  private String articleId;

  public static ArticleCommentListFragment newInstance(String paramString)
  {
    ArticleCommentListFragment localArticleCommentListFragment = new ArticleCommentListFragment();
    localArticleCommentListFragment.articleId = paramString;
    localArticleCommentListFragment.setPartType(paramString);
    return localArticleCommentListFragment;
  }

  /**
   * Fetches the URL and maps each "list" entry to Items: name goes to title, content to des,
   * adddate to other. The "totals" string goes into Data.date. A missing key throws JSONException.
   * An empty list gives a Data with an empty list.
   */
  public static Data parseCommentList(String paramString)
    throws JSONException
  {
    Data localData = new Data();
    String str1 = HttpFetcher.fetch(paramString);
    JSONObject localJSONObject = new JSONObject(str1);
    JSONArray localJSONArray = localJSONObject.getJSONArray("list");
    String str2 = localJSONObject.getString("totals");
    ArrayList localArrayList = new ArrayList();
    int i = localJSONArray.length();
    for (int j = 0; ; j++)
    {
      if (j >= i)
      {
        localData.list = localArrayList;
        localData.date = str2;
        return localData;
      }
      JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
      Items localItems = new Items();
      localItems.title = localJSONObject2.getString("name");
      localItems.des = localJSONObject2.getString("content");
      localItems.other = localJSONObject2.getString("adddate");
      localArrayList.add(localItems);
    }
  }

  @Override
  public View getListItemView(View paramView, Entity paramEntity, int paramInt)
  {
    return bindCommentItem(paramView, (Items)paramEntity, paramInt);
  }

  /**
   * Reuses paramView when one is passed, otherwise inflates a new row. A des of null, or the
   * literal text "null", is shown as empty.
   */
  public View bindCommentItem(View paramView, Items paramItems, int paramInt)
  {
    if (paramView == null)
      paramView = LayoutInflater.from(getActivity()).inflate(R.layout.article_comment_items, null);
    TextView localTextView1 = (TextView)paramView.findViewById(R.id.article_comment_title);
    TextView localTextView2 = (TextView)paramView.findViewById(R.id.article_comment_des);
    TextView localTextView3 = (TextView)paramView.findViewById(R.id.article_comment_time);
    String str = paramItems.des;
    if ((str == null) || ("null".equals(str)))
      str = "";
    localTextView2.setText(str);
    localTextView1.setText(paramItems.title);
    localTextView3.setText(paramItems.other);
    return paramView;
  }

  @Override
  public View getListHeadView(Entity paramEntity)
  {
    return createItemView((Items)paramEntity);
  }

  public View createItemView(Items paramItems)
  {
    return null;
  }

  @Override
  public Data getDataFromDB(String paramString, int paramInt1, int paramInt2)
  {
    return null;
  }

  @Override
  public Data getDataFromNet(String paramString1, String paramString2, int paramInt1, int paramInt2, boolean paramBoolean, String paramString3)
    throws JSONException
  {
    // offset counts items, not pages: paramInt1 2 with paramInt2 20 gives offset=40&count=20.
    String str = getResources().getString(R.string.main_url) + "/api_v2.php?" + "action=commentlist" + "&id=" + articleId + "&offset=" + paramInt1 * paramInt2 + "&count=" + paramInt2;
    return parseCommentList(str);
  }

  @Override
  public void onDataLoaded()
  {
    super.onDataLoaded();
    // The listener is optional. It gets the loaded data only after the base class has handled it.
    if (this.listener != null)
      this.listener.onDataLoaded(this.data);
  }

  @Override
  public void initListView(View paramView)
  {
    getResources();
    // Pull-to-refresh is off. An empty result shows the no-comments text.
    setRefreshEnabled(false);
    setEmptyText(R.string.no_data_comments);
  }

  @Override
  public void onEntityClick(Entity paramEntity, int paramInt)
  {
    onCommentClick((Items)paramEntity, paramInt);
  }

  public void onCommentClick(Items paramItems, int paramInt)
  {
  }

  public void setListener(DataCallback paramDataCallback)
  {
    this.listener = paramDataCallback;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The saved id is restored only when none is set, so an id from newInstance wins over saved
    // state.
    if ((articleId == null) && (paramBundle != null) && (paramBundle.containsKey("ArticleCommentListFragment:mId")))
      articleId = paramBundle.getString("ArticleCommentListFragment:mId");
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    // This key must match the one read back in onCreateView.
    paramBundle.putString("ArticleCommentListFragment:mId", articleId);
    super.onSaveInstanceState(paramBundle);
  }
}
