package com.ellavel.rmrb.dao;

import com.ellavel.entity.Data;

import org.json.JSONException;

/**
 * Picture lists page by page: page (from 0) of count pictures of section cid.
 */
public class PicDataLoader {
	/** save replaces the section's cached pictures (table listitempic) with this page */
	public static Data loadPicList(String url, String cid, int page, int count, boolean save)
			throws IllegalAccessException, JSONException {
		return NewsDataLoader.loadPicList(url + "&cid=" + cid + "&offset=" + page * count + "&count=" + count,
				cid, save);
	}
}
