package com.norlavex.support.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Canvas drawing helpers.
 */
public class DrawUtil {

	/**
	 * 在矩形区域中居中绘制文字
	 * @param textSize text size in pixels
	 * @param color colour text for Color.parseColor, e.g. "#ffffff"
	 */
	public static void drawCenterText(Canvas canvas, Rect rect, String text, float textSize, String color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		// Color.parseColor throws IllegalArgumentException for colour text it cannot parse.
		paint.setColor(Color.parseColor(color));
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so this puts the middle of the glyph box on the rect's centre line.
		float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
		canvas.drawText(text, rect.centerX(), baseline, paint);
	}
}
