/*
 * Holds one account's profile as public fields with no logic; the status, follower and friend
 * counts are plain ints.
 */
package com.ellavel.rmrb.dao;

import com.ellavel.entity.Entity;

/**
 * A followed Weibo account.
 */
public class MyWeiboUserInfo extends Entity {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String screen_name;
	public String location;
	public String description;
	public String profile_image_url;
	public int statuses_count;
	public int followers_count;
	public int friends_count;
	public boolean isVerified;
}
