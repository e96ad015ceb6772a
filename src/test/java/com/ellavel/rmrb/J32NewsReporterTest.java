/*
 * Tests the news tip screen. A tip with a camera photo is uploaded to the settings stub as a
 * multipart form, an album photo is shown, and each field check refuses to send. The fill helper
 * builds a fresh screen and types the four fields. choosePhoto taps the photo, picks a dialog
 * button and returns the request the screen started; the test then feeds its result back by hand.
 * SettingApi keeps what the server received in lists, so the tests read the last entry or compare
 * sizes.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.rmrb.setting.NewsReporterActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;
import stubs.SettingApi;

/** J32: a news tip with a photo from the camera or the album, checked and uploaded as a multipart form. */
@RunWith(RobolectricTestRunner.class)
public class J32NewsReporterTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
		// Called after the server starts, for the whole class.
		SettingApi.serve();
	}

	/**
	 * The device's media scanner, which a camera request with a file address passes through for
	 * an app that targets an API below 30; here the address stays the file's.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Any call, whatever its method, answers with a file URI for the path given as arg,
			// under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Returning true marks the provider as loaded; the remaining methods store and return
		 * nothing.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	static NewsReporterActivity fill(String title, String content, String name, String contact) {
		// setup() takes the screen through create, start and resume, so its views exist before the
		// fields are typed.
		NewsReporterActivity r = Robolectric.buildActivity(NewsReporterActivity.class).setup().get();
		((TextView) r.findViewById(R.id.rep_title)).setText(title);
		((TextView) r.findViewById(R.id.rep_content)).setText(content);
		((TextView) r.findViewById(R.id.reporter_name)).setText(name);
		((TextView) r.findViewById(R.id.reporter_phone)).setText(contact);
		return r;
	}

	/** Taps the photo and the dialog's button; gives the picker's or camera's request. */
	static ShadowActivity.IntentForResult choosePhoto(NewsReporterActivity r, int button) {
		// The dialog's button starts the picker or the camera through work on the main looper, so
		// the looper is idled before the started intent is read.
		r.findViewById(R.id.rep_img).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(r).getNextStartedActivityForResult();
	}

	static Bitmap shown(NewsReporterActivity r) {
		return ((BitmapDrawable) ((ImageView) r.findViewById(R.id.rep_img)).getDrawable()).getBitmap();
	}

	static Bitmap photo(int color) {
		// A 400 by 300 bitmap of one colour; its width is how the tests tell whether the screen
		// scaled it.
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void tipWithCameraPhotoIsUploadedAndKept() throws Exception {
		NewsReporterActivity r = fill("路口路面塌陷", "今早七点，建设路与民主路路口出现直径约两米的塌陷，车辆已绕行。", "李先生", "13800000000");
		// The upload is expected to carry the stored user id as uid, so it must already be
		// non-empty.
		String uid = PerfHelper.getStringData("set_user");
		assertFalse(uid.isEmpty());

		// Registered under authority "media" before the camera is chosen, since the camera request
		// passes through it.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		// The negative button picks the camera, with request code 2; the album is the positive
		// button, with code 1.
		ShadowActivity.IntentForResult camera = choosePhoto(r, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		assertEquals(2, camera.requestCode);
		// The photo is written to the address the screen asked the camera to fill, as a camera
		// would.
		Uri output = camera.intent.getParcelableExtra("output");
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			photo(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(r).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The 400-pixel photo is shown at 100 pixels wide, a quarter of its width.
		assertEquals(100, shown(r).getWidth());

		r.findViewById(R.id.send).performClick();
		assertTrue(AppRunner.runUntil(10000, r::isFinishing));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The last reports entry is this tip; other tests in the run may have added earlier ones.
		Map<String, String> tip = SettingApi.reports.get(SettingApi.reports.size() - 1);
		assertEquals("路口路面塌陷", tip.get("title"));
		assertEquals("今早七点，建设路与民主路路口出现直径约两米的塌陷，车辆已绕行。", tip.get("content"));
		assertEquals("李先生 13800000000 " + uid, tip.get("name") + " " + tip.get("contact") + " " + tip.get("uid"));
		byte[] jpeg = SettingApi.photos.get(SettingApi.photos.size() - 1);
		// The uploaded JPEG is the scaled 100-pixel photo, not the 400-pixel file.
		assertEquals(100, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
	}

	@Test
	public void albumPhotoIsShown() throws Exception {
		NewsReporterActivity r = fill("", "", "", "");
		ShadowActivity.IntentForResult album = choosePhoto(r, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		assertEquals(1, album.requestCode);
		// The album result carries the bitmap itself under "data", and it is shown at its full 400
		// pixels.
		shadowOf(r).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo(Color.RED)));
		assertEquals(400, shown(r).getWidth());
	}

	@Test
	public void fieldsAreCheckedBeforeUploading() throws Exception {
		int before = SettingApi.reports.size();
		// Each case empties one field or, in the last, gives a contact too short to pass as a
		// phone number or email; the fifth item is the expected toast.
		String[][] cases = { { "", "内容", "王女士", "13900000000", "标题不能为空" },
				{ "标题", "", "王女士", "13900000000", "内容不能为空" },
				{ "标题", "内容", "", "13900000000", "联系人不能为空" },
				{ "标题", "内容", "王女士", "", "联系方式不能为空" },
				{ "标题", "内容", "王女士", "1390000", "请输入联系方式：电话号码或Email地址" } };
		for (String[] c : cases) {
			NewsReporterActivity r = fill(c[0], c[1], c[2], c[3]);
			r.findViewById(R.id.send).performClick();
			// A short fixed wait lets any upload start before the checks that none was made.
			AppRunner.runUntil(300, () -> false);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
			assertFalse(r.isFinishing());
		}
		// The report count is unchanged, so no refused tip reached the server.
		assertEquals(before, SettingApi.reports.size());
	}
}
