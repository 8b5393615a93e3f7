/*
 * Holds process-wide settings as public static mutable fields: build and version data, service
 * addresses, channel ids, device metrics and details, storage directories and loaded property
 * maps. There is no method, lock or validation, so any code can read or assign a field at any time
 * and every reader sees the last write. Strings start empty and numbers start at zero, while
 * fields without an initializer start null. Code that reads a field before anything assigns it
 * must therefore allow for these defaults.
 */
package com.norlavex.support.base;

import android.graphics.drawable.Drawable;

import com.norlavex.support.beans.AreaCodeInfo;
import com.norlavex.support.interfaces.BaseInitProcessListener;

import java.io.File;
import java.util.HashMap;

public class Settings {

    public static String passportUrl = "";
    public static String clientVersion = "";
    public static String portalURL = "";
    public static String useSdkVersion = "";
    public static String clientVersionStatus = "";

    public static int gamePublisher = 0;

    public static String agreementUri = "";
    public static String policyUri = "";
    public static String agreementText = "";
    public static String policyText = "";

    public static String vendorType = "";

    /**
     * Starts null, and selectedAreaCodeIndex indexes into it with -1 meaning nothing is chosen, so
     * a reader must check both that the array exists and that the index is in range before using
     * areaCodeInfos[selectedAreaCodeIndex].
     */
    public static AreaCodeInfo[] areaCodeInfos = null;
    public static int selectedAreaCodeIndex = -1;

    /**
     * There is no initializer, so this stays null until assigned, as do appIconDrawable,
     * deviceABIS, the property files and maps, and onEglsBaseListener below.
     */
    public static File[] externalSoFiles;

    public static int versionCode = 0;
    public static String versionName = "";

    public static int permissionMode = 0;

    public static String eglsDomain = "";
    public static int eglsPublishmentArea = 0;
    public static int eglsPlatformServer = 0;
    public static int eglsPayChannel = 0;
    public static String eglsPayCurrency = "";
    public static String eglsAppId = "";

    public static String channelAppId = "";
    public static String channelAppKey = "";

    public static String firebaseToken = "";

    public static String wxAppId = "";
    public static String wxSecret = "";
    public static String qqAppId = "";
    public static String wbAppKey = "";
    public static String googleClientId = "";
    public static String googlePublicKey = "";
    public static String facebookAppId = "";
    public static boolean facebookUserFriendsEnable = false;
    public static String lineChannelId = "";
    public static String alipayAppId = "";
    public static String oneStoreAppId = "";

    public static String adFrom = "";
    public static String adid = "";

    public static int targetApi = 0;

    public static int deviceApi = 0;
    public static int devicePhysicalWidth = 0;
    public static int devicePhysicalHeight = 0;
    public static int deviceDisplayWidth = 0;
    public static int deviceDisplayHeight = 0;
    public static int deviceOrientation = 0;
    public static int deviceVirtualBarSize = 0;
    public static int deviceDensityDpi = 0;
    /**
     * These floats are zero until set; dividing by one of them before it is assigned yields
     * Infinity or NaN rather than throwing an exception.
     */
    public static float deviceScaledDensity = 0.0f;
    public static float deviceDensity = 0.0f;
    public static float deviceXdpi = 0.0f;
    public static float deviceYdpi = 0.0f;

    public static String packageName = "";
    public static String labelName = "";
    /**
     * A static reference keeps this Drawable reachable for as long as the class stays loaded.
     */
    public static Drawable appIconDrawable;

    public static String locale = "";
    public static String language = "";
    public static String country = "";

    public static String deviceModel = "";
    public static String deviceVersion = "";
    public static String deviceBrand = "";
    public static String deviceSerialNumber = "";
    public static String deviceUniqueNumber = "";
    public static String[] deviceABIS;
    public static float deviceAvailableRAM = 0.0f;
    public static float deviceTotalRAM = 0.0f;
    public static float deviceAvailableROM = 0.0f;
    public static float deviceTotalROM = 0.0f;
    public static float deviceAvailableSD = 0.0f;
    public static float deviceTotalSD = 0.0f;
    public static String deviceCoreModel = "";
    public static int deviceCoreNum = 0;
    public static String deviceCPUMaxFreq = "";
    public static String deviceGPUMaxFreq = "";
    public static String deviceIPv4 = "";

    public static String sdkName = "";
    public static int sdkType = 0;
    public static String sdkVersion = "";
    public static int sdkInitMode = 0;

    public static boolean isLoadedProperty = false;

    public static String sdRootDir = "";
    public static String externalFileDir = "";
    public static String externalCacheDir = "";
    public static String internalFileDir = "";
    public static String internalCacheDir = "";

    public static String soType = "";

    public static File sysPropFile;
    public static File gamePropFile;
    /**
     * These are plain HashMap fields with no synchronization, so writing to them on one thread
     * while another thread reads needs coordination from outside.
     */
    public static HashMap<String, String> sysPropData;
    public static HashMap<String, String> gamePropData;

    /**
     * The field holds one listener at a time, and assigning a new one replaces the previous
     * reference.
     */
    public static BaseInitProcessListener onEglsBaseListener;

    public static String permissionContent = "";
}
