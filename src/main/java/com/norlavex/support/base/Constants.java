/*
 * Gathers the SDK's shared compile-time constants: version text, mode switches, status and result
 * codes, region and channel tables, account, payment, share, currency and locale codes, Android
 * system-UI flags, and an enum of SDK kinds. Nothing here holds state or runs logic beyond
 * initializing constants. Int codes are meant to be compared with ==, and string codes with
 * equals(), since many groups are strings. Several groups reuse the same small integers, so a raw
 * value only has meaning alongside the group its caller expects.
 */
package com.norlavex.support.base;

import android.view.View;

/**
 * @describe：常量类
 */
public class Constants {

    /// SDK版本号
    public static final int SDK_MAIN_VERSION = 4;
    public static final int SDK_SUB_VERSION = 8;
    /**
     * Built by string concatenation: 4 + "." gives "4.", adding 8 gives "4.8", the empty string
     * changes nothing, and ".913" yields "4.8.913"; changing either version int changes this text,
     * but the ".913" suffix stays fixed.
     */
    public static final String SDK_VERSION = SDK_MAIN_VERSION + "." + SDK_SUB_VERSION + "" + ".913";
    public static final String SDK_NAME = "Example Android Platform SDK";

    /**
     * SDK启用模式
     */
    public final static int MODE_INIT_SYNC = 0;
    /**
     * Init, bind and permission modes each use only 0 and 1, so the same int means different
     * things depending on which setting it is passed to.
     */
    public final static int MODE_INIT_ASYNC = 1;
    /**
     * MODE_BIND_SINGLE equals MODE_INIT_SYNC and MODE_PERMISSION_DEFAULT (all 0), so a value alone
     * cannot show which mode group it came from.
     */
    public final static int MODE_BIND_SINGLE = 0;
    public final static int MODE_BIND_MULTI = 1;
    public final static int MODE_PERMISSION_DEFAULT = 0;
    public final static int MODE_PERMISSION_CP = 1;

    /**
     * 游戏内购买类型
     */

    public final static String TYPE_PURCHASE_INAPP = "inapp";
    /**
     * Purchase types are lowercase strings, so any comparison must match "inapp" or "subs"
     * exactly, including case.
     */
    public final static String TYPE_PURCHASE_SUBS = "subs";

    /**
     * 游戏发行商
     */

    public final static int TYPE_GAME_PUBLISHER_EGLS = 0;
    /**
     * Publisher codes are plain ints 0 and 1; any other value falls outside both named publishers.
     */
    public final static int TYPE_GAME_PUBLISHER_ELIVE = 1;

    /**
     * SDK返回值
     */
    public final static int SDK_STATE_SUCCESS = 0;
    /**
     * Result codes run 0 to 3, with 0 meaning success, so a check for success must compare against
     * SDK_STATE_SUCCESS rather than test for a non-zero value.
     */
    public final static int SDK_STATE_CANCEL = 1;
    public final static int SDK_STATE_ERROR = 2;
    public final static int SDK_STATE_USED = 3;

    /**
     * 应用运营的状态
     */
    public final static String STATUS_APP_RELEASE = "RELEASE";
    /**
     * App status values are uppercase strings compared by exact text; "release" in lowercase would
     * match none of them.
     */
    public final static String STATUS_APP_BETA = "BETA";
    public final static String STATUS_APP_REVIEW = "REVIEW";
    public final static String STATUS_APP_GOVERNMENT = "GOVERNMENT";

    /**
     * 播放视频的状态
     */
    public final static int STATUS_VIDEO_PREPARE = 0;
    public final static int STATUS_VIDEO_START = 1;
    public final static int STATUS_VIDEO_PAUSE = 2;
    public final static int STATUS_VIDEO_RESUME = 3;
    public final static int STATUS_VIDEO_STOP = 4;
    public final static int STATUS_VIDEO_COMPLETED = 5;
    /**
     * Release and skip use negative values, so they never collide with the prepare-to-completed
     * sequence, which counts upward from 0 to 5.
     */
    public final static int STATUS_VIDEO_RELEASE = -1;
    public final static int STATUS_VIDEO_SKIP = -2;

