package com.norlavex.support.base;

/**
 * @describe：行为类
 */
public class Action {

    /**
     * 请求类型
     */
    public enum Request {
        /// 空
        NONE,
        /// 请求政策
        REQUEST_POLICY,
        /// 注册游客账号
        REGISTER_ACCOUNT,
        /// 获取手机注册验证码
        SEND_MOBILE_REGISTER_AUTH_CODE,
        /// 注册手机账号
        REGISTER_MOBILE,
        /// 获取邮箱注册验证码
        SEND_MAIL_REGISTER_AUTH_CODE,
        /// 注册邮箱账号
        REGISTER_MAIL,
        /// 登陆
        LOGIN,
        /// 快速登录
        LOGIN_QUICK,
        /// Google账号登录
        LOGIN_THIRD_GOOGLE,
        /// Facebook账号登录
        LOGIN_THIRD_FACEBOOK,
        /// 微信账号登录
        LOGIN_THIRD_WE_CHAT,
        /// QQ账号登录
        LOGIN_THIRD_QQ,
        /// CR平台登录
        LOGIN_THIRD_CR,
        /// Apple账号登录
        LOGIN_THIRD_APPLE,
        /// Line账号登录
        LOGIN_THIRD_LINE,
        /// Gameplus平台登录
        LOGIN_THIRD_GAMEPLUS,
        /// GameCenter平台登录
        LOGIN_THIRD_GAME_CENTER,


        /// 快速账号绑定其它账号
        BIND_LOGIN_QUICK,
        /// Google账号绑定其它账号
        BIND_THIRD_GOOGLE,
        /// Facebook账号绑定其它账号
        BIND_THIRD_FACEBOOK,
        /// 微信账号绑定其它账号
        BIND_THIRD_WE_CHAT,
        /// QQ账号绑定其它账号
        BIND_THIRD_QQ,
        /// CR平台绑定其它账号
        BIND_THIRD_CR,
        /// Apple账号绑定其它账号
        BIND_THIRD_APPLE,
        /// Line账号绑定其它账号
        BIND_THIRD_LINE,
        /// 获取邮箱验证码
        SEND_MAIL_AUTH_CODE,
        /// 绑定邮箱
        BIND_MAIL,


        /// 重绑邮箱
        MAIL_REBIND,

        /// 获取手机验证码
        SEND_MOBILE_AUTH_CODE,
        /// 绑定手机
        BIND_MOBILE,
        /// 重绑手机
        MOBILE_REBIND,
        /// 找回密码
        RESET_PASSWORD,
        /// 修改密码
        CHANGE_PASSWORD,
        /// 查询账号
        QUERY_ACCOUNT,
        /// 查询账号支付信息
        QUERY_PAY,
        /// 支付宝APP支付
        ALI,
        /// 支付宝网页支付
        ALI_WEB,
        /// 微信支付
        WX,
        /// 卡类支付
        CARD,
        /// 苹果应用内支付
        APPLE_PAY,
        /// 谷歌应用内支付
        GOOGLE,
        /// MyCard支付
        MYCARD,
        /// OneStore支付
        ONE_STORE,
        /// gash支付
        GASH,
        /// Adyen支付
        ADYEN,
        /// EC支付
        EC,
        /// EB支付
        EB,

        /// 实名认证
        REAL_NAME_AUTHENTICATION,
        /// 手机绑定发送坐标系验证码
        CAPTCHA_SEND_FOR_MOBILE_BIND,
        /// 邮箱绑定发送坐标系验证码
        CAPTCHA_SEND_FOR_MAIL_BIND,
        /// 手机重绑发送坐标系验证码
        CAPTCHA_SEND_FOR_MOBILE_REBIND,
        /// 邮箱重绑发送坐标系验证码
        CAPTCHA_SEND_FOR_MAIL_REBIND,
        /// 找回密码发送坐标系验证码
        CAPTCHA_SEND_FOR_PASSWORD_RESET,
        /// 验证坐标系验证码
        CAPTCHA_VALIDATE,
        /// Sdk请求活动
        SDK_ACTIVITY,

    }

