/*
 * Weibo timeline list built on the shared ListFragment. It fetches a user's statuses with
 * CacheCleaner.getWeiboList and binds each WeiboItemInfor into a wb_list_items row. A row shows
 * author, time, text, an optional thumbnail, an optional retweeted block, counts and source. Rows
 * are recycled through a HomeItemViewHolder kept as the view's tag. Tapping a row opens
 * WeiboInfoActivity with the status as a serializable extra, and the part type is saved and
 * restored across recreation.
 */
package com.ellavel.rmrb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.fragment.ListFragment;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.weibo.WeiboInfoActivity;
import com.ellavel.weibo.WeiboImageView;
import com.ellavel.weibo.WeiboItemInfor;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;

/**
 * 新浪微博列表
 */
public class TestWeiboListFragment extends ListFragment {

	/**
	 * Shared by every row to show creation times as year-month-day hour:minute.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Factory that sets the part type before the fragment is attached; onSaveInstanceState keeps
	 * it across recreation.
	 */
	public static ListFragment newInstance(String part) {
		TestWeiboListFragment fragment = new TestWeiboListFragment();
		fragment.setPartType(part);
		return fragment;
	}

	/**
	 * Starts an image load into imgView and makes the wrapping WeiboImageView visible, but only
	 * for a non-empty URL; a null or empty URL leaves both untouched.
	 */
	private void loadThumbnail(ImageView imgView, WeiboImageView weiboImageView, String imgUrl,String ndizu) {
		if (!"".equals(imgUrl) && imgUrl != null) {
			ShareApplication.imageLoader.loadImage(imgUrl, imgView);
			weiboImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View getListItemView(View v, Entity e, int pos) {
		return bindItemView(v, (WeiboItemInfor) e, pos);
	}

	@Override
	public View getListHeadView(Entity entity) {
		return createItemView((WeiboItemInfor) entity);
	}

	public View createItemView(WeiboItemInfor product) {
		return null;
	}
	
	public View bindItemView(View v, WeiboItemInfor stm, int pos) {
		HomeItemViewHolder viewHolder;
		// A null view means there is no row to recycle. In that case the layout is inflated and
		// its child views are cached in a holder set as the tag. Otherwise the holder is read back
		// from the tag.
		if (v == null) {
			v = LayoutInflater.from(getActivity()).inflate(
					R.layout.wb_list_items, null);
			viewHolder = new HomeItemViewHolder();
			viewHolder.date = (TextView) v.findViewById(R.id.wb_create_time);
			viewHolder.imageView2
					= (ImageView) v.findViewById(R.id.wb_no_pc);
			viewHolder.imageView = (ImageView) v.findViewById(R.id.wb_user_img);
			viewHolder.title = (TextView) v.findViewById(R.id.wb_user_name);
			viewHolder.source = (TextView) v.findViewById(R.id.wb_text);
			viewHolder.weiboImage=(WeiboImageView)v.findViewById(R.id.myimageview);
			viewHolder.textLayout=(LinearLayout)v.findViewById(R.id.wv_retweeted);
			viewHolder.subtitle=(TextView) v.findViewById(R.id.wb_status);
			viewHolder.weiboImage2=(WeiboImageView)v.findViewById(R.id.wb_img);
			viewHolder.count1=(TextView)v.findViewById(R.id.wb_source);
			viewHolder.count2=(TextView)v.findViewById(R.id.wb_pinglun_count);
			viewHolder.count3=(TextView)v.findViewById(R.id.wb_zhuanfa_count);
			viewHolder.summary =(TextView) v.findViewById(R.id.wb_zf_username);
			v.setTag(viewHolder);
		} else {
			viewHolder = (HomeItemViewHolder) v.getTag();
		}
		// A null status skips binding, so a recycled row keeps showing its previous content.
		if (stm != null) {
			String image_url = stm.getThumbnail_pic();
			// With a thumbnail, the image and the wb_no_pc view are shown. Without one, both are
			// hidden, because a recycled row may have left them visible.
			if (!"".equals(image_url) && image_url != null) {
				loadThumbnail(viewHolder.weiboImage.imageView, viewHolder.weiboImage, image_url, "thumb_");
				viewHolder.weiboImage.setImg(image_url,stm.getBmiddle_pic());
				viewHolder.imageView2.setVisibility(View.VISIBLE);
			} else {
				viewHolder.weiboImage.setVisibility(View.GONE);
				viewHolder.imageView2.setVisibility(View.GONE);
			}
			// The avatar is loaded on every bind, whether or not the status has a picture.
			ShareApplication.imageLoader.loadImage(stm.getProfile_image_url(), viewHolder.imageView);
			viewHolder.weiboImage.zoomable=true;
			viewHolder.weiboImage2.zoomable=true;
			
			viewHolder.title.setText(stm.getName());
			viewHolder.date.setText(dateFormat.format(stm.getCreated_at()));

			viewHolder.source.setText(stm.getText());
			// A retweeted status fills the nested block with the original author, text and
			// thumbnail; otherwise the whole block is hidden.
			if (stm.getRetweeted()!=null) {
				viewHolder.textLayout.setVisibility(View.VISIBLE);
				viewHolder.summary.setText(stm.getRetweeted().getName());
				viewHolder.subtitle.setText(stm.getRetweeted().getText());
				String image_url2 = stm.getRetweeted().getThumbnail_pic();
				if (!"".equals(image_url2) && image_url2 != null) {
					loadThumbnail(viewHolder.weiboImage2.imageView, viewHolder.weiboImage2, image_url2, "thumb_");
                    viewHolder.weiboImage2.setImg(image_url2, stm.getRetweeted().getBmiddle_pic());
					// The wb_no_pc view is also shown when only the retweet has a thumbnail, even
					// if the outer status has none.
					viewHolder.imageView2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.weiboImage2.setVisibility(View.GONE);
				}
			}else {
				viewHolder.textLayout.setVisibility(View.GONE);
			}
			viewHolder.count2.setText(stm.getcCount());
			viewHolder.count3.setText(stm.getrCount());
			// Html.fromHtml parses the HTML source; concatenating it to the 来自 prefix keeps only
			// its plain text.
			viewHolder.count1.setText("来自"+Html.fromHtml(stm.getSource()));

		}
		return v;
	}

	@Override
	public Data getDataFromDB(String yuming, int pageindex, int pagesize) {
		return null;
	}

	@Override
	public Data getDataFromNet(String sname, String userid, int page,
			int size, boolean ishome, String notifyid)
			throws ParseException, JSONException {
		// Requests one page of the given user's timeline; userid completes the uid query value,
		// and page and size select the slice.
		return CacheCleaner.getWeiboList(
				"https://api.weibo.com/2/statuses/user_timeline.json?source=YOUR_APP_KEY&uid=",
				userid, page, size);
	}

	@Override
	public void initListView(View v) {
		getResources();
		// Turns off the list head and load-more paging for this list.
		this.setHeadEnabled(false);
		this.loadMoreEnabled = false;
	}
	
	@Override
	public void onEntityClick(Entity entity, int pos) {
		openDetail((WeiboItemInfor) entity, pos);
	}
	
	public void openDetail(WeiboItemInfor wItem, int pos) {
		Intent i = new Intent(getActivity(), WeiboInfoActivity.class);
		Bundle data = new Bundle();
		// The whole status travels to the detail screen as a serializable extra under the key
		// weoboInfo, with sname set to sina.
		data.putSerializable("weoboInfo", wItem);
		i.putExtra("sname", "sina");
		i.putExtras(data);
		startActivity(i);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// partType is restored from saved state only when newInstance has not already set it, so a
		// recreated fragment keeps its part.
		if(partType==null&&savedInstanceState!=null&&savedInstanceState.containsKey("TestWeiboListFragment:parttype"))
		partType=savedInstanceState.getString("TestWeiboListFragment:parttype");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreateView reads back.
		outState.putString("TestWeiboListFragment:parttype", partType);
	}
}
