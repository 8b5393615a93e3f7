/*
 * Moves a shape along a straight line or around a circle over a fixed number of frames, advancing
 * one frame per play call. Setters fix the targets, prepare turns them into per-frame steps, and
 * play advances the frame index and asks the shape to draw itself; while drawing, the shape reads
 * the getNext methods. Setters called after prepare do not change the steps until prepare runs
 * again.
 */
package com.norlavex.support.anim.components;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.norlavex.support.anim.bean.Circle;
import com.norlavex.support.anim.bean.Shape;

/**
 * <br>
 * <b>功能：</b>固定时间动画<br>
 */
public class DurationAnimation extends BaseAnimation {
	private boolean isRepeat = false;
	private boolean isFinished = false;
	/**
	 * Frame count of one pass, 30 by default. The index runs from 1 up to this value.
	 */
	private int frame = 0;
	private int frameIndex = 0;

	public DurationAnimation(Shape shape) {
		super(shape);
		this.frame = 30;
		this.frameIndex = 0;
		this.isFinished = false;
	}

	/**
	 * The first call draws frame 1. Once the index equals frame, the next call either restarts at
	 * 1 when repeating, or marks the animation finished and still draws the last frame once; later
	 * calls draw nothing.
	 */
	public void play(Canvas canvas, Paint paint) {
		if (this.isFinished) {
			return;
		}
		if (this.frameIndex < this.frame) {
			this.frameIndex++;
		} else {
			if (this.isRepeat) {
				frameIndex = 1;
				isFinished = false;
			} else {
				isFinished = true;
			}
		}
		this.mShape.durationDraw(canvas, this, paint);
	}

	public boolean isFinished() {
		return this.isFinished;
	}

	/**
	 * Run this after the setters and setFrame, since every step divides a target difference by the
	 * current frame count.
	 */
	public void prepare(int type) {
		this.type = type;
		switch (this.type) {
		case TYPE_LINE:
			this.stepX = (this.toX - this.mShape.getX()) / this.frame;
			this.stepY = (this.toY - this.mShape.getY()) / this.frame;
			this.stepAlpha = (this.toAlpha - this.mShape.getAlpha()) / this.frame;
			this.stepScale = (this.toScale - 1) / this.frame;
			// A start equal to the target would divide by zero, so a flat line through the start Y
			// is used instead.
			if (this.mShape.getY() == this.toY && this.mShape.getX() == this.toX) {
				this.k = 0;
				this.b = this.mShape.getY();
			} else {
				// Example: start (0,0), target (30,60) and 30 frames give stepX 1, k 2 and b 0, so
				// frame 10 lands at (10,20).
				this.k = (this.mShape.getY() - this.toY) / (this.mShape.getX() - this.toX);
				this.b = this.mShape.getY() - this.mShape.getX() * (this.mShape.getY() - this.toY) / (this.mShape.getX() - this.toX);
			}
			break;
		case TYPE_CIRCLE:
			// With the default 360 degrees, the point makes one full turn over the frames.
			this.stepAngle = this.toAngle / this.frame;
			this.stepAlpha = (this.toAlpha - this.mShape.getAlpha()) / this.frame;
			this.stepScale = (this.toScale - 1) / this.frame;
			// A target orbit radius of 0 means keep the current one, which makes stepCR 0.
			if (this.toCR == 0) {
				this.toCR = this.cr;
			}
			this.stepCR = (this.toCR - this.cr) / this.frame;
			break;
		}
	}

	public DurationAnimation setFrame(int frame) {
		this.frame = frame;
		return this;
	}

	public DurationAnimation setCX(float cx) {
		this.cx = cx;
		return this;
	}

	public DurationAnimation setCY(float cy) {
		this.cy = cy;
		return this;
	}

	public DurationAnimation setCR(float cr) {
		this.cr = cr;
		return this;
	}

	public DurationAnimation setOffsetAngle(float offsetAngle) {
		this.offsetAngle = offsetAngle;
		return this;
	}

	public DurationAnimation setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
		return this;
	}

	public DurationAnimation setToX(float toX) {
		this.toX = toX;
		return this;
	}

	public DurationAnimation setToY(float toY) {
		this.toY = toY;
		return this;
	}

	public DurationAnimation setToAlpha(int toAlpha) {
		this.toAlpha = toAlpha;
		if (this.toAlpha > 255) {
			this.toAlpha = 255;
		} else if (this.toAlpha < 0) {
			this.toAlpha = 0;
		}
		return this;
	}

	public DurationAnimation setToScale(float toScale) {
		this.toScale = toScale;
		if (this.toScale < 0) {
			this.toScale = 0;
		}
		return this;
	}

	public DurationAnimation setToAngle(float toAngle) {
		this.toAngle = toAngle;
		return this;
	}

	public DurationAnimation setToCR(float toCR) {
		this.toCR = toCR;
		return this;
	}

	public float getNextX() {
		switch (this.type) {
		case TYPE_LINE:
			return this.mShape.getX() + this.stepX * this.frameIndex;
		case TYPE_CIRCLE:
			// The angle in degrees is offset and then converted to radians, and the orbit radius
			// moves linearly from cr toward toCR.
			return (float) (this.cx + Math.cos((getNextAngle() + this.offsetAngle) / 180 * Math.PI)
					* (this.cr + this.stepCR * this.frameIndex));
		}
		// Reached only for a type other than the two constants.
		return 0;
	}

	public float getNextY() {
		switch (this.type) {
		case TYPE_LINE:
			// A vertical line (X unchanged) has no slope, so Y moves by its own step instead.
			if (this.stepX == 0) {
				return this.mShape.getY() + this.stepY * this.frameIndex;
			}
			return this.k * getNextX() + this.b;
		case TYPE_CIRCLE:
			return (float) (this.cy + Math.sin((getNextAngle() + this.offsetAngle) / 180 * Math.PI)
					* (this.cr + this.stepCR * this.frameIndex));
		}
		return 0;
	}

	public float getNextAlpha() {
		return this.mShape.getAlpha() + this.stepAlpha * this.frameIndex;
	}

	public float getNextR() {
		if (this.mShape instanceof Circle) {
			// Reaches r times toScale on the last frame. Shapes that are not circles get radius 0.
			return ((Circle) mShape).getR() * (1 + this.stepScale * this.frameIndex);
		}
		return 0;
	}

	public float getNextAngle() {
		return this.stepAngle * this.frameIndex;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

}
