/*
 * Static pass-throughs to LogUtil at debug, info, warn and error levels; setPrint turns LogUtil
 * output on or off through setEnable.
 */
package com.norlavex.support.components;

import com.norlavex.support.utils.LogUtil;

public class EglsTester {
    public static void printDebug(String text) {
        LogUtil.debug(text);
    }

    public static void printInfo(String text) {
        LogUtil.info(text);
    }

    public static void printWarn(String text) {
        LogUtil.warn(text);
    }

    public static void printError(String text) {
        LogUtil.error(text);
    }

    public static void setPrint(boolean b) {
        LogUtil.setEnable(b);
    }
}
