/*
 * Holds one status as public fields with matching getters; retweeted nests a second object of this
 * class for the forwarded status and is null when there is none, and WeiboInfoActivity hides the
 * forwarded block in that case.
 */
package com.ellavel.weibo;

import java.util.Date;

import com.ellavel.entity.Entity;

/**
 * A Weibo status of a user's timeline, with the status it forwards, if any.
 */
public class WeiboItemInfor extends Entity {
	public Date created_at;
	/**
	 * The counts are Strings because WeiboInfoActivity passes them straight to TextView.setText,
	 * which would take an int as a resource id.
	 */
	public String id, text, source, thumbnail_pic, bmiddle_pic, name, profile_image_url, cCount, rCount;
	public WeiboItemInfor retweeted;

	public String getId() {
		return id;
	}

	public Date getCreated_at() {
		return created_at;
	}

	public String getText() {
		return text;
	}

	public String getSource() {
		return source;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public String getName() {
		return name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getcCount() {
		return cCount;
	}

	public String getrCount() {
		return rCount;
	}

	public WeiboItemInfor getRetweeted() {
		return retweeted;
	}
}
