/*
 * Central singleton that the host drives through the Android lifecycle. initApplication reads
 * manifest meta-data, device metrics and locale into the static Settings holder and builds a
 * gyroscope listener. The first onCreate then either runs setup at once or walks the
 * necessary-permission list one entry at a time through a shared PermissionUtil callback. Setup
 * loads property files from external storage, runs region-dependent helper checks and fires each
 * registered BaseInitProcessListener once with ACTION_INIT_SUCCESS; a refusal reports
 * ACTION_INIT_WITHOUT_NECESSARY_PERMISSION instead. onResume and onPause attach and detach a
 * layout listener that broadcasts window size, and release clears handlers and flags so a new
 * cycle can start.
 */
package com.norlavex.support.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.view.ViewTreeObserver;

import com.norlavex.support.activities.EglsPermissionActivity;
import com.norlavex.support.adjust.AdjustHelper;
import com.norlavex.support.appsflyer.AppsFlyerHelper;
import com.norlavex.support.base.Constants;
import com.norlavex.support.base.Settings;
import com.norlavex.support.crunchyroll.CrunchyRollHelper;
import com.norlavex.support.facebook.FacebookHelper;
import com.norlavex.support.facebook.FacebookLogger;
import com.norlavex.support.gameplus.GamePlusHelper;
import com.norlavex.support.google.firebase.FirebaseHelper;
import com.norlavex.support.google.games.GoogleGamesHelper;
import com.norlavex.support.google.signin.GoogleSignInHelper;
import com.norlavex.support.interfaces.BaseInitProcessListener;
import com.norlavex.support.interfaces.OnPermissionCallback;
import com.norlavex.support.interfaces.SDKActionHandler;
import com.norlavex.support.interfaces.SDKPurchaseHandler;
import com.norlavex.support.line.LINEHelper;
import com.norlavex.support.naver.NaverHelper;
import com.norlavex.support.sina.WeiBoHelper;
import com.norlavex.support.tencent.TencentHelper;
import com.norlavex.support.twitter.TwitterHelper;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.DeviceUtil;
import com.norlavex.support.utils.FileUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.PermissionUtil;
import com.norlavex.support.utils.ResUtil;
import com.norlavex.support.wechat.WeChatSocialHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * EGLS 主要支持组件，提供初始化实例以及统游戏调用接口
 *
 */
public class EglsSupport {
	
	/**********
	 * 静态变量 *
	 */
	
	// 常量定义
	public static final int ACTION_INIT_SUCCESS = 0;													// 常量：Activity OnCreate 事件中，初始化参数成功
	public static final int ACTION_INIT_WITHOUT_PARAMS = 1;												// 常量：Activity OnCreate 事件中，缺少初始化参数
	/**
	 * Sent to each registered init listener when a necessary permission is refused or the user is
	 * sent to the app settings page. Unlike the success code, it is not guarded by the once-only
	 * flags, so a listener can receive it more than once.
	 */
	public static final int ACTION_INIT_WITHOUT_NECESSARY_PERMISSION = 2;								// 常量：Activity OnCreate 事件中，缺少必要权限

	/**********
	 * 成员变量 *
	 **********/
	
	private BaseInitProcessListener platformBaseInitProcessListener = null;			// 平台初始化过程监听器（适合第三方平台 SDK 集成使用）
	private BaseInitProcessListener speedSharkBaseInitProcessListener = null;		// 加速器初始化过程监听器（适合第三方 SDK 集成使用）
	private BaseInitProcessListener unityBaseInitProcessListener = null;			// Unity 初始化过程监听器（适合 Unity 的 Android 端 SDK 集成使用）
	/**
	 * The three isCalled flags make handleBaseInitProcessCallback fire each listener at most once
	 * per cycle. Each flag is set before its callback runs and is cleared only by release.
	 */
	private boolean isCalledPlatformBaseInitProcessListener = false;				// 是否已经调用平台的初始化过程监听器
	private boolean isCalledSpeedSharkBaseInitProcessListener = false;				// 是否已经调用加速器的初始化过程监听器
	private boolean isCalledUnityBaseInitProcessListener = false;					// 是否已经调用 Unity 的初始化过程监听器
	/**
	 * Created by onResume and removed and nulled by onPause. While it stays registered it holds
	 * the Activity that was passed to onResume.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;	// 视图树布局变化监听器（用于处理屏幕尺寸信息变化广播）
	private Application mApplication = null;										// 程序应用
	private SDKActionHandler mSDKActionHandler = null;								// SDK 行为处理器
	private SDKPurchaseHandler mSDKPurchaseHandler = null;							// SDK 购买处理器
	/**
	 * Built once in initApplication but registered only by startSensorEvent, so gyroscope
	 * broadcasts begin only after both calls have run.
	 */
	private SensorEventListener mSensorEventListener = null;						// 传感器事件侦听器（用于处理传感器事件，并发送相关广播）
	private SensorManager mSensorManager = null; 									// 传感器管理类（提供传感器服务）
	/**
	 * Null on devices without a gyroscope; in that case startSensorEvent registers nothing and no
	 * sensor broadcast is ever sent.
	 */
	private Sensor mSensor = null;													// 传感器对象（定义传感器类型）
	/**
	 * Filled only in initApplication: under the default permission mode it holds one entry, and
	 * otherwise it stays empty. requestNecessaryPermissions and the onActive callback read it in
	 * order using mNecessaryPermissionIndex.
	 */
	private List<String> mNecessaryPermissions = new ArrayList<>();					// 需要请求初始化的必要权限列表（根据权限模式，获取相关列表，请查看 Settings.permissionMode）
	
	/**********
	 * 静态变量 *
	 **********/
	
	private static EglsSupport instance = null;

	//单例
	public static synchronized EglsSupport getInstance() {
		// getInstance is synchronized, so concurrent first calls still create a single instance,
		// and the private constructor keeps every caller on this path.
		if(null == instance) {
			instance = new EglsSupport();
		}
		return instance;
	}
	
	//构造方法
	private EglsSupport() {

	}

