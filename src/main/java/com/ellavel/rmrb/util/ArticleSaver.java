package com.ellavel.rmrb.util;

import android.content.Context;
import android.text.TextUtils;

import com.ellavel.rmrb.dao.NewsArticle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the downloaded e-paper: reads a page file, writes an article's page.
 */
public class ArticleSaver {
	/** Joins the parts of a repeated field (see NewsXmlHandler.characters). */
	static final String SEPARATOR = " # ";

	/** The whole file as text in that charset, or "" when it cannot be read. */
	public static String readText(String path, String charset) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
				return out.toString(charset);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Writes the article as dir/new_id.html (its url): titles, author and source, pictures (files
	 * in dir) with captions, and the text, one paragraph a part. The page reads fontsize (s, m, b,
	 * d) and mode (day, night) from its query and has the fontSize, dayMode and nightMode
	 * functions that the reader calls.
	 */
	public static void save(Context context, NewsArticle item, String dir) {
		StringBuilder b = new StringBuilder();
		b.append("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><style>")
				.append("body{margin:12px;font-size:18px;line-height:1.6;color:#222}body.night{background:#000;color:#aaa}")
				.append("img{max-width:100%}.s{color:#888;font-size:80%}</style><script>")
				.append("function fontSize(s){document.body.style.fontSize={s:'15px',m:'18px',b:'21px',d:'25px'}[s]||'18px';}")
				.append("function nightMode(){document.body.className='night';}function dayMode(){document.body.className='';}")
				.append("</script></head><body onload=\"var q=location.search;fontSize((q.match(/fontsize=(\\w)/)||[])[1]);")
				.append("if(q.indexOf('mode=night')>0)nightMode();\">");
		tag(b, "h4", item.title_befor);
		tag(b, "h2", item.title);
		tag(b, "h4", item.title_after);
		tag(b, "p class=\"s\"", join(item.author, item.source));
		String[] icons = parts(item.icon);
		String[] captions = parts(item.icon_des);
		for (int i = 0; i < icons.length; i++) {
			b.append("<img src=\"").append(TextUtils.htmlEncode(icons[i])).append("\">");
			if (i < captions.length)
				tag(b, "p class=\"s\"", captions[i]);
		}
		tag(b, "p class=\"s\"", item.des);
		for (String p : parts(item.content))
			tag(b, "p", p);
		b.append("</body></html>");
		try {
			new File(dir).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, item.new_id + ".html"));
			try {
				out.write(b.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void tag(StringBuilder b, String tag, String text) {
		if (text == null || text.trim().length() == 0)
			return;
		b.append('<').append(tag).append('>').append(TextUtils.htmlEncode(text.trim()));
		b.append("</").append(tag.split(" ")[0]).append('>');
	}

	static String join(String a, String b) {
		return ((a == null ? "" : a.trim()) + " " + (b == null ? "" : b.trim())).trim();
	}

	/** The non-empty parts of a repeated field. */
	static String[] parts(String value) {
		if (value == null || value.trim().length() == 0)
			return new String[0];
		List<String> list = new ArrayList<String>();
		for (String s : value.split(SEPARATOR))
			if (s.trim().length() > 0)
				list.add(s.trim());
		return list.toArray(new String[0]);
	}
}
