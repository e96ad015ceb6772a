/*
 * Lets the user pick a weather city from a province list or by GPS. The list shows provinces while
 * is_province is true, and Back or the back view returns to them or closes the screen. getLocation
 * checks GPS, shows a progress dialog and runs LocateTask on a new thread. Results are posted to
 * ShareApplication.locationHandler, which onCreate sets to a LocateResultHandler and onDestroy
 * clears.
 */
package com.ellavel.rmrb.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Data;
import com.ellavel.rmrb.R;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class ChangeCityActivity extends Activity
{

	/**
	 * LocationUpdater appends longitude,latitude to this prefix to form the request.
	 */
	public String url = "http://api.example/weather.php?action=get.regeo&region=";

	LocationManager locationManager;

	/**
	 * True while displayList holds the provinces; back and onKeyDown restore it.
	 */
	public boolean is_province = true;

	ImageView autoLocButton;
	ImageView titleImg;

	ImageView searchButton;
	TextView titleText;

	EditText searchKey;

	ListView cityList;

	ArrayList provinces = null;
	Map cityMap = null;

	/**
	 * Rows shown by the list; it is refilled in place, and then the adapter is notified.
	 */
	ArrayList displayList = new ArrayList();

	CityListAdapter adapter = null;

	LocationListener locationListener = new LocationUpdater(this);

	/**
	 * Built on the first failed GPS check and shown again after that; the Back key also nulls it,
	 * so the next check builds a new one.
	 */
	Dialog gpsDialog;

	ColorStateList textColor;

	/**
	 * GPS是否可用
	 * @return 可用
	 */
	private boolean isGpsEnabled()
	{
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// When GPS is off, the prompt is shown and false is returned, so getLocation does nothing
		// more.
		if (!gpsEnabled)
		{
			if (gpsDialog == null)
			{
				gpsDialog = new AlertDialog.Builder(this).setMessage("请检测您的GPS定位功能是否打开？")
						.setNegativeButton(R.string.cancel, new LocationDialogCancelListener(this))
						.setPositiveButton("设置", new LocationSettingsListener(this)).show();
			}
			else
			{
				gpsDialog.show();
			}
			
			return false;
		}
		else
		{
			return true;
		}
	}

	public void addListeners()
	{

		searchButton.setOnClickListener(new CitySearchListener(this));
		cityList.setOnItemClickListener(new CityItemClickListener(this));
		autoLocButton.setOnClickListener(new LocateButtonListener(this));
	}

	public void back(View v)
	{
		// Uses the same order as the Back key in onKeyDown: a progress dialog, then the GPS
		// dialog, are dismissed first; only with neither showing does it finish or leave the city
		// list.
		if (Utils.progressDialog != null && Utils.progressDialog.isShowing())
		{
			Utils.dismissProcessDialog();
		}
		else if (gpsDialog != null && gpsDialog.isShowing())
		{
			gpsDialog.dismiss();
		}
		else if (is_province)
		{

			finish();
		}
		else
		{
			// Leaving the city list clears the search text and refills displayList with all
			// provinces.
			showTitleImg();
			displayList.clear();
			searchKey.setText(null);
			displayList.addAll(provinces);
			is_province = true;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The lookup starts only when GPS is on and a locate handler is registered, since results are
	 * posted to ShareApplication.locationHandler.
	 */
	public void getLocation()
	{
		if (isGpsEnabled())
		{
			Utils.showProcessDialog(this, this.getResources().getString(R.string.locationing));
			if (ShareApplication.locationHandler != null)
			{
				new Thread(new LocateTask(this)).start();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result for request code 0 starts a new location attempt, which checks GPS again.
		if (requestCode == 0)
		{
			getLocation();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_city);

		autoLocButton = (ImageView) this.findViewById(R.id.auto_loc);
		titleImg = (ImageView) this.findViewById(R.id.title_img);
		searchButton = (ImageView) this.findViewById(R.id.search);
		searchButton.setClickable(true);

		titleText = (TextView) this.findViewById(R.id.title_text);

		cityList = (ListView) this.findViewById(R.id.city_list);
		cityList.setClickable(true);

		searchKey = (EditText) this.findViewById(R.id.serach_key);

		showTitleImg();

		addListeners();

		// Provinces must load before displayList is filled: d.list fills provinces and d.obj fills
		// cityMap.
		Data d = WeatherDao.getProvinceData();
		provinces = (ArrayList) d.list;
		cityMap = (Map) d.obj;

		displayList.addAll(provinces);

		adapter = new CityListAdapter(this);
		cityList.setAdapter(adapter);

		textColor = this.getResources().getColorStateList(R.drawable.weather_city_listtext_btn);

		ShareApplication.locationHandler = new LocateResultHandler(this);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		ShareApplication.locationHandler = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (Utils.progressDialog != null && Utils.progressDialog.isShowing())
			{
				Utils.dismissProcessDialog();
				// Returns false after dismissing a dialog or leaving the city list, and true only
				// when finishing.
				return false;
			}
			else if (gpsDialog != null && gpsDialog.isShowing())
			{
				gpsDialog.dismiss();
				gpsDialog = null;
				return false;
			}
			else if (is_province)
			{

				finish();
				return true;
			}
			else
			{
				showTitleImg();
				searchKey.setText(null);
				displayList.clear();
				displayList.addAll(provinces);
				is_province = true;
				adapter.notifyDataSetChanged();
				return false;
			}
		}
		else
		{

			return super.onKeyDown(keyCode, event);
		}

	}

	public void showTitleImg()
	{
		titleImg.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
	}

	public void showTitleText(String title)
	{
		titleImg.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}

}
