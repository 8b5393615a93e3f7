/*
 * Opens the shared payment database for one table: each instance is bound to one table name and
 * only ever creates or drops that table. The platform calls onCreate when the file is new,
 * onUpgrade when the stored version is below DATABASE_VERSION, and onOpen on every open. onCreate
 * builds only the table of whichever helper first created the file, so onOpen re-runs CREATE TABLE
 * IF NOT EXISTS; that way each other table appears when its own helper first opens the file. An
 * upgrade drops and recreates only this helper's table, discarding its rows.
 */
package com.norlavex.support.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite3 数据库助手类，用于创建和维护自定义库表结构
 * */
public class EglsDBHelper extends SQLiteOpenHelper {

    /**
     * 数据库版本，每次修改数据库字段之后版本都要增加
     * */
    private static final int DATABASE_VERSION = 2;

    /**
     * 数据表名，跟随数据库变动而变动
     * */
    private String tableName = null;

    /**
     * SQLiteOpenHelper 构造函数，构造SQLiteOpenHelper实例对象
     * @param context 上下文
     * @param name 数据库名
     * @param tableName 数据表名
     */
    EglsDBHelper(Context context, String name, String tableName) {
        // A null factory selects the default cursor factory. The file is not opened here but on
        // the first getWritableDatabase, which is when the callbacks run.
        super(context, name, null, DATABASE_VERSION);
        this.tableName = tableName;
    }

    /**
     * 回调函数，在数据库第一次创建的时候调用
     * @param db 已经创建的数据库
     */
    public void onCreate(SQLiteDatabase db) {

        // 创建表
        createTable(db, tableName);
    }

    /**
     * 回调函数，在数据库需要更新时调用
     * @param db 旧数据库
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Acts only on an upgrade. For example, a file stored at version 1 and opened with version
        // 2 has this table dropped and recreated empty.
        if(newVersion > oldVersion){

            // 删除表
            dropTable(db, tableName);

            // 创建表
            createTable(db, tableName);
        }
    }

    /**
     * 回调函数，在数据库每次打开时调用：几个数据表共用一个库文件，onCreate 只建第一个表，这里补建当前表
     * @param db 已经打开的数据库
     */
    public void onOpen(SQLiteDatabase db) {
        // Runs after onCreate or onUpgrade on every open; for a table that already exists, IF NOT
        // EXISTS makes this a no-op.
        createTable(db, tableName);
    }

    private void dropTable(SQLiteDatabase db, String tableName){
        // The name is joined into the SQL text, not bound, so it must be one of the EglsDBConsts
        // table names.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    private void createTable(SQLiteDatabase db, String tableName){
        // A name matching none of the three creates nothing and raises no error, while a null
        // tableName throws at equals.
        if(tableName.equals(EglsDBConsts.TABLE_GOOGLE_PLAY)){
            createGooglePlayTable(db, tableName);
        }else if(tableName.equals(EglsDBConsts.TABLE_MYCARD)){
            createMycardTable(db, tableName);
        }else if(tableName.equals(EglsDBConsts.TABLE_ONE_STORE)) {
            createOneStoreTable(db, tableName);
        }
    }

    /**
     * Every column is VARCHAR and egls_order_id is the primary key. In EglsDBManager, a duplicate
     * order id therefore fails in tableInsert and overwrites the row in tableReplace.
     */
    private void createGooglePlayTable(SQLiteDatabase db, String tableName){
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                        EglsDBConsts.FIELD_APP_ID + " VARCHAR, " +
                        EglsDBConsts.FILED_CP_ORDER_ID + " VARCHAR, " +
                        EglsDBConsts.FIELD_EGLS_ORDER_ID + " VARCHAR NOT NULL, " +
                        EglsDBConsts.FIELD_CHANNEL_ORDER_ID + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_COST + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_PRODUCT + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_SIGNATURE + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_TOKEN + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_TIME + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_DATA + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_1 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_2 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_3 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_4 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_5 + " VARCHAR, " +
                        "PRIMARY KEY (" + EglsDBConsts.FIELD_EGLS_ORDER_ID + ")" + ")"
        );
    }

    /**
     * Same column list and key as the Google Play table; a schema change for one table must be
     * made in its own method.
     */
    private void createMycardTable(SQLiteDatabase db, String tableName){
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                        EglsDBConsts.FIELD_APP_ID + " VARCHAR, " +
                        EglsDBConsts.FILED_CP_ORDER_ID + " VARCHAR, " +
                        EglsDBConsts.FIELD_EGLS_ORDER_ID + " VARCHAR NOT NULL, " +
                        EglsDBConsts.FIELD_CHANNEL_ORDER_ID + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_COST + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_PRODUCT + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_SIGNATURE + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_TOKEN + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_TIME + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_DATA + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_1 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_2 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_3 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_4 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_5 + " VARCHAR, " +
                        "PRIMARY KEY (" + EglsDBConsts.FIELD_EGLS_ORDER_ID + ")" + ")"
        );
    }

    /**
     * Same column list and key as the other two tables.
     */
    private void createOneStoreTable(SQLiteDatabase db, String tableName){
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                        EglsDBConsts.FIELD_APP_ID + " VARCHAR, " +
                        EglsDBConsts.FILED_CP_ORDER_ID + " VARCHAR, " +
                        EglsDBConsts.FIELD_EGLS_ORDER_ID + " VARCHAR NOT NULL, " +
                        EglsDBConsts.FIELD_CHANNEL_ORDER_ID + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_COST + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_PRODUCT + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_SIGNATURE + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_TOKEN + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_TIME + " VARCHAR, " +
                        EglsDBConsts.FIELD_PURCHASE_DATA + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_1 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_2 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_3 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_4 + " VARCHAR, " +
                        EglsDBConsts.FIELD_EXTRA_5 + " VARCHAR, " +
                        "PRIMARY KEY (" + EglsDBConsts.FIELD_EGLS_ORDER_ID + ")" + ")"
        );
    }

}