    /**
     * 特殊主题样式
     */
    public final static int TYPE_THEME_PROGRESS_DEFAULT = 0;
    /**
     * The two progress themes are 0 and 1, with 0 as the default style.
     */
    public final static int TYPE_THEME_PROGRESS_SIMPLE = 1;

    /**
     * 渠道服来源。
     */
    public final static String TYPE_VENDOR_SELF = "SELF";
    /**
     * Vendor sources are short uppercase strings "SELF" and "CP".
     */
    public final static String TYPE_VENDOR_CP = "CP";

    /**
     * SO动态库的来源。
     */
    public final static String TYPE_SO_ARM64_V8A = "arm64-v8a";
    /**
     * These strings are the standard Android ABI names used for native library folders, so they
     * can be matched against ABI names reported by the platform.
     */
    public final static String TYPE_SO_ARMEABI_V7A = "armeabi-v7a";
    public final static String TYPE_SO_ARMEABI = "armeabi";
    public final static String TYPE_SO_X86_64 = "x86_64";
    public final static String TYPE_SO_X86 = "x86";
    /**
     * "default" is not an ABI name; it stands apart from the five ABI strings above.
     */
    public final static String TYPE_SO_DEFAULT = "default";

    /**
     * 特殊活动来源。
     */
    public final static String TYPE_ACTIVITY_APP_RATING = "APP_RATING";
    /**
     * APP_RATING and LINE_PROMOTION have the same text as constants in Action.Step, so
     * Step.valueOf accepts them, while the Facebook strings here match no Step name and valueOf
     * would throw for them.
     */
    public final static String TYPE_ACTIVITY_FACEBOOK_OPERATION = "FACEBOOK_OPERATION";
    public final static String TYPE_ACTIVITY_FACEBOOK_FANS = "FACEBOOK_FANS";
    public final static String TYPE_ACTIVITY_FACEBOOK_SHARE = "FACEBOOK_SHARE";
    public final static String TYPE_ACTIVITY_LINE_PROMOTION = "LINE_PROMOTION";

    /**
     * EGLS 时间格式
     */
    public static String TYPE_FORMAT_EGLS_TIME = "yyyyMMdd_HHmmss";

    /**
     * 权限申请请求码。
     */
    public final static int CODE_REQUEST_PLATFORM_PERMISSON = 86868;
    /**
     * The three permission request codes differ, so a permission result callback can tell which of
     * the three requests it belongs to.
     */
    public final static int CODE_REQUEST_SPEED_SHARK_PERMISSON = 68686;
    public final static int CODE_REQUEST_UNITY_PERMISSON = 66866;

    /**
     * 支付相关。
     */
    public final static int FLAG_PURCHASE_DEFAULT = 0;
    /**
     * 0 selects the default purchase flow; 1 to 3 choose the web flows that pair by name with
     * MYCARD_WEB_PAY, EC_WEB_PAY and EB_WEB_PAY in Action.Step.
     */
    public final static int FLAG_PURCHASE_WEB_MYCARD = 1;
    public final static int FLAG_PURCHASE_WEB_EC = 2;
    public final static int FLAG_PURCHASE_WEB_EB = 3;

    /**
     * 发行地区
     */
    public final static int TYPE_PUBLISHMENT_AREA_DEFAULT = 0;
    /**
     * Area codes run contiguously from 0 (default) to 10, so range checks from 0 to
     * TYPE_PUBLISHMENT_AREA_SG cover every named area.
     */
    public final static int TYPE_PUBLISHMENT_AREA_CN = 1;
    public final static int TYPE_PUBLISHMENT_AREA_TW = 2;
    public final static int TYPE_PUBLISHMENT_AREA_KR = 3;
    public final static int TYPE_PUBLISHMENT_AREA_JP = 4;
    public final static int TYPE_PUBLISHMENT_AREA_US = 5;
    public final static int TYPE_PUBLISHMENT_AREA_RU = 6;
    public final static int TYPE_PUBLISHMENT_AREA_TH = 7;
    public final static int TYPE_PUBLISHMENT_AREA_VN = 8;
    public final static int TYPE_PUBLISHMENT_AREA_ID = 9;
    /**
     * Value 10 means SG here, but the server table uses 10 for TW_IN99, so an area code cannot be
     * reused as a server code for 10.
     */
    public final static int TYPE_PUBLISHMENT_AREA_SG = 10;

