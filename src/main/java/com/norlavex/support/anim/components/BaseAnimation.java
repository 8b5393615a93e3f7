/*
 * Holds the start-to-target state shared by the frame-driven and progress-driven animations.
 * Targets start equal to the shape's own position and alpha, with scale 1 and a full 360-degree
 * turn, so any target left unset means no change. The subclasses' prepare methods turn these
 * targets into per-step values.
 */
package com.norlavex.support.anim.components;

import com.norlavex.support.anim.bean.Circle;
import com.norlavex.support.anim.bean.Shape;

/**
 * <br>
 * <b>功能：</b>基本动画<br>
 */
public class BaseAnimation {
	public final static int TYPE_LINE = 0;
	public final static int TYPE_CIRCLE = 1;

	protected Shape mShape;
	protected int type = TYPE_LINE;
	protected float toX;
	protected float toY;
	protected float toAlpha;
	protected float toScale;
	protected float toAngle;
	protected float stepX;
	protected float stepY;
	protected float stepAlpha;
	protected float stepScale;
	/**
	 * Slope and intercept of the straight path, used as y = k * x + b.
	 */
	protected float k;
	protected float b;

	protected float cr;
	protected float cx;
	protected float cy;
	protected float toCR;
	protected float stepAngle;
	protected float stepCR;
	protected float offsetAngle;

	public BaseAnimation(Shape shape) {
		this.mShape = shape;
		this.toX = mShape.getX();
		this.toY = mShape.getY();
		this.toAlpha = mShape.getAlpha();
		this.toScale = 1.0f;
		this.toAngle = 360;
		this.offsetAngle = 0;
		if (mShape instanceof Circle) {
			// The centre sits one radius to the left of the shape, so at angle 0 the orbit point
			// cx + cr lands on the shape's own X.
			cx = ((Circle) mShape).getX() - ((Circle) mShape).getR();
			cy = ((Circle) mShape).getY();
			cr = ((Circle) mShape).getR();
		}
	}

}
