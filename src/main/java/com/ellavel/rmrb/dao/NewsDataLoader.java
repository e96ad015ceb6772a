/*
 * Fetches JSON from the news server, turns its entries into Listitem, PicItem or part records, and
 * writes them to the local cache through DBHelper. Most loaders follow one pattern. They fetch,
 * read a "list" array, and clear the cached rows for cid through CacheCleaner when saveDao is set
 * and the array is non-empty. Then they insert the new rows and return them in a Data holder.
 * Titles, and most descriptions, have single quotes stripped before storage. The update checks
 * keep their state in PerfHelper preferences: fetchClassFileUrl advances "lastupdate", and
 * checkDubaoUpdated stores the newest package JSON.
 */
package com.ellavel.rmrb.dao;

import android.util.Log;

import com.ellavel.app.ShareApplication;
import com.ellavel.db.CacheCleaner;
import com.ellavel.net.HttpFetcher;
import com.ellavel.net.HttpPoster;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.entity.part;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; extending HttpFetcher lets them call fetch unqualified.
 */
public class NewsDataLoader extends HttpFetcher{
	
	/**
	 * 保存版面标题
	 * @param arr
	 * @param part_type
	 */
	private static void saveParts(JSONArray arr,String part_type){
		DBHelper db = DBHelper.getDBHelper();
		int len = arr.length();
		List<part> list = new ArrayList<part>();
		JSONObject job = null;
		try {
			for (int i = 0; i < len; i++) {
				job = arr.getJSONObject(i);
				part pt = new part();
				pt.part_sa = job.getString("");
				pt.part_name = job.getString("name");
				String type = job.getString("type");
				// The key gets a suffix from the entry type: _0 for list, _1 for piclist and _2
				// for any other type. For example, an entry of type piclist gets its key plus _1.
				if("list".equals(type)){
					pt.part_sa+="_0";
				}else if("piclist".equals(type)){
					pt.part_sa+="_1";
				}else {
					pt.part_sa+="_2";
				}
				pt.part_type = part_type;
				// part_index keeps the array position, so the stored parts keep the server order.
				pt.part_index = i;
				list.add(pt);
			}
			// Stored parts of this part_type are replaced only when the response had entries, so
			// an empty array keeps the old set. The delete runs first so the table ends up holding
			// only the new set.
			if(len>0){
				db.delete_fav("part_list", "part_type=?", new String[]{part_type});
				db.insert(list, "part_list", part.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求服务器的类别文件接口，更新lastupdate，得到最新的类别文件地址
	 * @param url 请求地址，后面拼接lastupdate
	 * @return class_file，没有时返回null
	 */
	public static String fetchClassFileUrl(String url){
		if(ShareApplication.debug){
			System.out.println(""+url+PerfHelper.getStringData("lastupdate"));
		}
    	try {
			// The stored lastupdate value is concatenated straight onto url with no separator.
			String json = fetch(url+PerfHelper.getStringData("lastupdate"));
			if(ShareApplication.debug){
				System.out.println(""+json);
			}
			JSONObject jsonObj = new JSONObject(json);
			// Only code 1 advances lastupdate, and it does so even when class_file is absent. Any
			// other code, and any fetch or parse failure, returns null without touching it.
			if(jsonObj.getInt("code") == 1){
				PerfHelper.setInfo("lastupdate", jsonObj.getString("lastupdate"));
				if(jsonObj.has("class_file") && !jsonObj.isNull("class_file"))
					return jsonObj.getString("class_file");
				else 
					return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	
	/**
	 * 根据服务器的数据包数据，判断是否更新了最新的日报，mtime代表上期的日期时间
	 * @param url
	 * @param mtime
	 */
	public static boolean checkDubaoUpdated(String url,String mtime){
		boolean ret = false;
		try {
			String json = fetch(url);
			JSONObject  jsonObj = new JSONObject(json);
			String size = jsonObj.getString("size");
			// An update is reported only when the server mtime differs from the given one and size
			// is non-empty. In that case the whole JSON is kept in dubao_data_new and
			// dubao_data_isupdate is reset to false.
			if(!jsonObj.getString("mtime").equals(mtime)&&!"".equals(size)){
				PerfHelper.setInfo("dubao_data_new",json);
				PerfHelper.setInfo("dubao_data_isupdate",false);
				ret= true;
			}else{
				PerfHelper.setInfo("dubao_data_new","");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 联网加载列表数据，如果列表含有大标题，抽取数据保存到头条表中
	 * @param url 联网地址
	 * @param cid
	 * @param saveDao 是否要保存，在网络请求的时候删除原来的
	 * @return
	 * @throws IllegalAccessException
	 * @throws JSONException 
	 */
	public static Data loadListItems(String url,String cid,boolean saveDao) throws IllegalAccessException, JSONException{
		DBHelper db = DBHelper.getDBHelper();
		// The fetch and the parse sit outside the try, so a response that is not a JSON object
		// throws JSONException to the caller.
		String json = fetch(url);
		JSONObject jsonObj = new JSONObject(json);
		Data result = new Data();
		List<Listitem> list = new ArrayList<Listitem>();
		try {
			// The head section is optional. A missing or malformed head array is logged and leaves
			// result.obj null, and the list below is still processed.
			JSONArray headArray = jsonObj.getJSONArray("head");
			List<Listitem> headList = new ArrayList<Listitem>();
			int headLength = headArray.length();
			if(saveDao&&headLength>0)
				CacheCleaner.clear("listitemhead", "", new String[]{cid});
			// At most five head items are kept, and each is inserted into listitemhead at once
			// rather than in a batch.
			for (int i = 0; i < headArray.length()&&i<5; i++) {
				JSONObject obj = headArray.getJSONObject(i);
				Listitem f =  new Listitem();
				f.cid = cid;
				f.nid = obj.getString("");
				f.title = obj.getString("title").replaceAll("'", "");
				// A missing icon is logged; the head item is still added without it.
				try {
					f.icon = obj.getString("icon");
				} catch (Exception e) {e.printStackTrace();}
				f.getMark();
				f.ishead = "true";
				headList.add(f);
				db.insertObject(f, "listitemhead");
			}
			result.obj = headList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike head, the list array is required: a missing list throws JSONException.
		JSONArray jsonArray = jsonObj.getJSONArray("list");
		int len = jsonArray.length();
		if(saveDao&&len>0)
			CacheCleaner.clear("listitemarticle", "", new String[]{cid});
		for (int i = 0; i < len; i++) {
			Listitem f = new Listitem();
			JSONObject obj = jsonArray.getJSONObject(i);
			f.cid = cid;
			f.nid = obj.getString("");
			f.title = obj.getString("title").replaceAll("'", "");
			try {
				if(obj.has("icon"))
					f.icon = obj.getString("icon");
				if(obj.has("des"))
					f.des = obj.getString("des").replaceAll("'", "");
				if(obj.has("adddate"))
					f.u_date = obj.getString("adddate");
				// other packs four flags, in the order hasmedia, hasexclusive, haspiclist,
				// hasresearch, as underscore-joined ints, with 0 for a missing flag. For example,
				// hasmedia 1 and haspiclist 1 give 1_0_1_0.
				if(obj.has("hasmedia"))
					f.other = obj.getInt("hasmedia")+"";
				else
					f.other = "0";
				
				if(obj.has("hasexclusive"))
					f.other+="_"+obj.getInt("hasexclusive");
				else
					f.other+="_0";
				
				if(obj.has("haspiclist"))
					f.other+="_"+obj.getInt("haspiclist");
				else
					f.other+="_0";
				
				if(obj.has("hasresearch"))
					f.other+="_"+obj.getInt("hasresearch");
				else
					f.other+="_0";
			} catch (Exception e) {}
			f.getMark();
			list.add(f);
		}
		result.list = list;
		// The insert runs whatever saveDao is, so with saveDao false the new rows are added beside
		// the cached ones.
		db.insert(list, "listitemarticle", Listitem.class);
		return result;
	}
	/**
	 * 加载关键字列表
	 * @param url
	 * @param cid
	 * @param saveDao
	 * @return
	 * @throws IllegalAccessException
	 * @throws JSONException
	 */
	public static Data loadKeywordList(String url,String cid,boolean saveDao) throws IllegalAccessException, JSONException{
		DBHelper db = DBHelper.getDBHelper();
		String json = fetch(url);
		if(ShareApplication.debug){
			System.out.println(""+json);
		}
		Data result = new Data();
		List<Listitem> list = new ArrayList<Listitem>();
		// This response is a bare JSON array, not an object wrapping a list.
		JSONArray arr = new JSONArray(json);
		int len = arr.length();
		if(saveDao&&len>0)
			CacheCleaner.clear("listitemarticle", "", new String[]{cid});
		for (int i = 0; i < len; i++) {
			Listitem f = new Listitem();
			JSONObject obj = arr.getJSONObject(i);
			f.cid = cid;
			f.nid = obj.getString("");
			f.title = obj.getString("title").replaceAll("'", "");
			try {
				// The keyword text is stored in des.
				if(obj.has("keyword"))
					f.des = obj.getString("keyword").replaceAll("'", "");
				if(obj.has("adddate"))
					f.u_date = obj.getString("adddate");
				// A missing icon throws inside the try; because it is read last, only the icon is
				// lost.
				f.icon = obj.getString("icon");
			} catch (Exception e) {}
			f.getMark();
			list.add(f);
		}
		result.list = list;
		db.insert(list, "listitemarticle", Listitem.class);
		return result;
	}
	/**
	 * 加载大图列表
	 * @param url
	 * @param cid
	 * @param saveDao
	 * @return
	 * @throws IllegalAccessException
	 * @throws JSONException
	 */
	public static Data loadPicList(String url,String cid,boolean saveDao) throws IllegalAccessException, JSONException{
		DBHelper db = DBHelper.getDBHelper();
		String json = fetch(url);
		JSONObject jsonObj = new JSONObject(json);
		JSONArray jsonArray = jsonObj.getJSONArray("list");
		List<PicItem> list = new ArrayList<PicItem>();
		int len = jsonArray.length();
		Data result = new Data();
		if(saveDao&&len>0){
			CacheCleaner.clear("listitempic", "", new String[]{cid});
		}
		for (int i = 0; i < len; i++) {
			PicItem f = new PicItem();
			JSONObject obj = jsonArray.getJSONObject(i);
			f.nid = obj.getString("");
			f.title = obj.getString("title").replaceAll("'", "");
			// icon is required here, so a missing icon aborts the whole load with JSONException.
			f.icon = obj.getString("icon");
			// n_mark is cid and nid joined by an underscore, for example 5_12 for cid 5 and nid
			// 12. It is set before getMark.
			f.n_mark = cid+"_"+f.nid;
			if(obj.has("des"))
				f.des = obj.getString("des");
			f.cid = cid;
			f.getMark();
			list.add(f);
		}
		result.list = list;
		db.insert(list, "listitempic", PicItem.class);
		return result;
	}
	
	public static Data loadPlainList(String url,String cid,boolean saveDao) throws IllegalAccessException, JSONException{
		DBHelper db = DBHelper.getDBHelper();
		String json = fetch(url);
		JSONObject jsonObj = new JSONObject(json);
		Data result = new Data();
		List<Listitem> list = new ArrayList<Listitem>();
		JSONArray jsonArray = jsonObj.getJSONArray("list");
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject obj = jsonArray.getJSONObject(i);
			Listitem f =  new Listitem();
			f.nid = obj.getString("");
			f.title = obj.getString("title").replaceAll("'", "");
			// list_type is set to the empty string for every item.
			f.list_type = "";
			f.cid = cid;
			f.getMark();
			list.add(f);
		}
		// Clearing happens only after all items parse, so a parse failure leaves the old cache in
		// place.
		if(saveDao&&len>0)
			CacheCleaner.clear("listitemarticle", "", new String[]{cid});
		db.insert(list, "listitemarticle", Listitem.class);
		result.list = list;
		return result;
	}
	
	/**
	 * 抓取并保存分段的主要版块地址
	 * @param url
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void fetchAndSaveParts(String url) throws IOException, InterruptedException, JSONException{
		if(ShareApplication.debug){
			System.out.println(""+url);
		}
    	// This method reads the connection directly instead of calling fetch.
    	URLConnection urlConn = new URL(url).openConnection();
        urlConn.connect();
        InputStream istream = urlConn.getInputStream();
        if(urlConn.getContentLength()>0||istream != null){
        	ByteArrayOutputStream ret = new ByteArrayOutputStream();
        	byte[] data = new byte[4096];
        	String json="";
        	int len=0;
        	while((len = istream.read(data) )!= -1){
        		ret.write(data, 0, len);
        		Thread.sleep(200);
        	}
        	istream.close();
        	// toString decodes the bytes with the platform default charset.
        	json = ret.toString();
        	if(ShareApplication.debug){
				System.out.println(""+json);
			}
        	JSONObject jsonObject = new JSONObject(json);
			// Only the array under key "86" is read, and it is saved with part_type "86".
			JSONArray arr = jsonObject.getJSONArray("86");
        	saveParts(arr, "86");
        }else
           System.out.print("stream is null");
	}
	
	/**
	 * 加载分组列表，按中央和地方分别保存
	 * @param url
	 * @return
	 * @throws IllegalAccessException
	 * @throws JSONException
	 */
	public static Data loadGroupedLists(String url) throws IllegalAccessException, JSONException{
		DBHelper db = DBHelper.getDBHelper();
		String json = fetch(url);
		JSONObject jsonObj = new JSONObject(json);
		Data result = new Data();
		Map<String,List<Listitem>> datas = new HashMap<String, List<Listitem>>();
		JSONArray groupsArray = jsonObj.getJSONArray("groups");
		// Each group is parsed in its own try, so a malformed group is skipped and the rest are
		// still read.
		for (int i = 0; i < groupsArray.length(); i++) {
			try {
				List<Listitem> list = new ArrayList<Listitem>();
				JSONObject groupObj = groupsArray.getJSONObject(i);
				String section_title = groupObj.getString("section_title");
				String cid = "";
				if(section_title.equals(""))
					cid = " zhongyang ".trim();
				else if(section_title.equals(""))
					cid = " difang ".trim();
				JSONArray jsonArray = groupObj.getJSONArray("lists");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject obj = jsonArray.getJSONObject(j);
					Listitem f =  new Listitem();
					f.cid = cid;
					f.nid = obj.getString("");
					f.title = obj.getString("title").replaceAll("'", "");
					f.list_type = section_title;
					f.getMark();
					list.add(f);
				}
				// Groups with no items are not stored, and a later group with the same cid
				// replaces an earlier one in the map.
				if(list.size()>0)
					datas.put(cid, list);
			} catch (Exception e) {}
		}
		// The zhongyang list goes to result.obj and the difang list to result.obj1. The stored
		// rows for each key are deleted before its new rows are inserted.
		if(datas.containsKey(" zhongyang ".trim())){
			List<Listitem> list = datas.get(" zhongyang ".trim());
			result.obj = list;
			db.delete_fav("listitemarticle_rs", "", new String[]{" zhongyang ".trim()});
			db.insert(list, "listitemarticle_rs", Listitem.class);
		}
		if(datas.containsKey(" difang ".trim())){
			List<Listitem> list = datas.get(" difang ".trim());
			db.delete_fav("listitemarticle_rs", "", new String[]{" difang ".trim()});
			result.obj1 = list;
			db.insert(list, "listitemarticle_rs", Listitem.class);
		}
		return result;
	}
	
	/**
	 * 以cid作为hotword参数提交请求，加载热词列表
	 * @param url
	 * @param cid
	 * @param saveDao
	 * @return
	 */
	public static Data loadHotwords(String url,String cid,boolean saveDao){
		try {
			DBHelper db = DBHelper.getDBHelper();
			List params = new ArrayList();
			// cid is sent as the hotword form parameter of the POST.
			params.add(new BasicNameValuePair("hotword", cid));
			String json = HttpPoster.post(url,params);
			Data result = new Data();
			List<Listitem> list = new ArrayList<Listitem>();
			JSONObject jsonObject;
			jsonObject = new JSONObject(json);

			JSONArray jsonArray = jsonObject.getJSONArray("list");
			int len = jsonArray.length();
			if(saveDao&&len>0)
				CacheCleaner.clear("listitemarticle", "", new String[]{cid});
			for (int i = 0; i < len; i++) {
				Listitem f = new Listitem();
				JSONObject obj = jsonArray.getJSONObject(i);
				f.cid = cid;
				f.nid = obj.getString("");
				f.title = obj.getString("title").replaceAll("'", "");
				try {
					// type is optional; without it list_type keeps its default.
					f.list_type = obj.getString("type");
				} catch (Exception e) {}
				f.getMark();
				list.add(f);
			}
			result.list = list;
			db.insert(list, "listitemarticle", Listitem.class);
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	/**
	 * 搜索文章
	 * @param url
	 * @param cid
	 * @param saveDao
	 * @return
	 * @throws JSONException 
	 */
	public static Data searchArticles(String url,String cid,boolean saveDao) throws JSONException{
		String json = fetch(url);
		if(ShareApplication.debug){
			Log.i("devlog", "search url: "+url);
			Log.i("devlog", "search result: "+json);
		}
		JSONObject jobj = new JSONObject(json);
		JSONArray jsonArray = jobj.getJSONArray("list");
		Data result = new Data();
		List<Listitem> list = new ArrayList<Listitem>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			Listitem f = new Listitem();
			JSONObject obj = jsonArray.getJSONObject(i);
			// Every result gets cid "search" and is only returned, not written to the database.
			f.cid = "search";
			f.nid = obj.getString("");
			f.title = obj.getString("title").replaceAll("'", "");
			try {
				if(obj.has("icon"))
					f.icon = obj.getString("icon");
				if(obj.has("des"))
					f.des = obj.getString("des").replaceAll("'", "");
				if(obj.has("adddate"))
					f.u_date = obj.getString("adddate");
			} catch (Exception e) {}
			f.getMark();
			list.add(f);
		}
		result.list = list;
		return result;
	}
	
	public static String fetchRawJson(String url,String cid,boolean saveDao){
		DBHelper.getDBHelper();
		return fetch(url);
	}
	
	// 不声明地抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast to T is unchecked and erased, so t is thrown as is. The RuntimeException return
		// type lets callers write throw sneakyThrow(e) so the compiler sees the branch end.
		throw (T) t;
	}
	
}
