/*
 * Serializable record of an article. DubaoArticleActivity receives one this way as its "item"
 * extra.
 */
package com.ellavel.rmrb.dao;

import java.io.Serializable;

/**
 * An e-paper article; a row of news_article.
 */
public class NewsArticle implements Serializable {
	private static final long serialVersionUID = 1L;
	public String new_id;
	public String u_date;
	public String source;
	public String author;
	public String title_befor;
	public String title;
	public String title_after;
	public String url;
	public String des;
	public String content;
	public String icon;
	public String icon_des;
	public String part_index;
	public Integer news_index;
	/**
	 * Both start as empty strings rather than null.
	 */
	public String prev_edition = "";
	public String next_edition = "";
	public String xuhao;
}
