/*
 * Plays a list of bitmaps in turn, showing each one for its matching duration in milliseconds,
 * measured with the system clock. Callers poll nextFrame once per draw, and the first poll starts
 * the timing and returns frame 0. A paused animation keeps its last measured duration and stays on
 * its current frame.
 */
package com.norlavex.support.anim.components;

import android.graphics.Bitmap;

/**
 * <br>
 * <b>功能：</b>帧动画<br>
 */
public class FrameAnimation {
	private Bitmap[] bitmaps;
	/**
	 * Needs at least one entry per bitmap, since both arrays are read by the same index.
	 */
	private int[] durations;
	
	protected boolean isRepeat;
	protected Long lastBitmapTime;
	protected int step;
	protected int repeatCount;
	private boolean isFinished;
	private boolean isPaused;
	private long lastDuration;
	
	public FrameAnimation(Bitmap[] bitmaps, int[] durations, boolean isRepeat) {
		this.bitmaps = bitmaps;
		this.durations = durations;
		this.isRepeat = isRepeat;
		this.isFinished = false;
		this.isPaused = false;
		this.lastBitmapTime = null;
		this.step = 0;
	}
	
	public Bitmap getStopFrame() {
		// Resets only the index and leaves the timing start as it is.
		this.step = 0;
		return this.bitmaps[0];
	}
	
	public Bitmap nextFrame() {
		if (step >= bitmaps.length) {
			if (isRepeat) {
				isFinished = false;
				// Clearing the start time sends the next branch back to frame 0 with a fresh
				// clock.
				lastBitmapTime = null;
			} else {
				isFinished = true;
				return null;
			}
		}
		if (null == lastBitmapTime) {
			lastBitmapTime = System.currentTimeMillis();
			this.step = 0;
			return this.bitmaps[0];
		} else {
			long nowTime = System.currentTimeMillis();
			
			if (!this.isPaused) {
				this.lastDuration = nowTime - lastBitmapTime;
			}
			
			Bitmap bitmap = null;
			// Once the time on a frame passes its duration, that frame is returned once more and
			// step moves on, so the next poll shows the following frame and times it from now.
			if (this.lastDuration <= durations[step]) {
				bitmap = bitmaps[step];
			} else {
				if (!this.isPaused) {
					lastBitmapTime = nowTime;
					bitmap = bitmaps[step++];
				} else {
					bitmap = bitmaps[step];
				}
			}
			
			return bitmap;
		}
	}
	
	public void resumeAnimation(int step, float lastDuration) {
		
	}
	
	public void pauseAnimation(int step, long lastDuration) {
		
	}
	
	public boolean isPaused() {
		return this.isPaused;
	}
	
	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}
	
	public boolean isFinished() {
		return isFinished;
	}
	
}