    /**
     * 反馈类型
     */
    public enum Response {
        /// 成功
        SUCCESS,
        /// 通用失败
        FAIL,
        /// 受权失败，建议客户端重新登录
        AUTHENTICATION_FAIL,
        /// 登录失败，账号或密码错误
        LOGIN_FAIL,
        /// 注册失败，账号已经存在
        REGISTER_FAIL,
        /// 参数丢失，游戏未注册或发布编号错误
        GAME_INVALID,
        /// 参数错误，该账号并不存在
        ACCOUNT_NONEXISTENT,

        /// 参数错误，该账号不满足规则
        ACCOUNT_ILLEGAL,
        /// 参数错误，该密码不满足规则
        PASSWORD_ILLEGAL,
        /// 拒绝错误，该账号已被锁定
        ACCOUNT_LOCK,
        /// 拒绝错误，MAC地址被锁定
        MAC_LOCK,
        /// 激活错误，激活码错误
        ACTIVATION_CODE_WRONG,
        /// 激活错误，账号已经被激活
        ACTIVATION_ACCOUNT_ACTIVATED,
        /// 激活错误，激活码无效
        ACTIVATION_CODE_INVALID,
        /// 激活错误，激活失败
        ACTIVATION_FAIL,
        /// 请求错误，这些账号信息禁止找回密码
        PASSWORD_RETRIEVE_FORBIDDEN,
        /// 请求错误，该账号密码找回次数过多被冻结
        PASSWORD_RETRIEVE_FORZEN,
        /// 注册错误，重复注册账号
        ACCOUNT_REPEAT,
        /// 注册错误，账号已经被绑定
        ACCOUNT_BOUND,
        /// 注册错误，缺少MAC地址参数
        MAC_MISS,
        /// 注册错误，该账号并没有被MAC绑定
        MAC_UNBOUND,
        /// 缺少原账号信息
        BIND_MACACCOUNT_MISS,
        /// 绑定未输入新账号
        BIND_ACCOUNT_MISS,
        /// 绑定验证失败
        BIND_AUTHENTICATION_FAIL,
        /// 绑定channel 传输错误
        BIND_CHANNEL_WRONG,
        /// 绑定新账号被别的三方账号绑定
        BIND_UID_USED,
        // 绑定账号被别的EGLS账号绑定
        BIND_ACCOUNT_USED,
        /// 这些账号信息禁止自动修改密码通常是游客
        PASSWORD_CHANGE_FORBIDDEN,
        /// Kakao pass 7day unregister
        KAKAO_UNREGISTER_PASS_7DAY,
        /// Kakao in 7day unregister
        KAKAO_UNREGISTER_IN_7DAY,
        /// 授权码错误
        AUTH_CODE_WRONG,

        /// 注册失败，内测阶段游戏内没有注册过不可登录。
        BETA_REGISTER_FAIL,
        /// 注册失败，已经绑定过此渠道的账号
        BIND_REPEAT,
        /**
         * These entries hold positions in the enum order. Deleting or reordering them shifts the
         * ordinal() of every later constant, from MOBILE_ILLEGAL on, which breaks any lookup that
         * relies on ordinals.
         */
        none_33,
        /**
         * This entry holds a position just like none_33 and must stay so later ordinals keep their
         * values.
         */
        none_34,
        /// 参数非法，手机号码不合法。
        MOBILE_ILLEGAL,

        /// 请求错误，该手机号码并没有被绑定
        MOBILE_UNBOUND,

        /// 注册错误，手机号码已绑定
        MOBILE_BIND_REPEAT,

        /// 请求错误，该邮箱并没有被绑定
        MAIL_UNBOUND,

        /// 请求错误,客户端需重新登录
        TOKEN_FAIL,
        /// 请求错误，这些账号信息禁止请求授权码
        AUTH_CODE_FORBIDDEN,
        /// 注册错误、绑定错误，该邮箱已经被绑定

        MAIL_BOUND,

        /// 注册错误，该手机号已被绑定

