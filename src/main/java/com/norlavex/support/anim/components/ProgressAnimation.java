/*
 * Places a shape along a straight line or around a circle according to a progress value, where 0
 * is the start and 100 the target. Unlike the frame-driven version, it keeps no position of its
 * own: play passes the caller's progress to the shape, which asks the getNext methods for that
 * value. As a result, any progress value can be drawn in any order once prepare has run.
 */
package com.norlavex.support.anim.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.norlavex.support.anim.bean.Circle;
import com.norlavex.support.anim.bean.Shape;

/**
 * <br>
 * <b>功能：</b>进度动画<br>
 */
public class ProgressAnimation extends BaseAnimation {

	public ProgressAnimation(Shape shape) {
		super(shape);
	}

	public void play(Canvas canvas, Paint paint, int progress) {
		this.mShape.progressDraw(canvas, this, paint, progress);
	}

	/**
	 * Follows the same rules as the frame-driven prepare but with 100 fixed steps, so call it
	 * after the setters.
	 */
	public void prepare(int type) {
		this.type = type;
		switch (this.type) {
		case TYPE_LINE:
			this.stepX = (this.toX - this.mShape.getX()) / 100;
			this.stepY = (this.toY - this.mShape.getY()) / 100;
			this.stepAlpha = (this.toAlpha - this.mShape.getAlpha()) / 100;
			this.stepScale = (this.toScale - 1) / 100;
			if (this.mShape.getY() == this.toY && this.mShape.getX() == this.toX) {
				this.k = 0;
				this.b = this.mShape.getY();
			} else {
				this.k = (this.mShape.getY() - this.toY) / (this.mShape.getX() - this.toX);
				this.b = this.mShape.getY() - this.mShape.getX() * (this.mShape.getY() - this.toY) / (this.mShape.getX() - this.toX);
			}
			break;
		case TYPE_CIRCLE:
			// Example: 360 degrees gives 3.6 degrees per unit, so progress 25 is 90 degrees.
			this.stepAngle = this.toAngle / 100;
			this.stepAlpha = (this.toAlpha - this.mShape.getAlpha()) / 100;
			this.stepScale = (this.toScale - 1) / 100;
			// A toCR of 0 keeps the orbit radius at cr throughout.
			if (this.toCR == 0) {
				this.toCR = this.cr;
			}
			this.stepCR = (this.toCR - this.cr) / 100;
			break;
		}
	}

	public ProgressAnimation setCX(float cx) {
		this.cx = cx;
		return this;
	}

	public ProgressAnimation setCY(float cy) {
		this.cy = cy;
		return this;
	}

	public ProgressAnimation setCR(float cr) {
		this.cr = cr;
		return this;
	}

	public ProgressAnimation setOffsetAngle(float offsetAngle) {
		this.offsetAngle = offsetAngle;
		return this;
	}

	public ProgressAnimation setToX(float toX) {
		this.toX = toX;
		return this;
	}

	public ProgressAnimation setToY(float toY) {
		this.toY = toY;
		return this;
	}

	public ProgressAnimation setToAlpha(int toAlpha) {
		this.toAlpha = toAlpha;
		if (this.toAlpha > 255) {
			this.toAlpha = 255;
		} else if (this.toAlpha < 0) {
			this.toAlpha = 0;
		}
		return this;
	}

	public ProgressAnimation setToScale(float toScale) {
		this.toScale = toScale;
		if (this.toScale < 0) {
			this.toScale = 0;
		}
		return this;
	}

	public ProgressAnimation setToAngle(float toAngle) {
		this.toAngle = toAngle;
		return this;
	}

	public float getNextX(int progress) {
		switch (this.type) {
		case TYPE_LINE:
			return this.mShape.getX() + this.stepX * progress;
		case TYPE_CIRCLE:
			// With the default centre and an offset of 0, progress 25 of a full turn gives x = cx
			// + cos 90° * cr = cx and y = cy + cr.
			return (float) (this.cx + Math.cos((getNextAngle(progress) + this.offsetAngle) / 180 * Math.PI)
					* (this.cr + this.stepCR * progress));
		}
		return 0;
	}

	public float getNextY(int progress) {
		switch (this.type) {
		case TYPE_LINE:
			// A vertical line (X unchanged) has no slope, so Y moves by its own step instead.
			if (this.stepX == 0) {
				return this.mShape.getY() + this.stepY * progress;
			}
			return this.k * getNextX(progress) + this.b;
		case TYPE_CIRCLE:
			return (float) (this.cy + Math.sin((getNextAngle(progress) + this.offsetAngle) / 180 * Math.PI)
					* (this.cr + this.stepCR * progress));
		}
		return 0;
	}

	public float getNextAlpha(int progress) {
		// Progress is not clamped, so values outside 0 to 100 carry alpha and position past their
		// start and target.
		return this.mShape.getAlpha() + this.stepAlpha * progress;
	}

	public float getNextR(int progress) {
		if (this.mShape instanceof Circle) {
			// Scale reaches toScale at progress 100. For example, toScale 2 doubles the radius
			// there, and progress 50 gives 1.5 times.
			return ((Circle) mShape).getR() * (1 + this.stepScale * progress);
		}
		return 0;
	}

	public float getNextAngle(int progress) {
		return this.stepAngle * progress;
	}
}
