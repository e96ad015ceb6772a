package com.ellavel.weibo;

/**
 * Addresses of the Weibo binding pages and of the Weibo API calls made here.
 */
public class WeiboConfig {
	/** The binding page; the caller adds "&uid=<set_user>&sname=<sina|qq>". */
	public static String bindUrl = "http://cms.news.example/api_v2.php?action=weibo_bind";
	/**
	 * The page that the binding ends on, with the account in "&sname=&userid=&username=".
	 */
	public static String boundUrl = "http://cms.news.example/api_v2.php?action=weibo_bound";
	/** Unbinds an account on the server; "&uid=&sname=" are added. */
	public static String unbindUrl = "http://cms.news.example/api_v2.php?action=weibo_unbind";
	/** Reposts a status: POST id, status, is_comment (0/1), uid; the reply is the new status. */
	public static String repostUrl = "https://api.weibo.com/2/statuses/repost.json";
}
