package com.ellavel.rmrb.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.GuanlianArticleActivity;
import com.ellavel.rmrb.ui.ImageDetailActivity;
import com.utils.FileUtils;
import com.utils.Urls;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleApagerItem$LoadHtml extends Entity
{
  final ArticleApagerItem pagerItem;
  WebView webView;

  public ArticleApagerItem$LoadHtml(ArticleApagerItem paramArticleApagerItem, WebView paramWebView)
  {
    this.pagerItem = paramArticleApagerItem;
    this.webView = paramWebView;
  }

  public void receiverArticle(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      Listitem localListitem = new Listitem();
      if (localJSONObject.has("id"))
      {
        String str1 = localJSONObject.getString("id");
        localListitem.nid = str1;
      }
      if (localJSONObject.has("title"))
      {
        String str2 = localJSONObject.getString("title");
        localListitem.title = str2;
      }
      localListitem.getMark();
      if ((localJSONObject.has("class")) && ("154".equals(localJSONObject.getString("class"))))
      {
        PicItem localPicItem = new PicItem();
        String str3 = localListitem.title;
        localPicItem.title = str3;
        String str4 = localListitem.icon;
        localPicItem.icon = str4;
        String str5 = localListitem.nid;
        localPicItem.nid = str5;
        String str6 = localListitem.n_mark;
        localPicItem.n_mark = str6;
        Intent localIntent2 = new Intent();
        Context localContext2 = this.pagerItem.context;
        Class localClass = ImageDetailActivity.class;
        localIntent2.setClass(localContext2, localClass);
        localIntent2.putExtra("content", localPicItem);
        this.pagerItem.context.startActivity(localIntent2);
        return;
      }
      localArrayList.add(localListitem);
      Intent localIntent1 = new Intent(this.pagerItem.context, GuanlianArticleActivity.class);
      localIntent1.putExtra("item", localListitem);
      localIntent1.putExtra("items", localArrayList);
      localIntent1.putExtra("position", 0);
      ((ArticleActivity)this.pagerItem.context).isStopMp3 = true;
      this.pagerItem.context.startActivity(localIntent1);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public void send_link_data(String paramString)
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject(paramString);
      String str1 = localJSONObject.getString("playId");
      ((ArticleActivity)this.pagerItem.context).mp3_id = str1;
      String str2 = localJSONObject.getString("img_url");
      String str3 = str2.replace("../..", "");
      ((ArticleActivity)this.pagerItem.context).mp3_icon_url = str3;
      String str4 = localJSONObject.getString("mp3_url");
      String str5 = str4.replace("../..", "");
      ((ArticleActivity)this.pagerItem.context).mp3_url = str5;
      Message localMessage2 = new Message();
      localMessage2.what = 1;
      localMessage2.obj = this.webView;
      Handler localHandler2 = ((ArticleActivity)this.pagerItem.context).mp3Handler;
      localHandler2.sendMessage(localMessage2);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      Message localMessage1 = new Message();
      localMessage1.what = 0;
      localMessage1.obj = this.webView;
      Handler localHandler1 = ((ArticleActivity)this.pagerItem.context).mp3Handler;
      localHandler1.sendMessage(localMessage1);
    }
  }

  public synchronized void showHTML(String paramString1, String paramString2, String paramString3)
  {
    // pages are told apart by their first 50 characters; an already handled page is skipped
    if (paramString3.indexOf(this.pagerItem.lastHtmlHead) == -1)
    {
      try
      {
        String str1 = paramString3.substring(0, 50);
        this.pagerItem.lastHtmlHead = str1;
      }
      catch (Exception localException1)
      {
        this.webView.loadUrl("file:///android_asset/errorzh.html");
        return;
      }
      if (paramString3.indexOf("Vertical centering in valid CSS") == -1)
      {
        if (paramString3.indexOf("android-weberror.png") == -1)
        {
          String str2 = this.pagerItem.extractMatch("/upload[\\w./]*big[\\w./]*[jpg|png]", paramString3);
          if (str2 != null)
          {
            CacheCleaner.update("readitem", paramString2, "share_image", str2);
          }
          else
          {
            String str9 = this.pagerItem.extractMatch("/upload[\\w./]*cross[\\w./]*[jpg|png]", paramString3);
            if (str9 != null)
            {
              CacheCleaner.update("readitem", paramString2, "share_image", str9);
            }
            else
            {
              String str13 = this.pagerItem.extractMatch("/upload[\\w./]*top[\\w./]*[jpg|png]", paramString3);
              if (str13 != null)
              {
                CacheCleaner.update("readitem", paramString2, "share_image", str13);
              }
            }
          }
          Map localMap3 = this.pagerItem.imageReplacements;
          localMap3.put("/ms_images/plug_iphone4.png", "file://" + FileUtils.sdPath + "/image/plug_iphone4.png");
          localMap3.put("/ms_images/look.png", "file://" + FileUtils.sdPath + "/image/look.png");
          localMap3.put("/ms_images/mp4_iphone4.png", "file://" + FileUtils.sdPath + "/image/mp4_iphone4.png");
          if (FileUtils.isFileExist("ms_images/play.png"))
          {
            localMap3.put("ms_images/play.png", "file://" + FileUtils.sdPath + "image/play.png");
          }
          else
          {
            StringBuilder localStringBuilder3 = new StringBuilder(String.valueOf(Urls.main));
            localMap3.put("ms_images/play.png", localStringBuilder3.append("/ms_images/play.png").toString());
          }
          if (FileUtils.isFileExist("ms_images/pause.png"))
          {
            localMap3.put("ms_images/pause.png", "file://" + FileUtils.sdPath + "image/pause.png");
          }
          else
          {
            StringBuilder localStringBuilder1 = new StringBuilder(String.valueOf(Urls.main));
            localMap3.put("ms_images/pause.png", localStringBuilder1.append("/ms_images/pause.png").toString());
          }
          Iterator localIterator = localMap3.entrySet().iterator();
          while (localIterator.hasNext())
          {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            String str24 = (String)localEntry.getKey();
            String str25 = (String)localEntry.getValue();
            paramString3 = paramString3.replaceAll(str24, str25);
          }
          String str19 = paramString3.replaceAll("../..file://", "file://");
          Map localMap2 = this.pagerItem.imageReplacements;
          synchronized (localMap2)
          {
            StringBuilder localStringBuilder2 = new StringBuilder(String.valueOf(FileUtils.sdPath));
            File localFile1 = new File(localStringBuilder2.append("html/").toString());
            if (!localFile1.exists())
              localFile1.mkdirs();
            StringBuilder localStringBuilder4 = new StringBuilder(String.valueOf(FileUtils.sdPath));
            File localFile2 = new File(localStringBuilder4.append("html/").append(paramString1).append(".html").toString());
            try
            {
              String str20 = localFile1.getCanonicalPath() + File.separator;
              if (!localFile2.getCanonicalPath().startsWith(str20))
                return;
              if (!localFile2.exists())
              {
                localFile2.createNewFile();
                FileOutputStream localFileOutputStream = new FileOutputStream(localFile2);
                byte[] arrayOfByte = str19.getBytes("utf-8");
                localFileOutputStream.write(arrayOfByte);
                localFileOutputStream.flush();
                localFileOutputStream.close();
              }
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            return;
          }
        }
        this.webView.loadUrl("file:///android_asset/errorzh.html");
      }
    }
  }

  public void toImage(String url)
  {
    Handler h = this.pagerItem.handler;
    ImageDetailLauncher launcher = new ImageDetailLauncher(this, url);
    h.post(launcher);
  }
}
