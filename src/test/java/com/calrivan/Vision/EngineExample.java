/*
 * Drives the text, notice and dump-sending classes as an outside caller would, under Robolectric,
 * printing or saving results rather than asserting. The steps run in order: decoding a texture,
 * drawing multi-line text that is saved as a PNG, opening the notice page from the intent
 * ShowNotice starts, and sending dumps to a local FTP server. System properties can override the
 * text, font size, URL and dump folder.
 */
package com.calrivan.Vision;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the game engine's part: calls the classes as libreddot would and prints what came back. No test. */
@RunWith(RobolectricTestRunner.class)
public class EngineExample
{
	@Test
	public void run() throws Exception
	{
		String text = System.getProperty("text", "Red\nDot");
		int fontSize = Integer.parseInt(System.getProperty("fontSize", "24"));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		TextUtil.InitTextUtil(game, fontSize);
		TextUtil.decodeStringTexture(text);
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		int lines = text.split("\n").length;
		// The bitmap height allows two font sizes per line plus one spare line. With the defaults
		// (two lines, size 24) it is (2 + 1) * 24 * 2 = 144 pixels.
		Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + fontSize, (lines + 1) * fontSize * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		TextUtil.drawMultiLineText(text, fontSize / 2, fontSize * 1.5f, paint, canvas);
		try (FileOutputStream out = new FileOutputStream("target/multiline.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("multi-line text drawn to target/multiline.png");

		NoticeActivity.ShowNotice(game, System.getProperty("url", "https://example.com/notice"));
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		System.out.println("notice loaded " + shadowOf(notice.webView).getLastLoadedUrl());

		// cs_dump sits inside home because the server makes the parent of the folder it is given
		// the user's home.
		File home = Files.createTempDirectory("dump-server").toFile(), csDump = new File(home, "cs_dump");
		csDump.mkdir();
		String dumps = System.getProperty("dumps");
		if (dumps == null) {
			dumps = Files.createTempDirectory("dumps").toString();
			Files.write(new File(dumps, "crash.dmp").toPath(), "example dump".getBytes());
		}
		FtpServer server = SendDumpTest.startServer(csDump, "password");
		try {
			System.out.println("send dump: " + SendDump.SendDumpImpl(dumps));
			System.out.println("cs_dump holds " + Arrays.toString(csDump.list()));
		} finally {
			server.stop();
		}
	}
}
