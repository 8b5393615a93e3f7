/*
 * Wraps the AppsFlyer SDK in a lazily created singleton that the rest of the support library calls
 * for attribution and event reporting. initApplication must run first. It reads the enable flag
 * and an optional dev key from the application's meta-data and skips setup for CN publishing.
 * Otherwise it registers a conversion listener that copies media_source into Settings.adFrom and
 * forwards the data to the SDK action handler, starts tracking, and reloads the persisted
 * once-only flags. Every other public method checks isEnable and then isReady (checkState, which
 * is true only after that setup path) before calling AppsFlyerLib. The "One" milestone events are
 * sent once, guarded by flags kept both in memory and in shared preferences through FileUtil.
 */
package com.norlavex.support.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.components.EglsTester;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FileUtil;
import com.norlavex.support.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared across calls: isEnable and checkState gate every public method, the isCalled flags
 * stop repeat milestone reports, and the two maps keep the most recent data delivered by the
 * AppsFlyer callbacks.
 */
public class AppsFlyerHelper {

    /**
     * AF数据转化类型，来源于安装
     */
    public static final int TYPE_DATA_CONVERSION = 0;
    /**
     * AF数据转化类型，来源于热启动
     */
    public static final int TYPE_DATA_ATTRIBUTION = 1;

    /**
     * AF初始化结果，成功
     */
    private final int RESULT_INIT_APPS_FLYER_SUCCESS = 0;
    /**
     * AF初始化结果，无AF参数
     */
    private final int RESULT_INIT_APPS_FLYER_WITHOUT_PARAM = 1;
    /**
     * AF初始化结果，无启用标志位
     */
    private final int RESULT_INIT_APPS_FLYER_WITHOUT_ENABLE = 2;
    /**
     * AF初始化结果，无AppId
     */
    private final int RESULT_INIT_APPS_FLYER_WITHOUT_APP = 3;
    /**
     * AF初始化结果，区域错误
     */
    private final int RESULT_INIT_APPS_FLYER_WRONG_AREA = 4;
    /**
     * AF事件名称，服务条款
     */
    private final String EVENT_NAME_TERMS_AGREE = "event_terms_agree";
    /**
     * AF事件名称，独代启动环节
     */
    private final String EVENT_NAME_ONE_CALL_LOGIN = "event_one_call_login";
    /**
     * AF事件名称，独代闪屏图
     */
    private final String EVENT_NAME_ONE_SPLASH_IMAGE = "event_one_splash_image";
    /**
     * AF事件名称，独代更新开始环节
     */
    private final String EVENT_NAME_ONE_UPDATE_START = "event_one_update_start";
    /**
     * AF事件名称，独代更新完成环节
     */
    private final String EVENT_NAME_ONE_UPDATE_COMPLETE = "event_one_update_complete";
    /**
     * AF事件名称，独代加载开始环节
     */
    private final String EVENT_NAME_ONE_LOAD_START = "event_one_load_start";
    /**
     * AF事件名称，独代加载完成环节
     */
    private final String EVENT_NAME_ONE_LOAD_COMPLETE = "event_one_load_complete";
    /**
     * AF事件名称，教学开始
     */
    private final String EVENT_NAME_TUTORIAL_START = "event_tutorial_start";
    /**
     * AF事件名称，教学完成
     */
    private final String EVENT_NAME_TUTORIAL_COMPLETE = "event_tutorial_complete";
    /**
     * AF事件名称，新创建角色
     */
    private final String EVENT_NAME_NEW_CHARACTER = "event_new_character";
    /**
     * AF事件名称，角色等级
     */
    private final String EVENT_NAME_LEVEL = "event_level_";
    /**
     * AF事件名称，角色VIP等级
     */
    private final String EVENT_NAME_VIP = "event_vip_";
    /**
     * AF事件名称，访问商城
     */
    private final String EVENT_NAME_VISIT_SHOP = "event_visit_shop";
    /**
     * AF事件名称，访问粉丝站
     */
    private final String EVENT_NAME_VISIT_FANSITE = "event_visit_fansite";
    /**
     * 应用在全球发行所对应的AF的DevKey
     */
    private final String APPSFLYER_DEV_KEY_GLOBAL = "YOUR_APPSFLYER_DEV_KEY_GLOBAL";
    /**
     * 应用在韩国发行所对应的AF的DevKey
     */
    private final String APPSFLYER_DEV_KEY_KR = "YOUR_APPSFLYER_DEV_KEY_KR";
    /**
     * 是否启用了AppsFlyer组件
     */
    private boolean isEnable = false;
    /**
     * 组件初始化检查状态是否成功
     */
    private boolean checkState = false;
    /**
     * 是否调用上报过{@link AppsFlyerHelper#trackEventOneSplashImage()}
     */
    private boolean isCalledTrackEventOneSplashImage = false;
    /**
     * 是否调用上报过{@link AppsFlyerHelper#trackEventOneUpdateStart()}
     */
    private boolean isCalledTrackEventOneUpdateStart = false;
    /**
     * 是否调用上报过{@link AppsFlyerHelper#trackEventOneUpdateComplete()}
     */
    private boolean isCalledTrackEventOneUpdateComplete = false;
    /**
     * 是否调用上报过{@link AppsFlyerHelper#trackEventOneLoadStart()}
     */
    private boolean isCalledTrackEventOneLoadStart = false;
    /**
     * 是否调用上报过{@link AppsFlyerHelper#trackEventOneLoadComplete()}
     */
    private boolean isCalledTrackEventOneLoadComplete = false;
    /**
     * 是否调用上报过{@link AppsFlyerHelper#trackEventOneCallLogin()}
     */
    private boolean isCalledTrackEventOneCallLogin = false;
    /**
     * 单例对象
     */
    private static AppsFlyerHelper instance = null;
    /**
     * AF事件监听器
     */
    private AppsFlyerConversionListener mAppsFlyerConversionListener;
    /**
     * AF安装转化数据
     */
    private Map<String, String> mInstallConversionData;
    /**
     * AF启动归因数据
     */
    private Map<String, String> mAppOpenAttributionData;
    /**
     * AF自定义DevKey
     */
    private String customDevKey = "";

