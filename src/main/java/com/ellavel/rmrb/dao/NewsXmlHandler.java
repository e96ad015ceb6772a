/*
 * A SAX handler that collects the text of an XML edition into per-record maps keyed by element
 * path. From these it builds one NewsParts for the page and one NewsArticle per record.
 * startElement resets the map and path at a record boundary and otherwise extends the path.
 * characters appends text under the current path, and endElement trims the path and turns a closed
 * record into the part or an article. endDocument stores the part with its article count, sorts
 * the articles with NewsIndexComparator, inserts them and passes each to ArticleSaver. parts,
 * articles and elementType are static, so every instance shares them, and baseUrl must be set
 * through setBaseUrl before parsing.
 */
package com.ellavel.rmrb.dao;

import android.content.Context;

import com.ellavel.rmrb.util.ArticleSaver;
import com.utils.cache.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析XML的类
 * 
 */
public class NewsXmlHandler extends DefaultHandler {
 
 private String date = "";
 private static NewsParts parts;
 private static List articles;
 private static int elementType;
 /**
  * Maps each element path of the current record to its collected text.
  */
 private Map fields;
 /**
  * A space-separated chain of element names below the current record element.
  */
 private String path = "";
 private String baseUrl = "";
 /**
  * This flag is true after a text chunk. Split chunks of one text node then join directly, while
  * text arriving after an element boundary gets a " # " separator.
  */
 private boolean inText;
 private Context context;
 public NewsXmlHandler(){}
 public NewsXmlHandler(Context context,String date){
	 this.context = context;
	 this.date = date;
 }

 private void addArticle(int type) {
	 // A record with no collected text adds no article.
	 if(fields == null || fields.isEmpty()){
		 return ;
	 }
	 NewsArticle article = new NewsArticle();
	 // new_id joins the current millis, the part index and the article count, for example
	 // millis_3_0 for the first article of part 3. It also names the article url.
	 article.new_id = System.currentTimeMillis() + "_" + parts.part_index + "_" + articles.size();
	 // parts must already exist, so the part record has to close before any article.
	 article.u_date = parts.u_date;
	 article.source = (String)fields.get("");
	 article.author = (String)fields.get("");
	 article.title_befor = (String)fields.get("");
	 article.title = (String)fields.get("");
	 article.title_after = (String)fields.get("");
	 article.url = baseUrl + "/"+ article.new_id+".html";
	 if(fields.containsKey(""))
		 article.des = (String)fields.get("");
	 
	 if(fields.containsKey(""))
		 article.content = (String)fields.get("");
	 
	 // Type 2 reads icon and icon_des from a different pair of field paths than the other types.
	 if(type == 2){
		 if(fields.containsKey("\u9644\u56fe \u7b80\u56fe \u6587\u4ef6\u540d"))
			 article.icon = (String)fields.get("\u9644\u56fe \u7b80\u56fe \u6587\u4ef6\u540d");
		 if(fields.containsKey("\u9644\u56fe \u56fe\u7247\u8bf4\u660e"))
			 article.icon_des = (String)fields.get("\u9644\u56fe \u56fe\u7247\u8bf4\u660e");
	 }else{
		 if(fields.containsKey(""))
			 article.icon = (String)fields.get("");
		 
		 if(fields.containsKey(""))
			 article.icon_des = (String)fields.get("");
	 }
	 article.part_index = parts.part_index;
	 article.news_index = articles.size();
	 
	 if(fields.containsKey(""))
		 article.prev_edition = (String)fields.get("");
	 
	 if(fields.containsKey(""))
		 article.next_edition = (String)fields.get("");
	 
	 if(fields.containsKey(""))
		 article.xuhao = (String)fields.get("");
	 articles.add(article);
 }
 
 private void createPart() {
	 // parts is replaced even when fields is empty, which leaves a blank part.
	 parts = new NewsParts();
	 if(fields == null || fields.isEmpty()){
		 return ;
	 }
	 parts.u_date = date;
	 parts.part_name = (String)fields.get("");
	 parts.paper_name = (String)fields.get("");
	 parts.part_index = (String)fields.get("");
	 // A missing or non-numeric part_index throws NumberFormatException here.
	 parts.part_id = Integer.parseInt(parts.part_index);
	 parts.thumb_image = baseUrl +"/"+ (String)fields.get("\u7248\u9762\u56fe \u6587\u4ef6\u540d");
 }
 
 public String getBaseUrl() {
	return baseUrl;
}
 public void setBaseUrl(String baseUrl) {
	 this.baseUrl = baseUrl;
 }
 
 @Override
 public void characters(char[] ch, int start, int length)throws SAXException{
  super.characters(ch, start, length);
  String value = new String(ch, start, length);
  // The literal text "null" is stored as an empty value.
  if(value == null || "".equals(value) || "null".equals(value)){
   value = "";
  }
  // For repeated text at one path, "a" then "b" after a tag boundary gives "a # b", while split
  // chunks of one text node give "ab".
  if(fields.containsKey(path.trim())){
	  String v = (String) fields.get(path.trim());
	  fields.put(path.trim(), v+(inText?"":" # ")+value);
  }else{
	  fields.put(path.trim(), value);
  }
  inText = true;
 }

 @Override
 public void endDocument() throws SAXException {
	 super.endDocument();
	 DBHelper dbHelper = DBHelper.getDBHelper();
	 try {
		// news_num is set before the part is inserted, so it counts every collected article.
		parts.news_num = articles.size();
		dbHelper.insertObject(parts, "news_parts");
		Collections.sort(articles, new NewsIndexComparator(this));
		dbHelper.insert(articles, "news_article", NewsArticle.class);
		for(Object o : articles){
			ArticleSaver.save(context, ((NewsArticle)o), getBaseUrl());
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
  
 }

 @Override
 public void endElement(String uri, String localName, String qName)throws SAXException {
  // 从路径中去掉当前元素名
  path = path.replace(" "+qName, "");
  inText = false;
  if("".equals(qName)){
	  createPart();
  }
  if("".equals(qName)){
	  addArticle(elementType);
  }
  if("".equals(qName)){
	  addArticle(elementType);
  }
  super.endElement(uri, localName, qName);
 }
 
 @Override
 public void startDocument() throws SAXException {
  super.startDocument();
  // The article list is reset for each document.
  articles = new ArrayList();
 }

 /**
 * <br>
 * 在遇到元素开始的时候调用这个方法
 * <br>
 * 本方法用来记录当前元素的路径
 */
 @Override
 public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
  inText = false;
  // Record-boundary elements start a fresh field map and reset the path, and they set elementType
  // to 1, 2 or 3. Other elements just extend the path.
  if("".equals(qName)){
	  elementType = 1;
	  fields = new HashMap();
	  path = "";
  }else if(!"".equals(qName) && !"".equals(qName)){
	  path += " "+qName;
  }else{
	  elementType = "".equals(qName)?2:3;
	  fields = new HashMap();
	  path = "";
  }
  
  super.startElement(uri, localName, qName, attributes);
 }
 
}
