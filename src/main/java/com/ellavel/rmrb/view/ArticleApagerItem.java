/*
 * One pager page that shows an article in a WebView and bridges the page script to the app.
 * setWebSetting attaches the clients and the loadhtml bridge and applies the day or night look.
 * loadArticle then loads a cached HTML file, the bundled error page when offline, or a network
 * load. The page script calls LoadHtml to open related articles or pictures, to pass audio data to
 * the host, and to hand back the rendered HTML. That HTML is rewritten to local image paths and
 * saved as the cache for the next visit. The context is cast to ArticleActivity in several places,
 * so that activity must host the page.
 */
package com.ellavel.rmrb.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.player.VideoPlayerActivity;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.GuanlianArticleActivity;
import com.ellavel.rmrb.ui.ImageDetailActivity;
import com.utils.FileUtils;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleApagerItem extends FrameLayout {
    public boolean pageLoaded = false;
    public PopupWindow popupWindow = null;
    /**
     * Maps server image paths to their replacement URLs. It is synchronized because bridge calls
     * arrive on a WebView background thread, and showHTML also locks it while it iterates and
     * writes the cache file.
     */
    public Map imageReplacements = Collections.synchronizedMap(new HashMap());
    public DBHelper dbHelper = DBHelper.getDBHelper();
    /**
     * Receives what=1 messages that carry the WebView as obj and the article nid as arg1, sent by
     * loadArticle when a user is set.
     */
    public Handler webHandler = new ArticleLoadHandler(this);
    Context context;
    /**
     * Set by loadArticle. openImage reads it, so it is null until an article has been loaded.
     */
    Listitem listItem;
    /**
     * Set only by the two-argument constructor. toImage posts onto it.
     */
    Handler handler;
    /**
     * Head of the last page that showHTML accepted. It starts as a marker string, so the first
     * page passes the check unless it contains that marker.
     */
    String lastHtmlHead = "fsfdsfas_23fdsfdsfds432_fsdaf";

    /**
     * Constructor used from code; it inflates the article layout immediately and keeps the handler
     * for toImage.
     */
    public ArticleApagerItem(Context paramContext, Handler handler) {
        super(paramContext);
        this.context = paramContext;
        this.handler = handler;
        initView();
    }

    /**
     * Inflation-time constructor; it neither inflates the layout nor sets the handler.
     */
    public ArticleApagerItem(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
    }

    /**
     * Returns the full text of the first match of the regex in input, or null when nothing
     * matches. The pattern is compiled again on every call.
     */
    String extractMatch(String pattern, String input) {
        String match = null;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        if (m.find()) {
            match = m.group(0);
        }
        return match;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.article_item, null);
        addView(view);
    }

    /**
     * Reads a link whose URL carries JSON after its first five characters: it URL-decodes the
     * link, drops those characters and reads id and title. A new id, or mp3_status 3, stores the
     * title and calls the page's control with true. The same id calls control with false and
     * passes the WebView to startMp3 with false. Parse errors are only printed.
     */
    void playMp3Link(WebView view, String url) {
        try {
            EncodingUtils.getString(url.getBytes(), "utf-8");
            String inputJson = URLDecoder.decode(url, "utf8").substring(5);
            JSONObject json = new JSONObject(inputJson);
            ((ArticleActivity) context).mp3_id = json.getString("id");
            String title = json.getString("title");
            if (!((ArticleActivity) context).mp3_id_old.equals(((ArticleActivity) context).mp3_id) || ((ArticleActivity) context).mp3_status == 3) {
                ((ArticleActivity) context).mp3_title = title;
                view.loadUrl("javascript:control('" + ((ArticleActivity) context).mp3_id + "', true)");
            } else {
                view.loadUrl("javascript:control('" + ((ArticleActivity) context).mp3_id + "', false)");
                ((ArticleActivity) context).startMp3(view, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ImageDetailActivity at index 0 with the tapped image URL and a PicItem built from the
     * current article's title, icon, nid and mark. loadArticle must have set listItem first.
     */
    final void openImage(String url) {
        PicItem pic = new PicItem();
        pic.title = listItem.title;
        pic.icon = listItem.icon;
        pic.nid = listItem.nid;
        pic.n_mark = listItem.n_mark;
        Intent intent = new Intent();
        intent.setClass(getContext(), ImageDetailActivity.class);
        intent.putExtra("current_index", 0);
        intent.putExtra("content", pic);
        intent.putExtra("picurl", url);
        getContext().startActivity(intent);
    }

    /**
     * Returns true when the URL was handled as a video. Youku page or player links are reduced to
     * a video id. On API 14 and later they play as an M3U8 stream; before that, the Flash player
     * page opens in a browser. Links ending in .mp4, .MP4 or .mp4.m3u8 go to VideoPlayerActivity.
     * Any other URL returns false. isStopMp3 is set on the host before each launch.
     */
    boolean playVideo(Listitem paramListitem, String url) {
        boolean isPlay = false;
        if ((url.indexOf("//v.youku.com/v_show/id_") < 0) && (url.indexOf("player.youku.com/player.php/sid") < 0)) {
            if ((url.endsWith(".mp4")) || (url.endsWith(".MP4")) || (url.endsWith(".mp4.m3u8"))) {
                if (url.startsWith("file")) {
                    url = url.replace("file://", Urls.main);
                }
                Intent playIntent = new Intent(context, VideoPlayerActivity.class);
                playIntent.putExtra("path", url);
                playIntent.putExtra("title", paramListitem.title);
                ((ArticleActivity) context).isStopMp3 = true;
                context.startActivity(playIntent);
                isPlay = true;
            }
            return isPlay;
        } else {
            String videoId = "";
            // A player link such as .../sid/ABC/v.swf yields ABC, the text between /sid/ and the
            // last slash. A page link such as .../id_XYZ.html yields XYZ. If neither matches, the
            // id stays empty.
            if (url.indexOf("/sid/") > 0) {
                videoId = url.substring(url.indexOf("/sid/") + 5, url.lastIndexOf("/"));
            } else if (url.indexOf("/id_") > 0) {
                videoId = url.substring(url.indexOf("id_") + 3, url.indexOf(".html"));
            }
            if (Build.VERSION.SDK_INT >= 14) {
                String youkuUrl = "http://v.youku.com/player/getRealM3U8/vid/" + videoId + "/type/video.m3u8";
                Intent videoPlayIntent = new Intent(context, VideoPlayerActivity.class);
                videoPlayIntent.putExtra("path", youkuUrl);
                videoPlayIntent.putExtra("title", paramListitem.title);
                ((ArticleActivity) context).isStopMp3 = true;
                context.startActivity(videoPlayIntent);
                isPlay = true;
            } else {
                try {
                    String playerUrl = "http://player.youku.com/player.php/sid/" + videoId + "/v.swf";
                    Intent browserIntent = new Intent("android.intent.action.VIEW");
                    browserIntent.setData(Uri.parse(playerUrl));
                    ((ArticleActivity) context).isStopMp3 = true;
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                    Utils.showToast("打开失败：请确认是否已安装浏览器！");
                }
                // True is returned even when the browser could not be opened and the toast was
                // shown.
                isPlay = true;
            }
            return isPlay;
        }
    }

    /**
     * Attaches touch, chrome and page clients that all refer back to this page. The page client
     * also receives the article, the loading view and the WebView.
     */
    public void bindWebClients(WebView webView, TextView textView, Listitem listItem, View progressView) {
        webView.setOnTouchListener(new ArticleTouchListener(this));
        webView.setWebChromeClient(new ArticleChromeClient(this));
        webView.setWebViewClient(new ArticleWebViewClient(this, listItem, progressView, webView));
    }

    /**
     * Enables JavaScript, the web database and DOM storage, and keeps the databases in a private
     * app directory named "database" plus the package name. The background is black when "isdate"
     * is true, which is night mode, and the day color otherwise.
     */
    public void configureWebView(WebView webView, Listitem listItem) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        File cacheDir = context.getApplicationContext().getDir("database" + context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        String dbPath = cacheDir.getPath();
        webView.getSettings().setDatabasePath(dbPath);
        if (PerfHelper.getBooleanData("isdate")) {
            webView.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.article_day_bg));
        }
    }

    /**
     * Picks a source in this order. First is the cached nid.html under the SD html folder, loaded
     * with font size and mode as query parameters; in night mode with set_text b that is
     * .../html/123.html?fontsize=b&mode=night. Next, when offline, is the bundled error page,
     * which returns early. Otherwise it loads from the network: an empty set_user runs
     * ArticleLoadTask on a new thread, and any other value sends webHandler a what=1 message.
     */
    public void loadArticle(Listitem listItem, WebView webView, TextView textView) {
        File cachedHtml = new File(FileUtils.sdPath + "html/" + listItem.nid + ".html");
        String mode = "day";
        this.listItem = listItem;
        if (PerfHelper.getBooleanData("isdate")) {
            mode = "night";
            webView.setBackgroundColor(getResources().getColor(R.color.black));
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.article_day_bg));
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        if (cachedHtml.exists()) {
            String cachedUrl = "file://" + cachedHtml.getAbsolutePath() + "?fontsize=" + PerfHelper.getStringData("set_text") + "&mode=" + mode;
            webView.loadUrl(cachedUrl);
        } else if (!Utils.isNetworkAvailable(context)) {
            String errorUrl = "file:///android_asset/errorzh.html";
            webView.loadUrl(errorUrl);
            return;
        } else {
            Message msg = new Message();
            if ("".equals(PerfHelper.getStringData("set_user"))) {
                new Thread(new ArticleLoadTask(this, msg, webView, listItem)).start();
            } else {
                msg.obj = webView;
                // nid must be a decimal integer here, or parseInt throws.
                msg.arg1 = Integer.parseInt(listItem.nid);
                msg.what = 1;
                webHandler.sendMessage(msg);
            }
        }
        // After any load except the offline one, the page's fontSize function is called with b,
        // with s, or with m for any other value, including an unset one.
        String fontSize = PerfHelper.getStringData("set_text");
        if ("b".equals(fontSize)) {
            webView.loadUrl("javascript:fontSize('b')");
        } else if ("s".equals(fontSize)) {
            webView.loadUrl("javascript:fontSize('s')");
        } else {
            webView.loadUrl("javascript:fontSize('m')");
        }
    }

    /**
     * Entry point for a page view: it finds the WebView, the text view and the loading indicator
     * inside view. It registers the loadhtml bridge before the page loads so the script can call
     * it, and shows the loading indicator before loading starts.
     */
    public void setWebSetting(Listitem listItem, View view) {
        WebView webView = (WebView) view.findViewById(R.id.article_webview);
        TextView itemText = (TextView) view.findViewById(R.id.web_item_text);
        View progressView = view.findViewById(R.id.loading_item);
        bindWebClients(webView, itemText, listItem, progressView);
        webView.addJavascriptInterface(new LoadHtml(this, webView), "loadhtml");
        configureWebView(webView, listItem);
        progressView.setVisibility(View.VISIBLE);
        loadArticle(listItem, webView, itemText);
    }

    /** The bridge that the article page's script calls as window.loadhtml. */
    public static class LoadHtml extends Entity
    {
      final ArticleApagerItem owner;
      WebView webView;

      public LoadHtml(ArticleApagerItem paramArticleApagerItem, WebView paramWebView)
      {
        this.owner = paramArticleApagerItem;
        this.webView = paramWebView;
      }

      /**
       * Called by the page script with JSON holding optional id, title and class. Class "154"
       * opens the item as pictures in ImageDetailActivity. Any other value opens
       * GuanlianArticleActivity with the item as a one-element list at position 0, after setting
       * isStopMp3 on the host. Bad JSON is only printed.
       */
      @JavascriptInterface
      public void receiverArticle(String json)
      {
        ArrayList items = new ArrayList();
        try
        {
          JSONObject obj = new JSONObject(json);
          Listitem item = new Listitem();
          if (obj.has("id"))
          {
            item.nid = obj.getString("id");
          }
          if (obj.has("title"))
          {
            item.title = obj.getString("title");
          }
          item.getMark();
          if ((obj.has("class")) && ("154".equals(obj.getString("class"))))
          {
            PicItem pic = new PicItem();
            pic.title = item.title;
            pic.icon = item.icon;
            pic.nid = item.nid;
            pic.n_mark = item.n_mark;
            Intent picIntent = new Intent();
            picIntent.setClass(this.owner.context, ImageDetailActivity.class);
            picIntent.putExtra("content", pic);
            this.owner.context.startActivity(picIntent);
            return;
          }
          items.add(item);
          Intent intent = new Intent(this.owner.context, GuanlianArticleActivity.class);
          intent.putExtra("item", item);
          intent.putExtra("items", items);
          intent.putExtra("position", 0);
          ((ArticleActivity)this.owner.context).isStopMp3 = true;
          this.owner.context.startActivity(intent);
          return;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }

      /**
       * Copies playId, img_url and mp3_url to the host, removing each "../.." from both URLs, so
       * ../../upload/a.mp3 becomes /upload/a.mp3. It then sends mp3Handler what=1 with the
       * WebView. A JSON error sends what=0 instead, and any fields already set before the error
       * keep their new values.
       */
      @JavascriptInterface
      public void send_link_data(String json)
      {
        JSONObject obj;
        try
        {
          obj = new JSONObject(json);
          ((ArticleActivity)this.owner.context).mp3_id = obj.getString("playId");
          ((ArticleActivity)this.owner.context).mp3_icon_url = obj.getString("img_url").replace("../..", "");
          ((ArticleActivity)this.owner.context).mp3_url = obj.getString("mp3_url").replace("../..", "");
          Message msg = new Message();
          msg.what = 1;
          msg.obj = this.webView;
          ((ArticleActivity)this.owner.context).mp3Handler.sendMessage(msg);
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
          Message msg = new Message();
          msg.what = 0;
          msg.obj = this.webView;
          ((ArticleActivity)this.owner.context).mp3Handler.sendMessage(msg);
        }
      }

      /**
       * Receives the rendered page and saves it as fname.html in the SD html folder. Being
       * synchronized, calls on one bridge cannot interleave the duplicate check and the file
       * write.
       */
      @JavascriptInterface
      public synchronized void showHTML(String fname, String nid, String html)
      {
        // pages are told apart by their first 50 characters; an already handled page is skipped
        if (html.indexOf(this.owner.lastHtmlHead) == -1)
        {
          try
          {
            // A page shorter than 50 characters makes substring throw, and it is treated as an
            // error: the bundled error page is loaded.
            this.owner.lastHtmlHead = html.substring(0, 50);
          }
          catch (Exception localException1)
          {
            this.webView.loadUrl("file:///android_asset/errorzh.html");
            return;
          }
          // Pages that contain this CSS marker, or the WebView error image, are taken as error
          // pages. Both fall through to the error page load at the end, and nothing is cached.
          if (html.indexOf("Vertical centering in valid CSS") == -1)
          {
            if (html.indexOf("android-weberror.png") == -1)
            {
              // Picks one share image for the nid's readitem row. It prefers an /upload path
              // containing big, then cross, then top, each ending in jpg or png; for example,
              // /upload/x/big/a.jpg wins over any cross image. If none is found, the stored share
              // image stays as it was.
              String bigImage = this.owner.extractMatch("/upload[\\w./]*big[\\w./]*(jpg|png)", html);
              if (bigImage != null)
              {
                CacheCleaner.update("readitem", nid, "share_image", bigImage);
              }
              else
              {
                String crossImage = this.owner.extractMatch("/upload[\\w./]*cross[\\w./]*(jpg|png)", html);
                if (crossImage != null)
                {
                  CacheCleaner.update("readitem", nid, "share_image", crossImage);
                }
                else
                {
                  String topImage = this.owner.extractMatch("/upload[\\w./]*top[\\w./]*(jpg|png)", html);
                  if (topImage != null)
                  {
                    CacheCleaner.update("readitem", nid, "share_image", topImage);
                  }
                }
              }
              // Points server icon paths at local copies in the SD image folder. play and pause
              // fall back to the server copy when the local file is missing.
              Map replacements = this.owner.imageReplacements;
              replacements.put("/ms_images/plug_iphone4.png", "file://" + FileUtils.sdPath + "/image/plug_iphone4.png");
              replacements.put("/ms_images/look.png", "file://" + FileUtils.sdPath + "/image/look.png");
              replacements.put("/ms_images/mp4_iphone4.png", "file://" + FileUtils.sdPath + "/image/mp4_iphone4.png");
              if (FileUtils.isFileExist("ms_images/play.png"))
              {
                replacements.put("ms_images/play.png", "file://" + FileUtils.sdPath + "image/play.png");
              }
              else
              {
                replacements.put("ms_images/play.png", Urls.main + "/ms_images/play.png");
              }
              if (FileUtils.isFileExist("ms_images/pause.png"))
              {
                replacements.put("ms_images/pause.png", "file://" + FileUtils.sdPath + "image/pause.png");
              }
              else
              {
                replacements.put("ms_images/pause.png", Urls.main + "/ms_images/pause.png");
              }
              synchronized (replacements)
              {
                Iterator iterator = replacements.entrySet().iterator();
                while (iterator.hasNext())
                {
                  Map.Entry entry = (Map.Entry)iterator.next();
                  // Keys are used as regular expressions, so each dot matches any character.
                  // Replacements are applied in the map's iteration order.
                  html = html.replaceAll((String)entry.getKey(), (String)entry.getValue());
                }
              }
              String page = html.replaceAll("../..file://", "file://");
              synchronized (replacements)
              {
                File dir = new File(FileUtils.sdPath + "html/");
                if (!dir.exists())
                  dir.mkdirs();
                File file = new File(FileUtils.sdPath + "html/" + fname + ".html");
                try
                {
                  // Comparing canonical paths keeps an fname that contains .. or separators from
                  // writing outside the html folder. Such pages are not saved, and nothing is
                  // reported.
                  String base = dir.getCanonicalPath() + File.separator;
                  if (!file.getCanonicalPath().startsWith(base))
                    return;
                  // An existing cache file is never overwritten, so the first saved copy is kept.
                  if (!file.exists())
                  {
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                      out.write(page.getBytes("utf-8"));
                      out.flush();
                    } finally {
                      out.close();
                    }
                  }
                }
                catch (Exception localException)
                {
                  localException.printStackTrace();
                }
                // Returning here, even after a write error, keeps an accepted page from reaching
                // the error page load below.
                return;
              }
            }
            this.webView.loadUrl("file:///android_asset/errorzh.html");
          }
        }
      }

      /**
       * Posts an ImageDetailLauncher for the URL onto the owner's handler, which moves the work
       * off the bridge's background thread. owner.handler is set only by the two-argument
       * constructor.
       */
      @JavascriptInterface
      public void toImage(String url)
      {
        this.owner.handler.post(new ImageDetailLauncher(this, url));
      }
    }
}
