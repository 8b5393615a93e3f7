/*
 * Names the payment database file, its three tables and the column set they share. EglsDBHelper
 * builds every table from these strings, so they are the real schema names on disk.
 */
package com.norlavex.support.db;

public class EglsDBConsts {

    /**
     * A single file holds all three tables, each managed by its own helper instance.
     */
    public static final String DB_EGLS_PAYMENT = "egls_payment.db";

    // 表
    public static final String TABLE_GOOGLE_PLAY = "google_play";
    public static final String TABLE_MYCARD = "mycard";
    public static final String TABLE_ONE_STORE = "one_store";

    // 通用字段
    public static final String FIELD_APP_ID = "app_id";
    /**
     * The string value, not the constant name, is the column stored in existing tables, so
     * changing it would make queries miss existing columns.
     */
    public static final String FILED_CP_ORDER_ID = "cp_order_id";
    /**
     * This column is the NOT NULL primary key of each table.
     */
    public static final String FIELD_EGLS_ORDER_ID = "egls_order_id";
    public static final String FIELD_CHANNEL_ORDER_ID = "channel_order_id";
    public static final String FIELD_PURCHASE_COST = "purchase_cost";
    public static final String FIELD_PURCHASE_PRODUCT = "purchase_product";
    public static final String FIELD_PURCHASE_SIGNATURE = "purchase_signature";
    public static final String FIELD_PURCHASE_TOKEN = "purchase_token";
    /**
     * The stored column name is exactly this string, and queries must use it as spelled.
     */
    public static final String FIELD_PURCHASE_TIME = "purhase_time";
    public static final String FIELD_PURCHASE_DATA = "purchase_data";
    /**
     * Spare columns, declared VARCHAR like all the others.
     */
    public static final String FIELD_EXTRA_1 = "extra_1";
    public static final String FIELD_EXTRA_2 = "extra_2";
    public static final String FIELD_EXTRA_3 = "extra_3";
    public static final String FIELD_EXTRA_4 = "extra_4";
    public static final String FIELD_EXTRA_5 = "extra_5";

}
