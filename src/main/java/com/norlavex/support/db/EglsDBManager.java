package com.norlavex.support.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite3 数据库管理类，用于管理库表的各种数据操作
 * */
public class EglsDBManager {

    /**
     * 自定义数据库助手对象
     * */
    private EglsDBHelper mEglsDBHelper;

    /**
     * 自定义数据库对象，跟随数据库打开而打开，数据库关闭而关闭
     * */
    private SQLiteDatabase db;

    /**
     * 自定义数据表名，跟随数据库打开而加载，数据库关闭而关闭
     * */
    private String tableName = null;

    /**
     * EglsDBManager 构造函数，打开可写数据库
     * @param context 上下文
     * @param name 数据库名
     * @param tableName 数据表名
     */
    public EglsDBManager(Context context, String name, String tableName){

        // 构造EglsDBHelper实例对象
        mEglsDBHelper = new EglsDBHelper(context, name, tableName);

        // 构造SQLiteDatabase可写数据库实例对象
        db = mEglsDBHelper.getWritableDatabase();

        // 构造数据表名
        this.tableName = tableName;
    }

    /**
     * 插入语句，如果设置了唯一键，不能重复插入相同记录，否则数据库抛出异常
     * @param nullColumnHack SQL doesn't allow inserting a completely empty row, so if initialValues is empty this column will explicitly be assigned a NULL value.
     * @param contentValues 内容值：某一行记录
     * */
    public void tableInsert(String nullColumnHack, ContentValues contentValues){

        // Each write runs in its own transaction, and endTransaction rolls back unless it was
        // marked successful. Exceptions are swallowed, so callers cannot tell a failed write.
        if(null != db){

            // 开始事务
            db.beginTransaction();

            try {

                // insert returns -1 rather than throwing on a duplicate egls_order_id. The result
                // is discarded, so a duplicate is skipped without notice.
                db.insert(tableName, nullColumnHack, contentValues);

                // 设置事务成功完成
                db.setTransactionSuccessful();

            }catch(Exception e){

                // 使用SQL方式操作数据库，程序健壮性考虑没有错误时提示效应，不需要异常处理机制

            }finally {

                // 结束事务
                db.endTransaction();
            }
        }
    }

    /**
     * 替换语句，如果设置了唯一键，不能插入相同记录，会执行更新操作，如果没有相同记录自动更新为插入操作
     * @param nullColumnHack SQL doesn't allow inserting a completely empty row, so if initialValues is empty this column will explicitly be assigned a NULL value.
     * @param initialValues 内容值：某一行记录
     * */
    public void tableReplace(String nullColumnHack, ContentValues initialValues){

        if(null != db){

            // 开始事务
            db.beginTransaction();

            try {

                // SQLite replace deletes the row with the same egls_order_id and inserts the new
                // one. Columns missing from initialValues therefore become NULL rather than
                // keeping their old values.
                db.replace(tableName, nullColumnHack, initialValues);

                // 设置事务成功完成
                db.setTransactionSuccessful();

            }catch(Exception e){

                // 使用SQL方式操作数据库，程序健壮性考虑没有错误时提示效应，不需要异常处理机制

            }finally {

                // 结束事务
                db.endTransaction();
            }
        }
    }

    /**
     * 删除语句，通过 where clause 和 whereArgs 实现复合匹配删除行数据
     * @param whereClause the optional WHERE clause to apply when deleting. Passing null will delete all rows.
     * @param whereArgs You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be bound as Strings.
     * */
    public void tableDelete(String whereClause, String[] whereArgs){

        if(null != db){

            // 开始事务
            db.beginTransaction();

            try {

                db.delete(tableName, whereClause, whereArgs);

                // 设置事务成功完成
                db.setTransactionSuccessful();

            }catch(Exception e){

                // 使用SQL方式操作数据库，程序健壮性考虑没有错误时提示效应，不需要异常处理机制

            }finally {

                // 结束事务
                db.endTransaction();
            }
        }
    }

    public void tableDelete(String deleteField, String deleteValue){

        if(null != db){

            // 开始事务
            db.beginTransaction();

            try {

                // Only the value is bound, while deleteField goes into the SQL text and must be a
                // column name. A null deleteValue fails to bind, so nothing is deleted.
                db.delete(tableName, deleteField + "=?", new String[]{deleteValue});

                // 设置事务成功完成
                db.setTransactionSuccessful();

            }catch(Exception e){

                // 使用SQL方式操作数据库，程序健壮性考虑没有错误时提示效应，不需要异常处理机制

            }finally {

                // 结束事务
                db.endTransaction();
            }
        }
    }

    /**
     * 查询数据，所有表数据
     * @return 查询游标，byte[] bytes = cursor.getBlob(cursor.getColumnIndex(*));
     * bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
     * */
    public Cursor tableSelectAll(){
        // Reads have no null check and must not run after closeDB. The caller owns the cursor and
        // must close it.
        return db.rawQuery("SELECT * FROM " + tableName, null);
    }

    /**
     * 查询数据，通过带占位符的语句和占位内容查询满足条件的数据
     * @param selection the optional WHERE clause to apply when querying. Passing null will return all rows.
     * @param selectionArgs You may include ?s in the selection, which will be replaced by the values from selectionArgs. The values will be bound as Strings.
     * @return 查询游标，byte[] bytes = cursor.getBlob(cursor.getColumnIndex(*));
     * bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
     * */
    public Cursor tableSelect(String selection, String[] selectionArgs){
        return db.query(tableName, null, selection, selectionArgs, null, null, null);
    }

    public Cursor tableSelect(String selectField, String selectValue){
        // selectField goes into the SQL text, and the value must match exactly.
        return db.query(tableName, null, selectField + "=?", new String[]{selectValue}, null, null, null);
    }

    public void tableClear(){
        // This runs without a transaction or catch, so unlike the other writes its errors reach
        // the caller.
        db.execSQL("delete from "+ tableName);
    }

    /**
     * 关闭当前数据库，释放所占用的资源
     * */
    public void closeDB() {
        if(null != db){
            db.close();
        }
    }
}
