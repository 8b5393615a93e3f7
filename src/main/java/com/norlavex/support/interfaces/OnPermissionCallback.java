package com.norlavex.support.interfaces;

import android.app.Activity;

/**
 * Result of a runtime permission request made through PermissionUtil.request.
 */
public interface OnPermissionCallback {

	/**
	 * 用户选择继续
	 * @param isCustomDes true when the user chose to open the app's settings page, false when the
	 *                    user chose to be asked again
	 */
	void onContinue(Activity activity, String permissionName, boolean isCustomDes);

	/** 用户关闭或拒绝授权 */
	void onClosed(Activity activity, String permissionName, boolean isCustomDes);

	/** 已授权（或无需检测时，permissionName 可为 null） */
	void onActive(Activity activity, String permissionName);
}
