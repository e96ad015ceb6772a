package com.ellavel.rmrb;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.ellavel.rmrb.dao.NewsArticle;
import com.ellavel.rmrb.dao.NewsParts;
import com.utils.FileUtils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

/**
 * A stored e-paper issue (2024-05-20, two pages) as the download leaves it when its pages are parsed:
 * the page images under news_cache_DATE, the rows of news_parts and news_article, the issue in
 * dubao_data_old. The download cannot make the rows itself while NewsXmlHandler's names are blank.
 */
class StoredIssue {
	static final String DATE = "2024-05-20";

	static void store() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		PerfHelper.setInfo(PerfHelper.phone_h, 800);
		PerfHelper.setInfo("dubao_data_old", new JSONObject().put("date", DATE).put("icon", "/paper/" + DATE + "/cover.png")
				.put("url", "http://papers.example/paper/" + DATE + ".zip").put("size", "0.1m").put("mtime", "1716163200").toString());
		File dir = new File(FileUtils.sdPath + "news_cache_" + DATE);
		dir.mkdirs();
		for (String f : new String[] { "p1.png", "p2.png", "a1.png" })
			Files.copy(new File("stubs/data/paper/" + DATE + "/" + f).toPath(), new File(dir, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
		DBHelper db = DBHelper.getDBHelper();
		// inserted out of order: the reader sorts the pages by part_id
		for (int p = 2; p >= 1; p--) {
			NewsParts part = new NewsParts();
			part.u_date = DATE;
			part.part_name = p == 1 ? "要闻" : "社会";
			part.paper_name = "示例日报";
			part.part_index = String.valueOf(p);
			part.part_id = p;
			part.thumb_image = dir + "/p" + p + ".png";
			part.news_num = 2;
			db.insertObject(part, "news_parts");
		}
		List<NewsArticle> articles = new ArrayList<NewsArticle>();
		articles.add(article(dir, "1", 0, "老旧小区改造惠及十万户居民", "", "今年以来，全市共启动老旧小区改造项目一百二十个。 # 改造中做到一小区一方案。"));
		articles.add(article(dir, "1", 1, "夏粮收购工作全面展开", "", "各收购网点延长营业时间。"));
		articles.add(article(dir, "2", 0, "", "1", "居民们表示，楼道亮了，出行方便了。"));
		articles.add(article(dir, "2", 1, "社区图书角开放", "", "新开放的社区图书角藏书两千余册。"));
		db.insert(articles, "news_article", NewsArticle.class);
	}

	static NewsArticle article(File dir, String part, int index, String title, String prev, String content) {
		NewsArticle a = new NewsArticle();
		a.new_id = "10" + part + index;
		a.u_date = DATE;
		a.title = title;
		a.author = "本报记者";
		a.content = content;
		a.url = dir + "/" + a.new_id + ".html";
		a.part_index = part;
		a.news_index = index;
		a.prev_edition = prev;
		a.icon = index == 0 && "1".equals(part) ? "a1.png" : null;
		return a;
	}
}