    /**
     * 平台服务器地区。
     */
    public final static int TYPE_PLATFORM_SERVER_DEFAULT = 0;
    public final static int TYPE_PLATFORM_SERVER_CN = 1;
    public final static int TYPE_PLATFORM_SERVER_TW = 2;
    public final static int TYPE_PLATFORM_SERVER_KR = 3;
    public final static int TYPE_PLATFORM_SERVER_JP = 4;
    public final static int TYPE_PLATFORM_SERVER_US = 5;
    public final static int TYPE_PLATFORM_SERVER_RU = 6;
    public final static int TYPE_PLATFORM_SERVER_TH = 7;
    public final static int TYPE_PLATFORM_SERVER_VN = 8;
    public final static int TYPE_PLATFORM_SERVER_ID = 9;
    /**
     * Values 0 to 9 name the same regions as the publishment-area table; only 10 differs between
     * the two tables.
     */
    public final static int TYPE_PLATFORM_SERVER_TW_IN99 = 10;

    /**
     * 用户登录类型。
     */
    public final static String TYPE_USER_ACCOUNT_GUEST = "0";//游客
    /**
     * Account types are strings "0" to "9", not ints, so they must be compared with equals(), and
     * Integer.parseInt is needed before any numeric use.
     */
    public final static String TYPE_USER_ACCOUNT_EGLS = "1";//EGLS
    public final static String TYPE_USER_ACCOUNT_GOOGLE = "2";//谷歌
    public final static String TYPE_USER_ACCOUNT_FACEBOOK = "3";//脸书
    public final static String TYPE_USER_ACCOUNT_WECHAT = "4";//微信
    public final static String TYPE_USER_ACCOUNT_QQ = "5";//QQ
    public final static String TYPE_USER_ACCOUNT_CR = "6";//CR
    public final static String TYPE_USER_ACCOUNT_APPLE = "7";//APPLE
    public final static String TYPE_USER_ACCOUNT_LINE = "8";//LINE
    public final static String TYPE_USER_ACCOUNT_GAMEPLUS = "9";//GAMEPLUS

    public final static String NAME_USER_ACCOUNT_GUEST = "guest";//游客
    public final static String NAME_USER_ACCOUNT_EGLS = "egls";//EGLS
    public final static String NAME_USER_ACCOUNT_GOOGLE = "google";//谷歌
    public final static String NAME_USER_ACCOUNT_FACEBOOK = "facebook";//脸书
    public final static String NAME_USER_ACCOUNT_WECHAT = "wechat";//微信
    public final static String NAME_USER_ACCOUNT_QQ = "qq";//QQ
    /**
     * Type "6" (CR) pairs with the name "crunchyroll", the only name here that is not a lowercase
     * form of its constant's suffix.
     */
    public final static String NAME_USER_ACCOUNT_CR = "crunchyroll";//CR
    public final static String NAME_USER_ACCOUNT_GAMEPLUS = "gameplus";//GAMEPLUS

    /**
     * 支付方式。
     */
    public final static int TYPE_PAY_CHANNEL_NONE = 0;
    public final static int TYPE_PAY_CHANNEL_EGLS = 1;
    public final static int TYPE_PAY_CHANNEL_GOOGLEPLAY = 2;
    public final static int TYPE_PAY_CHANNEL_MYCARD = 3;
    public final static int TYPE_PAY_CHANNEL_ONESTORE = 4;
    public final static int TYPE_PAY_CHANNEL_GASH = 5;
    /**
     * Adyen jumps to 99 after 0 to 5, so pay channel codes are not a contiguous range and cannot
     * be bounds-checked as one.
     */
    public final static int TYPE_PAY_CHANNEL_ADYEN = 99;

    /**
     * 登录模式。
     */
    public final static int MODE_LOGIN_COMMON = 0;
    /**
     * Login modes are 0 common, 1 auto and 2 fast.
     */
    public final static int MODE_LOGIN_AUTO = 1;
    public final static int MODE_LOGIN_FAST = 2;

    /**
     * 第三方分享平台。
     */
    public final static int TYPE_SHARE_WECHAT = 1;
    /**
     * Share platforms start at 1 and run to 7; 0 matches no platform.
     */
    public final static int TYPE_SHARE_WEIBO = 2;
    public final static int TYPE_SHARE_QQ = 3;
    public final static int TYPE_SHARE_FACEBOOK = 4;
    public final static int TYPE_SHARE_LINE = 5;
    public final static int TYPE_SHARE_NAVER = 6;
    public final static int TYPE_SHARE_TWITTER = 7;

