/*
 * Keeps the locally stored advert list and decides which incoming adverts still need a
 * notification. syncAdverts reads each incoming advert's stored show count through getShowTimes,
 * sorts the adverts into notify and store lists, then deletes every row and re-inserts the store
 * list. An id seen for the first time also turns on the notice red point in AppPreferences.
 */
package com.telvalin.lease.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.model.Option;

import java.util.ArrayList;

/**
 * 显示通知栏红点Dao类
 */
public class AdvertDao
{
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile AdvertDao instance;


    private static String DB_NAME = "advert.db";// 数据库名
    private static int DB_VERSION = 1;// 所需要的数据库的版本号

    /**
     * These run when the single instance is built, so the database opens on the first getInstance
     * call; getWritableDatabase triggers the table creation on first use.
     */
    private Context context = YCKApplication.getApp();
    private ActivitiesSQLiteHelper dbHelper = new ActivitiesSQLiteHelper(context, DB_NAME, null,DB_VERSION);
    private SQLiteDatabase db = dbHelper.getWritableDatabase();


    private AdvertDao()
    {

    }

    public static AdvertDao getInstance()
    {
        if (instance == null) {
            synchronized (AdvertDao.class) {
                if (instance == null) {
                    instance = new AdvertDao();
                }
            }
        }

        return instance;
    }

    /**
     * 查询是否存在，不存在则返回-1
     */
    public int getShowTimes(int id)
    {
        // -1 means no row for this id; a stored row gives its count, 0 or more.
        int showTimes = -1;
        Cursor cursor = db.query(ActivitiesSQLiteHelper.TB_NAME, new String[]{"advertShowTimes"}, "advertId=?", new String[]{id + ""}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            showTimes = cursor.getInt(cursor.getColumnIndex("advertShowTimes"));
        }
        cursor.close();
        return showTimes;
    }

    public long insert(Option advert)
    {
        ContentValues cv = new ContentValues();
        // Maps Option to columns: icon goes to advertImgUrl, unit to advertEventUrl, count to
        // advertShowTimes.
        cv.put("advertId", advert.getId());
        cv.put("advertName", advert.getName());
        cv.put("advertImgUrl", advert.getIcon());
        cv.put("advertEventUrl", advert.getUnit());
        cv.put("advertShowTimes", advert.getCount());

        // SQLiteDatabase.insert returns the new row id, or -1 on failure, such as a duplicate
        // advertId clashing with the primary key.
        long result = db.insert("advert_table", null, cv);
        return result;
    }

    public ArrayList<Option> syncAdverts(ArrayList<Option> adverts)
    {
        // A null list empties the table and returns null, so callers get null rather than an empty
        // list.
        if (adverts == null) {
            clearAdverts();
            return null;
        }

        ArrayList<Option> notifyAdverts = new ArrayList<>();
        ArrayList<Option> storeAdverts = new ArrayList<>();
        // Example: stored {1:0, 2:3}, incoming [1, 2, 5] gives notify [2, 5], with rows 1, 2 and 5
        // stored; only id 5 sets the red point.
        for (int i = 0; i < adverts.size(); i++) {
            Option advert = adverts.get(i);
            int showTimes = getShowTimes(advert.getId());
            if (showTimes < 0) { //查询不到
                notifyAdverts.add(advert);
                storeAdverts.add(advert);
                AppPreferences.getInstance().setShowNoticeRedPoint(true);
            } else if (showTimes == 0){ //查询到，但看过则不需添加
                // Overwrites the server's count with the stored one, so the local count wins for
                // known ids.
                advert.setCount(showTimes);
                storeAdverts.add(advert);
            } else { //查询到，但未看过则添加广告，但不需进行InBox通知
                advert.setCount(showTimes);
                notifyAdverts.add(advert);
                storeAdverts.add(advert);
            }
        }

        // Clearing before saving drops stored ids that are absent from the incoming list.
        clearAdverts();
        saveAll(storeAdverts); //用当前列表替换已存储的记录

        return notifyAdverts;
    }

    public int clearAdverts()
    {
        return db.delete(ActivitiesSQLiteHelper.TB_NAME, null, null);
    }

    public void saveAll(ArrayList<Option> adverts)
    {
        for (int i = 0; i < adverts.size(); i++) {
            insert(adverts.get(i));
        }
    }
}
