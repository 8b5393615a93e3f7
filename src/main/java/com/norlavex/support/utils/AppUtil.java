package com.norlavex.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.norlavex.support.base.Constants;
import com.norlavex.support.base.Key;
import com.norlavex.support.base.Meta;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Application, package and screen information. The first-run flag and the unique number are kept
 * in their own preferences file, not in FileUtil's "egls" file, so FileUtil.setSPString (which
 * rewrites that file as strings) cannot change their types.
 */
public class AppUtil {
	private static final String NAME_PREFERENCES_APP = "egls_app";

	/** 是否第一次运行，由 setFirstRun 计算 */
	private static boolean isFirstRun = false;

	/**
	 * 获取 Application 的 meta-data
	 * @return the meta-data bundle; an empty Bundle (never null) when there is none, when context
	 *         is null or when the package cannot be read
	 */
	public static Bundle getAppMeta(Context context) {
		Bundle meta = null;
		if (null != context) {
			try {
				// GET_META_DATA is needed, because without it ApplicationInfo.metaData is null.
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				meta = info.metaData;
			} catch (Exception e) {
				LogUtil.error("AppUtil -> getAppMeta():" + e.getMessage());
			}
		}
		// The empty Bundle is new on each call, so values put into it are not kept.
		return null == meta ? new Bundle() : meta;
	}

	/**
	 * 查找 meta-data 的值，不论其类型
	 * @return the value as text (a number stored by Android as int or float is turned into its
	 *         text), "" when absent
	 */
	public static String findAppMeta(Context context, String key) {
		Object value = getAppMeta(context).get(key);
		// A boolean comes back as "true" or "false", an int 5 as "5" and a float 1.5 as "1.5".
		return null == value ? "" : String.valueOf(value);
	}

	/** 获取版本号，读不到时为 0 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return null == info ? 0 : info.versionCode;
	}

	/** 获取版本名称，读不到时为 "" */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return null == info || null == info.versionName ? "" : info.versionName;
	}

	/** 获取发行地区：meta-data EGLS_PUBLISHMENT_AREA，默认 0 */
	public static int getPublishmentArea(Context context) {
		return getAppMeta(context).getInt(Meta.EGLS_PUBLISHMENT_AREA, Constants.TYPE_PUBLISHMENT_AREA_DEFAULT);
	}

	/** 获取平台服务器类型：meta-data EGLS_SERVER_TYPE，默认 0 */
	public static int getPlatformServer(Context context) {
		return getAppMeta(context).getInt(Meta.EGLS_SERVER_TYPE, Constants.TYPE_PLATFORM_SERVER_DEFAULT);
	}

	/** 获取屏幕物理宽度（像素，含虚拟按键） */
	public static int getScreenWidth(Context context) {
		return getRealMetrics(context).widthPixels;
	}

	/** 获取屏幕物理高度（像素，含虚拟按键） */
	public static int getScreenHeight(Context context) {
		return getRealMetrics(context).heightPixels;
	}

	/** 获取虚拟按键宽度（横屏时）：物理宽度减去可用宽度 */
	public static int getVirtualBarWidth(Context context) {
		// Example: a real width of 2340 and a usable width of 2210 give 130.
		return getRealMetrics(context).widthPixels - getMetrics(context).widthPixels;
	}

	/** 获取虚拟按键高度（竖屏时）：物理高度减去可用高度 */
	public static int getVirtualBarHeight(Context context) {
		// Example: a real height of 2340 and a usable height of 2214 give 126.
		return getRealMetrics(context).heightPixels - getMetrics(context).heightPixels;
	}

	/**
	 * 获取设备序列号
	 * From API 26 it is Build.getSerial(), which needs READ_PHONE_STATE and is refused to ordinary
	 * apps from API 29; then Build.SERIAL ("unknown" on those versions) is used.
	 */
	public static String getSerialNumber() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				return Build.getSerial();
			} catch (Exception e) {
				LogUtil.error("AppUtil -> getSerialNumber():" + e.getMessage());
			}
		}
		return Build.SERIAL;
	}

	/**
	 * 获取唯一设备号
	 * A random UUID made on the first call and kept per app (key Key.SP_UNIQUE_NUMBER), so it stays
	 * the same until the app's data is cleared.
	 */
	public static String getUniqueNumber(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME_PREFERENCES_APP, Context.MODE_PRIVATE);
		String uniqueNumber = sp.getString(Key.SP_UNIQUE_NUMBER, null);
		// An empty stored value is replaced in the same way as a missing one.
		if (FormatUtil.isEmpty(uniqueNumber)) {
			uniqueNumber = UUID.randomUUID().toString();
			// commit writes synchronously, so the number is stored before it is returned.
			sp.edit().putString(Key.SP_UNIQUE_NUMBER, uniqueNumber).commit();
		}
		return uniqueNumber;
	}

	/**
	 * 编码字符串（用作目录名）
	 * @return the lower-case MD5 hex of the UTF-8 bytes of s (null is taken as "")
	 */
	public static String enCode(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((null == s ? "" : s).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask gives an int from 0 to 255, so each byte prints as exactly two hex
				// digits. The 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on Android.
			throw new IllegalStateException(e);
		}
	}

	/** 打开本应用的系统详情设置页面 */
	public static void openAppDetailSetting(Activity activity) {
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}

	/** 获取本应用的 ApplicationInfo */
	public static ApplicationInfo getAppInfo(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to the context's own ApplicationInfo, so a missing package never throws
			// from here.
			return context.getApplicationInfo();
		}
	}

	/**
	 * 初始化启动引导：判断是否第一次运行
	 * Reads the stored flag (true when never stored) into isFirstRun, then stores false, so every
	 * later call, including the one in EglsSupport.release, makes isFirstRun() false.
	 */
	public static void setFirstRun(Context context) {
		if (null == context) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(NAME_PREFERENCES_APP, Context.MODE_PRIVATE);
		// A flag that was never stored means this is the first run.
		isFirstRun = sp.getBoolean(Key.IS_FIRST_RUN, true);
		// Stored with commit, so the flag is saved before the method returns.
		sp.edit().putBoolean(Key.IS_FIRST_RUN, false).commit();
	}

	/** 是否第一次运行（setFirstRun 调用前为 false） */
	public static boolean isFirstRun() {
		return isFirstRun;
	}

	/**
	 * 获取应用的启动 Intent
	 * @return getLaunchIntentForPackage(packageName), null when the package has no launcher
	 *         activity
	 */
	public static Intent getLaunchIntent(Context context, String packageName) {
		// packageName may be any installed package, not only this app.
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.error("AppUtil -> getPackageInfo():" + e.getMessage());
			// Callers read null as versionCode 0 or versionName "".
			return null;
		}
	}

	/** Size of the whole display, system bars included. */
	private static DisplayMetrics getRealMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getDisplay(context);
		// Before API 17 there is no getRealMetrics. Real and usable sizes then match, and the
		// virtual bar sizes are 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(dm);
		} else {
			display.getMetrics(dm);
		}
		return dm;
	}

	/** Size of the area apps can use, system bars left out. */
	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		getDisplay(context).getMetrics(dm);
		return dm;
	}

	private static Display getDisplay(Context context) {
		// The default display is used, so all sizes are for the main screen.
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
}
