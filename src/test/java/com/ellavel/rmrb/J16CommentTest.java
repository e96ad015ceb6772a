/*
 * Checks the comment screens. The list for an article id shows its count in how_text as "(n)"
 * together with the comments, and its write button opens the editor that sends text to the
 * replacement server. After a send, the count and the list must include the new comment. An empty
 * text is refused with a toast, and an unknown article fails while keeping the text. Lists for
 * different articles must each report their own article's count.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.ellavel.entity.Data;
import com.ellavel.rmrb.fragment.ArticleCommentListFragment;
import com.ellavel.rmrb.ui.AritcleCommentActivity;
import com.ellavel.rmrb.ui.ArticleCommentsActivity;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J16: an article's comments with their count, and a new comment written and sent. */
@RunWith(RobolectricTestRunner.class)
public class J16CommentTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/**
	 * The article id travels as the "id" extra, and open waits up to 5 seconds for how_text to
	 * leave "(0)".
	 */
	static ArticleCommentsActivity open(String id) throws Exception {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ArticleCommentsActivity.class.getName())
				.putExtra("id", id);
		ArticleCommentsActivity a = (ArticleCommentsActivity) AppRunner.launch(intent);
		// An article whose count stays 0 just makes this wait time out; the result is not checked
		// here.
		AppRunner.runUntil(5000, () -> !"(0)".equals(a.how_text.getText().toString()));
		return a;
	}

	/**
	 * Opens the editor from the list's comment image, types the text and presses send without
	 * waiting for the reply; callers wait for the toast.
	 */
	static AritcleCommentActivity write(ArticleCommentsActivity list, String text) throws Exception {
		list.findViewById(R.id.article_comment_img).performClick();
		AritcleCommentActivity w = AppRunner.runUntilShown(2000, AritcleCommentActivity.class);
		w.mEditText.setText(text);
		w.findViewById(R.id.send_btn).performClick();
		return w;
	}

	@Test
	public void listsCountsWritesAndSends() throws Exception {
		// the reader's comment button opens the comments of the article shown
		J15ArticleTest.open().findViewById(R.id.article_more_btn).performClick();
		ArticleCommentsActivity list = AppRunner.runUntilShown(2000, ArticleCommentsActivity.class);
		assertEquals("1001", list.getIntent().getStringExtra("id"));
		// The count is polled until it reads "(2)", and the next line fails if it never does.
		AppRunner.runUntil(5000, () -> "(2)".equals(list.how_text.getText().toString()));
		assertEquals("(2)", list.how_text.getText().toString());
		assertTrue(AppRunner.texts(list.findViewById(R.id.content)).contains("读者小李\n2026-12-16 08:40\n农机下田，效率高多了。"));

		AritcleCommentActivity w = write(list, "好文章，点赞");
		assertEquals("1001", w.mArticleId);
		// With the six characters typed, the counter must read 134.
		assertEquals("134", w.zishu_textView.getText().toString());
		assertTrue(AppRunner.runUntil(5000, () -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
		// A successful send must clear the editor.
		assertEquals("", w.mEditText.getText().toString());

		// A fresh list for 1001 must now count three comments.
		ArticleCommentsActivity again = open("1001");
		assertEquals("(3)", again.how_text.getText().toString());
		// The newest comment comes first, under the header "android客户端".
		assertTrue(AppRunner.texts(again.findViewById(R.id.content)).startsWith("android客户端\n"));
		assertTrue(AppRunner.texts(again.findViewById(R.id.content)).contains("好文章，点赞"));
	}

	@Test
	public void eachListKeepsItsOwnArticle() throws Exception {
		// Opening a list for 1003 after 1001 must not change which article the first list's
		// fragment asks for.
		ArticleCommentsActivity first = open("1001");
		open("1003");
		// getDataFromNet is called directly, and the comment count comes back in the returned
		// Data's date field, which must match the first list's how_text.
		Data more = ((ArticleCommentListFragment) first.getSupportFragmentManager().findFragmentById(R.id.content))
				.getDataFromNet(null, null, 0, 20, false, null);
		assertEquals(first.how_text.getText().toString(), "(" + more.date + ")");
	}

	@Test
	public void emptyTextIsNotSentAndAnUnknownArticleFails() throws Exception {
		// An empty text is refused with a toast.
		write(open("1001"), "");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		// Article 999 is unknown to the server, so the send fails and the text stays in the
		// editor.
		AritcleCommentActivity w = write(open("999"), "评论");
		assertTrue(AppRunner.runUntil(5000, () -> "发送失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("评论", w.mEditText.getText().toString());
	}
}
