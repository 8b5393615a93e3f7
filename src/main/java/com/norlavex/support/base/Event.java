package com.norlavex.support.base;

/**
 * @describe：统计数据
 */

public class Event {


    /**
     * 账号登录
     */
    public static final String NAME_APPSFLYER_LOGIN = "login";

}
