/*
 * Checks the notice screen end to end under Robolectric. The intent ShowNotice starts is used to
 * build the activity. The test then calls the web view's chrome and view clients directly to check
 * the progress bar, the certificate-error dialog and the exit button.
 */
package com.calrivan.Vision;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest
{
	@Test
	public void showsTheNoticePage()
	{
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		NoticeActivity.ShowNotice(game, "https://example.com/notice");
		// ShowNotice only starts an activity, so the started intent is taken from the game
		// activity and used to build NoticeActivity.
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();

		ShadowWebView web = shadowOf(notice.webView);
		assertEquals("https://example.com/notice", web.getLastLoadedUrl());
		assertTrue(notice.webView.getSettings().getJavaScriptEnabled());
		assertTrue((notice.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

		web.getWebChromeClient().onProgressChanged(notice.webView, 40);
		assertEquals(40, notice.webProgress.getProgress());
		web.getWebViewClient().onPageFinished(notice.webView, "https://example.com/notice");
		// Finishing a page hides the progress bar and overriding a URL load shows it again, so the
		// order of these two calls matters.
		assertEquals(View.INVISIBLE, notice.webProgress.getVisibility());
		web.getWebViewClient().shouldOverrideUrlLoading(notice.webView, "https://example.com/next");
		assertEquals(View.VISIBLE, notice.webProgress.getVisibility());

		final StringBuilder answers = new StringBuilder();
		// The handler records each answer, so the test can check which dialog button led to
		// proceed and which led to cancel.
		SslErrorHandler handler = new SslErrorHandler() {
			public void proceed() { answers.append("proceed "); }
			public void cancel() { answers.append("cancel "); }
		};
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			web.getWebViewClient().onReceivedSslError(notice.webView, handler, null);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("이 사이트의 보안 인증서는 신뢰할 수 없습니다.",
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			dialog.getButton(button).performClick();
			// Idling the main looper runs the click's posted work before the next error opens a
			// fresh dialog.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("proceed cancel ", answers.toString());

		notice.exitButton.performClick();
		assertTrue(notice.isFinishing());
	}
}
