/*
 * Fetches a list of user entries and builds MyWeiboUserInfo objects; entries without a code are
 * skipped. Code 1 entries are parsed, and code 2 clears the stored sina binding and sends message
 * 10001. Any other code sends 10002.
 */
package com.ellavel.rmrb.dao;

import android.os.Handler;
import android.os.Message;

import com.ellavel.net.HttpFetcher;
import com.ellavel.entity.Data;
import com.ellavel.weibo.ShortIdFetcher;
import com.utils.cache.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserParser extends ShortIdFetcher {

	public static Data loadWeiboUsers(String url,Handler handler) throws JSONException{
		DBHelper db = DBHelper.getDBHelper();
		String json = HttpFetcher.fetch(url);
		Data result = new Data();
		List<MyWeiboUserInfo> list = new ArrayList<MyWeiboUserInfo>();
		JSONObject jobj = new JSONObject(json);
		JSONArray jsonArray = jobj.getJSONArray("list");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject obj = jsonArray.getJSONObject(i);
			if(obj.has("code")){
				int code = obj.getInt("code");
				Message msg = new Message();
				// Both error codes return null at once, which discards the users collected so far.
				if(code == 2){
					msg.what = 10001;
					msg.obj = "";
					db.up_webo("sina", "false", "null");
					db.up_webouserinfo("sina", " ");
					handler.sendMessage(msg);
					return null;
				}else if(code != 1){
					msg.what = 10002;
					msg.obj = "";
					handler.sendMessage(msg);
					return null;
				}else{
					MyWeiboUserInfo cc = new MyWeiboUserInfo();
					cc.id = obj.getString("");
					cc.location = obj.getString("location");
					cc.name = obj.getString("name");
					cc.screen_name = obj.getString("screen_name");
					cc.profile_image_url = obj.getString("profile_image_url");
					cc.description = obj.getString("des");
					cc.statuses_count = obj.getInt("statuses_count");
					cc.followers_count = obj.getInt("followers_count");
					cc.friends_count = obj.getInt("friends_count");
					if(obj.has("verified"))
						cc.isVerified = obj.getBoolean("verified");
					list.add(cc);
				}
			}
		}
		result.list = list;
		return result;
	}
}
