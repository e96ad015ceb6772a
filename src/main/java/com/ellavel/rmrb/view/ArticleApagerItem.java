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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.player.VideoPlayerActivity;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.ImageDetailActivity;
import com.utils.FileUtils;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class ArticleApagerItem extends FrameLayout {
    public boolean pageLoaded = false;
    public PopupWindow popupWindow = null;
    public Map imageReplacements = new HashMap();
    public DBHelper dbHelper = DBHelper.getDBHelper();
    public Handler webHandler = new ArticleLoadHandler(this);
    Context context;
    Listitem listItem;
    Handler handler;
    String lastHtmlHead = "fsfdsfas_23fdsfdsfds432_fsdaf";

    public ArticleApagerItem(Context paramContext, Handler handler) {
        super(paramContext);
        this.context = paramContext;
        this.handler = handler;
        initView();
    }

    public ArticleApagerItem(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
    }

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

    void playMp3Link(WebView view, String url) {
        try {
            EncodingUtils.getString(url.getBytes(), "utf-8");
            String inputJson = URLDecoder.decode(url, "utf8").substring(5);
            JSONObject json = new JSONObject(inputJson);
            ((ArticleActivity) context).mp3_id = json.getString("id");
            String mp3Url = json.getString("title");
            if (!((ArticleActivity) context).mp3_id_old.equals(((ArticleActivity) context).mp3_id) || ((ArticleActivity) context).mp3_status == 3) {
                ((ArticleActivity) context).mp3_title = mp3Url;
                String script = "javascript:control('" + ((ArticleActivity) context).mp3_id + "', true)";
                view.loadUrl(script);
            } else {
                String pauseScript = "javascript:control('" + ((ArticleActivity) context).mp3_id + "', false)";
                view.loadUrl(pauseScript);
                ((ArticleActivity) context).startMp3(view, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            if (url.indexOf("/sid/") > 0) {
                videoId = url.substring(url.indexOf("/sid/") + 4, url.lastIndexOf("/"));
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
                isPlay = true;
            }
            return isPlay;
        }
    }

    public void bindWebClients(WebView webView, TextView textView, Listitem listItem, View progressView) {
        webView.setOnTouchListener(new ArticleTouchListener(this));
        webView.setWebChromeClient(new ArticleChromeClient(this));
        webView.setWebViewClient(new ArticleWebViewClient(this, listItem, progressView, webView));
    }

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

    public void loadArticle(Listitem listItem, WebView webView, TextView textView) {
        File cachedHtml = new File(FileUtils.sdPath + "html/" + listItem.nid + ".html");
        String textColor = "day";
        this.listItem = listItem;
        if (PerfHelper.getBooleanData("isdate")) {
            textColor = "night";
            webView.setBackgroundColor(getResources().getColor(R.color.black));
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.article_day_bg));
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        if (cachedHtml.exists()) {
            String cachedUrl = "file://" + cachedHtml.getAbsolutePath() + "?fontsize=" + PerfHelper.getStringData("set_text") + "&mode=" + textColor;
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
                msg.arg1 = Integer.parseInt(listItem.nid);
                msg.what = 1;
                webHandler.sendMessage(msg);
            }
        }
        String fontSize = PerfHelper.getStringData("set_text");
        if ("b".equals(fontSize)) {
            webView.loadUrl("javascript:fontSize('b')");
        } else if ("s".equals(fontSize)) {
            webView.loadUrl("javascript:fontSize('s')");
        } else {
            webView.loadUrl("javascript:fontSize('m')");
        }
    }

    public void setWebSetting(Listitem listItem, View view) {
        WebView webView = (WebView) view.findViewById(R.id.article_webview);
        TextView itemText = (TextView) view.findViewById(R.id.web_item_text);
        View progressView = view.findViewById(R.id.loading_item);
        bindWebClients(webView, itemText, listItem, progressView);
        webView.addJavascriptInterface(new ArticleApagerItem$LoadHtml(this, webView), "loadhtml");
        configureWebView(webView, listItem);
        progressView.setVisibility(View.VISIBLE);
        loadArticle(listItem, webView, itemText);
    }
}
