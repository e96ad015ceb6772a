package com.ellavel.ad;

import java.util.ArrayList;

import android.app.Activity;
import android.view.View;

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

	/** Ad items to put before the home gallery's items: none. */
	public static ArrayList<Listitem> loadAds() {
		return new ArrayList<Listitem>();
	}
}
