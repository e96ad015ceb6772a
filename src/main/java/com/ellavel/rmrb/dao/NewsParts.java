package com.ellavel.rmrb.dao;

/**
 * An e-paper page; a row of news_parts.
 */
public class NewsParts {
	public String u_date;
	public String part_name;
	public String paper_name;
	public String part_index;
	public Integer part_id;
	public String thumb_image;
	public Integer news_num;
}
