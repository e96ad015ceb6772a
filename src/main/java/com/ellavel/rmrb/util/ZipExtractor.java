package com.ellavel.rmrb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded e-paper issue.
 */
public class ZipExtractor {
	private int bufferSize;

	public ZipExtractor(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/**
	 * Unpacks every file of the ZIP under destDir (keeping its folders) and returns the paths of
	 * the page files (.xml) among them; a broken archive ends the list where it breaks.
	 */
	public List<String> extract(String zipPath, String destDir) {
		List<String> pages = new ArrayList<String>();
		byte[] buf = new byte[bufferSize];
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				copy(in, file, buf);
				if (file.getName().toLowerCase().endsWith(".xml"))
					pages.add(file.getAbsolutePath());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pages;
	}

	static void copy(InputStream in, File file, byte[] buf) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
		} finally {
			out.close();
		}
	}
}
