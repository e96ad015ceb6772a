package com.ellavel.weibo;

/**
 * A bound Weibo account: its user id and name.
 */
public class WeiboUserInfor {
	public String userid;
	public String username;
}
