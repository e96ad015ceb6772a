package com.ellavel.fragment;

import com.ellavel.entity.Data;

import java.util.List;

/** The rows kept for one tab of the second bar: rows, the last page, and 1 when more pages follow. */
public class TabCache {
	public List items;
	public Data data;
	public int more;
}