        MOBILE_BOUND,
        /// 密码错误，登录密码错误
        PASSWORD_WRONG,
        /// 新密码和旧密码不能相同
        PASSWORD_SAME,
        /// 参数非法，邮箱地址不合法
        MAIL_WRONG,
        /// 参数非法，手机号码不合法 
        MOBILE_WRONG,
        /// 平台异常、平台处于维护状态
       PLATFORM_MAINTENANCE,
        /// 该channel平台并不存在
        CHANNEL_WRONG,
        /// 真实姓名无效
        USERNAME_INVALID,
        /// 身份证号无效
        IDENTITY_NUMBER_INVALID,
        /// 验证码无效
        CAPTCHA_ERROR,
        /// 客户端版本过低
        CLIENT_VERSION_INVALID,
        /// 账号未进行邮箱绑定以及手机绑定
        PASSPORT_UNBOUND,
        /// 凭证不存在
        CREDENTIAL_ABSENT,
        /// 凭证已存在
        CREDENTIAL_PRESENT,

        /// 平台账号已绑定
        BIND_CHANNEL_PRESENT,

        /// 渠道平台禁止登录
        CHANNEL_FORBIDDEN,
        /// 渠道平台不存在
        CHANNEL_MISS,
        /// 无效的游客
        ACCOUNT_EMPTY,

        /// 身份已过期
        MEMBER_EXPIRED,
    }

    /// 界面类型
    public enum UI {
        /// 默认UI
        DEFAULT,
        /// 登陆初始界面
        SIGN_IN_BASE,
        /// 登陆EGLS账号方式
        SIGN_IN_EGLS,
        /// 登陆EGLS账号注册验证码
        SIGN_IN_REGISTER_VERIFY,
        /// 登陆EGLS账号注册信息填写
        SIGN_IN_REGISTER_INFO,
        /// 登陆EGLS账号选择游戏用户名称
        SIGN_IN_PLAYER_INFO,
        /// 登陆选择渠道
        SIGN_IN_CHANNEL_SELECT,
        /// 登陆EGLS账号游戏选择列表

        SIGN_IN_PLAYER_LIST,

        /// 绑定游客账号
        GUEST_BIND_BASE,
        /// 绑定游客账号选择EG绑定方式
        GUEST_BIND_EGLS,
        /// 找回密码选择找回方式
        RETRIEVE_BASE,
        /// 输入手机号码验证

        RETRIEVE_VERIFY_MOBILE,
        /// 输入邮箱验证
        RETRIEVE_VERIFY_EMAIL,
        /// 用户中心主页
        USER_CENTER_BASE,
        /// 用户中心安全中心
        USER_CENTER_SECURITY,
        /// 用户中心消费记录
        USER_CENTER_RECORD,
        /// 用户中心修改密码
        USER_CENTER_MODIFY,
        /// 支付方式界面
        PAY_BASE,
        /// 卡类支付界面
        PAY_CARD,

    }

    /**
     * 用户操作流程
     */
    public enum Step {
        /// 取消绑定
        BIND_CANCEL,
        /// 绑定手机
        BIND_MOBILE,
        /// 绑定手机成功
        BIND_MOBILE_SUCCESS,
        /// 绑定手机失败
        BIND_MOBILE_FAILED,
        /// 绑定邮箱
        BIND_EMAIL,
        /// 绑定邮箱成功
        BIND_EMAIL_SUCCESS,
        /// 绑定邮箱失败
        BIND_EMAIL_FAILED,
        /// 要求重绑手机
        REBIND_MOBILE,
        /// 绑定手机重绑成功
        REBIND_MOBILE_SUCCESS,
        /// 绑定手机重绑失败
        REBIND_MOBILE_FAILED,
        /// 要求重绑邮箱
        REBIND_EMAIL,
        /// 邮箱重绑成功
        REBIND_EMAIL_SUCCESS,
        /// 邮箱重绑失败
        REBIND_EMAIL_FAILED,
        /// 要求修改信息
        MODIFY,
        /// 要求修改密码
        MODIFY_PASSWORD,
        /// 修改密码成功
        MODIFY_PASSWORD_SUCCESS,
        /// 取消修改密码
        MODIFY_PASSWORD_CANCEL,
        /// 修改密码失败
        MODIFY_PASSWORD_FAILED,
        /// 实名认证
        REAL_NAME_AUTHENTICATION,
        /// 实名认证成功
        REAL_NAME_AUTHENTICATION_SUCCESS,
        /// 实名认证取消
        REAL_NAME_AUTHENTICATION_CANCEL,
        /// 实名认证失败
        REAL_NAME_AUTHENTICATION_FAILED,
        /// 支付宝选择
        ALI_PAY,

