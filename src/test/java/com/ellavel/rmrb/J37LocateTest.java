/*
 * Exercises automatic location on the city-change screen. Before each test the device grants
 * location and phone-state permissions and enables GPS in the shadow LocationManager; each test
 * then clicks the locate button and waits for the outcome. The position comes from a shadowed cell
 * location, from a stored last network fix, or from live updates when neither is available. The
 * screen resolves the position through the reverse-geocoding request in its url field. On success
 * it stores the city in WeatherPrefs, toasts province and city, and finishes; on failure it shows
 * an alert whose positive button retries.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.weather.ChangeCityActivity;
import com.ellavel.rmrb.weather.WeatherPrefs;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J37: locating the city from the cell tower or the last fix, reverse geocoding, the failure dialog. */
@RunWith(RobolectricTestRunner.class)
public class J37LocateTest {
	/**
	 * Both fields are set afresh in device before each test.
	 */
	Application app;
	LocationManager locationManager;

	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/**
	 * Builds a network-provider Location. The arguments run longitude first, then latitude.
	 */
	static Location at(double lon, double lat) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		return l;
	}

	@Test
	public void cellTowerLocatesProvinceAndChoosesItsCity() throws Exception {
		// A GSM operator and cell (lac and cid) are set on the shadow TelephonyManager; the test
		// expects them to resolve to 广州 in 广东.
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setNetworkOperator("46000");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(9730, 41552);
		shadowOf(phone).setCellLocation(cell);

		ChangeCityActivity c = (ChangeCityActivity) AppRunner.launch(new Intent(app, ChangeCityActivity.class));
		c.findViewById(R.id.auto_loc).performClick();
		// Success finishes the screen; the lookup gets up to 20 s.
		assertTrue(AppRunner.runUntil(20000, c::isFinishing));
		assertEquals("广州", WeatherPrefs.getPref(WeatherPrefs.KEY_CITY));
		assertEquals("定位成功，您当前所在的城市为：广东省 - 广州", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lastFixAbroadShowsFailureDialogAndRetryLocatesAgain() throws Exception {
		// no cell location: the last network fix is used
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(139.69, 35.69));
		ChangeCityActivity c = (ChangeCityActivity) AppRunner.launch(new Intent(app, ChangeCityActivity.class));
		// Cleared after launch so that the assertion below shows a failed location stores nothing.
		WeatherPrefs.putPref(WeatherPrefs.KEY_CITY, "");
		c.findViewById(R.id.auto_loc).performClick();
		// ProgressDialog is itself an AlertDialog, so the wait passes over the progress dialog and
		// stops only at the failure alert.
		assertTrue(AppRunner.runUntil(20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(c.getString(R.string.loaction_fail), shadowOf(dialog).getMessage().toString());
		assertEquals("", WeatherPrefs.getPref(WeatherPrefs.KEY_CITY));

		// A new last fix is set before the retry, and the retry's result follows it.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(116.39, 39.92));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppRunner.runUntil(20000, c::isFinishing));
		assertEquals("北京", WeatherPrefs.getPref(WeatherPrefs.KEY_CITY));
		assertEquals("定位成功，您当前所在的城市为：北京市 - 北京", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedRequestForLiveFixEndsUpdatesAndRetryLocates() throws Exception {
		// no stored fix: live updates are asked for; the reverse geocoding's port is closed
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ChangeCityActivity c = (ChangeCityActivity) AppRunner.launch(new Intent(app, ChangeCityActivity.class));
		WeatherPrefs.putPref(WeatherPrefs.KEY_CITY, "");
		// The real url is kept so it can be put back before the retry.
		String url = c.url;
		c.url = "http://api.example:1/weather.php?action=get.regeo&region=";
		c.findViewById(R.id.auto_loc).performClick();
		// Waits for the screen's listener to register before sending a fix, since simulateLocation
		// reaches only registered listeners.
		assertTrue(AppRunner.runUntil(20000, () -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty()));
		shadowOf(locationManager).simulateLocation(at(116.39, 39.92));
		assertTrue(AppRunner.runUntil(20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		// After the failed lookup the listener is gone, so no further fixes reach the screen.
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

		// the retry locates again, from the fix received
		c.url = url;
		// Because url was restored before this click, the retry's lookup goes to the working
		// address.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppRunner.runUntil(20000, c::isFinishing));
		assertEquals("北京", WeatherPrefs.getPref(WeatherPrefs.KEY_CITY));
	}
}
