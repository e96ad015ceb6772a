/*
 * Fragment for the home page's top gallery. On its first onCreateView it inflates the layout and
 * calls attachViews, which runs findView. findView finds the views, sizes the gallery, sets up
 * animations and listeners, and then calls initData. initData and reloadGallery clear the adapter,
 * show the loading view, send message 10006 to uiHandler and start a worker thread. update turns
 * the data field into a HomeGalleryAdapter and fills the grouping collections. rootView is kept
 * across view recreation and rehosted in a fresh LinearLayout container.
 */
package com.ellavel.rmrb.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Data;
import com.ellavel.fragment.HomeGalleryFragment;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.ellavel.net.HttpFetcher;
import com.utils.BaseActivity;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageWorker;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeGalleryFragment_rmrb extends HomeGalleryFragment
implements BaseActivity
{
	/**
	 * Type 1 is Animation.RELATIVE_TO_SELF, so this slides from one own-width left to the resting
	 * place. Both animations are static, so the durations and listener set in setupAnimations are
	 * shared by every instance.
	 */
	public static final TranslateAnimation slideInFromLeft = new TranslateAnimation(1, -1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
	public static final TranslateAnimation slideOutToLeft = new TranslateAnimation(1, 0.0F, 1, -1.0F, 1, 0.0F, 1, 0.0F);
	public Activity activity;
	public HomeGalleryAdapter adapter;
	public ItemClickCallback callback;
	private Context attachedContext;
	public ArrayList currentGroup = new ArrayList();
	public Data data = null;
	public Map groupedItems = new HashMap();
	public TextView imageCountView;
	public TextView imageNumberView;
	public LinearLayout loadingView;
	public ImageView leftArrow;
	public ArrayList listItems = new ArrayList();
	public Gallery gallery;
	public int maxCount = 8;
	public TextView titleView;
	public View rootView;
	public LinearLayout container;
	RelativeLayout.LayoutParams galleryLayoutParams;
	public ImageView rightArrow;
	/**
	 * scrollHandler runs the threads that scheduleThread posts. scrollThread wraps a
	 * HomeTitleUpdater, and uiHandler handles messages such as the one initData sends.
	 */
	Handler scrollHandler = new HomeGalleryHandler(this);
	Thread scrollThread = new Thread(new HomeTitleUpdater(this));
	public Handler uiHandler = new HomeMessageHandler(this);
	public ArrayList pendingItems = new ArrayList();

  /**
   * A reply whose code is 0 returns null and leaves the cache untouched. Any other code builds a
   * Data from "list" and also inserts every parsed item into the listitemhome table.
   */
  public static Data loadHomeData(String url, boolean clear)
    throws IllegalAccessException, JSONException
  {
    Data localData = null;
    DBHelper localDBHelper = DBHelper.getDBHelper();
    String json = HttpFetcher.fetch(url);
    JSONObject localJSONObject = new JSONObject(json);
    if (localJSONObject.getInt("code") != 0)
    {
      if (ShareApplication.debug)
        System.out.println("请求返回" + json);
      JSONArray localJSONArray = localJSONObject.getJSONArray("list");
      localData = new Data();
      ArrayList localArrayList = new ArrayList();
      int i = localJSONArray.length();
      // With clear set, the old cache is cleared, but only when the reply has at least one
      // item. An empty reply keeps the cached rows.
      if ((i > 0) && (clear))
        CacheCleaner.clear("listitemhome", null, null);
      for (int j = 0; j < i; j++)
      {
        Listitem localListitem = new Listitem();
        JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
        localListitem.nid = localJSONObject2.getString("id");
        localListitem.title = localJSONObject2.getString("title");
        // Apostrophes are replaced with ‘ before the text is stored or inserted.
        localListitem.des = localJSONObject2.getString("des").replaceAll("'", "‘");
        localListitem.icon = localJSONObject2.getString("icon");
        localListitem.u_date = localJSONObject2.getString("adddate");
        // "type" and "author" are optional; failures are ignored
        try
        {
          // "pic" gives sugfrom 1, "zhuanti" gives 2 and any other or missing type gives 0. If
          // reading the field throws, sugfrom keeps its initial value.
          if ((localJSONObject2.has("type")) && ("pic".equals(localJSONObject2.getString("type"))))
            localListitem.sugfrom = 1;
          else if ((localJSONObject2.has("type")) && ("zhuanti".equals(localJSONObject2.getString("type"))))
            localListitem.sugfrom = 2;
          else
            localListitem.sugfrom = 0;
        }
        catch (Exception localException1)
        {
        }
        try
        {
          // A missing author throws, and the field keeps its initial value.
          localListitem.author = localJSONObject2.getString("author");
        }
        catch (Exception localException2)
        {
        }
        localListitem.getMark();
        localArrayList.add(localListitem);
      }
      localData.list = localArrayList;
      // The insert runs even for an empty list; only the clear step is skipped then.
      localDBHelper.insert(localArrayList, "listitemhome", Listitem.class);
      return localData;
    }
    return localData;
  }

  // Lets the helper classes of this package schedule a thread
  static void postScrollThread(HomeGalleryFragment_rmrb fragment, Thread thread)
  {
    fragment.scheduleThread(thread);
  }

  /**
   * Removing first means calls less than 700 ms apart leave a single pending run, 700 ms after the
   * latest call.
   */
  void scheduleThread(Thread thread)
  {
    this.scrollHandler.removeCallbacks(thread);
    this.scrollHandler.postDelayed(thread, 700L);
  }

  /**
   * Both slides last 500 ms, and only the slide-out gets a HideAnimationListener.
   */
  private void setupAnimations()
  {
    slideInFromLeft.setDuration(500L);
    slideOutToLeft.setDuration(500L);
    slideOutToLeft.setAnimationListener(new HideAnimationListener(this));
  }

  public View getGalleryItemView(int position, Listitem item, View convertView, ViewGroup parent, int count, ImageWorker imageWorker)
  {
    return null;
  }

  public Data loadCache(int page, int count)
    throws IllegalAccessException, java.lang.InstantiationException
  {
    return CacheCleaner.selectPage(page, count);
  }

  /**
   * All arguments except save are ignored: it always loads the fixed hometop URL, with save passed
   * on as the clear flag.
   */
  public Data loadData(String url, int page, int count, boolean save, int adCount)
    throws IllegalAccessException, JSONException
  {
    return loadHomeData("http://cms.news.example/api_v2.php?action=hometop", save);
  }

  /**
   * Same reset as initData, but it starts a HomeLoadThread instead of a HomeRefreshThread.
   */
  public void reloadGallery()
  {
	  this.page = 0;
	  this.adCount = 0;
	  if (this.adapter != null)
	  {
		  this.adapter.items.clear();
		  this.adapter.notifyDataSetChanged();
	  }
	  this.adapter = null;
	  this.loadingView.setVisibility(View.VISIBLE);
	  this.uiHandler.sendEmptyMessage(10006);
	  new HomeLoadThread(this).start();
  }

  /**
   * The adapter is cleared so the next update builds a new one for these views.
   */
  public void attachViews(Activity activity, View rootView)
  {
	  this.activity = activity;
	  this.rootView = rootView;
	  this.adapter = null;
	  findView();
  }

  public void setCallback(ItemClickCallback callback)
  {
	  this.callback = callback;
  }

  @Override
  public void addListener()
  {
	  this.leftArrow.setOnClickListener(new CloseClickListener(this));
	  this.loadingView.setOnClickListener(new EmptyClickListener(this));
	  this.gallery.setOnTouchListener(new GalleryTouchListener(this));
	  this.gallery.setOnItemClickListener(new HomeItemClickListener(this));
	  this.gallery.setOnItemSelectedListener(new HomeItemSelectedListener(this));
  }

  public ItemClickCallback getCallback()
  {
    return this.callback;
  }

  @Override
public void findView()
  {
	  this.gallery = ((Gallery)this.rootView.findViewById(R.id.top_Gallery));
	  this.rightArrow = ((ImageView)this.rootView.findViewById(R.id.right));
	  this.leftArrow = ((ImageView)this.rootView.findViewById(R.id.left));
	  this.loadingView = ((LinearLayout)this.rootView.findViewById(R.id.loading));
	  this.titleView = ((TextView)this.rootView.findViewById(R.id.gallery_title));
	  this.imageNumberView = ((TextView)this.rootView.findViewById(R.id.gallery_image_number));
	  this.imageCountView = ((TextView)this.rootView.findViewById(R.id.gallery_image_count));
	  // Height keeps a 480:253 aspect ratio of the phone width. For example, width 720 gives
	  // 720*253/480 = 379 after integer division. Width -1 is MATCH_PARENT.
	  int i = PerfHelper.getIntData(PerfHelper.phone_w) * 253 / 480;
    this.galleryLayoutParams = new RelativeLayout.LayoutParams(-1, i);
    this.gallery.setLayoutParams(this.galleryLayoutParams);
    // initData comes last because it uses loadingView and the adapter, which must already be set
    // up.
    setupAnimations();
    addListener();
    initData("");
  }

  @Override
public void initData(String type)
  {
	  this.page = 0;
	  this.adCount = 0;
	  if (this.adapter != null)
	  {
		  this.adapter.items.clear();
		  this.adapter.notifyDataSetChanged();
	  }
	  this.adapter = null;
	  this.loadingView.setVisibility(View.VISIBLE);
	  this.uiHandler.sendEmptyMessage(10006);
	  new HomeRefreshThread(this).start();
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.attachedContext = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
	  // The first call inflates and wires rootView. Later calls reuse it, and removeAllViews
	  // detaches it from the old container first, because a View can have only one parent.
	  if (this.rootView == null)
	  {
		  this.container = new LinearLayout(getActivity());
		  this.rootView = inflater.inflate(R.layout.home_gallery, null);
		  attachViews(getActivity(), this.rootView);
		  this.container.addView(this.rootView);
	  }
	  else
	  {
		  this.container.removeAllViews();
		  this.container = new LinearLayout(getActivity());
		  this.container.addView(this.rootView);
	  }
	  return this.container;
  }

  @Override
  public void reflash()
  {
  }

  @Override
  public void update()
  {
    // update does nothing until data and its list are set, so the loading view stays visible.
    if ((this.data == null) || (this.data.list == null))
      return;
    this.loadingView.setVisibility(View.GONE);
    this.adapter = new HomeGalleryAdapter(this, this.data.list);
    this.gallery.setAdapter(this.adapter);
    // The cast needs data.list to be an ArrayList, or a ClassCastException is thrown.
    this.listItems = (ArrayList)this.data.list;
    int i = this.data.list.size();
    this.groupedItems.clear();
    this.currentGroup.clear();
    this.pendingItems.clear();
    for (int j = 0; ; j++)
    {
    	if (j >= i)
		{
    		return;
		}
      Listitem localListitem = (Listitem)this.data.list.get(j);
      // Every index maps to the same currentGroup list, which ends up holding all items. With 3
      // items, keys 0, 1 and 2 all point to that one list of 3.
      this.groupedItems.put(Integer.valueOf(j), this.currentGroup);
      this.currentGroup.add(localListitem);
    }
  }
}
