package com.norlavex.support.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * View helpers.
 */
public class ViewUtil {

	/**
	 * 获取 Activity 的根布局（android.R.id.content）
	 * @return the content FrameLayout, or null when the activity is null or has no such view
	 */
	public static FrameLayout getRoot(Activity activity) {
		if (null == activity) {
			return null;
		}
		View root = activity.findViewById(android.R.id.content);
		// instanceof is false for a null view too, so both "no view" and "not a FrameLayout" give
		// null.
		return root instanceof FrameLayout ? (FrameLayout) root : null;
	}
}
