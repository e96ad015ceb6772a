package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Replacement server: the e-paper. get_paper names the latest issue under stubs/data/paper
 * (date, cover, ZIP url, size, mtime); /paper/DATE.zip is that issue's folder zipped, its page
 * files turned into GBK; /paper/DATE/FILE serves a file of it (the cover).
 */
public class PaperApi {
	public static Object answer(String host, String path, Map<String, String> q) throws Exception {
		File dir = new File(ReplacementServer.data, "paper");
		if (path.endsWith(".php") && "get_paper".equals(q.get("action"))) {
			File issue = latest(dir);
			JSONObject o = new JSONObject().put("date", "").put("icon", "").put("url", "").put("size", "").put("mtime", "");
			if (issue == null)
				return o.toString();
			String date = issue.getName();
			long mtime = 0;
			for (File f : issue.listFiles())
				mtime = Math.max(mtime, f.lastModified() / 1000);
			double mb = zip(issue).length / 1048576.0;
			return o.put("date", date).put("icon", "/paper/" + date + "/cover.png").put("url", "http://papers.example/paper/" + date + ".zip")
					.put("size", String.format(Locale.US, "%.1fm", Math.max(0.1, mb))).put("mtime", String.valueOf(mtime)).toString();
		}
		if (!path.matches("/paper/\\d{4}-\\d{2}-\\d{2}(\\.zip|/[\\w.]+)"))
			return null;
		String name = path.substring("/paper/".length());
		if (name.endsWith(".zip")) {
			File issue = new File(dir, name.substring(0, name.length() - 4));
			return issue.isDirectory() ? zip(issue) : null;
		}
		File f = new File(dir, name);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** The issue folder with the greatest date, or null. */
	static File latest(File dir) {
		File[] issues = dir.listFiles(f -> f.isDirectory() && f.getName().matches("\\d{4}-\\d{2}-\\d{2}"));
		if (issues == null || issues.length == 0)
			return null;
		Arrays.sort(issues);
		return issues[issues.length - 1];
	}

	/** The issue's files, sorted, in a ZIP; page files (.xml) in GBK as the app decodes them. */
	static byte[] zip(File issue) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			File[] files = issue.listFiles(File::isFile);
			Arrays.sort(files);
			for (File f : files) {
				byte[] body = Files.readAllBytes(f.toPath());
				if (f.getName().endsWith(".xml"))
					body = new String(body, StandardCharsets.UTF_8).getBytes("GBK");
				zip.putNextEntry(new ZipEntry(f.getName()));
				zip.write(body);
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