    /**
     * 货币。
     */
    public final static String NAME_CURRENCY_CNY = "CNY";
    /**
     * Currency names are three-letter ISO 4217 codes, so they can be passed to
     * java.util.Currency.getInstance.
     */
    public final static String NAME_CURRENCY_TWD = "TWD";
    public final static String NAME_CURRENCY_KRW = "KRW";
    public final static String NAME_CURRENCY_JPY = "JPY";
    public final static String NAME_CURRENCY_USD = "USD";
    public final static String NAME_CURRENCY_SGD = "SGD";

    /**
     * 充值类型（m：移动，u：联通，t：电信，j：J卡）
     */
    public final static String NAME_RECHARGE_CARD_MOBILE = "m";
    /**
     * Card recharge types are single lowercase letters: m mobile, u unicom, t telecom, j J-card,
     * matching the four card Step groups in Action.Step.
     */
    public final static String NAME_RECHARGE_CARD_UNICOM = "u";
    public final static String NAME_RECHARGE_CARD_TELECOM = "t";
    public final static String NAME_RECHARGE_CARD_JCARD = "j";


    /**
     * 广告。
     */
    public final static String CHANNEL_AD_GOOGLE_ADMOB = "google_admob";
    /**
     * Ad channel and ad type values are lowercase strings compared by exact text.
     */
    public final static String CHANNEL_AD_TT_CSJ = "tt_csj";
    public final static String TYPE_AD_REWARD = "reward";

    /**
     * 客服电话。
     */
    public final static String TEL_CUSTOMER_SERVICE_CN = "4000000000";

    /**
     * 语言区域前缀
     */
    public final static String NAME_LOCAL_AR_EG = "ar_EG";
    /**
     * Each value uses the language_COUNTRY form that java.util.Locale.toString produces, such as
     * "ar_EG" for Arabic in Egypt.
     */
    public final static String NAME_LOCAL_AR_IL = "ar_IL";
    public final static String NAME_LOCAL_BG_BG = "bg_BG";
    public final static String NAME_LOCAL_CA_ES = "ca_ES";
    public final static String NAME_LOCAL_CS_CZ = "cs_CZ";
    public final static String NAME_LOCAL_DA_DK = "da_DK";
    public final static String NAME_LOCAL_DE_AT = "de_AT";
    public final static String NAME_LOCAL_DE_CH = "de_CH";
    public final static String NAME_LOCAL_DE_DE = "de_DE";
    public final static String NAME_LOCAL_DE_LI = "de_LI";
    public final static String NAME_LOCAL_EL_GR = "el_GR";
    public final static String NAME_LOCAL_EN_AU = "en_AU";
    public final static String NAME_LOCAL_EN_CA = "en_CA";
    public final static String NAME_LOCAL_EN_GB = "en_GB";
    /**
     * This constant's value is "en_IE", so matching must go by the string value rather than by the
     * constant's name.
     */
    public final static String NAME_LOCAL_EN_LE = "en_IE";
    public final static String NAME_LOCAL_EN_IN = "en_IN";
    public final static String NAME_LOCAL_EN_NZ = "en_NZ";
    public final static String NAME_LOCAL_EN_SG = "en_SG";
    public final static String NAME_LOCAL_EN_US = "en_US";
    public final static String NAME_LOCAL_EN_ZA = "en_ZA";
    public final static String NAME_LOCAL_ES_ES = "es_ES";
    public final static String NAME_LOCAL_ES_US = "es_US";
    public final static String NAME_LOCAL_FI_FI = "fi_FI";
    public final static String NAME_LOCAL_FR_BE = "fr_BE";
    public final static String NAME_LOCAL_FR_CA = "fr_CA";
    public final static String NAME_LOCAL_FR_CH = "fr_CH";
    public final static String NAME_LOCAL_FR_FR = "fr_FR";
    public final static String NAME_LOCAL_HE_IL = "he_IL";
    public final static String NAME_LOCAL_HI_IN = "hi_IN";
    public final static String NAME_LOCAL_HR_HR = "hr_HR";
    public final static String NAME_LOCAL_HU_HU = "hu_HU";
    public final static String NAME_LOCAL_ID_ID = "id_ID";
    public final static String NAME_LOCAL_IT_CH = "it_CH";
    public final static String NAME_LOCAL_IT_IT = "it_IT";
    public final static String NAME_LOCAL_JA_JP = "ja_JP";
    public final static String NAME_LOCAL_KO_KR = "ko_KR";
    /**
     * This constant holds "lt_LT"; callers that compare strings get the value, not the letters in
     * the name.
     */
    public final static String NAME_LOCAL_IT_LT = "lt_LT";
    public final static String NAME_LOCAL_LV_LV = "lv_LV";
    public final static String NAME_LOCAL_NB_NO = "nb_NO";
    public final static String NAME_LOCAL_NL_BE = "nl_BE";
    public final static String NAME_LOCAL_NL_NL = "nl_NL";
    public final static String NAME_LOCAL_PL_PL = "pl_PL";
    public final static String NAME_LOCAL_PT_BR = "pt_BR";
    public final static String NAME_LOCAL_PT_PT = "pt_PT";
    public final static String NAME_LOCAL_RO_RO = "ro_RO";
    public final static String NAME_LOCAL_RU_RU = "ru_RU";
    public final static String NAME_LOCAL_SK_SK = "sk_SK";
    /**
     * This constant holds "sl_SI", which is what any string comparison will see.
     */
    public final static String NAME_LOCAL_SL_SL = "sl_SI";
    public final static String NAME_LOCAL_SR_RS = "sr_RS";
    public final static String NAME_LOCAL_SV_SE = "sv_SE";
    public final static String NAME_LOCAL_TH_TH = "th_TH";
    public final static String NAME_LOCAL_TL_PH = "tl_PH";
    public final static String NAME_LOCAL_TR_TR = "tr_TR";
    public final static String NAME_LOCAL_UK_UA = "uk_UA";
    public final static String NAME_LOCAL_VI_VN = "vi_VN";
    public final static String NAME_LOCAL_ZH_CN = "zh_CN";
    public final static String NAME_LOCAL_ZH_TW = "zh_TW";

