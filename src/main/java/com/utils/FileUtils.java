package com.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.ellavel.app.ShareApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's folder on external storage (sdPath, ending in "/") and files in it.
 */
public class FileUtils {
	public static String sdPath = folder();

	static String folder() {
		File dir = null;
		if (ShareApplication.instance != null)
			dir = ShareApplication.instance.getExternalFilesDir(null);
		if (dir == null)
			dir = new File(Environment.getExternalStorageDirectory(), "rmrb");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** true when sdPath + relPath exists */
	public static boolean isFileExist(String relPath) {
		return new File(sdPath + relPath).exists();
	}

	/** the last segment of a path or URL, e.g. "http://h/a/b_1.jpg" gives "b_1.jpg" */
	public static String converPathToName(String path) {
		if (path == null)
			return "";
		int q = path.indexOf('?');
		if (q != -1)
			path = path.substring(0, q);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Saves a picture under sdPath + "download/" with the name of its path, then closes the
	 * progress dialog and tells the user where it went.
	 */
	public static void writeToFile(Bitmap bitmap, String path) {
		String name = converPathToName(path);
		if (name.length() == 0)
			name = System.currentTimeMillis() + ".jpg";
		File dir = new File(sdPath + "download/");
		dir.mkdirs();
		File file = new File(dir, name);
		boolean png = name.toLowerCase().endsWith(".png");
		boolean done = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			done = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					done = false;
				}
			}
		}
		Utils.dismissProcessDialog();
		Utils.showToast(done ? "图片已保存到" + file.getAbsolutePath() : "图片保存失败");
	}
}
