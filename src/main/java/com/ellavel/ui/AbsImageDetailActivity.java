/*
 * Abstract full-screen viewer for the pictures of one PicItem, with paging, sharing, download and
 * favorites. onCreate calls findview, which reads the item and its list index from the intent,
 * wires the views and buttons, and calls initData to set the favorite icon, start PicsLoadThread
 * and open a usage record. update installs the shared static URL adapter on the static image
 * worker, rebuilds the pager from its size, and calls changeIndex, which syncs the counter, title
 * and description with the static pics list. Next and previous move through
 * ShareApplication.picItems and reload with initData. The static pics, mImageWorker and
 * imageWorkerUrlsAdapter are shared by every instance in the process.
 */
package com.ellavel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.app.ShareApplication;
import com.ellavel.apptime.AppTimeRecord;
import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.PicItem;
import com.ellavel.entity.PicListItem;
import com.ellavel.fragment.ImageDetailFragment;
import com.ellavel.view.ImageDetailViewPager;
import com.ellavel.zoom.PageChangeListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.FileUtils;
import com.utils.FinalVariable;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;
import com.utils.cache.ImageResizer;
import com.utils.cache.ImageWorker;
import com.utils.cache.ImageWorker.ImageWorkerAdapter;
import com.utils.cache.PerfHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public abstract class AbsImageDetailActivity extends FragmentActivity
        implements View.OnClickListener, PageChangeListener {

    public ImagePagerAdapter mAdapter;
    public ImageDetailViewPager mPager;
    public SlidingDrawer drawdes;
    public TextView des_title;
    public TextView des_content;
    public ImageView favorite_image;
    public DBHelper db = DBHelper.getDBHelper();
    public View load = null, top = null, bottom_bar = null;
    public ImageView previous_draw;
    TextView loadingText;
    ProgressBar progressBar;
    public ImageView next_draw;
    public ImageView showdes_image;
    public TextView itemindex;
    public static final String EXTRA_IMAGE = "extra_image";
    /**
     * Static and shared by all instances; it stays null until the pictures are loaded. changeIndex
     * and the share button read it.
     */
    public static List<PicListItem> pics = null;
    /**
     * Last pager position passed to changeIndex, used as the index into pics when sharing.
     */
    public int currents;
    /**
     * Built once per process in onCreate, sized to the longer screen edge, and caches into the
     * "bigimages" directory.
     */
    public static ImageResizer mImageWorker;
    private static final String IMAGE_CACHE_DIR = "bigimages";
    /**
     * Position of current_item in ShareApplication.picItems; it defaults to 0 when the intent has
     * no "current_index".
     */
    public int current_index = 0;
    public PicListItem current_image;
    public PicItem current_item;
    public String shortID;
    Handler handler = new ImageDetailMessageHandler(this);
    public IWXAPI api;
    public View toolbar;
    public static final int WEIXIN_QUAN = 1;
    public static final int WEIXIN_ONE = 0;
    /**
     * Starts as WEIXIN_ONE (0); WEIXIN_QUAN is 1.
     */
    public int weixin_type = WEIXIN_ONE;
    public Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android needs window features requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_detail_pager);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // findview also calls initData, so the picture load thread and the usage record start
        // here, before the image worker below is built on a first launch.
        findview();
        // 将该app注册到微信
        String appId = getResources().getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        mActivity = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // longWidth is the larger screen side; for example, 720×1280 gives 1280 in either
        // orientation.
        int longWidth = width;
        if (height > width) {
            longWidth = height;
        }
        // Static, so later viewers reuse this worker and its disabled fade-in without building
        // another cache.
        if (mImageWorker == null) {
            mImageWorker = new ImageFetcher(this, longWidth);
            ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
            mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
            mImageWorker.setImageFadeIn(false);
        }
        // Subclass hook that runs after the views, the WeChat API and the image worker are ready.
        onBeginCreate();
    }

    public void onBeginCreate() {
        
    }
    
    public void findview() {

        current_item = (PicItem) getIntent().getSerializableExtra("content");
        current_index = getIntent().getIntExtra("current_index", 0);
        des_title = (TextView) findViewById(R.id.draw_title);
        next_draw = (ImageView) findViewById(R.id.draw_next);
        previous_draw = (ImageView) findViewById(R.id.draw_previous);
        des_content = (TextView) findViewById(R.id.draw_content);
        drawdes = (SlidingDrawer) findViewById(R.id.slidingdrawer);
        load = findViewById(R.id.loading);
        top = findViewById(R.id.top_bar);
        bottom_bar = findViewById(R.id.bottom_bar);
        showdes_image = (ImageView) findViewById(R.id.show_des);
        itemindex = (TextView) findViewById(R.id.item_index);
        toolbar = findViewById(R.id.draw_toolbar);
        favorite_image = (ImageView) findViewById(R.id.draw_fav);
        // An item with a null or empty cid gets its next and previous buttons disabled and shown
        // with the _n images.
        if (current_item.cid == null || current_item.cid.equals("")) {
            next_draw.setEnabled(false);
            next_draw.setImageResource(R.drawable.article_next_btn_n);
            previous_draw.setEnabled(false);
            previous_draw.setImageResource(R.drawable.article_prev_btn_n);
        }
        drawdes.setOnDrawerOpenListener(new DrawerOpenListener(this));
        drawdes.setOnDrawerCloseListener(new DrawerCloseListener(this));
        // The description drawer is one fifth of the stored phone height; for example, 1280 gives
        // 256 pixels.
        setDrawdesLayoutParam();
        initloadprocess();
        findViewById(R.id.back_btn).setOnClickListener(buttonClickListener);
        findViewById(R.id.draw_download).setOnClickListener(buttonClickListener);
        findViewById(R.id.draw_forward).setOnClickListener(buttonClickListener);
        findViewById(R.id.draw_next).setOnClickListener(buttonClickListener);
        findViewById(R.id.draw_previous).setOnClickListener(buttonClickListener);
        findViewById(R.id.draw_fav).setOnClickListener(buttonClickListener);
        initData();
    }

    public void setDrawdesLayoutParam() {
        drawdes.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                PerfHelper.getIntData(PerfHelper.phone_h) / 5));
    }

    public void initloadprocess() {
        loadingText = (TextView) findViewById(R.id.loading_text);
        progressBar = (ProgressBar) findViewById(R.id.processbar);
        loadingText.setOnClickListener(new RetryClickListener(this));
        // The loading overlay gets a touch listener, and tapping the loading text retries.
        load.setOnTouchListener(new TouchConsumeListener(this));
    }

    /**
     * Builds a send intent with text and subject, and attaches the cached copy of image_url from
     * sdPath/pic_cache/http when that file exists.
     */
    public void shareEmail(String txt, String image_url, String title) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_TEXT,
                txt);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                title);
        if (image_url != null) {
            File file = new File(FileUtils.sdPath + "/pic_cache/http/cache_"
                    + FileUtils.converPathToName(image_url));
            if (file.exists()) {
                intent.putExtra(android.content.Intent.EXTRA_STREAM,
                        Uri.fromFile(file));
                // The MIME type follows the file suffix: .gz, .txt, or binary otherwise. With no
                // file or no URL the type is "plain/text".
                if (file.getName().endsWith(".gz")) {
                    intent.setType("application/x-gzip");
                } else if (file.getName().endsWith(".txt")) {
                    intent.setType("text/plain");
                } else {
                    intent.setType("application/octet-stream");
                }
            } else {
                intent.setType("plain/text");
            }
        } else {
            intent.setType("plain/text");
        }
        // If startActivity throws, for example because nothing handles the intent, a toast asks
        // the user to install a mail client.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Utils.showToast("请安装邮件客户端");
        }
    }

    /**
     * Dispatches on the clicked view's id: back, download, share, next, previous or favorite.
     */
    public void but_click(View v) {
        Object favorite = null;
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.draw_download) {
            if (current_image != null) {

                // Looks in the memory cache first and then on disk, keyed by Urls.main plus the
                // icon path; nothing is downloaded here.
                Bitmap b = mImageWorker.mImageCache
                        .getBitmapFromMemCache(Urls.main + current_image.icon);
                if (b == null) {
                    // 获取磁盘缓存图片
                    b = mImageWorker.getImageCache().getBitmapFromDiskCache(
                            Urls.main + current_image.icon);
                }
                if (b != null) {
                    Utils.showProcessDialog(AbsImageDetailActivity.this,
                            R.string.draw_load_down);
                    FileUtils.writeToFile(b, current_image.icon);
                } else {
                    Utils.showToast(R.string.draw_load_toast);
                }
            }
        } else if (v.getId() == R.id.draw_forward) {// 分享
            // Sharing needs a network connection and a loaded entry at the current position in
            // pics; otherwise it returns quietly or shows a toast.
            if (!Utils.isNetworkAvailable(this)) {
                Utils.showToast(R.string.network_error);
                return;
            }
            if (pics == null || pics.get(currents) == null) {
                return;
            }
            String[] items = getResources().getStringArray(R.array.article_wb_list_name);// 分享的各种方式
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.share_ways))
                    .setItems(items, new ShareDialogClickListener(this))
                    .setNegativeButton(
                            getResources()
                                    .getString(R.string.cancel),
                            null)
                    .show();
        } else if (v.getId() == R.id.draw_next) {
            // Stops at the last list entry; for example, with 5 items, index 4 shows "no more
            // data".
            if (current_index == ShareApplication.picItems.size() - 1) {
                Utils.showToast(R.string.no_more_data);
            } else {
                current_index++;
                try {
                    // The loading overlay is shown before initData starts loading the new item.
                    load.setVisibility(View.VISIBLE);
                    current_item = (PicItem) ShareApplication.picItems.get(current_index);
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.draw_previous) {
            try {
                if (current_index == 0) {
                    Utils.showToast(R.string.no_more_data);
                } else {
                    current_index--;
                    if (current_index >= 0) {
                        load.setVisibility(View.VISIBLE);
                        current_item = (PicItem) ShareApplication.picItems.get(current_index);
                    }
                    initData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.draw_fav) {
            try {
                // Single quotes in nid are doubled so they stay inside the SQL string literal.
                favorite = db.select_Obj_1("listitempicfa",
                        PicItem.class, "nid='"
                                + String.valueOf(current_item.nid).replace("'", "''") + "'");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No stored row means the item gets added; a stored row means it gets removed. If the
            // lookup throws, favorite stays null and the item is inserted.
            if (favorite == null) {
                favorite_image.setImageResource(R.drawable.pic_faved_btn);
                try {
                    db.insertObject(current_item, "listitempicfa");
                    Utils.showToast(R.string.collect_success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (favorite != null) {
                favorite_image.setImageResource(R.drawable.pic_favorites_btn);
                db.delete_fav("listitempicfa", "nid=?",
                        new String[] {
                                current_item.nid
                        });
                Utils.showToast(R.string.cancel_collect);
            }
        }
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when findview
     * attaches it.
     */
    View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    public AbsImageDetailActivity mActivity;

    /**
     * Rebuilds the pager for the pictures currently held by the shared URL adapter.
     */
    public void update() {
        // The item is marked read before the pager is rebuilt.
        CacheCleaner.markRead(current_item.n_mark);
        mImageWorker.setAdapter(imageWorkerUrlsAdapter);
        mAdapter = new ImagePagerAdapter(this,
                getSupportFragmentManager(),
                mImageWorker.getAdapter().getSize());
        mPager = (ImageDetailViewPager) findViewById(R.id.pager);
        // ImageDetailFragment gets the pager through a static field, so the newest viewer's pager
        // replaces any earlier one.
        ImageDetailFragment.pager = mPager;
        mPager.setOnViewListener(new TitleHideListener(this));
        mPager.setAdapter(mAdapter);
        // 设置页面间距
        int pageMargin = (int) getResources().getDimension(
                R.dimen.image_detail_pager_margin);
        mPager.setPageMargin(pageMargin);
        // With no EXTRA_IMAGE the default -1 keeps the pager's own position, and changeIndex then
        // syncs the labels with it.
        int index = getIntent().getIntExtra(EXTRA_IMAGE, -1);
        if (index != -1) {
            mPager.setCurrentItem(index);
        }
        changeIndex(mPager.getCurrentItem());
    }

    public Handler wxHandler = new LoadFailHandler(this);

    @Override
    public void onPause() {
        Date end = new Date();
        // start_time is reset in initData, so after next or previous each record covers only the
        // item shown since then; "1" marks a pause and "0" a destroy.
        time.record(start_time, end, current_item.nid, "1");
        super.onPause();
    };

    @Override
    public void onDestroy() {
        Date end = new Date();
        time.record(start_time, end, current_item.nid, "0");
        super.onDestroy();
    };

    /**
     * Appends the current millisecond count; a null URL yields only the count.
     */
    final String appendTimestamp(final String url) {
        if (url == null)
            return String.valueOf(System.currentTimeMillis());
        return url + System.currentTimeMillis();
    }

    private Date start_time;
    private AppTimeRecord time;

    @SuppressWarnings("rawtypes")
    public List getDataFromNet(String url)
            throws IllegalAccessException, InstantiationException, JSONException {
        // Requests the draw list from Urls.draw_content_url for the given url, passing 0 and 100
        // as its last two arguments.
        return CacheCleaner.loadDrawList(Urls.draw_content_url, url, 0, 100);
    }

    /**
     * One adapter shared by every instance; update installs it on the static image worker.
     */
    public static ImageWorkerAdapter imageWorkerUrlsAdapter = new PicUrlAdapter();

    public ImageWorker getImageWorker() {
        return mImageWorker;
    }

    public void initData() {

        Object favorite = null;
        try {
            favorite = db.select_Obj_1("listitempicfa", PicItem.class,
                    "nid='" + String.valueOf(current_item.nid).replace("'", "''") + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The favorite icon follows the database: no row shows the plain icon, and a stored row
        // shows the faved one.
        if (favorite == null) {
            favorite_image.setImageResource(R.drawable.pic_favorites_btn);
        } else {
            favorite_image.setImageResource(R.drawable.pic_faved_btn);
        }
        new PicsLoadThread(this).start();
        start_time = new Date();
        // The record is tagged "net" or "cache" according to network availability at the moment
        // the item is opened.
        if (Utils.isNetworkAvailable(this)) {
            time = new AppTimeRecord(start_time, "article", current_item.nid,
                    "net");
        } else {
            time = new AppTimeRecord(start_time, "article", current_item.nid,
                    "cache");
        }
    }

    public void sendToWeixin(final String shareTo) {
        // The WeChat share runs on its own thread with the chosen target.
        new WeixinShareThread(this, shareTo).start();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Labels are 1-based; for example, position 2 of 10 pictures shows "3/10".
     */
    @Override
    public void changeIndex(int position) {
        try {
            if (pics != null) {
                itemindex.setText((position + 1) + "/" + pics.size());
                PicListItem picitem = (PicListItem) pics.get(position);
                current_image = picitem;
                // The literal string "null" counts as missing, and a single space is shown in that
                // case.
                if (picitem.des != null && !"null".equals(picitem.des)) {
                    des_content.setText(picitem.des);
                } else {
                    des_content.setText(" ");
                }
                if (picitem.title != null && !"null".equals(picitem.title)) {
                    des_title.setText(picitem.title);
                } else {
                    des_title.setText(" ");
                }
            }
            // currents is updated even while pics is still null; any exception is logged and the
            // labels keep their old text.
            currents = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These flags decide whether hidetitle moves the bottom bar and the top bar.
     */
    public boolean hasBottonAnimation = true;
    public boolean hasTopAnimation = true;

    /**
     * Vibrates, then toggles both bars according to whether the top bar is hidden. Each bar slides
     * by its own height over 500 ms.
     */
    public void hidetitle() {
        vibrator.vibrate(FinalVariable.timer);
        if (top.getVisibility() == View.GONE) {
            if (hasBottonAnimation) {
                // Slides the bottom bar up from one bar-height below its place.
                Animation fromy = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
                fromy.setDuration(500);
                bottom_bar.setAnimation(fromy);
                bottom_bar.setVisibility(View.VISIBLE);
            }
            if (hasTopAnimation) {
                Animation fromy = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1,
                        Animation.RELATIVE_TO_SELF, 0);
                fromy.setDuration(500);
                top.setAnimation(fromy);
                // Only the top bar's show animation gets the description listener.
                fromy.setAnimationListener(new DescAnimationListener(this));
                top.setVisibility(View.VISIBLE);
            }
        } else {
            if (hasBottonAnimation) {
                // Hiding the bars also hides the description drawer at once, without animation.
                drawdes.setVisibility(View.GONE);
                Animation toy = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1);
                toy.setDuration(500);
                bottom_bar.setAnimation(toy);
                bottom_bar.setVisibility(View.GONE);
            }
            if (hasTopAnimation) {
                Animation toy = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1);
                toy.setDuration(500);
                top.setAnimation(toy);
                top.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scales to exactly newWidth×newHeight without keeping the aspect ratio; for example, 800×600
     * to 400×400 uses factors 0.5 and about 0.667.
     */
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width,
                (int) height, matrix, true);
    }

    /**
     * Center-crops a square on the shorter side, scales it to the requested size, and shrinks it
     * further if the JPEG is over 32 KB.
     */
    public static Bitmap zoomImage(Bitmap bgimage, float newWidth,
                                   float newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // For 800×600 the square is 600 wide, with X=100 and Y=0.
        int widthAndHeight = (int) (width > height ? height : width);
        int Y = (int) ((height - widthAndHeight) / 2f);
        int X = (int) ((width - widthAndHeight) / 2f);
        bgimage = Bitmap.createBitmap(bgimage, X, Y, widthAndHeight,
                widthAndHeight, null, true);
        bgimage = Bitmap.createScaledBitmap(bgimage, (int) newWidth,
                (int) newHeight, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bgimage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] array = baos.toByteArray();
        // array.length / 1024 is integer division before widening, so the size is whole kilobytes
        // rounded down.
        double b = array.length / 1024;
        if (b > 32.0) {
            // a = b/32 + 1, and each side is divided by √a; for example, 96 KB gives a=4, which
            // halves each side. The double overload rescales once, with no further size check.
            double a = b / 32.0 + 1.0;
            bgimage = zoomImage(bgimage, bgimage.getWidth() / Math.sqrt(a),
                    bgimage.getHeight() / Math.sqrt(a));
        }
        return bgimage;

    }

}
