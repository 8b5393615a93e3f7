/*
 * Wraps android.util.Log with one shared tag and a global switch, plus a helper that shows a short
 * Toast on the UI thread. Every level method goes through print, which drops messages while
 * isEnable is false, the default.
 */
package com.norlavex.support.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {
	/** 调试默认的标记 */
    private static String tag = "libsnsgame_sdk";
    /** 是否允许调试日志 */
    private static boolean isEnable = false;
    
	/** 在UI线程显示Toast提示 */
	public static void toast(final Activity activity,final String message){
		if(null == activity){
			return;
		}
		
		// runOnUiThread lets toast be called from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 设置调试日志是否允许输出
	 * @param b
	 */
    public static void setEnable(boolean  b){
        isEnable =  b;
    }

    /** 是否正在调试 */
    public static boolean isEnable(){
        return isEnable;
    }

    /**
     * 输出Info级别日志
     * @param s
     */
    public static void info(String s){
        print(Log.INFO, s);
    }

    /**
     * 输出Debug级别日志
     * @param message
     */
    public static  void debug(String message){
        print(Log.DEBUG, message);
    }

    /** 输出警告级别日志 */
	public static void warn(String message){
		print(Log.WARN, message);
	}
	
	/** 输出错误级别日志 */
	public static void error(String message){
		print(Log.ERROR, message);
	}

    /**
     * 输出日志
     * @param priority
     * @param message
     */
    public static void print(int priority,String message){
        if(isEnable){
        	// The priority constant is passed straight to Log, so print accepts any level.
        	Log.println(priority,tag,message);
        }
    }

    /**
     * 设置日志标记
     * @param content
     */
    public static void setTag(String content){
        // The new tag applies to every later message, app-wide.
        tag = content;
    }
}
