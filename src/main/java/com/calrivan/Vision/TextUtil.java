/*
 * Turns text into power-of-two RGBA bitmaps for native code, and draws multi-line text on a
 * canvas. InitTextUtil loads the native library and sets the shared fontSize that
 * decodeStringTexture reads. decodeStringTexture measures the lines and sizes the texture. It
 * draws the lines in white and passes the pixel bytes with both the real and padded sizes to the
 * native callback. drawMultiLineText draws onto a canvas the caller supplies, with 20% extra line
 * spacing.
 */
package com.calrivan.Vision;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.Log;

import java.nio.ByteBuffer;

public class TextUtil
{
	/**
	 * Starts at 18 and is replaced by InitTextUtil; each decodeStringTexture call reads the
	 * current value.
	 */
	public static int fontSize = 18;
	
	/**
	 * The body is empty, so the name has no effect on rendering.
	 */
	public static void setFontName(String name)
	{
		// The font name is ignored.
	}

	public static void InitTextUtil(Activity act, int fontSize)
	{
		System.loadLibrary("reddot");
		TextUtil.fontSize = fontSize;
	}

	public static void decodeStringTexture(String text) 
	{		
	    Log.i("AndroidOpenGL", "getStringTextureData start, str : " + text + " size : " + fontSize);
       	try 
		{
			Rect bounds = new Rect();
			Paint textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);	       			
			textPaint.setTextSize(fontSize);
			textPaint.setFakeBoldText(true);
			textPaint.setAntiAlias(true);
			textPaint.setFilterBitmap(true);
			textPaint.setDither(true);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
			textPaint.getTextBounds(text, 0, text.length(), bounds);			
			// Calculate the line height
			float one_line_height = (-textPaint.ascent()+textPaint.descent());			
			String[] lines = text.split("\n");
						
			// Calculate image bound
			int totalWidth = 0;
			// Height is the whole text's bounds plus one line height for each extra line; for
			// example, bounds 20, line height 24 and 3 lines give 20 + 48 = 68.
			int totalHeight = bounds.height(); 			
			totalHeight += (int)(one_line_height) * (lines.length - 1);			
			for ( String line : lines ) 
			{
				// Adding 0.5 before the int cast rounds the width to the nearest pixel.
				int w = (int) (textPaint.measureText(line) + 0.5f);
				if (totalWidth < w) {
					totalWidth = w;
				}
			}
			
			// Doubling from 8 gives the smallest power of two not below the width, never less than
			// 8; for example, 100 gives 8, 16, 32, 64, then 128.
			int powSizeX = 8;
			while (totalWidth > powSizeX) {
				powSizeX = powSizeX * 2;
			}
			
			int powSizeY = 8;
			while (totalHeight > powSizeY) {
				powSizeY = powSizeY * 2;
			}				
			
			// Create bitmap
			Bitmap textBitmap = Bitmap.createBitmap(powSizeX,powSizeY, Bitmap.Config.ARGB_8888);
			Canvas textCanvas = new Canvas(textBitmap);
			int x = 0;
			int y = 0;
			// bounds.top is negative above the baseline, so y becomes the first baseline and the
			// tallest glyph starts at row 0.
			y -= bounds.top; // Lift up by the bounds top to bound within the bitmap					
			
			// Draw new line
			for(String s : lines)
			{	
				textCanvas.drawText(s, x, y, textPaint);				
				y = (int)(y + one_line_height); // Move down by the line height
			}			
						
			// Copy the bitmap to the buffer				
			ByteBuffer byteBuf = ByteBuffer.allocate(powSizeX  * powSizeY  * 4);
			textBitmap.copyPixelsToBuffer(byteBuf);	
			// Clean the bitmap
			textBitmap.recycle();
			
			// Pass the pixel data to native code
			onDecodeStringTextureComplete(text, fontSize, byteBuf.array(), totalWidth, totalHeight, powSizeX, powSizeY);
		} 
		catch (Exception e) 
		{
			// On failure the native callback is not called for this text.
			Log.e("AndroidOpenGL", "getStringTexture failed.\n" + e.toString());
		}
	}
	
	/**
	 * Implemented in the loaded native library; it receives the padded pixel data along with the
	 * measured text extent.
	 */
	public static native void onDecodeStringTextureComplete (String text, int textSize, byte[] byteBuf, int just_w, int just_h, int pow_w, int pow_h);
	
	public static void drawMultiLineText(String str, float x, float y, Paint paint, Canvas canvas)
	{
		String[] lines = str.split("\n");

		// 한줄의 높이 구한다.
		float one_line_height = (-paint.ascent()+paint.descent());
		// A stroke makes glyphs larger, so its width is added to the line height.
		if(paint.getStyle()==Style.FILL_AND_STROKE || paint.getStyle()==Style.STROKE)
			one_line_height += paint.getStrokeWidth();

		// 줄간 간격 주기
		float line_spacing = one_line_height * 0.2f;

		// 한줄씩 넣어준다.
		for (int i = 0; i < lines.length; i++) {
			// Line i's baseline is y + i × 1.2 × line height; for example, a height of 20 places
			// the lines at y, y+24 and y+48.
			canvas.drawText(lines[i], x,(y+(one_line_height+line_spacing)*i), paint);
			Log.i("AndroidOpenGL", "draw text :" + lines[i]+"("+x+")(" +(y+(one_line_height+line_spacing)*i) + ")" );
		}
	}
}
