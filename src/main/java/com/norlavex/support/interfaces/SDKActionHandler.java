package com.norlavex.support.interfaces;

import java.util.Map;

/**
 * Receives ad events and attribution data from the SDK helpers. The game implements it and
 * registers it through EglsSupport.setSDKActionHandler.
 */
public interface SDKActionHandler {

	/** 广告开始展示 */
	void onAdShow();

	/** 广告播放完成后关闭 */
	void onAdClose();

	/** 广告在播放完成前被关闭 */
	void onAdSkip();

	/** 广告加载或展示失败 */
	void onAdError();

	/**
	 * AppsFlyer 数据回调
	 * @param resultCode 0 success, 2 failure
	 * @param dataType AppsFlyerHelper.TYPE_DATA_CONVERSION (0) or TYPE_DATA_ATTRIBUTION (1)
	 * @param data the received data, null on failure
	 */
	void onHandleAppsFlyerData(int resultCode, int dataType, Map<String, String> data);
}
