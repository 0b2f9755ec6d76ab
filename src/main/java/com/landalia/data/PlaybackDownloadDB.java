/*
 * Stores and reads per-user download records in the SQLite table download_list, one row per task
 * with its device, time, URL, file name, speed, size, progress and state. The two static methods
 * build the CREATE and DROP SQL through SqlHelper and need no instance; every other method runs on
 * the database handed to the constructor. The finders select a user's rows, filtered by state, and
 * map each cursor row to a new PlaybackDownload. Insert lets SQLite assign the id, while update
 * and delete find rows by the pair of user and URL.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no cache: each finder reads the table fresh, so callers see writes made by other code on
 * the same database.
 */
public class PlaybackDownloadDB {

    /**
     * Each COLUMN_ name below is paired with a _DATA_TYPE string that only getCreateTableString
     * uses; the finders and writers use the names alone.
     */
    public static final String TABLE_NAME = "download_list";

    public static final String COLUMN_ID = "id";
    /**
     * Because insert and update never put the id column, SQLite assigns it on insert and it stays
     * fixed for the row's life.
     */
    public static final String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public static final String COLUMN_DEVICEID = "deviceId";
    public static final String COLUMN_DEVICEID_DATA_TYPE = "varchar";
    public static final String COLUMN_ACTIVE_USER = "activeUser";
    public static final String COLUMN_ACTIVE_USER_DATA_TYPE = "varchar";
    public static final String COLUMN_TIME = "downloadTime";
    public static final String COLUMN_TIME_DATA_TYPE = "varchar";
    public static final String COLUMN_TOTAL = "total";
    public static final String COLUMN_TOTAL_DATA_TYPE = "integer";
    public static final String COLUMN_PROGRESS = "progress";
    public static final String COLUMN_PROGRESS_DATA_TYPE = "integer";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_STATE_DATA_TYPE = "integer";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_URL_DATA_TYPE = "varchar";
    public static final String COLUMN_FILENAME = "fileName";
    public static final String COLUMN_FILENAME_DATA_TYPE = "varchar";
    public static final String COLUMN_NET_SPEED = "netSpeed";
    public static final String COLUMN_NET_SPEED_DATA_TYPE = "varchar";
    /**
     * The Java name differs from the stored name "filesize"; code reading the table by hand must
     * use the stored name.
     */
    public static final String COLUMN_FILE_SIZE_ITEM = "filesize";
    public static final String COLUMN_FILE_SIZE_ITEM_DATA_TYPE = "integer";
    /**
     * The caller opens and owns this handle; the class never closes it, so it must stay open while
     * any method here runs.
     */
    public SQLiteDatabase myDatabase;

    public PlaybackDownloadDB(SQLiteDatabase database) {
        this.myDatabase = database;
    }

    /**
     * Gathers each column name with its SQL type and lets SqlHelper turn the map into the CREATE
     * TABLE statement for download_list.
     */
    public static String getCreateTableString() {
        // HashMap keeps no insertion order, so the order of the puts below carries no meaning.
        Map<String, String> initTable = new HashMap<String, String>();
        initTable.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        initTable.put(COLUMN_DEVICEID, COLUMN_DEVICEID_DATA_TYPE);
        initTable.put(COLUMN_ACTIVE_USER, COLUMN_ACTIVE_USER_DATA_TYPE);
        initTable.put(COLUMN_TIME, COLUMN_TIME_DATA_TYPE);
        initTable.put(COLUMN_TOTAL, COLUMN_TOTAL_DATA_TYPE);
        initTable.put(COLUMN_PROGRESS, COLUMN_PROGRESS_DATA_TYPE);
        initTable.put(COLUMN_STATE, COLUMN_STATE_DATA_TYPE);
        initTable.put(COLUMN_URL, COLUMN_URL_DATA_TYPE);
        initTable.put(COLUMN_FILE_SIZE_ITEM, COLUMN_FILE_SIZE_ITEM_DATA_TYPE);
        initTable.put(COLUMN_FILENAME, COLUMN_FILENAME_DATA_TYPE);
        initTable.put(COLUMN_NET_SPEED, COLUMN_NET_SPEED_DATA_TYPE);
        return SqlHelper.formCreateTableSqlString(TABLE_NAME, initTable);
    }

