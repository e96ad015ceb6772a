/*
 * Shows a picture list in which each list row is a Pictorial holding up to `columns` PicItems side
 * by side. Both data sources fetch columns*row flat pictures and pack them into rows with
 * PictorialOperate.packing. update() unpacks them with unboxing to count pictures for the paging
 * message. Each picture's icon carries its PicItem as a tag and shares one PicItemClickListener.
 * openImageDetail flattens all rows and opens ImageDetailActivity at that picture. initListView
 * must run before binding, because it builds the layout params the cells use.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.ad.AdLoader;
import com.ellavel.app.ShareApplication;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Data;
import com.utils.cache.DBHelper;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.entity.Pictorial;
import com.ellavel.fragment.ListFragment;
import com.ellavel.fragment.ListFragmentAdapter;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.PicDataLoader;
import com.ellavel.rmrb.ui.ImageDetailActivity;
import com.utils.Urls;
import com.utils.cache.PerfHelper;
import com.utils.cache.PictorialOperate;

import org.json.JSONException;

public class TestPicListFragment extends ListFragment {

	public static ListFragment newInstance(String cid) {
		ListFragment fragment = new TestPicListFragment();
		fragment.setPartType(cid);
		return fragment;
	}
	
	@Override
	public View getListItemView(View convertView, Entity entity,int row) {
		return bindPictorialView(convertView, (Pictorial) entity,row);
	}

	AbsListView.LayoutParams itemLayoutParams;
	LinearLayout.LayoutParams firstImageParams;
	LinearLayout.LayoutParams otherImageParams;

	/**
	 * columns drives the row packing, the cell width and the page-size threshold.
	 */
	private int columns = 2;
	public View bindPictorialView(View convertView, Pictorial entity,int row) {

		int size = entity.piclist.size();

		ViewHolderArray holders = null;
		if (convertView != null) {
			holders = (ViewHolderArray) convertView.getTag();
		}
		// A row view is reused only when both its holders and the entity hold exactly `columns`
		// pictures. For example, a final row with 1 picture always gets a fresh single-cell
		// LinearLayout, and a later 2-picture row will not reuse that view.
		if (holders == null || holders.holders.length != columns
				|| size != columns) {
			convertView = new LinearLayout(getActivity());

			holders = new ViewHolderArray();
			holders.holders = new ItemViewHolder[size];

			for (int i = 0; i < size; i++) {
				ItemViewHolder holder = new ItemViewHolder();

				View itemView = LayoutInflater.from(getActivity())
						.inflate(R.layout.listitem_pic, null);
				itemView.setLayoutParams(itemLayoutParams);
				// The first cell gets a double left margin and the others a double right margin.
				// This makes the outer edges twice as wide as the gap between cells.
				if(i==0){
					itemView.findViewById(R.id.image_background).setLayoutParams(firstImageParams);
				}else{
					itemView.findViewById(R.id.image_background).setLayoutParams(otherImageParams);
				}
				holder.icon = (ImageView) itemView.findViewById(R.id.image_icon);

				holder.title = (TextView) itemView.findViewById(R.id.image_text);

				holders.holders[i] = holder;

				holder.icon.setTag(entity.piclist.get(i));
				((LinearLayout) convertView).addView(itemView);

				holder.icon.setOnClickListener(itemClickListener);
			}

			convertView.setTag(holders);
		}

		for (int i = 0; i < size; i++) {

			PicItem pic = (PicItem) entity.piclist.get(i);
			ItemViewHolder holder = holders.holders[i];
			
			holder.title.setText(pic.title);
			// Pictures already in readitem are drawn grey (#878787), unread ones white.
			if(CacheCleaner.getCount("readitem", "nid=" + DatabaseUtils.sqlEscapeString(String.valueOf(pic.n_mark)))>0){
				holder.title.setTextColor(Color.parseColor("#878787"));
			}else{
				holder.title.setTextColor(Color.parseColor("#ffffff"));
			}
			// The tag is reset on every bind because a reused cell still carries the previous
			// row's PicItem, which the click listener reads.
			holder.icon.setTag(entity.piclist.get(i));
			String url = Urls.main
					+ pic.icon;
			ShareApplication.imageLoader.loadImage(url, holder.icon);
		}

		return convertView;
	}

	@Override
	public View getListHeadView(Entity entity) {
		return createHeaderView((Pictorial) entity);
	}

	public View createHeaderView(Pictorial headEntity) {
		return null;
	}
	@Override
	public Data getDataFromDB(String api, int start, int row)
			throws IllegalAccessException, java.lang.InstantiationException {
		// row counts list rows, so it becomes columns*row pictures. For example, row 6 gives 12
		// pictures packed into 6 rows of 2.
		// Picture favourites are all rows of listitempicfa.
		Data data = CacheCleaner.selectData("listitempic", api, start, columns * row,
				PicItem.class);
		if (api.startsWith("AbsFavoritesActivity")) {
			data = new Data();
			data.list = DBHelper.getDBHelper().select_col("listitempicfa", PicItem.class, null, start, columns * row);
		}
		if (data != null && data.list != null && data.list.size() > 0) {
			// 按列数把图片打包成行
			data.list = PictorialOperate.packing(data.list, columns);
		}
		return data;
	}

	@Override
	public Data getDataFromNet(String api, String cid, int start, int row,boolean refresh,String key)
			throws IllegalAccessException, java.lang.InstantiationException, JSONException {
		// columns*row pictures are requested. For example, row 6 asks for 12 pictures, which are
		// then packed into 6 rows.
		Data data = PicDataLoader.loadPicList(Urls.draw_list, cid, start, columns
				* row,refresh);
		if (data != null && data.list != null && data.list.size() > 0) {
			data.list = PictorialOperate.packing(data.list, columns);
		}
		return data;
	}

	@Override
	public void initListView(View view) {
		getResources();

		itemLayoutParams = new AbsListView.LayoutParams(
				PerfHelper.getIntData(PerfHelper.phone_w) / columns, AbsListView.LayoutParams.WRAP_CONTENT);

		int phoneWidth = PerfHelper.getIntData(PerfHelper.phone_w);
		// For a screen width of 480, each image box is 202×142 with 12 px padding, giving
		// first-cell margins of 24,12,12,12. For a width of 720, the box is 303×213 with 18 px
		// padding.
		int contentWidth = phoneWidth * 202 / 480;
		int contentHeight =  phoneWidth * 142 / 480;

		firstImageParams = new LinearLayout.LayoutParams(
				contentWidth, contentHeight);
		otherImageParams = new LinearLayout.LayoutParams(
				contentWidth, contentHeight);
		int padding = 12 * phoneWidth / 480;
		firstImageParams.setMargins(padding * 2, padding, padding, padding);
		otherImageParams.setMargins(padding, padding, padding * 2, padding);

		// Load-more is off, and pageSize is set to 6 rows, so update() compares picture counts
		// against 12.
		setLoadMoreEnabled(false);

		if (partType
				.startsWith("AbsFavoritesActivity")) {
			setRefreshEnabled(false);
		}
		listView.setDivider(null);
		listView.setDividerHeight(0);
		pageSize = 6;
	}

	@Override
	public void onEntityClick(Entity entity,int row) {
		onPictorialClick((Pictorial) entity,row);
	}

	public void onPictorialClick(Pictorial entity,int row){
		
	}
	
	View.OnClickListener itemClickListener = new PicItemClickListener(
			this);

	public void openImageDetail(PicItem pic) {
		Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
		intent.putExtra("extra_image",0);
		// Rows are flattened back into single pictures. indexOf gives -1 if pic is not among them.
		ShareApplication.picItems = PictorialOperate.unboxing(adapter.items);
		intent.putExtra("current_index", ShareApplication.picItems.indexOf(pic));
		intent.putExtra("content", pic);
		startActivity(intent);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (TestPicListFragment.this.partType == null && savedInstanceState != null) {
			if (savedInstanceState.containsKey("TestPicListFragment:parttype"))
				TestPicListFragment.this.partType = savedInstanceState.getString("TestPicListFragment:parttype");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TestPicListFragment:parttype", TestPicListFragment.this.partType);
	}

	@Override
	public void update() {
		onLoadFinished();
		loadingView.setVisibility(View.GONE);
		if (data != null) {
			listView.setTag(currentType);
			isDataLoaded = true;
			if (adapter == null) {
				prepareAdapter();
				// data.obj is treated as a single Listitem, flagged ishead and put at the top of
				// the first page.
				if (data.obj != null) {
					((Listitem)data.obj).ishead  = "true";
					data.list.add(0,(Listitem)data.obj);
				}
				adapter = new ListFragmentAdapter(this,data.list,partType);
				if (showAd) {
					if (adLoader == null)
						adLoader = new AdLoader();
					adLoader.loadAd(activity, adPosition,adapter, adCallback);
				}
				listView.setAdapter(adapter);
				PerfHelper.getStringData("pull_update_time" + currentType);
				// The count is taken in pictures, not rows. For example, 5 pictures in 3 rows is
				// under 12, so message 2 is sent; otherwise message 6 is sent.
				if (PictorialOperate.unboxing(data.list).size() < pageSize*columns) {
					listHandler.sendEmptyMessage(2);
				} else {
					listHandler.sendEmptyMessage(6);
				}
			}else {
				if(currentPage == 0 )
				{
					// On later loads, the header item is inserted only for page 0.
					if (data.obj != null) {
						((Listitem)data.obj).ishead  = "true";
						data.list.add(0,(Listitem)data.obj);
					}
				}
				adapter.addItems(data.list);
				if (PictorialOperate.unboxing(data.list).size() < pageSize*columns) {
					listHandler.sendEmptyMessage(2);
				} else {
					listHandler.sendEmptyMessage(6);
				}
			}
		}
	}
	
}
