package com.norlavex.support.interfaces;

import android.app.Activity;

/**
 * Receives the end of a web payment. The game implements it and registers it through
 * EglsSupport.setSDKPurchaseHandler.
 */
public interface SDKPurchaseHandler {

	/** 支付完成 */
	void onFinish(Activity activity, boolean flag);

	/** 支付出错 */
	void onError(Activity activity, boolean flag1, String message, boolean flag2);

	/** 支付取消 */
	void onCancel(Activity activity, boolean flag);
}