    /**
     * Gives the SqlHelper statement that removes download_list, for use before the table is built
     * again.
     */
    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    /**
     * 按用户和下载状态查找
     *
     * @param activeUser 用户
     * @param state      下载状态
     */
    public List<PlaybackDownload> findByActiveUserIdAndState(String activeUser, int state) {
        List<PlaybackDownload> downloads = new ArrayList<PlaybackDownload>();
        // The state is bound as text, and the integer type of the state column makes SQLite
        // compare it as a number, so a bound "2" matches a stored 2.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=?" + " AND " + COLUMN_STATE + "=?";
        Cursor cursor = myDatabase.rawQuery(sql, new String[]{activeUser, String.valueOf(state)});
        // A null cursor ends in an empty list rather than null, and so does a user with no rows.
        if (cursor != null) {
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop. Columns are found by name, so the order in which the table was created does
            // not matter.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String deviceId = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICEID));
                String user = cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVE_USER));
                String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                String url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
                String fileName = cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME));
                String netSpeed = cursor.getString(cursor.getColumnIndex(COLUMN_NET_SPEED));
                int total = cursor.getInt(cursor.getColumnIndex(COLUMN_TOTAL));
                int progress = cursor.getInt(cursor.getColumnIndex(COLUMN_PROGRESS));
                int istate = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));
                // The file size is read as a long, while total and progress are read as int.
                long fileSize = cursor.getLong(cursor.getColumnIndex(COLUMN_FILE_SIZE_ITEM));
                PlaybackDownload playbackDownload = new PlaybackDownload();
                playbackDownload.setId(id);
                playbackDownload.setDeviceId(deviceId);
                playbackDownload.setActiveUser(user);
                playbackDownload.setDownloadTime(time);
                playbackDownload.setTotal(total);
                playbackDownload.setProgress(progress);
                playbackDownload.setState(istate);
                playbackDownload.setUrl(url);
                playbackDownload.setItemFileSize(fileSize);
                playbackDownload.setFileName(fileName);
                playbackDownload.setNetSpeed(netSpeed);
                downloads.add(playbackDownload);
            }
            // The cursor is closed only after the last row has been copied into the list.
            cursor.close();
        }
        return downloads;
    }

    /**
     * 查找状态不等于给定状态的记录
     *
     * @param activeUser 活跃用户id
     * @param state      要排除的状态
     */
    public List<PlaybackDownload> findByActiveUserIdAndStateNot(String activeUser, int state) {
        List<PlaybackDownload> downloads = new ArrayList<PlaybackDownload>();
        // With != a row whose state is NULL is also left out, because NULL compared with any value
        // is not true in SQL.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=?" + " AND "
                + COLUMN_STATE + "!=?";
        Cursor cursor = myDatabase.rawQuery(sql, new String[]{activeUser, String.valueOf(state)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String deviceId = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICEID));
                String user = cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVE_USER));
                String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                String url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
                String fileName = cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME));
                String netSpeed = cursor.getString(cursor.getColumnIndex(COLUMN_NET_SPEED));
                int total = cursor.getInt(cursor.getColumnIndex(COLUMN_TOTAL));
                int progress = cursor.getInt(cursor.getColumnIndex(COLUMN_PROGRESS));
                int istate = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));
                long fileSize = cursor.getLong(cursor.getColumnIndex(COLUMN_FILE_SIZE_ITEM));
                PlaybackDownload playbackDownload = new PlaybackDownload();
                playbackDownload.setId(id);
                playbackDownload.setDeviceId(deviceId);
                playbackDownload.setActiveUser(user);
                playbackDownload.setDownloadTime(time);
                playbackDownload.setTotal(total);
                playbackDownload.setProgress(progress);
                playbackDownload.setItemFileSize(fileSize);
                playbackDownload.setState(istate);
                playbackDownload.setUrl(url);
                playbackDownload.setNetSpeed(netSpeed);
                playbackDownload.setFileName(fileName);
                downloads.add(playbackDownload);
            }
            cursor.close();
        }
        return downloads;
    }


    /**
     * 根据用户和任务状态查找
     *
     * @param activeUser 用户
     * @param state      状态
     * @param state1     另一状态
     */
    public List<PlaybackDownload> findByActiveUserIdAndState(String activeUser, int state, int state1) {
        List<PlaybackDownload> downloads = new ArrayList<PlaybackDownload>();
        // Matches either state and sorts by state, then by id. With state=1 and state1=3, rows (id
        // 2, state 3), (id 5, state 1) and (id 4, state 1) come back as ids 4, 5, 2.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=?" + " AND (" + COLUMN_STATE + "=?" + " OR " + COLUMN_STATE + "=?)" + " order by state,id";
        Cursor cursor = myDatabase.rawQuery(sql, new String[]{activeUser, String.valueOf(state), String.valueOf(state1)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String deviceId = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICEID));
                String user = cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVE_USER));
                String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                String url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
                String fileName = cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME));
                String netSpeed = cursor.getString(cursor.getColumnIndex(COLUMN_NET_SPEED));
                int total = cursor.getInt(cursor.getColumnIndex(COLUMN_TOTAL));
                int progress = cursor.getInt(cursor.getColumnIndex(COLUMN_PROGRESS));
                int istate = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));
                long fileSize = cursor.getLong(cursor.getColumnIndex(COLUMN_FILE_SIZE_ITEM));
                PlaybackDownload playbackDownload = new PlaybackDownload();
                playbackDownload.setId(id);
                playbackDownload.setDeviceId(deviceId);
                playbackDownload.setActiveUser(user);
                playbackDownload.setDownloadTime(time);
                playbackDownload.setTotal(total);
                playbackDownload.setProgress(progress);
                playbackDownload.setItemFileSize(fileSize);
                playbackDownload.setState(istate);
                playbackDownload.setUrl(url);
                playbackDownload.setNetSpeed(netSpeed);
                playbackDownload.setFileName(fileName);
                downloads.add(playbackDownload);
            }
            cursor.close();
        }
        return downloads;
    }

    /**
     * Returns every row of the user in any state; the query sets no order, so the list order is
     * whatever SQLite yields.
     */
    public List<PlaybackDownload> findByActiveUserId(String activeUser) {
        List<PlaybackDownload> downloads = new ArrayList<PlaybackDownload>();
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=?";
        Cursor cursor = myDatabase.rawQuery(sql, new String[]{activeUser});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String deviceId = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICEID));
                String user = cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVE_USER));
                String time = cursor.getString(cursor.getColumnIndex(COLUMN_TIME));
                String url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
                String fileName = cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME));
                String netSpeed = cursor.getString(cursor.getColumnIndex(COLUMN_NET_SPEED));
                int total = cursor.getInt(cursor.getColumnIndex(COLUMN_TOTAL));
                int progress = cursor.getInt(cursor.getColumnIndex(COLUMN_PROGRESS));
                int state = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));
                long fileSize = cursor.getLong(cursor.getColumnIndex(COLUMN_FILE_SIZE_ITEM));
                PlaybackDownload playbackDownload = new PlaybackDownload();
                playbackDownload.setId(id);
                playbackDownload.setDeviceId(deviceId);
                playbackDownload.setActiveUser(user);
                playbackDownload.setDownloadTime(time);
                playbackDownload.setTotal(total);
                playbackDownload.setProgress(progress);
                playbackDownload.setState(state);
                playbackDownload.setUrl(url);
                playbackDownload.setItemFileSize(fileSize);
                playbackDownload.setFileName(fileName);
                playbackDownload.setNetSpeed(netSpeed);
                downloads.add(playbackDownload);
            }
            cursor.close();
        }
        return downloads;
    }

    /**
     * 插入下载记录，约束冲突时返回 -1
     *
     * @param downloadInfo 下载记录
     */
    public long insert(PlaybackDownload downloadInfo) {
        // A null record writes nothing and falls through to return -1.
        if (downloadInfo != null) {
            // The id is left out so that the autoincrement key fills it.
            ContentValues cValue = new ContentValues();
            cValue.put(COLUMN_DEVICEID, downloadInfo.getDeviceId());
            cValue.put(COLUMN_ACTIVE_USER, downloadInfo.getActiveUser());
            cValue.put(COLUMN_TIME, downloadInfo.getDownloadTime());
            cValue.put(COLUMN_TOTAL, downloadInfo.getTotal());
            cValue.put(COLUMN_PROGRESS, downloadInfo.getProgress());
            cValue.put(COLUMN_STATE, downloadInfo.getState());
            cValue.put(COLUMN_URL, downloadInfo.getUrl());
            cValue.put(COLUMN_FILE_SIZE_ITEM, downloadInfo.getItemFileSize());
            cValue.put(COLUMN_FILENAME, downloadInfo.getFileName());
            cValue.put(COLUMN_NET_SPEED, downloadInfo.getNetSpeed());
            try {
                // insertOrThrow returns the new row id. A constraint failure is caught and the
                // method returns -1, while any other SQL error still reaches the caller.
                return myDatabase.insertOrThrow(TABLE_NAME, "", cValue);

            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    /**
     * 按用户和 url 更新下载记录
     *
     * @param downloadInfo 下载记录
     */
    public void update(PlaybackDownload downloadInfo) {
        // Unlike insert, this has no null check, so downloadInfo must not be null. It finds rows
        // by the record's user and URL, not by its id.
        ContentValues cValue = new ContentValues();
        cValue.put(COLUMN_DEVICEID, downloadInfo.getDeviceId());
        cValue.put(COLUMN_ACTIVE_USER, downloadInfo.getActiveUser());
        cValue.put(COLUMN_TIME, downloadInfo.getDownloadTime());
        cValue.put(COLUMN_TOTAL, downloadInfo.getTotal());
        cValue.put(COLUMN_PROGRESS, downloadInfo.getProgress());
        cValue.put(COLUMN_STATE, downloadInfo.getState());
        cValue.put(COLUMN_URL, downloadInfo.getUrl());
        cValue.put(COLUMN_FILE_SIZE_ITEM, downloadInfo.getItemFileSize());
        cValue.put(COLUMN_FILENAME, downloadInfo.getFileName());
        cValue.put(COLUMN_NET_SPEED, downloadInfo.getNetSpeed());
        try {
            // Every row with the same user and URL is overwritten, and a record with no match
            // changes nothing and adds no row. The count returned by update is dropped, so callers
            // cannot tell these cases apart.
            myDatabase.update(TABLE_NAME, cValue, COLUMN_ACTIVE_USER + "=?" + " AND " + COLUMN_URL + "=?", new String[]{downloadInfo.getActiveUser(), downloadInfo.getUrl()});

        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载记录
     *
     * @param activeUser 用户
     * @param url        下载地址
     */
    public int deleteByActiveUserAndUrl(String activeUser, String url) {
        // Returns how many rows were removed: 0 when none match, and more than 1 if the user has
        // the same URL twice.
        return myDatabase.delete(TABLE_NAME, COLUMN_ACTIVE_USER + "=?" + " AND " + COLUMN_URL + "=?", new String[]{activeUser, url});
    }

}
