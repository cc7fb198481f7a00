/*
 * Opens the advert database and, on first creation, builds its only table. The table has advertId
 * as integer primary key, three text columns, and an integer show count. A version change only
 * writes a log line and leaves the schema and rows unchanged.
 */
package com.telvalin.lease.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvalin.lease.LogUtils;

public class ActivitiesSQLiteHelper extends SQLiteOpenHelper
{
    /**
     * AdvertDao also uses this name for its query and delete calls, so changing it here changes
     * all three.
     */
    public static final String TB_NAME = "advert_table";

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param name 数据库名字
     * @param factory 光标工厂
     * @param version 数据库版本
     */
    public ActivitiesSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //创建表
        String sql = "CREATE TABLE IF NOT EXISTS "+TB_NAME+"(advertId integer primary key," +
                                                            "advertName varchar," +
                                                            "advertImgUrl varchar," +
                                                            "advertEventUrl varchar," +
                                                            "advertShowTimes integer)";


        // Runs only when the database file is first created; IF NOT EXISTS keeps a repeat call
        // from failing.
        db.execSQL(sql);
        LogUtils.logInfo("Database","onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Does nothing to the table, so a higher version number alone adds no columns.
        LogUtils.logInfo("Database","onUpgrade");
    }
}