        /// 移动充值
        MOBILE_PAY,
        /// 移动充值成功
        MOBILE_PAY_FINISH,
        /// 移动取消
        MOBILE_PAY_CANCEL,
        /// 移动充值失败
        MOBILE_PAY_FAILED,
        /// 联通充值
        UNICOM_PAY,
        /// 联通充值成功
        UNICOM_PAY_FINISH,
        /// 联通取消
        UNICOM_PAY_CANCEL,
        /// 联通充值失败
        UNICOM_PAY_FAILED,
        /// 电信充值
        TELECOM_PAY,
        /// 电信充值成功
        TELECOM_PAY_FINISH,
        /// 电信取消
        TELECOM_PAY_CANCEL,
        /// 电信充值失败
        TELECOM_PAY_FAILED,
        /// J卡充值
        J_CARD_PAY,
        /// J卡充值成功
        J_CARD_PAY_FINISH,
        /// J卡充值取消
        J_CARD_PAY_CANCEL,
        /// J卡充值失败
        J_CARD_PAY_FAILED,

        /// MyCard网页支付
        MYCARD_WEB_PAY,

        /// 韩服EC网页支付
        EC_WEB_PAY,

        /// 韩服EB网页支付
        EB_WEB_PAY,

        /// App打分
        APP_RATING,
        /// App打分-完成
        APP_RATING_FINISH,
        /// Facebook加入粉丝团
        FACEBOOK_JOIN_FANS,
        /// Facebook加入粉丝团-完成
        FACEBOOK_JOIN_FANS_FINISH,
        /// Facebook分享-每日一次
        FACEBOOK_DAILY_SHARE,
        /// Facebook分享-完成
        FACEBOOK_DAILY_SHARE_FINISH,
        /// Line推广
        LINE_PROMOTION,
        /// Line推广-完成
        LINE_PROMOTION_FINISH,
    }

    /// 游戏广播-基本前缀
    public final static String RECEIVER_BASE = "com.norlavex.support.RECEIVER";
    /// 游戏广播-协议加载完成
    public final static String RECEIVER_LOADED_AGREEMENT = "com.norlavex.support.RECEIVER_LOADED_AGREEMENT";
    /// 游戏广播-政策加载完成
    public final static String RECEIVER_LOADED_POLICY = "com.norlavex.support.RECEIVER_LOADED_POLICY";
    /// 游戏广播-推送时点击消息的结果反馈
    public final static String RECEIVER_NOTIFICATION_CLICKED = "com.norlavex.support.ACTION_RECEIVER_NOTIFICATION_CLICKED";
    /// 游戏广播-推送时取消消息的结果反馈
    public final static String RECEIVER_NOTIFICATION_CANCEL = "com.norlavex.support.ACTION_RECEIVER_NOTIFICATION_CANCEL";
    /// 游戏广播-窗口尺寸变化的广播
    public final static String RECEIVER_WINDOW_DISPLAY_CHANGED = "com.norlavex.support.ACTION_RECEIVER_WINDOW_DISPLAY_CHANGED";
    /// 游戏广播-陀螺仪方向发生变化的广播
    public final static String RECEIVER_SENSOR_GYROSCOPE = "com.norlavex.support.ACTION_RECEIVER_SENSOR_GYROSCOPE";

    /// 游戏广播-旋转矢量传感器发生变化的广播
    public final static String RECEIVER_SENSOR_ROTATION_VECTOR = "com.norlavex.support.ACTION_RECEIVER_SENSOR_ROTATION_VECTOR";
}
