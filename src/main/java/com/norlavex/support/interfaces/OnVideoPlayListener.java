package com.norlavex.support.interfaces;

/**
 * Told of every change of video playback state.
 */
public interface OnVideoPlayListener {

	/**
	 * 视频播放状态回调
	 * @param statusCode one of Constants.STATUS_VIDEO_* (-2 skipped ... 5 completed)
	 */
	void onStatus(int statusCode);
}