	/**
	 * 该方法必须在 Application #onCreate(Application app) 事件内调用
	 * @param application Application
	 * @param sdkType 平台类型
	 * @param sdkVersion 平台 SDK 版本号
	 * @param clientVersion 游戏客户端版本号
	 * @param requestCode 必要权限请求请求码
	 *
	 */
	public void initApplication(Application application, int sdkType, String sdkVersion, final String clientVersion, int requestCode) {
		// Must run before any other instance method, because the stored Application supplies
		// meta-data, resources, system services and the broadcast context used throughout.
		mApplication = application;
		// Kept so that repeated requests from the permission callback reuse the code the host
		// chose; onCreate reads it back through getNecessaryPermissionRequestCode.
		mNecessaryPermissionRequestCode = requestCode;

		//初始化启动引导文件，判断是否第一次运行程序。注意：该方法只能在Application中运行，否则失败
		AppUtil.setFirstRun(mApplication);
		
		// 注释：必须提前获取权限模式，以便确定 initApplication 执行后，是否通过 onCreate 方法启动请求必要权限强提示页面（EglsPermissionActivity）
		// 1、若权限模式为po（常量值：0），则通过 onCreate 方法启动请求必要权限强提示页面（EglsPermissionActivity），并提供请求必要权限对话框，等待用户同意以开启相关权限
		// 2、若权限模式为normal（常量值：1），则通过 onCreate 方法仅提供请求必要权限对话框，等待用户同意以开启相关权限
		Settings.permissionMode = AppUtil.getAppMeta(mApplication).getInt("EGLS_PERMISSION_MODE", Constants.MODE_PERMISSION_DEFAULT);
		
		// 注释：如果权限模式为po，则提前初始化所需的第一个必要权限（WRITE_EXTERNAL_STORAGE）
		if(Settings.permissionMode == Constants.MODE_PERMISSION_DEFAULT){
			// Under any other mode the list stays empty, so requestNecessaryPermissions passes
			// null instead of a permission name to PermissionUtil.
			mNecessaryPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
		}
		
		Settings.versionCode = AppUtil.getVersionCode(mApplication);						// 版本号
		Settings.versionName = AppUtil.getVersionName(mApplication);						// 版本名称
		
		Settings.eglsAppId = AppUtil.getAppMeta(mApplication).getString("EGLS_APP_ID","");
		// A numeric meta-data value is not returned by a Bundle's getString, so an empty string
		// result triggers a retry as an int. For example, 12345 becomes "12345", and a missing key
		// ends up as "0".
		if(FormatUtil.isEmpty(Settings.eglsAppId)){
			Settings.eglsAppId = AppUtil.getAppMeta(mApplication).getInt("EGLS_APP_ID",0) + "";
		}

		Settings.eglsDomain = AppUtil.getAppMeta(mApplication).getString("EGLS_DOMAIN","");
		// These must be read before initCurrency and initLocale run at the end of this method,
		// because both choose their defaults from the publishment area and the platform server set
		// here.
		Settings.eglsPublishmentArea = AppUtil.getPublishmentArea(mApplication);
		Settings.eglsPlatformServer = AppUtil.getPlatformServer(mApplication);
		// Defaults to -1 when the key is absent. Each isXxxPay method compares this value with a
		// single channel constant.
		Settings.eglsPayChannel = AppUtil.getAppMeta(mApplication).getInt("EGLS_PAY_CHANNEL",-1);

		Settings.wxAppId = AppUtil.getAppMeta(mApplication).getString("wx_app_id","");
		Settings.wxSecret = AppUtil.getAppMeta(mApplication).getString("wx_secret","");
		Settings.qqAppId = AppUtil.getAppMeta(mApplication).getString("qq_app_id","");
		if(FormatUtil.isEmpty(Settings.qqAppId)){
			Settings.qqAppId = AppUtil.getAppMeta(mApplication).getInt("qq_app_id",0) + "";
		}
		Settings.wbAppKey = AppUtil.getAppMeta(mApplication).getString("wb_app_key",null);
		// Uses the same string-then-int fallback as the app id above, so an absent key yields "0".
		if(FormatUtil.isEmpty(Settings.wbAppKey)){
			Settings.wbAppKey = AppUtil.getAppMeta(mApplication).getInt("wb_app_key",0) + "";
		}
		// The three reads form a priority chain in which each passes the previous result as its
		// default. google_client_id therefore wins over CHANNEL_GOOGLE_CLIENT_ID, which wins over
		// CHANNEL_SERVER_CLIENT_ID, and the value stays empty only if none is set.
		Settings.googleClientId = AppUtil.getAppMeta(mApplication).getString("CHANNEL_SERVER_CLIENT_ID","");
		Settings.googleClientId = AppUtil.getAppMeta(mApplication).getString("CHANNEL_GOOGLE_CLIENT_ID", Settings.googleClientId);
		Settings.googleClientId = AppUtil.getAppMeta(mApplication).getString("google_client_id", Settings.googleClientId);
		Settings.facebookAppId = AppUtil.getAppMeta(mApplication).getString("com.facebook.sdk.ApplicationId","");
		// Uses the same override chain as the client id: the lowercase key, when present, replaces
		// the older one, and the final default is false.
		Settings.facebookUserFriendsEnable = AppUtil.getAppMeta(mApplication).getBoolean("CNANNEL_PERMISSION_USER_FRIEND",false);
		Settings.facebookUserFriendsEnable = AppUtil.getAppMeta(mApplication).getBoolean("facebook_user_friends_enable", Settings.facebookUserFriendsEnable);
		Settings.lineChannelId = AppUtil.findAppMeta(mApplication,"line_channel_id");

		Settings.alipayAppId = AppUtil.getAppMeta(mApplication).getString("alipay_app_id","");
		// Same chain again: google_public_key overrides CHANNEL_GOOGLE_PUBLIC_KEY, and the
		// oneStore id below follows the same pattern.
		Settings.googlePublicKey = AppUtil.getAppMeta(mApplication).getString("CHANNEL_GOOGLE_PUBLIC_KEY","");
		Settings.googlePublicKey = AppUtil.getAppMeta(mApplication).getString("google_public_key", Settings.googlePublicKey);
		Settings.oneStoreAppId = AppUtil.getAppMeta(mApplication).getString("CHANNEL_ONESTORE_APP_ID","");
		Settings.oneStoreAppId = AppUtil.getAppMeta(mApplication).getString("onestore_app_id", Settings.oneStoreAppId);

		// Both API levels are stored because onCreate skips the runtime permission flow when
		// either one is below 23.
		Settings.targetApi = application.getApplicationInfo().targetSdkVersion;				// 获取应用目标 API 版本号
		Settings.deviceApi = Build.VERSION.SDK_INT;											// 获取当前设备 API 版本号
		Settings.packageName = mApplication.getPackageName();                         		// 程序包名
		Settings.labelName = application.getPackageManager().getApplicationLabel(application.getApplicationInfo()).toString();	//标签名称
		Settings.appIconDrawable = application.getPackageManager().getApplicationIcon(application.getApplicationInfo());	//程序图标
		// Fresh maps are created on every initApplication. loadProperty fills them later, and it
		// does nothing once Settings.isLoadedProperty is true.
		Settings.sysPropData = new HashMap<>();
		Settings.gamePropData = new HashMap<>();

		//获取平台名称
		try{
			// Any failure while finding or reading the string resource falls through to the fixed
			// name in the catch block.
			Settings.sdkName = application.getString(ResUtil.getStringId(application, "channel_sdk_name"));
		}
		catch(Exception e){
			Settings.sdkName = "EGLS Android Platform SDK";
		}
		//获取平台类型
		Settings.sdkType = sdkType;
		// A zero or negative argument selects the ordinal of SdkType.EGLS as the platform type.
		if(Settings.sdkType <= 0){
			Settings.sdkType = Constants.SdkType.EGLS.ordinal();
		}
		//获取初始化模型
		Settings.sdkInitMode = AppUtil.getAppMeta(mApplication).getInt("EGLS_INIT_MODE",Constants.MODE_INIT_ASYNC);
		//获取平台 SDK 版本号
		Settings.sdkVersion = sdkVersion;
		// An empty sdkVersion argument falls back to a built-in version string. The next setting
		// uses that same string both as its meta-data default and as its fallback for an empty
		// value.
		if(FormatUtil.isEmpty(Settings.sdkVersion)){
			Settings.sdkVersion = "4.8.913";
		}
		//获取接入 SDK 的使用版本号
		Settings.useSdkVersion = AppUtil.getAppMeta(mApplication).getString("EGLS_USE_SDK_VERSION","4.8.913");
		if(FormatUtil.isEmpty(Settings.useSdkVersion)){
			Settings.useSdkVersion = "4.8.913";
		}
		//获取游戏客户端版本号
		Settings.clientVersion = clientVersion;
		// An empty clientVersion argument falls back to the version name from the app's own
		// package info.
		if(FormatUtil.isEmpty(Settings.clientVersion)){
			Settings.clientVersion = AppUtil.getVersionName(mApplication);
		}
		
		// 获取屏幕参数
		Settings.deviceOrientation = application.getResources().getConfiguration().orientation;				// 获取设备方向（1 为竖版，2 为横版）
		Settings.devicePhysicalWidth = AppUtil.getScreenWidth(mApplication);										// 获取屏幕物理宽度
		Settings.devicePhysicalHeight = AppUtil.getScreenHeight(mApplication);									    // 获取屏幕物理高度
		Settings.deviceDensityDpi = application.getResources().getDisplayMetrics().densityDpi;					// 获取屏幕像素密度 dpi
		Settings.deviceScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;			// 获取缩放像素密度
		Settings.deviceDensity = application.getResources().getDisplayMetrics().density;						// 获取屏幕像素密度比例因子
		Settings.deviceXdpi = application.getResources().getDisplayMetrics().xdpi;								// 获取物理屏幕像素密度 X 轴的精确像素值
		Settings.deviceYdpi = application.getResources().getDisplayMetrics().ydpi;								// 获取物理屏幕像素密度 Y 轴的精确像素值
		// Only landscape and portrait set the bar size; any other orientation value leaves the
		// previous Settings value in place.
		if(Settings.deviceOrientation == Configuration.ORIENTATION_LANDSCAPE){									// 获取虚拟按键尺寸
			Settings.deviceVirtualBarSize = AppUtil.getVirtualBarWidth(mApplication);
		}
		else if(Settings.deviceOrientation == Configuration.ORIENTATION_PORTRAIT){
			Settings.deviceVirtualBarSize = AppUtil.getVirtualBarHeight(mApplication);
		}

		// 初始化设备信息
		Settings.deviceModel = DeviceUtil.getModel();						// 设备型号：例如：Meizu M1 Note
		LogUtil.debug("EglsSupport -> initApplication():deviceModel = " + Settings.deviceModel);
		Settings.deviceVersion = DeviceUtil.getVersion();					// 设备API版本：例如：4.3.1
		LogUtil.debug("EglsSupport -> initApplication():deviceVersion = " + Settings.deviceVersion);
		Settings.deviceBrand = DeviceUtil.getBrand();                       // 设备品牌：Meizu
		LogUtil.debug("EglsSupport -> initApplication():deviceBrand = " + Settings.deviceBrand);
		Settings.deviceABIS = DeviceUtil.getABIS();								// 获取设备主板 ABIS
		// Logs each ABI together with its index, which requires getABIS to return a non-null
		// array.
		for(int i=0;i<Settings.deviceABIS.length;i++){
			LogUtil.debug("EglsSupport -> initApplication():deviceABIS["+i+"] = " + Settings.deviceABIS[i]);
		}
		Settings.deviceAvailableRAM = DeviceUtil.getAvailableRAM(mApplication);	// 可用运行内存
		LogUtil.debug("EglsSupport -> initApplication():deviceAvailableRAM = " + Settings.deviceAvailableRAM);
		Settings.deviceTotalRAM = DeviceUtil.getTotalRAM(mApplication);			// 总运行内存
		LogUtil.debug("EglsSupport -> initApplication():deviceTotalRAM = " + Settings.deviceTotalRAM);
		Settings.deviceAvailableROM = DeviceUtil.getAvailableROM();				// 可用内部存储内存
		LogUtil.debug("EglsSupport -> initApplication():deviceAvailableROM = " + Settings.deviceAvailableROM);
		Settings.deviceTotalROM = DeviceUtil.getTotalROM();						// 总内部存储内存
		LogUtil.debug("EglsSupport -> initApplication():deviceTotalROM = " + Settings.deviceTotalROM);
		Settings.deviceAvailableSD = DeviceUtil.getAvailableSD();				// 可用外部SD存储内存
		LogUtil.debug("EglsSupport -> initApplication():deviceAvailableSD = " + Settings.deviceAvailableSD);
		Settings.deviceTotalSD = DeviceUtil.getTotalSD();						// 总外部SD存储内存
		LogUtil.debug("EglsSupport -> initApplication():deviceTotalSD = " + Settings.deviceTotalSD);
		Settings.deviceCoreModel = DeviceUtil.getCoreModel();					// CPU 型号
		LogUtil.debug("EglsSupport -> initApplication():deviceCoreModel = " + Settings.deviceCoreModel);
		Settings.deviceCoreNum = DeviceUtil.getCoreNum();						// CPU 核心数（线程）
		LogUtil.debug("EglsSupport -> initApplication():deviceCoreNum = " + Settings.deviceCoreNum);
		Settings.deviceCPUMaxFreq = DeviceUtil.getCPUMaxFreq();					// CPU 最大频率
		LogUtil.debug("EglsSupport -> initApplication():deviceCPUMaxFreq = " + Settings.deviceCPUMaxFreq);
		Settings.deviceGPUMaxFreq = DeviceUtil.getGPUMaxFreq();					// GPU 最大频率
		LogUtil.debug("EglsSupport -> initApplication():deviceGPUMaxFreq = " + Settings.deviceGPUMaxFreq);
		// The IP is set to empty here and is not filled anywhere else in this class.
		Settings.deviceIPv4 = "";	// 设备 IP
		
		// 初始化货币参数：请查看 Settings.eglsPayCurrency
		initCurrency();
		
		// 初始化语言：请查看 Settings.language
		// 初始化区域：请查看 Settings.country
		// 初始化语言区域：请查看 Settings.locale
		initLocale(application);

		// 获取传感器管理对象
		mSensorManager = (SensorManager) mApplication.getSystemService(Context.SENSOR_SERVICE);
		// 获取系统预订义的传感器对象：Sensor.TYPE_GYROSCOPE（陀螺仪传感器，单位：rad/s）
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		// 创建匿名传感器事件监听（用于处理传感器事件，并发送相关广播）
		mSensorEventListener = new SensorEventListener() {

			// Runs only after startSensorEvent has registered the listener. For a gyroscope,
			// values[0..2] are the angular speeds around the device's x, y and z axes, in rad/s.
			public void onSensorChanged(SensorEvent event) {

				float dataX = event.values[0];
				float dataY = event.values[1];
				float dataZ = event.values[2];

				// 传感器值
				Intent intent = new Intent("com.norlavex.support.ACTION_RECEIVER_SENSOR_GYROSCOPE");
				// Axes are remapped according to Settings.deviceOrientation: landscape keeps x and
				// y, while portrait swaps them. For example, a portrait reading of (0.1, 0.4, 0.0)
				// is sent as X=0.4, Y=0.1, Z=0.0. Any other orientation sends only Z.
				if(Settings.deviceOrientation == Configuration.ORIENTATION_LANDSCAPE){
					intent.putExtra("angularVelocityX", dataX);
					intent.putExtra("angularVelocityY", dataY);
				}
				else if(Settings.deviceOrientation == Configuration.ORIENTATION_PORTRAIT){
					intent.putExtra("angularVelocityX", dataY);
					intent.putExtra("angularVelocityY", dataX);
				}
				intent.putExtra("angularVelocityZ", dataZ);
				// Sent through the Application context, so the listener does not hold an Activity
				// reference.
				mApplication.sendBroadcast(intent);
			}

			// Accuracy changes are ignored; only value changes produce a broadcast.
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
	}
	
	/**
	 * 该方法必须在需要初始化 EglsSupport 相关功能的 Activity #onCreate事件内调用
	 * @param activity 当前Activity
	 * @param isNeedOpenPermissionActivity 是否需要跳转至请求权限页面（后仅当权限模式为po时，可执行跳转并选择是否需要跳转）
	 *
	 */
	public void onCreate(Activity activity, boolean isNeedOpenPermissionActivity){
		LogUtil.debug("EglsSupport -> onCreate(" + activity.getClass().getSimpleName() + ")");

		// Only the first onCreate after initApplication or release starts the setup path. Later
		// calls only re-run the callback step, which fires any listener that has not fired yet and
		// finishes the permission activity if it is the one passed in.
		if(!isOnCreateExecuted){
			isOnCreateExecuted = true;
			// 目标 API 或设备 API 低于 23 时，则直接调用加载配置文件及初始化操作
			if(Settings.targetApi < Build.VERSION_CODES.M || Settings.deviceApi < Build.VERSION_CODES.M){
				// 初始化参数
				handleAllNecessaryPermissionsActived(activity);
				// 回调初始化过程监听器
				handleBaseInitProcessCallback(activity);
			}
			else {
				// The separate permission activity is used only in the default mode and only when
				// the caller asks for it. Otherwise the dialogs appear over the calling Activity,
				// and setup waits for onActive in the permission callback.
				if(Settings.permissionMode == Constants.MODE_PERMISSION_DEFAULT && isNeedOpenPermissionActivity){
					// 跳转至请求必要权限强提示页面（EglsPermissionActivity），并提供请求必要权限对话框，等待用户同意以开启相关权限
					Intent intent = new Intent(activity, EglsPermissionActivity.class);
					// Forwards the launching intent's data URI to the permission page so that it
					// is still available there.
					intent.setData(activity.getIntent().getData());
					activity.startActivity(intent);
				}
				else {
					// 仅提供请求必要权限对话框，等待用户同意以开启相关权限
					requestNecessaryPermissions(activity, getInstance().getNecessaryPermissionRequestCode());
				}
			}
		}
		else {
			// 回调初始化过程监听器
			handleBaseInitProcessCallback(activity);
		}
	}
	
	/**
	 * 开启界面窗口切换监听：该方法必须在需要调用 EglsSupport 相关功能的 Activity #onResume事件内调用
	 * @param activity 当前Activity
	 */
	public void onResume(final Activity activity){
		LogUtil.debug("EglsSupport -> onResume(" + activity.getClass().getSimpleName() + ")");
		// The two lock flags alternate: onResume acts only when not already resumed, and onPause
		// acts only after a resume. Repeated onResume calls therefore register just one layout
		// listener.
		if(!isOnResumeLocked) {
			isOnResumeLocked = true;
			isOnPauseLocked = false;

			mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect rect = new Rect();
					activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

					// Sizes come from the visible frame. A frame with left 0, top 0, right 1080
					// and bottom 2214 gives a display size of 1080x2214, while the root size is
					// the decor view's full width and height.
					int displayWidth = rect.right - rect.left;
					int displayHight = rect.bottom - rect.top;
					int rootWidth = activity.getWindow().getDecorView().getWidth();
					int rootHight = activity.getWindow().getDecorView().getHeight();

					//窗口显示发生变化，如虚拟导航栏打开或关闭等会触发屏幕显示发生变化
					Intent intent = new Intent("com.norlavex.support.ACTION_RECEIVER_WINDOW_DISPLAY_CHANGED");
					intent.putExtra("windowRootWidth", rootWidth);
					intent.putExtra("windowRootHeight", rootHight);
					intent.putExtra("windowDisplayWidth", displayWidth);
					intent.putExtra("windowDisplayHeight", displayHight);
					// The display size is also cached in Settings before the broadcast, so code
					// reading Settings sees the same values that receivers get.
					Settings.deviceDisplayWidth = displayWidth;
					Settings.deviceDisplayHeight = displayHight;
					activity.sendBroadcast(intent);
				}
			};
			// Registered on the decor view of the Activity passed here. onPause must receive an
			// Activity whose decor view holds this listener for the removal to take effect.
			activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
		}
	}
	
	/**
	 * 关闭界面窗口切换监听：该方法必须在需要调用 EglsSupport 相关功能的 Activity #onPause事件内调用
	 * @param activity 当前Activity
	 */
	public void onPause(Activity activity){
		LogUtil.debug("EglsSupport -> onPause(" + activity.getClass().getSimpleName() + ")");
		if(!isOnPauseLocked) {
			isOnResumeLocked = false;
			isOnPauseLocked = true;

			// Nulling drops the listener and, with it, the Activity it captured. The next onResume
			// builds a new one.
			if (null != mOnGlobalLayoutListener) {
				activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
				mOnGlobalLayoutListener = null;
			}
		}
	}

    public void onDestroy(Activity activity) {
		LogUtil.debug("EglsSupport -> onDestroy(" + activity.getClass().getSimpleName() + ")");

		if(!isOnDestroyExecuted){
			isOnDestroyExecuted = true;
		}
		
		// These two helpers are notified on every call, whether or not onDestroy has run before.
		FacebookHelper.getInstance().onDestroy(activity);
		LINEHelper.getInstance().onDestroy(activity);

    }
	
	/**
	 * 释放所有相关资源，如持有的 Activity 对象或回调接口引用等
	 * @param activity 当前Activity
	 */
	public void release(Activity activity){
		LogUtil.debug("EglsSupport -> release(" + activity.getClass().getSimpleName() + ")");

		AppUtil.setFirstRun(getInstance().getApplication());
		
		// Dropping the listeners and handlers releases references the host passed in. They must be
		// set again before the next onCreate if the next cycle is to report anything.
		platformBaseInitProcessListener = null;
		speedSharkBaseInitProcessListener = null;
		unityBaseInitProcessListener = null;
		mSDKActionHandler = null;
		mSDKPurchaseHandler = null;
		// Unregisters the gyroscope listener but keeps the object, so startSensorEvent can
		// register it again without another initApplication.
		stopSensorEvent();

		// Clearing these flags lets the next onCreate run the full setup path again and lets each
		// init listener receive success once more.
		isOnCreateExecuted = false;
		isOnDestroyExecuted = false;
		isCalledPlatformBaseInitProcessListener = false;
		isCalledSpeedSharkBaseInitProcessListener = false;
		isCalledUnityBaseInitProcessListener = false;

		Settings.passportUrl = "";

		// The achievement disconnect runs only when the helper reports that achievements are both
		// initialised and signed in.
		if (GoogleGamesHelper.getInstance().isInitAchievement() && GoogleGamesHelper.getInstance().isSignInAchievement()) {
			// 释放 Google 成就
			GoogleGamesHelper.getInstance().disconnectAchievement();
		}
	}
	
	/**
	 * 获取必要权限列表
	 * @return List<String>
	 */
	public List<String> getNecessaryPermissions() {
		// Returns the list object itself, so entries a caller adds or removes change the sequence
		// that the permission flow walks.
		return mNecessaryPermissions;
	}
	
	/**
	 * 获取必要权限请求请求码
	 * @return int
	 */
	public int getNecessaryPermissionRequestCode(){
		return mNecessaryPermissionRequestCode;
	}
	
	/**
	 * 调用请求必要权限交互流程
	 * @param activity Activity
	 * @param requestCode 请求码
	 */
	public void requestNecessaryPermissions(Activity activity, int requestCode) {
		// Marks the flow as necessary so the shared callback acts on the results; onActive clears
		// the mark once the list is exhausted.
		PermissionUtil.setNecessary(true);
		mNecessaryPermissionIndex = 1;	// 第一个必要权限在此请求，onActive 从下一个开始
		// The first entry is requested here and the rest by onActive, one at a time. With the
		// single default-mode entry, the index becomes 1 and entry 0 is requested; the first
		// onActive then finds 1 < 1 false and completes setup.
		PermissionUtil.request(activity, requestCode, mNecessaryPermissions.size() > 0 ? mNecessaryPermissions.get(0): null, mOnPermissionCallback);
	}
	
	/**
	 * 开始监听传感器事件
	 */
	public void startSensorEvent() {
		// All three objects must exist. The manager and listener come from initApplication, and
		// the sensor is null where no gyroscope exists, so a call made before initApplication does
		// nothing.
		if(null != mSensorManager && null != mSensorEventListener && null != mSensor) {
			// 注册传感器事件
			mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	/**
	 * 停止监听传感器事件
	 */
	public void stopSensorEvent() {
		// The sensor is not needed here, because unregisterListener with only the listener removes
		// it from every sensor it was registered for.
		if(null != mSensorManager && null != mSensorEventListener) {
			// 取消传感器事件
			mSensorManager.unregisterListener(mSensorEventListener);
		}
	}
	
	/**
	 * 获取 AppsFlyer 相关平台功能管理类
	 * @return AppsFlyerHelper
	 */
	public static AppsFlyerHelper getAppsFlyerHelper(){
		return AppsFlyerHelper.getInstance();
	}
	
	/**
	 * 获取 Adjust 相关平台功能管理类
	 * @return AdjustHelper
	 */
	public static AdjustHelper getAdjustHelper(){
		return AdjustHelper.getInstance();
	}
	
	/**
	 * 设置 SDK 行为处理器
	 * @param actionHandler 行为处理器
	 */
	public void setSDKActionHandler(SDKActionHandler actionHandler){
		// Held until release sets it to null; isHaveSDKActionHandler reports whether one is
		// currently set.
		mSDKActionHandler = actionHandler;
	}
	
	/**
	 * 获取 SDK 行为处理器
	 * @return SDKActionHandler
	 */
	public SDKActionHandler getSDKActionHandler(){
		return mSDKActionHandler;
	}
	
	/**
	 * 是否存在 SDK 行为处理器
	 * @return boolean
	 */
	public boolean isHaveSDKActionHandler(){
		return mSDKActionHandler != null;
	}
	
	/**
	 * 设置 SDK 购买处理器
	 * @param purchaseHandler 购买处理器
	 */
	public void setSDKPurchaseHandler(SDKPurchaseHandler purchaseHandler){
		mSDKPurchaseHandler = purchaseHandler;
	}
	
	/**
	 * 获取 SDK 购买处理器
	 * @return SDKPurchaseHandler
	 */
	public SDKPurchaseHandler getSDKPurchaseHandler(){
		return mSDKPurchaseHandler;
	}
	
	/**
	 * 是否存在 SDK 购买处理器
	 * @return boolean
	 */
	public boolean isHaveSDKPurchaseHandler(){
		return mSDKPurchaseHandler != null;
	}
	
	/**
	 * 获取应用程序
	 * @return Application
	 */
	public Application getApplication(){
		return mApplication;
	}
	
	/**
	 * 加载 Properties 属性文件：请查看 Settings.sysPropData、Settings.sysPropFile、Settings.gamePropData、Settings.gamePropFile
	 */
	private void loadProperty(){
		LogUtil.debug("EglsSupport -> loadProperty()");
		
		// Guarded by a Settings flag that is set at the end, so directories, files and maps are
		// prepared at most once while that flag stays true. release does not clear it.
		if(!Settings.isLoadedProperty){
			
			// 初始化相关目录
			initDir();
			
			// 加载系统参数，目录如：/storage/emulated/0/EGLS
			String sysPropFileDirString = Settings.sdRootDir + File.separator + "EGLS";
			File sysPropFileDir = new File(sysPropFileDirString);
			if(null != sysPropFileDir && !sysPropFileDir.exists()){
				sysPropFileDir.mkdirs();
			}
			// 系统参数的 Properties 属性文件，如：/storage/emulated/0/EGLS/egls.prop
			String sysPropFilePathString = sysPropFileDir.getAbsolutePath() + File.separator + "egls.prop";
			Settings.sysPropFile = new File(sysPropFilePathString);
			if(null != Settings.sysPropFile && !Settings.sysPropFile.exists()){
				try {
					Settings.sysPropFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 加载系统的 Properties 属性文件，如果存在
			if(Settings.sysPropFile.exists() && Settings.sysPropFile.isFile()){
				FileUtil.loadPropFile(Settings.sysPropFile, Settings.sysPropData);
				try {
					// A boolean entry in the system file can turn logging on. parseBoolean gives
					// false for a missing key or any text other than "true" (in any case), so this
					// code can only enable logging, never disable it.
					boolean isDebug = Boolean.parseBoolean(Settings.sysPropData.get("OpenGodModeForWarrior"));
					LogUtil.error("EglsSupport -> loadProperty():isDebug = " + isDebug);
					if(isDebug){
						// 开启调试模式
						LogUtil.setEnable(isDebug);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// 加载游戏玩家参数
			String gamePropFileDirString = sysPropFileDir.getAbsolutePath() + File.separator + AppUtil.enCode(Settings.packageName);
			File gamePropFileDir = new File(gamePropFileDirString);
			if(null != gamePropFileDir && !gamePropFileDir.exists()){
				gamePropFileDir.mkdirs();
			}
			// 游戏玩家参数的 Properties 属性文件，如：/storage/emulated/0/EGLS/{编码后的包名}/player.prop
			String gamePropFilePathString = gamePropFileDir.getAbsolutePath() + File.separator + "player.prop";
			Settings.gamePropFile = new File(gamePropFilePathString);
			if(null != Settings.gamePropFile && !Settings.gamePropFile.exists()){
				try {
					Settings.gamePropFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 加载游戏的 Properties 属性文件，如果存在
			if(Settings.gamePropFile.exists() && Settings.gamePropFile.isFile()){
				FileUtil.loadPropFile(Settings.gamePropFile, Settings.gamePropData);
			}
			
			// Set whether or not the files could be created or loaded, so every later call returns
			// at once.
			Settings.isLoadedProperty = true;
		}
	}
	
	/**
	 * 是否默认发行地区
	 * @return boolean
	 */
	public boolean isDefaultPublishment(){
		// Each area check compares Settings.eglsPublishmentArea, read by initApplication through
		// AppUtil.getPublishmentArea, with one constant. initCurrency and
		// handleAllNecessaryPermissionsActived branch on these checks.
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_DEFAULT;
	}
	
	/**
	 * 是否中国（大陆）发行地区
	 * @return boolean
	 */
	public boolean isCNPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_CN;
	}
	
	/**
	 * 是否中国（台湾）发行地区
	 * @return boolean
	 */
	public boolean isTWPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_TW;
	}
	
	/**
	 * 是否韩国发行地区
	 * @return boolean
	 */
	public boolean isKRPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_KR;
	}
	
	/**
	 * 是否日本发行地区
	 * @return boolean
	 */
	public boolean isJPPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_JP;
	}
	
	/**
	 * 是否美国发行地区
	 * @return boolean
	 */
	public boolean isUSPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_US;
	}
	
	/**
	 * 是否俄罗斯发行地区
	 * @return boolean
	 */
	public boolean isRUPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_RU;
	}
	
	/**
	 * 是否泰国发行地区
	 * @return boolean
	 */
	public boolean isTHPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_TH;
	}
	
	/**
	 * 是否越南发行地区
	 * @return boolean
	 */
	public boolean isVNPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_VN;
	}
	
	/**
	 * 是否印尼发行地区
	 * @return boolean
	 */
	public boolean isIDPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_ID;
	}
	
	/**
	 * 是否新加坡发行地区
	 * @return boolean
	 */
	public boolean isSGPublishment(){
		return Settings.eglsPublishmentArea == Constants.TYPE_PUBLISHMENT_AREA_SG;
	}
	
	/**
	 * 是否无支付
	 * @return boolean
	 */
	public boolean isNonePay(){
		// Each pay check compares Settings.eglsPayChannel, read from meta-data in initApplication,
		// with one channel constant; at most one of them can be true at a time.
		return Settings.eglsPayChannel == Constants.TYPE_PAY_CHANNEL_NONE;
	}
	
	/**
	 * 是否 EGLS 支付
	 * @return boolean
	 */
	public boolean isEglsPay(){
		return Settings.eglsPayChannel == Constants.TYPE_PAY_CHANNEL_EGLS;
	}
	
	/**
	 * 是否 Google 支付
	 * @return boolean
	 */
	public boolean isGooglePay(){
		return Settings.eglsPayChannel == Constants.TYPE_PAY_CHANNEL_GOOGLEPLAY;
	}
	
	/**
	 * 是否 Mycard 支付
	 * @return boolean
	 */
	public boolean isMycardPay(){
		return Settings.eglsPayChannel == Constants.TYPE_PAY_CHANNEL_MYCARD;
	}
	
	/**
	 * 是否 OneStore 支付
	 * @return boolean
	 */
	public boolean isOneStorePay(){
		return Settings.eglsPayChannel == Constants.TYPE_PAY_CHANNEL_ONESTORE;
	}
	
	/**
	 * 是否 Gash 支付
	 * @return boolean
	 */
	public boolean isGashPay(){
		return Settings.eglsPayChannel == Constants.TYPE_PAY_CHANNEL_GASH;
	}
	
	/**
	 * 是否 Adyen 支付
	 * @return boolean
	 */
	public boolean isAdyenPay(){
		return Settings.eglsPayChannel == Constants.TYPE_PAY_CHANNEL_ADYEN;
	}
	
	/**
	 * 判断是否 SELF 游戏
	 * @return boolean
	 */
	public boolean isSelfGame(){
		// Both vendor checks call equals on Settings.vendorType, which this class never assigns,
		// so it must be non-null before either check is called.
		return Settings.vendorType.equals("SELF");
	}
	
	/**
	 * 判断是否 CP 游戏
	 * @return boolean
	 */
	public boolean isCPGame(){
		return Settings.vendorType.equals("CP");
	}
	
	/**
	 * 设置平台初始化过程监听器（适合第三方平台 SDK 集成使用）
	 * @param listener 初始化过程监听器
	 */
	public void setPlatformBaseInitProcessListener(BaseInitProcessListener listener){
		// If set after setup has completed, the listener still fires on a later onCreate through
		// the callback step, because its once-only flag is still clear.
		platformBaseInitProcessListener = listener;
	}
	
	/**
	 * 设置加速器初始化过程监听器（适合第三方 SDK 集成使用）
	 * @param listener 初始化过程监听器
	 */
	public void setSpeedSharkBaseInitProcessListener(BaseInitProcessListener listener){
		speedSharkBaseInitProcessListener = listener;
	}
	
	/**
	 * 设置 Unity 初始化过程监听器（适合 Unity 的 Android 端 SDK 集成使用）
	 * @param listener 初始化过程监听器
	 */
	public void setUnityBaseInitProcessListener(BaseInitProcessListener listener){
		unityBaseInitProcessListener = listener;
	}
	
	/**
	 * 设置游戏语言区域
	 * @param context 上下文
	 * @param locale 游戏语言区域，格式如：zh_CN
	 */
	public void setGameLocale(Context context, String locale) {
		// Splits on underscore. "zh_CN" stores zh_CN, zh and CN, while "zh" alone yields one part
		// and stores nothing. The stored values take effect at the next initLocale, which runs
		// from initApplication.
		String[] strs = locale.split("_");
		if(strs != null && strs.length > 1){
			FileUtil.setSPString(context, "game_locale", locale);
			FileUtil.setSPString(context, "game_language", strs[0]);
			FileUtil.setSPString(context, "game_country", strs[1]);
		}
	}
	
	/**
	 * 初始化语言区域
	 * @param context 上下文
	 */
	private void initLocale(Context context){
		Resources res = mApplication.getResources(); 
		Configuration config = res.getConfiguration();
		
		// Language and country saved by setGameLocale take precedence over the system locale; each
		// one falls back to the system value when it is missing or empty.
		String gameLanguage = FileUtil.getSPString(context, "game_language", null);
		String gameCountry = FileUtil.getSPString(context, "game_country", null);
		LogUtil.debug("EglsSupport -> initLocale():game language = " + gameLanguage);
		LogUtil.debug("EglsSupport -> initLocale():game country = " + gameCountry);
		
		// 初始化语言
		Settings.language = FormatUtil.isEmpty(gameLanguage) ? config.locale.getLanguage().toLowerCase() : gameLanguage.toLowerCase();
		// 初始化地区
		Settings.country = FormatUtil.isEmpty(gameCountry) ? config.locale.getCountry().toUpperCase() : gameCountry.toUpperCase();
		
		LogUtil.debug("EglsSupport -> initLocale():temp language = " + Settings.language);
		LogUtil.debug("EglsSupport -> initLocale():temp country = " + Settings.country);

		// contains is used rather than equals. For Chinese, an empty country is filled from the
		// platform server (CN or TW) and otherwise stays empty. Countries containing TW, HK or MO
		// all become TW, so a system locale of zh_HK yields zh_TW.
		if(Settings.language.contains("zh")){
			if(FormatUtil.isEmpty(Settings.country)){
				if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_CN){
					Settings.country = "CN";
				}
				else if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_TW){
					Settings.country = "TW";
				}
			}
			else {
				if (Settings.country.contains("TW")) {
					Settings.country = "TW";
				} else if (Settings.country.contains("HK")) {
					Settings.country = "TW";
				} else if (Settings.country.contains("MO")) {
					Settings.country = "TW";
				}
			}
		}
		else if(Settings.language.contains("ko")){
			Settings.country = "KR";
		}
		else if(Settings.language.contains("ja")){
			Settings.country = "JP";
		}
		else if(Settings.language.contains("en")){
			// English with a country containing SG switches to zh_CN; every other English country
			// becomes US.
			if (Settings.country.contains("SG")) {
				Settings.language = "zh";
				Settings.country = "CN";
			} else {
				Settings.country = "US";
			}
		}
		else if(Settings.language.contains("ru")){
			Settings.country = "RU";
		}
		else if(Settings.language.contains("th")){
			Settings.country = "TH";
		}
		else if(Settings.language.contains("vi")){
			Settings.country = "VN";
		}
		else if(Settings.language.contains("id")){
			Settings.country = "ID";
		}
		else if(Settings.language.contains("de")){
			Settings.country = "DE";
		}
		else if(Settings.language.contains("fr")){
			Settings.country = "FR";
		}
		else {
			// Unrecognised languages take both language and country from the platform server. For
			// example, es_ES with a KR server becomes ko_KR, and a server matching none of the
			// listed constants gives en_US.
			if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_CN){
				Settings.language = "zh";
				Settings.country = "CN";
			}
			else if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_TW){
				Settings.language = "zh";
				Settings.country = "TW";
			}
			else if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_KR) {
				Settings.language = "ko";
				Settings.country = "KR";
			}
			else if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_JP) {
				Settings.language = "ja";
				Settings.country = "JP";
			}
			else if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_US) {
				Settings.language = "en";
				Settings.country = "US";
			}
			else if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_RU) {
				Settings.language = "ru";
				Settings.country = "RU";
			}
			else if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_TH) {
				Settings.language = "th";
				Settings.country = "TH";
			}
			else if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_VN) {
				Settings.language = "vi";
				Settings.country = "VN";
			}
			else if(Settings.eglsPlatformServer == Constants.TYPE_PLATFORM_SERVER_ID) {
				Settings.language = "id";
				Settings.country = "ID";
			}
			else {
				Settings.language = "en";
				Settings.country = "US";
			}
		}
		
		// 先同步 locale 标识，再设置 Locale 对象进行语言区域切换
		Settings.locale = Settings.language + "_" + Settings.country;
		
		LogUtil.debug("EglsSupport -> initLocale():current language = " + Settings.language);
		LogUtil.debug("EglsSupport -> initLocale():current country = " + Settings.country);
		LogUtil.debug("EglsSupport -> initLocale():locale = " + Settings.locale);
		
		// Applies the result to the Application's resources, so strings loaded through those
		// resources follow the chosen locale.
		config.locale = new Locale(Settings.language, Settings.country);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
	
	/**
	 * 初始化相关目录
	 */
	private void initDir(){
		String sdCardState = Environment.getExternalStorageState();
        // Without mounted external storage the root stays empty, and the files-dir fallback below
        // then builds a path that starts with the separator.
        if(Environment.MEDIA_MOUNTED.equals(sdCardState)){
            // 获取 sd 卡根目录，如：/storage/emulated/0
            File sdFileDir = Environment.getExternalStorageDirectory();
            Settings.sdRootDir = sdFileDir.getAbsolutePath();
        }
        else {
        	Settings.sdRootDir = "";
        }

        File tempFileDir = null;
        
        // 获取 Android/data/packageName/files/ 目录，如：/storage/emulated/0/Android/data/packageName/files/
        tempFileDir = mApplication.getExternalFilesDir(null);
        if(null != tempFileDir){
        	Settings.externalFileDir = tempFileDir.getAbsolutePath();
        }
        // 如果 Application #getExternalFilesDir(String) 方法调用失败，则拼接 Android/data/packageName/files/ 目录路径
        if(FormatUtil.isEmpty(Settings.externalFileDir)){
        	// Used when getExternalFilesDir returned null and no earlier value exists; the path is
        	// rebuilt by hand from the storage root and the package name.
        	Settings.externalFileDir = Settings.sdRootDir + File.separator + "Android" + File.separator + "data" + File.separator + Settings.packageName + File.separator + "files";
        }
        
        // 获取 Android/data/packageName/cache/ 目录，如：/storage/emulated/0/Android/data/packageName/cache/
        tempFileDir = mApplication.getExternalCacheDir();
        // The cache and internal paths are updated only when the call returns a directory;
        // otherwise any earlier Settings value is kept.
        if(null != tempFileDir){
        	Settings.externalCacheDir = tempFileDir.getAbsolutePath();
        }
        
        // 获取 /data/data/packageName/files 目录，如：/data/data/packageName/files
        tempFileDir = mApplication.getFilesDir();
        if(null != tempFileDir){
        	Settings.internalFileDir = tempFileDir.getAbsolutePath();
        }
        
        // 获取 /data/data/packageName/cache/ 目录，如：/data/data/packageName/cache
        tempFileDir = mApplication.getCacheDir();
        if(null != tempFileDir){
        	Settings.internalCacheDir = tempFileDir.getAbsolutePath();
        }
        
        LogUtil.debug("EglsSupport -> initDir():sdRootDir = " + Settings.sdRootDir);
        LogUtil.debug("EglsSupport -> initDir():externalFileDir = " + Settings.externalFileDir);
        LogUtil.debug("EglsSupport -> initDir():externalCacheDir = " + Settings.externalCacheDir);
        LogUtil.debug("EglsSupport -> initDir():internalFileDir = " + Settings.internalFileDir);
        LogUtil.debug("EglsSupport -> initDir():internalCacheDir = " + Settings.internalCacheDir);
	}
	
	/**
	 * 初始化货币参数
	 */
	private void initCurrency(){
		// Fills the currency only when it is empty, so a value set before initApplication is kept.
		// Only six areas map to a currency (a TW area gives TWD); all other areas leave it empty.
		if(FormatUtil.isEmpty(Settings.eglsPayCurrency)){
			if(isCNPublishment()){
				Settings.eglsPayCurrency = "CNY";
			}
			else if(isTWPublishment()){
				Settings.eglsPayCurrency = "TWD";
			}
			else if(isKRPublishment()){
				Settings.eglsPayCurrency = "KRW";
			}
			else if(isJPPublishment()){
				Settings.eglsPayCurrency = "JPY";
			}
			else if(isUSPublishment()){
				Settings.eglsPayCurrency = "USD";
			}
			else if(isSGPublishment()){
				Settings.eglsPayCurrency = "SGD";
			}
		}
	}
	
	/**
	 * 处理所有获取权限成功后动作：注释：只有在确保所有必要权限都完成授权后，才能进行接下来的初始化操作
	 * @param activity 当前Activity
	 */
	private void handleAllNecessaryPermissionsActived(Activity activity){
		// 加载配置文件
		loadProperty();
		// 获取设备序列号：请查看 Settings.deviceSerialNumber
		Settings.deviceSerialNumber = AppUtil.getSerialNumber();
		LogUtil.debug("EglsSupport -> handleAllNecessaryPermissionsActived():deviceSerialNumber = " + Settings.deviceSerialNumber);
		// 获取设备唯一设备号：请查看 Settings.deviceUniqueNumber
		Settings.deviceUniqueNumber = AppUtil.getUniqueNumber(activity);
		LogUtil.debug("EglsSupport -> handleAllNecessaryPermissionsActived():deviceUniqueNumber = " + Settings.deviceUniqueNumber);

		// All helper checks share one try block, so an exception from one check skips every later
		// check in the same branch, and the call order therefore matters. CN publishment runs only
		// the first three checks, while every other area runs the remaining list.
		try {
			//注释：针对必要权限获取成功后初始化的渠道接口，应检查相关初始化 Helper 类，并调用 Helper 类中的 #checkState 方法
			if(isCNPublishment()){
				//微信检查
				WeChatSocialHelper.getInstance().checkState(activity);
				//腾讯检查
				TencentHelper.getInstance().checkState(activity);
				//新浪微博检查
				WeiBoHelper.getInstance().checkState(activity);
			}
			else {
				//发送 AppsFlyer 深度链接数据
				AppsFlyerHelper.getInstance().sendDeepLinkData(activity);
				//谷歌游戏状态检查
				GoogleGamesHelper.getInstance().checkState(activity);
				//谷歌外部登录检查
				GoogleSignInHelper.getInstance().checkState(activity);
				//Firebase 状态检查
				FirebaseHelper.getInstance().checkState(activity);
				//脸书接口检查
				FacebookHelper.getInstance().checkState(activity);
				FacebookLogger.getInstance().checkState(activity);
				//CrunchyRoll检查
				CrunchyRollHelper.getInstance().checkState(activity);
				//LINE登录检查
				LINEHelper.getInstance().checkState(activity);
				//Twitter登录检查
				TwitterHelper.getInstance().checkState(activity);
				//Naver登录检查
				NaverHelper.getInstance().checkState(activity);
				//GamePlus登录检查
				GamePlusHelper.getInstance().checkState(activity);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理回调平台的初始化过程监听器
	 * @param activity 当前Activity
	 */
	private void handleBaseInitProcessCallback(Activity activity){
		// 回调平台的初始化过程监听器
		if(null != platformBaseInitProcessListener && !isCalledPlatformBaseInitProcessListener){
			// The flag is set before the call, so a listener that re-enters onCreate from its
			// callback does not receive success a second time.
			LogUtil.debug("EglsSupport -> handleBaseInitProcessCallback():call platformBaseInitProcessListener");
			isCalledPlatformBaseInitProcessListener = true;
			platformBaseInitProcessListener.onInitProcess(activity, ACTION_INIT_SUCCESS);
		}
		
		// 回调加速器的初始化过程监听器
		if(null != speedSharkBaseInitProcessListener && !isCalledSpeedSharkBaseInitProcessListener){
			isCalledSpeedSharkBaseInitProcessListener = true;
			LogUtil.debug("EglsSupport -> handleBaseInitProcessCallback():call speedSharkBaseInitProcessListener");
			speedSharkBaseInitProcessListener.onInitProcess(activity, ACTION_INIT_SUCCESS);
		}
		
		// 回调 Unity 的初始化过程监听器
		if(null != unityBaseInitProcessListener && !isCalledUnityBaseInitProcessListener){
			LogUtil.debug("EglsSupport -> handleBaseInitProcessCallback():call unityBaseInitProcessListener");
			isCalledUnityBaseInitProcessListener = true;
			unityBaseInitProcessListener.onInitProcess(activity, ACTION_INIT_SUCCESS);
		}

		// 及时销毁请求必要权限强提示页面（EglsPermissionActivity）
		if(null != activity && activity instanceof EglsPermissionActivity){
			// Runs after every callback, so listeners receive the permission activity as a
			// still-open context before it is finished.
			activity.finish();
		}
	}
	
	/**
	 * 必要的权限状态回调
	 */
	private OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {
		
		@Override
		public void onContinue(Activity context, String permissionName, boolean isCustomDes) {
			// When isCustomDes is true, the app settings page opens and each set listener receives
			// the missing-permission code. When it is false, the same permission is requested
			// again with the stored request code.
			if(isCustomDes){
				// Acts only while the necessary flow is marked active, so other PermissionUtil
				// requests using this callback do not affect init.
				if(PermissionUtil.isNecessary()){
					AppUtil.openAppDetailSetting(context);
					// 回调平台的初始化过程监听器
					if(null != platformBaseInitProcessListener){
						platformBaseInitProcessListener.onInitProcess(context, ACTION_INIT_WITHOUT_NECESSARY_PERMISSION);
					}
					// 回调加速器的初始化过程监听器
					if(null != speedSharkBaseInitProcessListener){
						speedSharkBaseInitProcessListener.onInitProcess(context, ACTION_INIT_WITHOUT_NECESSARY_PERMISSION);
					}
					// 回调 Unity 的初始化过程监听器
					if(null != unityBaseInitProcessListener){
						unityBaseInitProcessListener.onInitProcess(context, ACTION_INIT_WITHOUT_NECESSARY_PERMISSION);
					}
				}
			}
			else {
				if(PermissionUtil.isNecessary()){
					PermissionUtil.request(context, mNecessaryPermissionRequestCode, permissionName, mOnPermissionCallback);
				}
			}
		}
		
		@Override
		public void onClosed(Activity context, String permissionName, boolean isCustomDes) {
			// Closing the dialog during the necessary flow reports the missing-permission code to
			// each set listener. The once-only flags are not consulted, and setup stays incomplete
			// until a later grant reaches onActive.
			if(PermissionUtil.isNecessary()){
				// 回调平台的初始化过程监听器
				if(null != platformBaseInitProcessListener){
					platformBaseInitProcessListener.onInitProcess(context, ACTION_INIT_WITHOUT_NECESSARY_PERMISSION);
				}
				// 回调加速器的初始化过程监听器
				if(null != speedSharkBaseInitProcessListener){
					speedSharkBaseInitProcessListener.onInitProcess(context, ACTION_INIT_WITHOUT_NECESSARY_PERMISSION);
				}
				// 回调 Unity 的初始化过程监听器
				if(null != unityBaseInitProcessListener){
					unityBaseInitProcessListener.onInitProcess(context, ACTION_INIT_WITHOUT_NECESSARY_PERMISSION);
				}
			}
		}
		
		@Override
		public void onActive(Activity context, String permissionName) {
			if(PermissionUtil.isNecessary()){
				// 必要权限时，逐个获取权限，不一次获取全部权限
				LogUtil.debug("OnPermissionCallback -> onActive():mNecessaryPermissionIndex = " + mNecessaryPermissionIndex);
				LogUtil.debug("OnPermissionCallback -> onActive():mNecessaryPermissions.size = " + mNecessaryPermissions.size());
				// Walks the list with the shared index: each grant requests the next entry and
				// advances the index. With entries A and B, A is requested by
				// requestNecessaryPermissions, B on the first onActive, and setup runs on the
				// second.
				if(null != mNecessaryPermissions && mNecessaryPermissionIndex < mNecessaryPermissions.size()){
					PermissionUtil.request(context, mNecessaryPermissionRequestCode, mNecessaryPermissions.get(mNecessaryPermissionIndex++), mOnPermissionCallback);
				}
				else {
					// The necessary mark is cleared before setup, so later callbacks through this
					// object take no further action.
					PermissionUtil.setNecessary(false);
					// 初始化参数
					handleAllNecessaryPermissionsActived(context);
					// 回调初始化过程监听器
					handleBaseInitProcessCallback(context);
				}
			}
		}
	};
	
	/**
	 * Next position in mNecessaryPermissions to request. requestNecessaryPermissions sets it to 1,
	 * and each onActive grant advances it.
	 */
	private int mNecessaryPermissionIndex = 0;// 请求必要权限索引
	private int mNecessaryPermissionRequestCode = 0;// 请求必要权限请求请求码
	/**
	 * Set by the first onCreate and cleared by release; it decides whether onCreate runs the full
	 * setup path or only the callback step.
	 */
	private boolean isOnCreateExecuted = false; 	//	是否执行了 Activity#onCreate 事件内的方法
	private boolean isOnResumeLocked = false;	// 是否执行了 Activity#onResume 事件内的方法，重置为 false 表示未被锁定可执行
	/**
	 * Starts as true, so an onPause that comes before any onResume skips listener removal
	 * entirely.
	 */
	private boolean isOnPauseLocked = true;	// 是否执行了 Activity#onPause 事件内的方法，重置 true 表示已经被锁定为不执行
	private boolean isOnDestroyExecuted = false;	// 是否执行了 Activity#onDestroy 事件内的方法
}
