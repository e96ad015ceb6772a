/*
 * Turns the phone's serving cell and any neighbouring cells into a JSON tower list, posts it to a
 * remote location service and builds an android.location.Location from the reply.
 * locateByCellTower reads the cell from TelephonyManager and fills a JSONArray. It then chooses
 * one of the two private request builders by radio type and sends the request with up to three
 * attempts. The call blocks on network I/O and sleeps between attempts. Failures that raise an
 * Exception are logged and give null.
 */
package com.ellavel.rmrb.weather;

import android.content.Context;
import android.location.Location;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.ellavel.app.ShareApplication;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellLocator {

	/**
	 * Returns null when the cell is neither GSM nor CDMA, when all three requests fail, or when
	 * the reply lacks latitude or longitude. Any Exception, such as an operator string shorter
	 * than three characters, is also logged and gives null.
	 */
	public static Location locateByCellTower() {
		try {
			TelephonyManager telephonymanager = (TelephonyManager) ShareApplication.instance
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonymanager.getNetworkOperator();
			CellLocation celllocation = telephonymanager.getCellLocation();
			int cid,lac;
			String mcc,mnc;
			int isCdma;
			if (celllocation instanceof GsmCellLocation) {
				cid = ((GsmCellLocation) celllocation).getCid();
				lac = ((GsmCellLocation) celllocation).getLac();
				// The operator string is the country code followed by the network code, so
				// "310260" gives mcc "310" and mnc "260".
				mcc = operator.substring(0, 3);
				mnc = operator.substring(3);
				isCdma = 0;
			} else if(celllocation instanceof CdmaCellLocation){
				// For CDMA, the base station id and network id fill the cell_id and
				// location_area_code fields, and the system id is used as the network code.
				cid = ((CdmaCellLocation) celllocation).getBaseStationId();
				lac = ((CdmaCellLocation) celllocation).getNetworkId();
				mcc = operator.substring(0, 3);
				mnc = String.valueOf(((CdmaCellLocation) celllocation).getSystemId());
				isCdma = 1;
			}else{
				return null;
			}
			JSONObject jsonobject = new JSONObject();
			try {
				jsonobject.put("cell_id", cid);
				jsonobject.put("location_area_code", lac);
				jsonobject.put("mobile_country_code", mcc);
				jsonobject.put("mobile_network_code", mnc);
			} catch (JSONException jsonexception) {
				Log.e("test", "JSONObject put failed", jsonexception);
			}
			JSONArray jsonarray = new JSONArray();
			jsonarray.put(jsonobject);
			List neighboringcellinfolist = telephonymanager
					.getNeighboringCellInfo();
			// Newer platforms report no neighbouring cells (null).
			if (neighboringcellinfolist == null)
				neighboringcellinfolist = Collections.EMPTY_LIST;
			// Neighbours are appended after the serving cell, so element 0 of the array is always
			// the serving cell. Each neighbour reuses the serving cell's mcc and mnc.
			for (Iterator iterator = neighboringcellinfolist.iterator(); iterator
					.hasNext();) {
				NeighboringCellInfo neighboringcellinfo = (NeighboringCellInfo) iterator
						.next();
				JSONObject jsonobject1 = new JSONObject();
				try {
					jsonobject1.put("cell_id",
							neighboringcellinfo.getCid());
					jsonobject1.put("location_area_code",
							neighboringcellinfo.getLac());
					jsonobject1.put("mobile_country_code", mcc);
					jsonobject1.put("mobile_network_code", mnc);
				} catch (JSONException jsonexception1) {
					Log.e("test", "JSONObject put failed", jsonexception1);
				}
				jsonarray.put(jsonobject1);
			}

			JSONObject requestJson = null;
			// GSM requests carry only version, host and the tower array. CDMA requests also carry
			// home codes, radio type and address fields.
			if (isCdma==0){
				requestJson = buildCellTowerRequest("cell_towers",jsonarray);
			}else{
				requestJson = buildCdmaCellTowerRequest("cell_towers",jsonarray,mcc,mnc);
			}

			String pageStr = null;
			int retryCount = 0;
			// At most three POSTs are made. Every failed one, the last included, is followed by a
			// 2 s sleep, so a full outage costs about 6 s of waiting.
			while (retryCount < 3 && pageStr == null) {
				retryCount++;
				DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
				try {
					HttpPost httppost = new HttpPost(
							"http://www.google.com/loc/json");
					httppost.setEntity(new StringEntity(requestJson.toString()));
					// Any reply body, even an error page, ends the loop because pageStr becomes
					// non-null. The parsing below then decides whether the lookup succeeded.
					pageStr = EntityUtils.toString(defaulthttpclient.execute(
							httppost).getEntity());
				} catch (Exception exception) {
					exception.printStackTrace();
					try {
						Thread.sleep(2000L);
					} catch (Exception exception1) {
					}
				} finally {
					// Each attempt's client is shut down, which closes its connections.
					defaulthttpclient.getConnectionManager().shutdown();
				}
			}
			if (pageStr == null)
				return null;
			Log.d("test", pageStr);
			Location location = new Location("telephone");
			JSONObject jobject = new JSONObject(pageStr);
			// getJSONObject throws if the reply has no location object, and that ends in the outer
			// catch.
			jobject = jobject.getJSONObject("location");
			if (!jobject.has("latitude") || !jobject.has("longitude"))
				return null;
			location.setLatitude(jobject.getDouble("latitude"));
			location.setLongitude(jobject.getDouble("longitude"));
			// A reply without accuracy is recorded with accuracy 0.
			location
					.setAccuracy(!jobject.has("accuracy") ? 0.0F
							: (float) jobject.getDouble("accuracy"));
			// The fix time is the local clock at parse time, not a value taken from the reply.
			location.setTime(System.currentTimeMillis());
			return location;
		} catch (Exception exception2) {
			Log.d("test", "request GsmCellLocation failed,reason:" + exception2.getMessage());
		}
		return null;
	}
	
	/**
	 * The key for the tower array is passed in; both calls in this class pass cell_towers.
	 */
	private static JSONObject buildCellTowerRequest(String cellTowersStr,JSONArray jarray){
		JSONObject jsonobject1 = new JSONObject();
		try {
			jsonobject1.put("version", "1.1.0");
			jsonobject1.put("host", "maps.google.com");
			jsonobject1.put(cellTowersStr, jarray);
		} catch (JSONException jsonexception1) {
			Log.e("test", "JSONObject put failed", jsonexception1);
		}
		return jsonobject1;
	}
	
	private static JSONObject buildCdmaCellTowerRequest(String cellTowersStr,JSONArray jarray,String mcc,String mnc){
		JSONObject jsonobject1 = new JSONObject();
		try {
			jsonobject1.put("version", "1.1.0");
			jsonobject1.put("host", "maps.google.com");
			jsonobject1.put("home_mobile_country_code", mcc);
			jsonobject1.put("home_mobile_network_code", mnc);
			jsonobject1.put("radio_type", "cdma");
			// Only CDMA requests set request_address and address_language; GSM requests leave them
			// out.
			jsonobject1.put("request_address", true);
			if ("460".equals(mcc)) { // china
				jsonobject1.put("address_language", "zh_CN");
			} else { // others
				jsonobject1.put("address_language", "en_US");
			}
			jsonobject1.put(cellTowersStr, jarray);
		} catch (JSONException jsonexception1) {
			Log.e("test", "JSONObject put failed", jsonexception1);
		}
		return jsonobject1;
	}
	
	
}
