package com.norlavex.support.interfaces;

import android.app.Activity;

/**
 * Told how SDK initialisation ended. The game implements it and registers it on EglsSupport.
 */
public interface BaseInitProcessListener {

	/**
	 * 初始化过程回调
	 * @param activity 当前Activity
	 * @param actionCode EglsSupport.ACTION_INIT_* (0 success, 2 without a necessary permission)
	 */
	void onInitProcess(Activity activity, int actionCode);
}
