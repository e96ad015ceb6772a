/*
 * Tests the feedback screen. Valid content and email are sent, the screen finishes with a thanks
 * toast, and the settings stub records both fields. An empty email is refused with nothing sent.
 * The fill helper builds the screen, types both fields and presses send in one step.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import com.ellavel.rmrb.setting.FeedBack;

import stubs.AppRunner;
import stubs.ReplacementServer;
import stubs.SettingApi;

/** J33: feedback is checked, sent to the server and kept there. */
@RunWith(RobolectricTestRunner.class)
public class J33FeedBackTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	static FeedBack fill(String content, String email) {
		FeedBack f = Robolectric.buildActivity(FeedBack.class).setup().get();
		((TextView) f.findViewById(R.id.feedback_content)).setText(content);
		((TextView) f.findViewById(R.id.feedback_email)).setText(email);
		f.findViewById(R.id.send).performClick();
		return f;
	}

	@Test
	public void feedbackIsSentAndKeptByTheServer() throws Exception {
		FeedBack f = fill("夜间模式下图片太亮，希望能调暗一些。", "reader@mail.example");
		assertTrue(AppRunner.runUntil(10000, f::isFinishing));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// Exactly one feedback is expected, so no earlier test in the run may have sent one.
		assertEquals(1, SettingApi.feedbacks.size());
		assertEquals("夜间模式下图片太亮，希望能调暗一些。", SettingApi.feedbacks.get(0).get("content"));
		assertEquals("reader@mail.example", SettingApi.feedbacks.get(0).get("email"));
	}

	@Test
	public void emailIsRequired() throws Exception {
		int before = SettingApi.feedbacks.size();
		FeedBack f = fill("内容", "");
		// The refusal toast appears at once; the one-second wait then gives a send time to happen
		// before checking that none did.
		assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		AppRunner.runUntil(1000, () -> false);
		assertFalse(f.isFinishing());
		assertEquals(before, SettingApi.feedbacks.size());
	}
}
