package com.utils;

/**
 * Server addresses. main is the base (no trailing "/") that relative icon, media and paper paths
 * are joined to; the others are API addresses that the loaders extend with "&name=value" pairs.
 */
public class Urls {
	public static String main = "http://cms.example";
	/** home top stories */
	public static String home = "http://cms.news.example/api_v2.php?action=hometop";
	/** picture sets of a section; the loader adds "&cid=...&offset=...&count=..." */
	public static String draw_list = "http://cms.news.example/api_v2.php?action=list_pic";
	/** pictures of one set; the loader adds "&id=...&offset=...&count=..." */
	public static String draw_content_url = "http://cms.news.example/api_v2.php?action=pic_content";
}
