/*
 * Stores TopicSystemMessage objects in a SQLite table, with one instance wrapping a database
 * handle that the caller supplies. The static methods build the create and drop statements from
 * the column constants, so the table can be set up before any instance method runs against it.
 * insert and update copy the same fifteen message fields into ContentValues under matching column
 * names. update finds rows by the pair of active user and message id, and delete finds them by
 * message id alone. findByActiveUserId turns the rows back into new message objects.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import sdk.msgcenter.TopicSystemMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMesgCenterDB {
    /**
     * Every instance method uses this handle, but no method here opens or closes it, so the caller
     * owns its lifetime.
     */
    public SQLiteDatabase myDatabase;

    public SystemMesgCenterDB(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    /**
     * The create and drop statements and every query use this name, so changing it points the
     * class at a different table.
     */
    public static final String TABLE_NAME = "new_message";

    public static final String COLUMN_ID = "id";
    /**
     * SQLite fills this column on insert; neither insert nor update puts a value for it.
     */
    public static final String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public static final String COLUMN_ACTIVE_USER = "active_user";
    public static final String COLUMN_ACTIVE_USER_DATA_TYPE = "varchar";
    public static final String COLUMN_MESGID = "mesgid";
    public static final String COLUMN_MESGID_DATA_TYPE = "varchar";
    public static final String COLUMN_TOPICTYPE = "topicType";
    public static final String COLUMN_TOPICTYPE_DATA_TYPE = "varchar";
    public static final String COLUMN_TOPICVERSION = "topicVersion";
    public static final String COLUMN_TOPICVERSION_DATA_TYPE = "varchar";
    public static final String COLUMN_SHOWOPTION = "showOption";
    public static final String COLUMN_SHOWOPTION_DATA_TYPE = "varchar";
    public static final String COLUMN_OPTOPTION = "optOption";
    public static final String COLUMN_OPTOPTION_DATA_TYPE = "varchar";
    public static final String COLUMN_PAGEINDEX = "pageIndex";
    public static final String COLUMN_PAGEINDEX_DATA_TYPE = "varchar";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_DATA_TYPE = "varchar";
    public static final String COLUMN_SUMMARY = "summary";
    public static final String COLUMN_SUMMARY_DATA_TYPE = "varchar";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_URL_DATA_TYPE = "varchar";
    public static final String COLUMN_IS_READ = "isRead";
    public static final String COLUMN_IS_READ_DATA_TYPE = "integer";
    public static final String COLUMN_RECIEVE_TIME = "recieve_time";
    public static final String COLUMN_RECIEVE_TIME_DATA_TYPE = "varchar";
    public static final String COLUMN_IS_SHOW = "isShow";
    public static final String COLUMN_IS_SHOW_DATA_TYPE = "varchar";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT_DATA_TYPE = "varchar";
    public static final String COLUMN_MESAGETYPE = "MesgType";
    public static final String COLUMN_MESAGETYPE_DATA_TYPE = "integer";

    public static String getCreateTableString() {
        // A HashMap keeps no insertion order, so the statement's column order need not follow
        // these puts. Readers look columns up by name through getColumnIndex, so the order does
        // not affect them. A new column needs a put here and matching lines in insert, update and
        // findByActiveUserId.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        map.put(COLUMN_ACTIVE_USER, COLUMN_ACTIVE_USER_DATA_TYPE);
        map.put(COLUMN_MESGID, COLUMN_MESGID_DATA_TYPE);
        map.put(COLUMN_TOPICTYPE, COLUMN_TOPICTYPE_DATA_TYPE);
        map.put(COLUMN_TOPICVERSION, COLUMN_TOPICVERSION_DATA_TYPE);
        map.put(COLUMN_SHOWOPTION, COLUMN_SHOWOPTION_DATA_TYPE);
        map.put(COLUMN_OPTOPTION, COLUMN_OPTOPTION_DATA_TYPE);
        map.put(COLUMN_PAGEINDEX, COLUMN_PAGEINDEX_DATA_TYPE);
        map.put(COLUMN_TITLE, COLUMN_TITLE_DATA_TYPE);
        map.put(COLUMN_SUMMARY, COLUMN_SUMMARY_DATA_TYPE);
        map.put(COLUMN_URL, COLUMN_URL_DATA_TYPE);
        map.put(COLUMN_IS_READ, COLUMN_IS_READ_DATA_TYPE);
        map.put(COLUMN_RECIEVE_TIME, COLUMN_RECIEVE_TIME_DATA_TYPE);
        map.put(COLUMN_IS_SHOW, COLUMN_IS_SHOW_DATA_TYPE);
        map.put(COLUMN_CONTENT, COLUMN_CONTENT_DATA_TYPE);
        map.put(COLUMN_MESAGETYPE, COLUMN_MESAGETYPE_DATA_TYPE);
        return SqlHelper.formCreateTableSqlString(TABLE_NAME, map);
    }

    /**
     * Static like the create statement, so it can be run during schema changes without an
     * instance.
     */
    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    /**
     * Overwrites every column except id on rows matching both the message's active user and
     * message id, including those two key columns, which are rewritten with the same values. If
     * nothing matches, no row changes and the caller is not told. A null mesg fails on the first
     * getter.
     */
    public void update(TopicSystemMessage mesg) {

        ContentValues v = new ContentValues();
        v.put(COLUMN_ACTIVE_USER, mesg.getActiveUser());
        v.put(COLUMN_MESGID, mesg.getMsgId());
        v.put(COLUMN_TOPICTYPE, mesg.getTopicType());
        v.put(COLUMN_TOPICVERSION, mesg.getTopicVersion());
        v.put(COLUMN_SHOWOPTION, mesg.getShowOption());
        v.put(COLUMN_OPTOPTION, mesg.getOptOption());
        v.put(COLUMN_PAGEINDEX, mesg.getPageIndex());
        v.put(COLUMN_TITLE, mesg.getTitle());
        v.put(COLUMN_SUMMARY, mesg.getSummary());
        v.put(COLUMN_URL, mesg.getUrl());
        v.put(COLUMN_RECIEVE_TIME, mesg.getReceiveTime());
        v.put(COLUMN_IS_READ, mesg.getReadState());
        v.put(COLUMN_IS_SHOW, mesg.getShowState());
        v.put(COLUMN_CONTENT, mesg.getContent());
        v.put(COLUMN_MESAGETYPE, mesg.getMesgType());

        try {
            // Both keys must match. For example, the same message id stored under two active users
            // gives two rows, and only the row for this message's user is changed.
            myDatabase.update(TABLE_NAME, v, "active_user=? AND mesgid=?", new String[]{
                    mesg.getActiveUser(), mesg.getMsgId()});
        } catch (SQLiteConstraintException e) {
            // Only constraint violations are caught, and they are only printed. Other SQLite
            // errors still reach the caller.
            e.printStackTrace();
        }

    }

    /**
     * Adds a new row and returns its row id. The same field mapping as update is repeated here, so
     * the two lists must be changed together.
     */
    public long insert(TopicSystemMessage mesg) {
        // Stays -1 when mesg is null or the insert breaks a constraint, so callers can test for -1
        // to detect no row added.
        long id = -1l;
        if (mesg != null) {
            ContentValues v = new ContentValues();
            v.put(COLUMN_ACTIVE_USER, mesg.getActiveUser());
            v.put(COLUMN_MESGID, mesg.getMsgId());
            v.put(COLUMN_TOPICTYPE, mesg.getTopicType());
            v.put(COLUMN_TOPICVERSION, mesg.getTopicVersion());
            v.put(COLUMN_SHOWOPTION, mesg.getShowOption());
            v.put(COLUMN_OPTOPTION, mesg.getOptOption());
            v.put(COLUMN_PAGEINDEX, mesg.getPageIndex());
            v.put(COLUMN_TITLE, mesg.getTitle());
            v.put(COLUMN_SUMMARY, mesg.getSummary());
            v.put(COLUMN_URL, mesg.getUrl());
            v.put(COLUMN_RECIEVE_TIME, mesg.getReceiveTime());
            v.put(COLUMN_IS_READ, mesg.getReadState());
            v.put(COLUMN_IS_SHOW, mesg.getShowState());
            v.put(COLUMN_CONTENT, mesg.getContent());
            v.put(COLUMN_MESAGETYPE, mesg.getMesgType());
            try {
                // insertOrThrow raises the error rather than returning -1, which lets the
                // constraint case be caught just below. On success the value is the new row id.
                id = myDatabase.insertOrThrow(TABLE_NAME, null, v);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Matches on message id only, so the row for that id is removed under every active user.
     * Returns how many rows were removed, 0 if none.
     */
    public int delete(String mesgid) {
        return myDatabase.delete(TABLE_NAME, "mesgid=?", new String[]{mesgid});
    }

    /**
     * Returns one new message per row stored for activeUserId, or an empty list when there are
     * none.
     */
    public List<TopicSystemMessage> findByActiveUserId(String activeUserId) {

        List<TopicSystemMessage> list = new ArrayList<TopicSystemMessage>();
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ACTIVE_USER + "=?";
        Cursor cursor = myDatabase.rawQuery(sql, new String[]{activeUserId});
        // The list is filled and the cursor closed only when the query returned a cursor.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String active_user =
                        cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVE_USER));
                String mesgid =
                        cursor.getString(cursor.getColumnIndex(COLUMN_MESGID));
                String topicType =
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOPICTYPE));
                String topicVersion =
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOPICVERSION));
                String showOption =
                        cursor.getString(cursor.getColumnIndex(COLUMN_SHOWOPTION));
                String optOption =
                        cursor.getString(cursor.getColumnIndex(COLUMN_OPTOPTION));
                String pageIndex =
                        cursor.getString(cursor.getColumnIndex(COLUMN_PAGEINDEX));
                String title =
                        cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
                String summary =
                        cursor.getString(cursor.getColumnIndex(COLUMN_SUMMARY));
                String content =
                        cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                String url =
                        cursor.getString(cursor.getColumnIndex(COLUMN_URL));
                // isRead and MesgType are integer columns, so getInt returns the numbers that
                // insert and update stored.
                int isRead = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_READ));
                // isShow is written from mesg.getShowState() and stored in a varchar column, yet is read back
                // as an int; a stored value that is not numeric would not come back as written.
                int isShow = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_SHOW));
                int MesgType = cursor.getInt(cursor.getColumnIndex(COLUMN_MESAGETYPE));
                String recieve_time =
                        cursor.getString(cursor.getColumnIndex(COLUMN_RECIEVE_TIME));

                TopicSystemMessage mesg = new TopicSystemMessage();
                mesg.setActiveUser(active_user);
                mesg.setMsgId(mesgid);
                mesg.setTopicType(topicType);
                mesg.setTopicVersion(topicVersion);
                mesg.setShowOption(showOption);
                mesg.setOptOption(optOption);
                mesg.setPageIndex(pageIndex);
                mesg.setTitle(title);
                mesg.setSummary(summary);
                mesg.setUrl(url);
                mesg.setReadState(isRead);
                // The receive time is kept as text and parsed back here. It must be a decimal
                // long: "12345" becomes 12345L, while null or other text makes parseLong throw.
                mesg.setReceiveTime(Long.parseLong(recieve_time));
                mesg.setShowState(isShow);
                mesg.setContent(content);
                mesg.setMesgType(MesgType);
                list.add(mesg);
            }
            // Reached only after the loop has read every row.
            cursor.close();
        }
        return list;
    }
}
