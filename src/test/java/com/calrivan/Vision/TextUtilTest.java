/*
 * Checks TextUtil under Robolectric. Texture decoding must log no errors, and multi-line drawing
 * must place each line below the last by a fixed step.
 */
package com.calrivan.Vision;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TextUtilTest
{
	@Test
	public void decodesATextTextureForTheEngine()
	{
		TextUtil.InitTextUtil(Robolectric.buildActivity(Activity.class).setup().get(), 24);
		TextUtil.decodeStringTexture("Hi\nthere");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidOpenGL"))
			assertNotEquals(Log.ERROR, item.type);
		// The first log line echoes the string and the size given to InitTextUtil.
		assertEquals("getStringTextureData start, str : Hi\nthere size : 24",
				ShadowLog.getLogsForTag("AndroidOpenGL").get(0).msg);
	}

	@Test
	public void drawsEachLineUnderTheOther()
	{
		final List<Float> ys = new ArrayList<Float>();
		// The canvas subclass records only each line's y instead of drawing.
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			public void drawText(String text, float x, float y, Paint paint) { ys.add(y); }
		};
		Paint paint = new Paint();
		paint.setTextSize(20);
		float h = -paint.ascent() + paint.descent();
		TextUtil.drawMultiLineText("a\nb\nc", 5, 10, paint, canvas);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		TextUtil.drawMultiLineText("a\nb", 5, 10, paint, canvas);
		// Expected y values step by 1.2 times the line height, which is ascent plus descent. With
		// the stroke style the stroke width 4 is added first, so the second line sits at 10 + (h +
		// 4) * 1.2.
		float[] expected = { 10, 10 + h * 1.2f, 10 + h * 2.4f, 10, 10 + (h + 4) * 1.2f };
		assertEquals(expected.length, ys.size());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ys.get(i), 0.01f);
	}
}
