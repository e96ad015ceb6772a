/*
 * Plain holder of the icon and title views of one list row, with no logic.
 */
package com.ellavel.rmrb.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表View,Cache
 * 
 */
class ItemViewHolder {
	ImageView icon;
	TextView title;
}