    //------------------------------------状态栏设置--------------------
    /**
     * 布局保持稳定尺寸。
     */
    public static final int VIEW_SYSTEM_UI_FLAG_LAYOUT_STABLE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /**
     * 按隐藏导航栏的方式布局。
     */
    public static final int VIEW_SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    /**
     * 按隐藏状态栏的方式布局。
     */
    public static final int VIEW_SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * 隐藏导航栏。
     */
    public final static int VIEW_SYSTEM_UI_FLAG_HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * 隐藏状态栏。
     */
    public final static int VIEW_SYSTEM_UI_FLAG_FULLSCREEN = View.SYSTEM_UI_FLAG_FULLSCREEN;

    /**
     * 粘性沉浸模式。
     */

    public static final int VIEW_SYSTEM_UI_FLAG_IMMERSIVE_STICKYE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * 沉浸模式。
     */

    public static final int VIEW_SYSTEM_UI_FLAG_IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE;

    /**
     * 全屏粘性沉浸模式，组合以上所有标志。
     */

    public static final int MODE_VIEW_IMMRSIVE_STICKY =
            VIEW_SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | VIEW_SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | VIEW_SYSTEM_UI_FLAG_LAYOUT_STABLE | VIEW_SYSTEM_UI_FLAG_HIDE_NAVIGATION | VIEW_SYSTEM_UI_FLAG_FULLSCREEN | VIEW_SYSTEM_UI_FLAG_IMMERSIVE | VIEW_SYSTEM_UI_FLAG_IMMERSIVE_STICKYE;

    //------------------------------------状态栏设置办结--------------------

    /**
     * SDK类型
     */
    public enum SdkType {
        /**
         * Ordinals follow declaration order, EGLS 0 through DangLe 11, so inserting or reordering
         * entries shifts every later ordinal for any code that stores or compares ordinal().
         */
        EGLS,
        BaiDu,
        QiHu360,
        YSDK,
        XiaoMi,
        HuaWei,
        VIVO,
        OPPO,
        AiDouGame,
        YouLong,
        TT,
        DangLe
    }
}
