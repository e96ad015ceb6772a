package com.ellavel.rmrb.weather;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The city database that WeatherDao opens (province_table, city_table). It ships in the assets;
 * the app's start puts it into the lib directory of the app's data, where WeatherDao looks.
 */
public class CityDatabase {
	public static final String NAME = "libResidence.db.so";

	public static String dir(Context context) {
		return context.getApplicationInfo().dataDir + "/lib/";
	}

	/** Copies the database out of the assets unless it is already in place. */
	public static void install(Context context) {
		File file = new File(dir(context), NAME);
		if (file.exists())
			return;
		try {
			file.getParentFile().mkdirs();
			InputStream in = context.getAssets().open(NAME);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
