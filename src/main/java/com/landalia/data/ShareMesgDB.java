/*
 * Keeps share messages in the SQLite table share_message, one row per message for a given active
 * user, holding the host name, text, invite code, message id and type, read and show flags,
 * receive time, result and extension. Static methods supply the CREATE and DROP SQL through
 * SqlHelper. Instance methods work on the caller's database: they list a user's messages as
 * ShareMessage objects, insert one, delete by message id and update by user and message id. The
 * receive time is written from a long and parsed back from the stored text when read.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import model.share.ShareMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareMesgDB {

    public static final String TABLE_NAME = "share_message";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";

    public static final String COLUMN_ACTIVE_USER = "active_user";
    public static final String COLUMN_ACTIVE_USER_DATA_TYPE = "varchar";

    public static final String COLUMN_MASTERNAME = "masterName";//主机名
    public static final String COLUMN_MASTERNAME_DATA_TYPE = "varchar";

    public static final String COLUMN_MSG = "msg";
    public static final String COLUMN_MSG_DATA_TYPE = "varchar";

    public static final String COLUMN_INVITECODE = "InviteCode";
    public static final String COLUMN_INVITECODE_DATA_TYPE = "varchar";

    public static final String COLUMN_MESAGID = "MesgId";
    public static final String COLUMN_MESAGID_DATA_TYPE = "varchar";

    public static final String COLUMN_MESAGETYPE = "MesgType";
    public static final String COLUMN_MESAGETYPE_DATA_TYPE = "integer";

    public static final String COLUMN_IS_READ = "isRead";
    public static final String COLUMN_IS_READ_DATA_TYPE = "integer";// 0 false 1 true

    public static final String COLUMN_RECIEVE_TIME = "recieve_time";
    public static final String COLUMN_RECIEVE_TIME_DATA_TYPE = "varchar";

    public static final String COLUMN_IS_SHOW = "isShow";
    public static final String COLUMN_IS_SHOW_DATA_TYPE = "varchar";

    public static final String COLUMN_SHARE_RESULT = "shareResult";
    public static final String COLUMN_SHARE_RESULT_DATA_TYPE = "varchar";

    public static final String COLUMN_SHARE_EXTENSION = "extension";
    public static final String COLUMN_SHARE_EXTENSION_DATA_TYPE = "varchar";

    /**
     * The caller supplies and owns this handle; nothing here opens or closes it.
     */
    public SQLiteDatabase myDatabase;

    public ShareMesgDB(SQLiteDatabase database) {
        this.myDatabase = database;
    }

    /**
     * Maps each column to its SQL type and lets SqlHelper build the CREATE TABLE statement;
     * HashMap order does not fix the column order.
     */
    public static String getCreateTableString() {
        Map<String, String> initTable = new HashMap<String, String>();
        initTable.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        initTable.put(COLUMN_ACTIVE_USER, COLUMN_ACTIVE_USER_DATA_TYPE);
        initTable.put(COLUMN_MASTERNAME, COLUMN_MASTERNAME_DATA_TYPE);
        initTable.put(COLUMN_MSG, COLUMN_MSG_DATA_TYPE);
        initTable.put(COLUMN_INVITECODE, COLUMN_INVITECODE_DATA_TYPE);
        initTable.put(COLUMN_MESAGID, COLUMN_MESAGID_DATA_TYPE);
        initTable.put(COLUMN_MESAGETYPE, COLUMN_MESAGETYPE_DATA_TYPE);
        initTable.put(COLUMN_IS_READ, COLUMN_IS_READ_DATA_TYPE);
        initTable.put(COLUMN_RECIEVE_TIME, COLUMN_RECIEVE_TIME_DATA_TYPE);
        initTable.put(COLUMN_IS_SHOW, COLUMN_IS_SHOW_DATA_TYPE);
        initTable.put(COLUMN_SHARE_RESULT, COLUMN_SHARE_RESULT_DATA_TYPE);
        initTable.put(COLUMN_SHARE_EXTENSION, COLUMN_SHARE_EXTENSION_DATA_TYPE);
        return SqlHelper.formCreateTableSqlString(TABLE_NAME, initTable);
    }

    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    public List<ShareMessage> findByActiveUserId(String activeUser) {
        List<ShareMessage> shareMessages = new ArrayList<ShareMessage>();
        // Selects every message of the user with no ORDER BY, so the list order is whatever SQLite
        // returns; no match gives an empty list.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=?";
        Cursor cursor = myDatabase.rawQuery(sql, new String[]{activeUser});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String user = cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVE_USER));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_MASTERNAME));
                String msg = cursor.getString(cursor.getColumnIndex(COLUMN_MSG));
                String invateid = cursor.getString(cursor.getColumnIndex(COLUMN_INVITECODE));
                String mesgid = cursor.getString(cursor.getColumnIndex(COLUMN_MESAGID));
                int messagetype = cursor.getInt(cursor.getColumnIndex(COLUMN_MESAGETYPE));
                String shareResult = cursor.getString(cursor.getColumnIndex(COLUMN_SHARE_RESULT));
                String strExtension = cursor.getString(cursor.getColumnIndex(COLUMN_SHARE_EXTENSION));
                int isRead = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_READ));
                int isshow = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SHOW));
                String strRecievetime = cursor.getString(cursor.getColumnIndex(COLUMN_RECIEVE_TIME));
                ShareMessage shareMessage = new ShareMessage();
                shareMessage.setActiveUser(user);
                shareMessage.setMasterName(name);
                shareMessage.setMsg(msg);
                shareMessage.setInviteCode(invateid);
                shareMessage.setMesgId(mesgid);
                shareMessage.setMesgType(messagetype);
                shareMessage.setIsRead(isRead);
                // The receive time comes back as text and is parsed as a long, so each row must
                // hold a decimal number here or parseLong throws.
                shareMessage.setRecieveTime(Long.parseLong(strRecievetime));
                shareMessage.setIsShow(isshow);
                shareMessage.setShareResult(shareResult);
                shareMessage.setExtension(strExtension);

                shareMessages.add(shareMessage);
            }
            cursor.close();
        }
        return shareMessages;
    }


    /**
     * Returns the new row id, or -1 when shareMessage is null or a constraint fails; the id column
     * is left for the autoincrement key.
     */
    public long insert(ShareMessage shareMessage) {
        if (shareMessage != null) {
            ContentValues cValue = new ContentValues();
            cValue.put(COLUMN_ACTIVE_USER, shareMessage.getActiveUser());//activity user
            cValue.put(COLUMN_MASTERNAME, shareMessage.getMasterName());//主机name
            cValue.put(COLUMN_MSG, shareMessage.getMsg());//详细内容
            cValue.put(COLUMN_INVITECODE, shareMessage.getInviteCode());//分享码
            cValue.put(COLUMN_MESAGID, shareMessage.getMesgId());//messgeid
            cValue.put(COLUMN_MESAGETYPE, shareMessage.getMesgType());//消息类型
            cValue.put(COLUMN_IS_READ, shareMessage.isRead());
            // A long put into this varchar column is stored as text, which is why the finder reads
            // it with getString and parses it.
            cValue.put(COLUMN_RECIEVE_TIME, shareMessage.getRecieveTime());
            cValue.put(COLUMN_IS_SHOW, shareMessage.getIsShow());
            cValue.put(COLUMN_SHARE_RESULT, shareMessage.getShareResult());
            cValue.put(COLUMN_SHARE_EXTENSION, shareMessage.getExtension());
            try {
                return myDatabase.insertOrThrow(TABLE_NAME, null, cValue);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    /**
     * Matches on message id alone, so it removes that message for every user and returns the
     * number of rows deleted.
     */
    public int delete(String messageid) {
        return myDatabase.delete(TABLE_NAME, COLUMN_MESAGID + "=?", new String[]{messageid});
    }

    /**
     * The message must not be null. Rows are found by active user and message id; no match changes
     * nothing and adds no row.
     */
    public void update(ShareMessage shareMessage) {
        ContentValues cValue = new ContentValues();
        cValue.put(COLUMN_ACTIVE_USER, shareMessage.getActiveUser());//activity user
        cValue.put(COLUMN_MASTERNAME, shareMessage.getMasterName());//主机name
        cValue.put(COLUMN_MSG, shareMessage.getMsg());//详细内容
        cValue.put(COLUMN_INVITECODE, shareMessage.getInviteCode());//分享码
        cValue.put(COLUMN_MESAGID, shareMessage.getMesgId());//messgeid
        cValue.put(COLUMN_MESAGETYPE, shareMessage.getMesgType());//消息类型
        cValue.put(COLUMN_IS_READ, shareMessage.isRead());
        cValue.put(COLUMN_RECIEVE_TIME, shareMessage.getRecieveTime());
        cValue.put(COLUMN_IS_SHOW, shareMessage.getIsShow());
        cValue.put(COLUMN_SHARE_RESULT, shareMessage.getShareResult());
        cValue.put(COLUMN_SHARE_EXTENSION, shareMessage.getExtension());
        try {
            // Constraint failures are printed and swallowed, and other SQL errors reach the
            // caller.
            myDatabase.update(TABLE_NAME, cValue, COLUMN_ACTIVE_USER + "=?" + " AND " + COLUMN_MESAGID + "=?", new String[]{shareMessage.getActiveUser(), shareMessage.getMesgId()});
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
    }
}
