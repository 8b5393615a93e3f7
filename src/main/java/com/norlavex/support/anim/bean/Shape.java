package com.norlavex.support.anim.bean;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.norlavex.support.anim.components.DurationAnimation;
import com.norlavex.support.anim.components.FrameAnimation;
import com.norlavex.support.anim.components.ProgressAnimation;

/**
 * <br>
 * <b>功能：</b>图形<br>
 * Start position, ARGB colour and an optional skip (frame) animation of a shape; subclasses draw
 * it for a duration or a progress animation.
 */
public abstract class Shape {
	private float x;
	private float y;
	private int alpha;
	/**
	 * The channels are kept as separate ints, and nothing here checks their range.
	 */
	private int red;
	private int green;
	private int blue;

	/** Null unless set; drawn in place of the plain shape where the subclass supports it. */
	private FrameAnimation skipAnimation;

	/**
	 * Position and colour are set only here: there are no setters, so only the skip animation can
	 * change later.
	 */
	public Shape(float x, float y, int alpha, int red, int green, int blue) {
		this.x = x;
		this.y = y;
		this.alpha = alpha;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/** 按时长动画绘制当前帧 */
	public abstract void durationDraw(Canvas canvas, DurationAnimation anim, Paint paint);

	/** 按进度动画绘制当前进度 */
	public abstract void progressDraw(Canvas canvas, ProgressAnimation anim, Paint paint, int progress);

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}

	/**
	 * Callers must check for null before drawing it.
	 */
	public FrameAnimation getSkipAnimation() {
		return skipAnimation;
	}

	/**
	 * Passing null removes the skip animation again.
	 */
	public void setSkipAnimation(FrameAnimation skipAnimation) {
		this.skipAnimation = skipAnimation;
	}
}