    /**
     * 禁止外部实例化
     */
    private AppsFlyerHelper() {
    }

    /**
     * 获取AppsFlyerHelper单例
     *
     * @return {@link AppsFlyerHelper}
     */
    public static synchronized AppsFlyerHelper getInstance() {
        // The method is synchronized on the class, so two threads making the first call at the
        // same moment still produce one instance; with the private constructor, this is the only
        // way to obtain the helper.
        if (null == instance) {
            instance = new AppsFlyerHelper();
        }
        return instance;
    }

    /**
     * 初始化AppsFlyer组件
     *
     * @param application {@link Application}上下文框架
     */
    public void initApplication(Application application) {
        // A missing appsflyer_enable entry defaults to false, which leaves isEnable false and
        // turns every other public method into a silent no-op.
        isEnable = AppUtil.getAppMeta(application).getBoolean("appsflyer_enable", false);
        if (isEnable) {
            // CN publishing takes the else branch, where isEnable stays true but checkState
            // becomes false, so later calls log "not ready" instead of returning silently.
            if (!EglsSupport.getInstance().isCNPublishment()) {
                checkState = true;
                // The listener is built only on the first call, so a repeated initApplication
                // passes the same listener object to init again rather than creating a new one.
                if (null == mAppsFlyerConversionListener) {
                    mAppsFlyerConversionListener = new AppsFlyerConversionListener() {
                        @Override
                        public void onInstallConversionDataLoaded(Map<String, String> installConversionData) {
                            // A null map is ignored entirely: the stored conversion data and
                            // Settings.adFrom keep their previous values and the action handler is
                            // not called.
                            if (null != installConversionData) {
                                mInstallConversionData = installConversionData;
                                for (String key : mInstallConversionData.keySet()) {
                                    LogUtil.debug("AppsFlyerConversionListener -> onInstallConversionDataLoaded():key = " + key);
                                    LogUtil.debug("AppsFlyerConversionListener -> onInstallConversionDataLoaded():value = " + installConversionData.get(key));
                                    // Each key equal to media_source overwrites Settings.adFrom;
                                    // for example, a map with media_source=abc sets adFrom to abc,
                                    // and a later attribution callback carrying another
                                    // media_source replaces it again.
                                    if (key.equals("media_source")) {
                                        Settings.adFrom = installConversionData.get(key);
                                    }
                                }
                                // The action handler is optional; when one is present it receives
                                // result code 0 (RESULT_INIT_APPS_FLYER_SUCCESS), type
                                // TYPE_DATA_CONVERSION and the same map that was just stored.
                                if (EglsSupport.getInstance().isHaveSDKActionHandler()) {
                                    EglsSupport.getInstance().getSDKActionHandler().onHandleAppsFlyerData(RESULT_INIT_APPS_FLYER_SUCCESS, TYPE_DATA_CONVERSION, mInstallConversionData);
                                }
                            }
                        }

                        @Override
                        public void onInstallConversionFailure(String error) {
                            LogUtil.debug("AppsFlyerConversionListener -> onInstallConversionFailure():s = " + error);
                            // On failure nothing is stored; the handler, if any, gets a non-zero
                            // result code, the conversion type and null data, so it must handle a
                            // null map.
                            if (EglsSupport.getInstance().isHaveSDKActionHandler()) {
                                EglsSupport.getInstance().getSDKActionHandler().onHandleAppsFlyerData(RESULT_INIT_APPS_FLYER_WITHOUT_ENABLE, TYPE_DATA_CONVERSION, null);
                            }
                        }

                        @Override
                        public void onAppOpenAttribution(Map<String, String> attributionData) {
                            // This mirrors the install-conversion callback for app-open
                            // attribution: the map goes to mAppOpenAttributionData, media_source
                            // still updates Settings.adFrom, and the handler is told
                            // TYPE_DATA_ATTRIBUTION.
                            if (null != attributionData) {
                                mAppOpenAttributionData = attributionData;
                                for (String key : mAppOpenAttributionData.keySet()) {
                                    LogUtil.debug("AppsFlyerConversionListener -> onAppOpenAttribution():key = " + key);
                                    LogUtil.debug("AppsFlyerConversionListener -> onAppOpenAttribution():value = " + attributionData.get(key));
                                    if (key.equals("media_source")) {
                                        Settings.adFrom = attributionData.get(key);
                                    }
                                }
                                if (EglsSupport.getInstance().isHaveSDKActionHandler()) {
                                    EglsSupport.getInstance().getSDKActionHandler().onHandleAppsFlyerData(RESULT_INIT_APPS_FLYER_SUCCESS, TYPE_DATA_ATTRIBUTION, mAppOpenAttributionData);
                                }
                            }
                        }

                        @Override
                        public void onAttributionFailure(String error) {
                            LogUtil.debug("AppsFlyerConversionListener -> onAttributionFailure():s = " + error);
                            // Attribution failure reports the same non-zero code as conversion
                            // failure and null data; only the type argument,
                            // TYPE_DATA_ATTRIBUTION, tells the two apart.
                            if (EglsSupport.getInstance().isHaveSDKActionHandler()) {
                                EglsSupport.getInstance().getSDKActionHandler().onHandleAppsFlyerData(RESULT_INIT_APPS_FLYER_WITHOUT_ENABLE, TYPE_DATA_ATTRIBUTION, null);
                            }
                        }
                    };
                }
                // Dev key choice: KR publishing starts from the KR constant and any other non-CN
                // publishing from the global one; an appsflyer_dev_key meta-data entry then
                // overrides whichever default was picked.
                if (EglsSupport.getInstance().isKRPublishment()) {
                    customDevKey = APPSFLYER_DEV_KEY_KR;
                } else {
                    customDevKey = APPSFLYER_DEV_KEY_GLOBAL;
                }
                customDevKey = AppUtil.getAppMeta(application).getString("appsflyer_dev_key", customDevKey);
                AppsFlyerLib.getInstance().setDebugLog(true);
                AppsFlyerLib.getInstance().setCollectIMEI(true);
                AppsFlyerLib.getInstance().setCollectAndroidID(true);
                // In the AppsFlyer library this value is in seconds, so launches closer together
                // than two seconds count as one session.
                AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);
                // The customer user id starts as AppUtil.getUniqueNumber for this application;
                // setCustomerUserId can replace it later.
                AppsFlyerLib.getInstance().setCustomerUserId(AppUtil.getUniqueNumber(application));
                // The validator listener only prints debug output for the success or failure of
                // in-app purchase validation, which handleGooglePlayPurchase starts.
                AppsFlyerLib.getInstance().registerValidatorListener(application, new AppsFlyerInAppPurchaseValidatorListener() {
                    @Override
                    public void onValidateInApp() {
                        EglsTester.printDebug("AppsFlyerInAppPurchaseValidatorListener -> onValidateInApp()");
                    }

                    @Override
                    public void onValidateInAppFailure(String error) {
                        EglsTester.printDebug("AppsFlyerInAppPurchaseValidatorListener -> onValidateInAppFailure(" + error + ")");
                    }
                });
                // init receives the listener built above and must come before startTracking; both
                // calls use the same resolved customDevKey.
                AppsFlyerLib.getInstance().init(customDevKey, mAppsFlyerConversionListener, application);
                AppsFlyerLib.getInstance().startTracking(application, customDevKey);
                // The flags are stored as strings, and Boolean.parseBoolean gives true only for
                // "true" in any letter case. The "false" default, or any other stored text, yields
                // false, so on a fresh install each milestone event is sent once.
                isCalledTrackEventOneSplashImage = Boolean.parseBoolean(FileUtil.getSPString(application, "isCalledTrackEventOneSplashImage", "false"));
                isCalledTrackEventOneUpdateStart = Boolean.parseBoolean(FileUtil.getSPString(application, "isCalledTrackEventOneUpdateStart", "false"));
                isCalledTrackEventOneUpdateComplete = Boolean.parseBoolean(FileUtil.getSPString(application, "isCalledTrackEventOneUpdateComplete", "false"));
                isCalledTrackEventOneLoadStart = Boolean.parseBoolean(FileUtil.getSPString(application, "isCalledTrackEventOneLoadStart", "false"));
                isCalledTrackEventOneLoadComplete = Boolean.parseBoolean(FileUtil.getSPString(application, "isCalledTrackEventOneLoadComplete", "false"));
                isCalledTrackEventOneCallLogin = Boolean.parseBoolean(FileUtil.getSPString(application, "isCalledTrackEventOneCallLogin", "false"));
                // Logs success code 0 with the dev key actually used, after the meta-data override
                // has been applied.
                LogUtil.debug("AppsFlyerHelper -> initApplication(" + RESULT_INIT_APPS_FLYER_SUCCESS + "):customDevKey = " + customDevKey);
            } else {
                // Wrong area: checkState is cleared, so isReady is false for the rest of the
                // process unless initApplication runs again.
                checkState = false;
                LogUtil.debug("AppsFlyerHelper -> initApplication(" + RESULT_INIT_APPS_FLYER_WRONG_AREA + ")");
            }
        } else {
            // Disabled: checkState is cleared too, but since isEnable is false the other methods
            // return without even logging.
            checkState = false;
            LogUtil.debug("AppsFlyerHelper -> initApplication(" + RESULT_INIT_APPS_FLYER_WITHOUT_ENABLE + ")");
        }
    }

    /**
     * 上报对应的Deep link数据
     *
     * @param activity {@link Activity}上下文框架
     */
    public void sendDeepLinkData(Activity activity) {
        // This two-level guard is shared by the public methods: disabled means a silent return,
        // and enabled but not ready means an error log and no SDK call.
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> sendDeepLinkData()");
                // Hands the activity to AppsFlyer for deep-link reporting; it only runs after a
                // successful initApplication.
                AppsFlyerLib.getInstance().sendDeepLinkData(activity);
            } else {
                LogUtil.error("AppsFlyerHelper -> sendDeepLinkData():not ready");
            }
        }
    }

    /**
     * 判断组件是否准备完毕，可以使用
     *
     * @return true为准备完毕，可以使用，否则为false
     */
    public boolean isReady() {
        // Reflects only the outcome of the latest initApplication; it is false before any init and
        // false after the CN or disabled branches.
        return checkState;
    }

    /**
     * 处理Google Play的事件
     *
     * @param context        {@link Context}上下文框架
     * @param developPayLoad SDK的订单Id
     * @param sku            Google Play的商品Id
     * @param revenue        价格
     * @param signature      Google Play的签名
     * @param originalJson   Google Play的原始信息
     */
    public void handleGooglePlayPurchase(Context context, String developPayLoad, String sku, String revenue, String signature, String originalJson) {
        // Unlike the other methods, this one has no "not ready" branch, so a purchase reported
        // before setup is dropped without any log.
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> handleGooglePlayPurchase(" + developPayLoad + "," + sku + "," + revenue + "," + signature + "," + originalJson + ")");
                // developPayLoad and sku travel as extra parameters next to the receipt.
                // Settings.googlePublicKey and Settings.eglsPayCurrency are read at call time, so
                // they must already hold the current values.
                Map<String, String> additionalParameters = new HashMap<>();
                additionalParameters.put("developPayLoad", developPayLoad);
                additionalParameters.put("sku", sku);
                // Passes the application context taken from the given context, together with
                // signature, original JSON and revenue, for AppsFlyer to validate and track; the
                // result reaches the validator listener registered in initApplication.
                AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(context.getApplicationContext(), Settings.googlePublicKey, signature, originalJson, revenue, Settings.eglsPayCurrency, additionalParameters);
            }
        }
    }

    /**
     * 上报对应的Push Notification的数据
     *
     * @param activity {@link Activity}上下文框架
     */
    public void sendPushNotificationData(Activity activity) {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> sendPushNotificationData()");
                // Hands the activity to AppsFlyer so it can report push notification data under
                // the same readiness rules as deep links.
                AppsFlyerLib.getInstance().sendPushNotificationData(activity);
            } else {
                LogUtil.error("AppsFlyerHelper -> sendPushNotificationData():not ready");
            }
        }
    }

    /**
     * 设置CustomerUserId
     *
     * @param customerUserId 需要上报的自定义数据
     */
    public void setCustomerUserId(String customerUserId) {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> setCustomerUserId(" + customerUserId + ")");
                // Replaces the customer user id set from AppUtil.getUniqueNumber during
                // initApplication; events tracked after this call carry the new id.
                AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
            } else {
                LogUtil.error("AppsFlyerHelper -> setCustomerUserId(" + customerUserId + "):not ready");
            }
        }
    }

    /**
     * 上报独代闪屏图
     */
    public void trackEventOneSplashImage() {
        if (isEnable) {
            if (isReady()) {
                // Once-only pattern: send the event, set the flag, then persist it as the string
                // "true". Later calls skip it, including after a restart, because initApplication
                // reloads the flag. Calls made while not ready leave the flag untouched, so the
                // event can still be sent later.
                if (!isCalledTrackEventOneSplashImage) {
                    LogUtil.debug("AppsFlyerHelper -> trackEventOneSplashImage()");
                    // Event calls use the application from EglsSupport rather than a
                    // caller-supplied context, so EglsSupport must already hold it.
                    AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_ONE_SPLASH_IMAGE, null);
                    isCalledTrackEventOneSplashImage = true;
                    FileUtil.setSPString(EglsSupport.getInstance().getApplication(), "isCalledTrackEventOneSplashImage", isCalledTrackEventOneSplashImage + "");
                }
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventOneSplashImage():not ready");
            }
        }
    }

    /**
     * 上报教学开始
     */
    public void trackEventTutorialStart() {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> trackEventTutorialStart()");
                // Tutorial start has no once guard: each call sends another event_tutorial_start.
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_TUTORIAL_START, null);
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventTutorialStart():not ready");
            }
        }
    }

    /**
     * 上报教学完成
     */
    public void trackEventTutorialComplete() {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> trackEventTutorialComplete()");
                // Tutorial completion is likewise sent on every call; callers decide how often it
                // fires.
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_TUTORIAL_COMPLETE, null);
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventTutorialComplete():not ready");
            }
        }
    }

    /**
     * 上报新角色
     */
    public void trackEventNewCharacter() {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> trackEventNewCharacter()");
                // New character events are not deduplicated; each created character can be
                // reported with its own call.
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_NEW_CHARACTER, null);
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventNewCharacter():not ready");
            }
        }
    }

    /**
     * 上报独代更新开始
     */
    public void trackEventOneUpdateStart() {
        if (isEnable) {
            if (isReady()) {
                // Same once-only pattern as the splash image event, with its own flag and
                // preference key isCalledTrackEventOneUpdateStart.
                if (!isCalledTrackEventOneUpdateStart) {
                    LogUtil.debug("AppsFlyerHelper -> trackEventOneUpdateStart()");
                    AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_ONE_UPDATE_START, null);
                    isCalledTrackEventOneUpdateStart = true;
                    FileUtil.setSPString(EglsSupport.getInstance().getApplication(), "isCalledTrackEventOneUpdateStart", isCalledTrackEventOneUpdateStart + "");
                }
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventOneUpdateStart():not ready");
            }
        }
    }

    /**
     * 上报独代更新完成
     */
    public void trackEventOneUpdateComplete() {
        if (isEnable) {
            if (isReady()) {
                // Once-only, persisted under isCalledTrackEventOneUpdateComplete; it is
                // independent of the update-start flag, so the two can be reported in either
                // order.
                if (!isCalledTrackEventOneUpdateComplete) {
                    LogUtil.debug("AppsFlyerHelper -> trackEventOneUpdateComplete()");
                    AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_ONE_UPDATE_COMPLETE, null);
                    isCalledTrackEventOneUpdateComplete = true;
                    FileUtil.setSPString(EglsSupport.getInstance().getApplication(), "isCalledTrackEventOneUpdateComplete", isCalledTrackEventOneUpdateComplete + "");
                }
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventOneUpdateComplete():not ready");
            }
        }
    }

    /**
     * 上报独代加载开始
     */
    public void trackEventOneLoadStart() {
        if (isEnable) {
            if (isReady()) {
                // Once-only, persisted under isCalledTrackEventOneLoadStart.
                if (!isCalledTrackEventOneLoadStart) {
                    LogUtil.debug("AppsFlyerHelper -> trackEventOneLoadStart()");
                    AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_ONE_LOAD_START, null);
                    isCalledTrackEventOneLoadStart = true;
                    FileUtil.setSPString(EglsSupport.getInstance().getApplication(), "isCalledTrackEventOneLoadStart", isCalledTrackEventOneLoadStart + "");
                }
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventOneLoadStart():not ready");
            }
        }
    }

    /**
     * 上报独代加载完成
     */
    public void trackEventOneLoadComplete() {
        if (isEnable) {
            if (isReady()) {
                // Once-only, persisted under isCalledTrackEventOneLoadComplete.
                if (!isCalledTrackEventOneLoadComplete) {
                    LogUtil.debug("AppsFlyerHelper -> trackEventOneLoadComplete()");
                    AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_ONE_LOAD_COMPLETE, null);
                    isCalledTrackEventOneLoadComplete = true;
                    FileUtil.setSPString(EglsSupport.getInstance().getApplication(), "isCalledTrackEventOneLoadComplete", isCalledTrackEventOneLoadComplete + "");
                }
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventOneLoadComplete():not ready");
            }
        }
    }

    /**
     * 上报独代登录调用
     */
    public void trackEventOneCallLogin() {
        if (isEnable) {
            if (isReady()) {
                // Once-only, persisted under isCalledTrackEventOneCallLogin; the flag is written
                // to preferences right after the event is handed to AppsFlyer.
                if (!isCalledTrackEventOneCallLogin) {
                    LogUtil.debug("AppsFlyerHelper -> trackEventOneCallLogin()");
                    AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_ONE_CALL_LOGIN, null);
                    isCalledTrackEventOneCallLogin = true;
                    FileUtil.setSPString(EglsSupport.getInstance().getApplication(), "isCalledTrackEventOneCallLogin", isCalledTrackEventOneCallLogin + "");
                }
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventOneCallLogin():not ready");
            }
        }
    }

    /**
     * 上报购买事件
     *
     * @param revenue     价格
     * @param eglsOrderId SDK的订单id
     */
    public void trackEventPurchase(String revenue, String eglsOrderId) {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> trackEventPurchase(" + revenue + "," + eglsOrderId + ")");
                // Builds the af_purchase values. For example, revenue "0.99" with order "A1" sends
                // af_revenue=0.99, af_currency from Settings.eglsPayCurrency, af_content_type=iap
                // and af_content_id=A1. Revenue stays a String as passed in.
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("af_revenue", revenue);
                eventValue.put("af_currency", Settings.eglsPayCurrency);
                eventValue.put("af_content_type", "iap");
                eventValue.put("af_content_id", eglsOrderId);
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), "af_purchase", eventValue);
            } else {
                // The not-ready case here is logged at debug level, while the other tracking
                // methods use the error level.
                LogUtil.debug("AppsFlyerHelper -> trackEventPurchase(" + revenue + "," + eglsOrderId + "):not ready");
            }
        }
    }

    /**
     * 上报同意条款事件
     */
    public void trackEventTermsAgree() {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> trackEventTermsAgree()");
                // Each call sends event_terms_agree; there is no once guard, so repeated agreement
                // screens produce repeated events.
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_TERMS_AGREE, null);
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventTermsAgree():not ready");
            }
        }
    }

    /**
     * 上报角色等级事件
     *
     * @param level 角色等级
     */
    public void trackEventLevel(int level) {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> trackEventLevel(" + level + ")");
                // The level is appended to the name prefix, so level 12 becomes "event_level_12"
                // and level -1 "event_level_-1". Each level value is therefore a distinct event
                // name, not a parameter.
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_LEVEL + level, null);
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventLevel(" + level + "):not ready");
            }
        }
    }

    /**
     * 上报角色Vip等级
     *
     * @param vipLevel Vip等级
     */
    public void trackEventVip(int vipLevel) {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> trackEventVip(" + vipLevel + ")");
                // The VIP level is appended in the same way, so vipLevel 3 sends "event_vip_3".
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_VIP + vipLevel, null);
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventVip(" + vipLevel + "):not ready");
            }
        }
    }

    /**
     * 上报访问商城事件
     */
    public void trackEventVisitShop() {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> trackEventVisitShop()");
                // Sent on every call, without any parameters.
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_VISIT_SHOP, null);
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventVisitShop():not ready");
            }
        }
    }

    /**
     * 上报访问粉丝站事件
     */
    public void trackEventVisitFansite() {
        if (isEnable) {
            if (isReady()) {
                LogUtil.debug("AppsFlyerHelper -> trackEventVisitFansite()");
                // Sent on every call, without any parameters.
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), EVENT_NAME_VISIT_FANSITE, null);
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventVisitFansite():not ready");
            }
        }
    }

    /**
     * 上报自定义事件
     *
     * @param eventName 自定义事件名称，不建议以"af_"开头，因为AF内置事件名称都是以该字符作为开头
     * @param eventValues 自定义事件参数和值
     */
    public void trackEventCustom(String eventName, Map<String, Object> eventValues) {
        if (isEnable) {
            if (isReady()) {
                // The values are only logged here. A null or empty map logs just the event name,
                // while a non-empty map logs one line per entry.
                if (null != eventValues && eventValues.size() > 0) {
                    for (Map.Entry<String, Object> entry : eventValues.entrySet()) {
                        LogUtil.debug("AppsFlyerHelper -> trackEventCustom(" + eventName + "):" + entry.getKey() + " = " + entry.getValue());
                    }
                } else {
                    LogUtil.debug("AppsFlyerHelper -> trackEventCustom(" + eventName + ")");
                }
                // The map is passed through unchanged, including null, and the event name is not
                // checked, so an "af_" prefix is sent as given.
                AppsFlyerLib.getInstance().trackEvent(EglsSupport.getInstance().getApplication(), eventName, eventValues);
            } else {
                LogUtil.error("AppsFlyerHelper -> trackEventCustom(" + eventName + "):not ready");
            }
        }
    }
}
