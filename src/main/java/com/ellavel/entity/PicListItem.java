package com.ellavel.entity;

/**
 * One picture of a picture set.
 */
public class PicListItem {
	public String icon;
	public String title;
	public String des;
}
