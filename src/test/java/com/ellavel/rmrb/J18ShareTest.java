/*
 * Checks sharing from the picture viewer and the article reader through the share dialog.
 * shareDialog puts one picture set in ShareApplication.picItems, launches the viewer on it, waits
 * until a pager page shows a drawable and presses the forward button. pick then clicks the dialog
 * item with a given name. The WeChat tests read the request captured in WXAPIImpl.lastReq or the
 * install prompt, and the mail tests read the started send intent. The Weibo test reads the posts
 * recorded by MediaApi after an account is bound in WeiboApi and in the database.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.PicItem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.ImageDetailActivity;
import com.ellavel.weibo.WeibofenxiangActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIImpl;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.utils.cache.DBHelper;

import stubs.AppRunner;
import stubs.MediaApi;
import stubs.ReplacementServer;
import stubs.WeiboApi;

/** J18: sharing a picture of the viewer to WeChat, by e-mail and to Weibo. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class J18ShareTest {
	/**
	 * Runs once before any test, so the viewer's picture loads and the share calls reach the
	 * replacement server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/** The viewer on set 2001 with its first picture shown, and the share dialog opened. */
	static ImageDetailActivity shareDialog() throws Exception {
		// A single set, 2001 in section tupian, is marked and handed to the viewer both as the
		// "content" extra and as the only entry in picItems.
		PicItem set = new PicItem();
		set.nid = "2001";
		set.cid = "tupian";
		set.title = "冬日里的城市";
		set.getMark();
		List<PicItem> sets = new ArrayList<PicItem>();
		sets.add(set);
		ShareApplication.picItems = sets;
		ImageDetailActivity a = (ImageDetailActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(),
				ImageDetailActivity.class).putExtra("content", set).putExtra("current_index", 0));
		// Each pager child is a group whose first child is the ImageView, and any child with a
		// drawable means a picture has loaded.
		assertTrue(AppRunner.runUntil(10000, () -> {
			for (int i = 0; i < a.mPager.getChildCount(); i++)
				if (((ImageView) ((ViewGroup) a.mPager.getChildAt(i)).getChildAt(0)).getDrawable() != null)
					return true;
			return false;
		}));
		// The forward button opens the share dialog that pick reads.
		a.findViewById(R.id.draw_forward).performClick();
		return a;
	}

	/** Picks a way in the share dialog by its name. */
	static void pick(String name) {
		// Clicks every item whose label equals name; an unknown name clicks nothing, and the test
		// then fails on its later checks.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		for (int i = 0; i < shadow.getItems().length; i++)
			if (name.equals(shadow.getItems()[i].toString()))
				shadow.clickOnItem(i);
	}

	@Test
	public void sharesThePictureShownToWeChatWithATitleAndThumbnail() throws Exception {
		// A package named com.tencent.mm is installed so that WeChat counts as present.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		// lastReq is cleared first so that a request left from another test cannot satisfy the
		// wait.
		WXAPIImpl.lastReq = null;
		shareDialog();
		pick("微信朋友圈");
		assertTrue(AppRunner.runUntil(10000, () -> WXAPIImpl.lastReq != null));
		SendMessageToWX.Req req = WXAPIImpl.lastReq;
		// The image address and the title come from the picture shown, not from the set title
		// "冬日里的城市", and the scene must be the timeline.
		assertEquals("http://cms.example/upload/pic/street_b.png", ((WXImageObject) req.message.mediaObject).imageUrl);
		assertEquals("《清晨的街道》", req.message.title);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void withoutWeChatOffersToInstallIt() throws Exception {
		// With the package removed, the share must ask to install WeChat instead of sending.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
		WXAPIImpl.lastReq = null;
		shareDialog();
		pick("微信好友");
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("尚未安装“微信”，无法使用此功能", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the positive button's work run before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.tencent.mm"), market.getData());
		// No request reaches the WeChat API on this path.
		assertEquals(null, WXAPIImpl.lastReq);
	}

	@Test
	public void mailsThePictureAsAnAttachment() throws Exception {
		ImageDetailActivity a = shareDialog();
		pick("邮件");
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("《清晨的街道》", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("《清晨的街道》", mail.getStringExtra(Intent.EXTRA_TEXT));
		Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment is a cached copy of the picture, named with a cache_ prefix, and it must
		// not be empty.
		assertEquals("cache_street_b.png", new File(file.getPath()).getName());
		assertTrue(new File(file.getPath()).length() > 0);
	}

	@Test
	public void mailsAnArticleWithItsTitleAndLink() throws Exception {
		// The article reader's mail carries the article title as its subject and the short link as
		// its body.
		ArticleActivity a = J15ArticleTest.open();
		a.findViewById(R.id.article_share_btn).performClick();
		pick("邮件");
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals("全国春耕生产有序展开", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(a.shortID, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void postsThePictureToTheBoundWeiboAccount() throws Exception {
		shareDialog();
		pick("新浪微博");
		WeibofenxiangActivity share = AppRunner.runUntilShown(3000, WeibofenxiangActivity.class);
		assertNotNull(share);
		assertEquals("《清晨的街道》", share.text.getText().toString());
		// no account bound yet
		share.findViewById(R.id.wb_share_send).performClick();
		// Without a bound account, the send only toasts and posts nothing.
		assertEquals("尚未绑定微博账号", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MediaApi.weiboPosts.size());

		// bound as the binding screen does: on the server and in the app
		WeiboApi.https();
		WeiboApi.bound.put("sina", "1704582547");
		DBHelper db = DBHelper.getDBHelper();
		// insertWeibo runs only when the sina row has no user id yet, so it is not inserted twice.
		if (db.select_one("sina").userid == null)
			db.insertWeibo();
		db.up_webo("sina", "true", "1704582547");
		db.up_webouserinfo("sina", "读者甲");
		share.findViewById(R.id.wb_share_send).performClick();
		// A successful post finishes the share screen, so the test waits on isFinishing.
		assertTrue(AppRunner.runUntil(10000, () -> share.isFinishing()));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The recorded post carries the dialog text as status, the picture address and the bound
		// uid.
		Map<String, String> post = MediaApi.weiboPosts.get(0);
		assertEquals("《清晨的街道》", post.get("status"));
		assertEquals("http://cms.example/upload/pic/street_b.png", post.get("url"));
		assertEquals("1704582547", post.get("uid"));
	}
}
