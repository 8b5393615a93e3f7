/*
 * Draws a round shape at the position, radius and alpha that a DurationAnimation or
 * ProgressAnimation works out for the current frame or progress value, coloured with the shape's
 * own red, green and blue. When a FrameAnimation is attached, durationDraw draws that animation's
 * current bitmap stretched to the circle's diameter instead of a filled circle, while progressDraw
 * always draws a filled circle.
 */
package com.norlavex.support.anim.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.norlavex.support.anim.components.DurationAnimation;
import com.norlavex.support.anim.components.FrameAnimation;
import com.norlavex.support.anim.components.ProgressAnimation;

/**
 * <br>
 * <b>功能：</b>圆<br>
 */
public class Circle extends Shape {
	/**
	 * Base radius. The animations multiply it by their step scale to get the drawn radius, and
	 * BaseAnimation reads it to place the default orbit centre.
	 */
	private float r;

	private Bitmap skipBitmap;

	public Circle(float x, float y, float r, int alpha, int red, int green, int blue) {
		super(x, y, alpha, red, green, blue);
		this.r = r;
	}

	public Circle(float x, float y, float r, int alpha, int red, int green, int blue, FrameAnimation skipAnimation) {
		super(x, y, alpha, red, green, blue);
		this.r = r;
		this.setSkipAnimation(skipAnimation);
	}

	@Override
	public void durationDraw(Canvas canvas, DurationAnimation anim, Paint paint) {
		// Alpha comes from the animation, not the shape, so a fade works by stepping this value on
		// each frame.
		paint.setARGB((int) anim.getNextAlpha(), this.getRed(), this.getGreen(), this.getBlue());
		paint.setAntiAlias(true); // 设置画笔抗锯齿
		if (null != this.getSkipAnimation()) {
			paint.setAlpha((int) anim.getNextAlpha());
			skipBitmap = this.getSkipAnimation().nextFrame();
			// A frame animation that does not repeat has no frame left once it ends, and a circle
			// scaled below half a pixel across has no size; either way nothing is drawn.
			if (null == skipBitmap || Math.round(2 * anim.getNextR()) == 0) {
				return;
			}
			int srcW = skipBitmap.getWidth();
			int srcH = skipBitmap.getHeight();
			Matrix matrix = new Matrix();
			// Stretches the frame to a square of the current diameter. For example, a 100x50
			// bitmap with radius 25 gets scale 0.5 by 1.0 and becomes 50x50.
			matrix.setScale(2 * anim.getNextR() / srcW, 2 * anim.getNextR() / srcH);
			skipBitmap = Bitmap.createBitmap(skipBitmap, 0, 0, srcW, srcH, matrix, true);
			// Offsetting by the radius puts the bitmap's centre on the animated centre point.
			canvas.drawBitmap(skipBitmap, anim.getNextX() - anim.getNextR(), anim.getNextY() - anim.getNextR(), paint);
			if (null != skipBitmap && !skipBitmap.isRecycled()) {
				skipBitmap = null;
			}
		} else {
			canvas.drawCircle(anim.getNextX(), anim.getNextY(), anim.getNextR(), paint);
		}
	}

	@Override
	public void progressDraw(Canvas canvas, ProgressAnimation anim, Paint paint, int progress) {
		paint.setARGB((int) anim.getNextAlpha(progress), this.getRed(), this.getGreen(), this.getBlue());
		paint.setAntiAlias(true); // 设置画笔抗锯齿
		canvas.drawCircle(anim.getNextX(progress), anim.getNextY(progress), anim.getNextR(progress), paint);
	}

	public float getR() {
		return r;
	}

	public void setR(float r) {
		this.r = r;
	}

}
