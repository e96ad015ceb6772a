/*
 * Sends a report in the background. It posts the form fields, plus the photo when there is one, as
 * a multipart request. It reads the whole reply as JSON and turns the reply's code into a message
 * for the activity's handler. Any failure becomes code 3 with the exception's text.
 */
package com.ellavel.rmrb.setting;

import android.graphics.Bitmap;
import android.os.Build;

import com.ellavel.entity.info;
import com.utils.FinalVariable;
import com.utils.FormFile;
import com.utils.HttpUtil;
import com.utils.JniUtils;
import com.utils.cache.PerfHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ReportUploadThread extends Thread {
	private final String title;
	private final String content;
	private final String name;
	private final String contact;
	final NewsReporterActivity activity;

	ReportUploadThread(NewsReporterActivity activity, String title, String content, String name,
			String contact) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.name = name;
		this.contact = contact;
	}

	@Override
	public void run() {
		Map<String, String> kvParams = new HashMap<String, String>();
		kvParams.put("title", title);
		kvParams.put("content", content);
		kvParams.put("name", name);
		kvParams.put("contact", contact);
		// The uid is read from preferences when the thread runs, not from the activity's userId
		// field.
		kvParams.put("uid", PerfHelper.getStringData("set_user"));
		kvParams.put("e", JniUtils.getkey());
		kvParams.put("platform", "a");
		kvParams.put("pid", FinalVariable.pid);
		// The device model is URL-encoded before it goes in as a form field.
		kvParams.put("mobile", URLEncoder.encode(Build.MODEL));
		InputStream inputstream = null;
		try {
			// The photo is sent as a JPEG at quality 100, in a part named filedata with the file
			// name test.jpg.
			if (activity.photoBitmap != null) {
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				activity.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
				byte fileBytes[] = jpeg.toByteArray();
				FormFile files[] = { new FormFile("test.jpg", fileBytes, "filedata",
						"application/x-jpg") };
				inputstream = HttpUtil.post(
						"http://upload.example/api/upimg.php?", kvParams, files);
			} else {
				inputstream = HttpUtil.post(
						"http://upload.example/api/upimg.php?", kvParams, null);
			}
			StringBuffer buffer = new StringBuffer();
			byte chunk[] = new byte[1024];
			// Reads in 1 KB chunks until read returns -1 at the end of the stream.
			while (true) {
				int count = inputstream.read(chunk);
				if (count == -1)
					break;
				buffer.append(new String(chunk, 0, count));
			}
			// getString throws if code or msg is missing, and the catch below handles that.
			JSONObject jsonobject = new JSONObject(buffer.toString());
			info info = new info();
			info.code = jsonobject.getString("code");
			info.msg = jsonobject.getString("msg");
			// A code of "1" leads to the success toast and closes the form. "0" or "2" shows a
			// failure toast. A code that is not numeric makes parseInt throw, which ends in code 3
			// with the exception's text.
			activity.toastMessage = info.code;
			// The server's result code is used directly as the handler message
			activity.messageHandler.sendEmptyMessage(Integer.parseInt(activity.toastMessage));
		} catch (Exception ex) {
			ex.printStackTrace();
			// The text may be null when the exception has no message.
			activity.toastMessage = ex.getMessage();
			activity.messageHandler.sendEmptyMessage(3);
		} finally {
			// Closing the response stream also releases its connection.
			try {
				// The stream is null when post threw before returning one.
				if (inputstream != null)
					inputstream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
