package com.ellavel.ad;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.ellavel.entity.Listitem;

/**
 * Stand-in for the ad service, which is not rebuilt: it serves no ads.
 */
public class AdLoader {
	/** Prefix of ad image paths; no ads, so no host. */
	public static String baseUrl = "";

	/** Loads the ads of a screen position; there are none. */
	public void load(Activity activity, int position, String part) {
	}

	/** Loads the ads of a position into a container; there are none, so it stays empty. */
	public void loadAdInto(Activity activity, int position, View container, String part) {
	}

	/** Puts the ads of a list position into the list's adapter; there are none, so the list stays as it is. */
	public void loadAd(Context context, int position, BaseAdapter adapter, Object callback) {
	}

	/** Ad items to put before the home gallery's items: none. */
	public static ArrayList<Listitem> loadAds() {
		return new ArrayList<Listitem>();
	}
}
