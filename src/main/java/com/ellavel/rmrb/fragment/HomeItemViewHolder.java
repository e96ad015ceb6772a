/*
 * Plain holder of view references for one picture-list row, with text, counter, two WeiboImageView
 * and two ImageView slots and no logic; whoever fills it decides which fields are set.
 */
package com.ellavel.rmrb.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.weibo.WeiboImageView;

/**
 * 图集列表View,Cache
 * 
 */
class HomeItemViewHolder {
	TextView title;
	TextView subtitle;
	WeiboImageView weiboImage;
	WeiboImageView weiboImage2;
	TextView count1;
	TextView count2;
	TextView count3;
	TextView source;
	TextView date;
	TextView summary;
	ImageView imageView;
	ImageView imageView2;
	LinearLayout textLayout;
}
