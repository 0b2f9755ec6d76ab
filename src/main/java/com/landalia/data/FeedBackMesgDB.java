/*
 * Stores feedback messages in the feedback_message SQLite table and converts rows to and from
 * FeedBackMesg objects. The caller supplies an open SQLiteDatabase. The static methods only build
 * table-creation and drop statements through SqlHelper, and the caller must run the creation
 * statement before insert, update, delete or findByActiveUserId touch the table. Rows are written
 * from the FeedBackMesg getters and read back column by column by name, so the column constants
 * here are the only link between the schema, the writers and the reader. Messages are located by
 * MesgId, scoped to an active user for lookups and updates but not for deletes.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import sdk.feedback.FeedBackMesg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackMesgDB {
    /**
     * Supplied by the caller and used for every statement; this class never opens or closes it.
     */
    public SQLiteDatabase myDatabase;
    public static final String TABLE_NAME = "feedback_message";
    public static final String COLUMN_ID = "id";

    public static final String COLUMN_ACTIVE_USER = "active_user";
    public static final String COLUMN_FEEDBACK_INFO = "feedback_info";
    public static final String COLUMN_CONTENT = "content";

    public static final String COLUMN_URL = "url";
    public static final String COLUMN_MESAGID = "MesgId";
    public static final String COLUMN_MESAGETYPE = "MesgType";
    public static final String COLUMN_IS_READ = "isRead";
    public static final String COLUMN_RECIEVE_TIME= "recieve_time";
    public static final String COLUMN_IS_SHOW= "isShow";

    public static final String COLUMN_USERID= "userId";
    public static final String COLUMN_TITLE= "title";
    public static final String COLUMN_TYPE= "type";

    public static final String COLUMN_CREATE_TIME = "create_time";

    /**
     * SQLite fills the id column itself; insert and update never put it, so a row keeps the id it
     * was given at insert time.
     */
    public static final String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public static final String COLUMN_ACTIVE_USER_DATA_TYPE = "varchar";
    public static final String COLUMN_FEEDBACK_INFO_DATA_TYPE = "varchar";
    public static final String COLUMN_CONTENT_DATA_TYPE = "varchar";
    public static final String COLUMN_IS_SHOW_DATA_TYPE = "varchar";
    public static final String COLUMN_URL_DATA_TYPE = "varchar";
    public static final String COLUMN_MESAGID_DATA_TYPE = "varchar";
    public static final String COLUMN_IS_READ_DATA_TYPE = "integer";
    public static final String COLUMN_MESAGETYPE_DATA_TYPE = "integer";
    public static final String COLUMN_RECIEVE_TIME_DATA_TYPE = "varchar";
    public static final String COLUMN_TITLE_DATA_TYPE = "varchar";
    public static final String COLUMN_SHARE_RESULT_DATA_TYPE = "varchar";
    public static final String COLUMN_USERID_DATA_TYPE = "varchar";
    public static final String COLUMN_TYPE_DATA_TYPE = "varchar";

    public FeedBackMesgDB(SQLiteDatabase db){
        this.myDatabase =db;
    }

    public static String getCreateTableString(){
        // Maps each column name to its SQL type for SqlHelper; create_time has no type constant
        // and gets a literal varchar.
        HashMap<String,String> dateMap = new HashMap<String, String>();
        dateMap.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        dateMap.put(COLUMN_ACTIVE_USER, COLUMN_ACTIVE_USER_DATA_TYPE);
        dateMap.put(COLUMN_USERID, COLUMN_USERID_DATA_TYPE);
        dateMap.put(COLUMN_FEEDBACK_INFO, COLUMN_FEEDBACK_INFO_DATA_TYPE);
        dateMap.put(COLUMN_TYPE, COLUMN_TYPE_DATA_TYPE);
        dateMap.put(COLUMN_TITLE, COLUMN_TITLE_DATA_TYPE);
        dateMap.put(COLUMN_CONTENT, COLUMN_CONTENT_DATA_TYPE);
        dateMap.put(COLUMN_URL, COLUMN_URL_DATA_TYPE);
        dateMap.put(COLUMN_MESAGID, COLUMN_MESAGID_DATA_TYPE);
        dateMap.put(COLUMN_MESAGETYPE, COLUMN_MESAGETYPE_DATA_TYPE);
        dateMap.put(COLUMN_IS_READ, COLUMN_IS_READ_DATA_TYPE);
        dateMap.put(COLUMN_RECIEVE_TIME, COLUMN_RECIEVE_TIME_DATA_TYPE);
        dateMap.put(COLUMN_IS_SHOW, COLUMN_IS_SHOW_DATA_TYPE);
        dateMap.put(COLUMN_CREATE_TIME, "varchar");
        return SqlHelper.formCreateTableSqlString(TABLE_NAME,dateMap);
    }


    public static String getDeleteTableSQLString(){
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    /**
     * Removes every row whose MesgId equals the argument, whatever its active user, and returns
     * the count SQLiteDatabase.delete reports; 0 means nothing matched.
     */
    public int delete(String mesgId){
        String whereString=FeedBackMesgDB.COLUMN_MESAGID + "=?";
        String[] whereValue={mesgId};
        return this.myDatabase.delete(FeedBackMesgDB.TABLE_NAME,whereString,whereValue);
    }

    public List<FeedBackMesg> findByActiveUserId(String activeUserId){
        List<FeedBackMesg> feedBackMesgList = new ArrayList<FeedBackMesg>();
        // The user id is bound as a parameter, not concatenated, so any characters in it are
        // matched literally.
        String sql = "SELECT * FROM "+ FeedBackMesgDB.TABLE_NAME +" WHERE "+FeedBackMesgDB.COLUMN_ACTIVE_USER+"=?";
        String[] value={activeUserId};
        Cursor c = this.myDatabase.rawQuery(sql, value);
        // With a null cursor or no matching rows the result is an empty list, never null.
        if(c != null){
            while(c.moveToNext()){

                        // Column indexes are looked up by name for each row, so the column order
                        // produced by SELECT * does not matter.
                        int mesgType= c.getInt(c.getColumnIndex(FeedBackMesgDB.COLUMN_MESAGETYPE));

                        String content=c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_CONTENT));
                        String url=c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_URL));

                        String title=c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_TITLE));
                        String type=c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_TYPE));

                        String userId=c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_USERID));


                        String createTime=c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_CREATE_TIME));
                        String receiveTime=c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_RECIEVE_TIME));

                        String mesgId = c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_MESAGID));

                        int isRead = c.getInt(c.getColumnIndex(FeedBackMesgDB.COLUMN_IS_READ));
                        int isShow= c.getInt(c.getColumnIndex(FeedBackMesgDB.COLUMN_IS_SHOW));

                        String activeUser = c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_ACTIVE_USER));
                        String feedbackInfo = c.getString(c.getColumnIndex(FeedBackMesgDB.COLUMN_FEEDBACK_INFO));

                        int id= c.getInt(c.getColumnIndex(FeedBackMesgDB.COLUMN_ID));

                        FeedBackMesg feedBackMesg = new FeedBackMesg();
                        feedBackMesg.setActiveUser(activeUser);
                        feedBackMesg.setUserId(userId);
                        feedBackMesg.setFeedbackInfo(feedbackInfo);

                        feedBackMesg.setType(type);
                        feedBackMesg.setTitle(title);
                        feedBackMesg.setContent(content);

                        feedBackMesg.setUrl(url);
                        feedBackMesg.setMesgId(mesgId);
                        feedBackMesg.setMesgType(mesgType);

                        feedBackMesg.setIsRead(isRead);
                        // receive_time is stored as text but must hold a decimal long:
                        // Long.parseLong turns "12345" into 12345L and throws
                        // NumberFormatException on a null or non-numeric value, which ends the
                        // whole lookup.
                        feedBackMesg.setReceiveTime(Long.parseLong(receiveTime));
                        feedBackMesg.setIsShow(isShow);

                        feedBackMesg.setCreateTime(createTime);
                        feedBackMesgList.add(feedBackMesg);
                    }
            c.close();
        }
        return feedBackMesgList;
    }

    /**
     * Returns the row id from insertOrThrow, or -1 when the message is null or a
     * SQLiteConstraintException occurs; other SQLExceptions are not caught and reach the caller.
     */
    public long insert(FeedBackMesg feedBackMesg){
        if (feedBackMesg!=null){
            ContentValues cv = new ContentValues();
            cv.put(FeedBackMesgDB.COLUMN_ACTIVE_USER, feedBackMesg.getActiveUser());
            cv.put(FeedBackMesgDB.COLUMN_USERID, feedBackMesg.getUserId());
            cv.put(FeedBackMesgDB.COLUMN_FEEDBACK_INFO,feedBackMesg.getFeedbackInfo());


            cv.put(FeedBackMesgDB.COLUMN_TYPE, feedBackMesg.getType());
            cv.put(FeedBackMesgDB.COLUMN_TITLE,feedBackMesg.getTitle());
            cv.put(FeedBackMesgDB.COLUMN_CONTENT,feedBackMesg.getContent());
            cv.put(FeedBackMesgDB.COLUMN_URL,feedBackMesg.getUrl());
            cv.put(FeedBackMesgDB.COLUMN_MESAGID, feedBackMesg.getMesgId());
            cv.put(FeedBackMesgDB.COLUMN_MESAGETYPE, feedBackMesg.getMesgType());
            cv.put(FeedBackMesgDB.COLUMN_IS_READ,feedBackMesg.isRead());
            cv.put(FeedBackMesgDB.COLUMN_RECIEVE_TIME,feedBackMesg.getReceiveTime());
            cv.put(FeedBackMesgDB.COLUMN_IS_SHOW,feedBackMesg.getIsShow());
            cv.put(FeedBackMesgDB.COLUMN_CREATE_TIME,feedBackMesg.getCreateTime());
            try{
                return this.myDatabase.insertOrThrow(FeedBackMesgDB.TABLE_NAME, null, cv);
            }catch (SQLiteConstraintException e){
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Overwrites every column of the rows that match both the message's active user and MesgId,
     * rewriting those two keys with their own values. If no row matches, nothing is inserted, and
     * because the row count from update is discarded the caller cannot tell. A null message throws
     * NullPointerException at the first getter.
     */
    public void update(FeedBackMesg feedBackMesg){
        ContentValues cv = new ContentValues();
        cv.put(FeedBackMesgDB.COLUMN_ACTIVE_USER, feedBackMesg.getActiveUser());
        cv.put(FeedBackMesgDB.COLUMN_USERID, feedBackMesg.getUserId());
        cv.put(FeedBackMesgDB.COLUMN_FEEDBACK_INFO,feedBackMesg.getFeedbackInfo());

        cv.put(FeedBackMesgDB.COLUMN_TYPE, feedBackMesg.getType());
        cv.put(FeedBackMesgDB.COLUMN_TITLE,feedBackMesg.getTitle());
        cv.put(FeedBackMesgDB.COLUMN_CONTENT,feedBackMesg.getContent());
        cv.put(FeedBackMesgDB.COLUMN_URL,feedBackMesg.getUrl());
        cv.put(FeedBackMesgDB.COLUMN_MESAGID, feedBackMesg.getMesgId());
        cv.put(FeedBackMesgDB.COLUMN_MESAGETYPE, feedBackMesg.getMesgType());
        cv.put(FeedBackMesgDB.COLUMN_IS_READ,feedBackMesg.isRead());
        cv.put(FeedBackMesgDB.COLUMN_RECIEVE_TIME,feedBackMesg.getReceiveTime());
        cv.put(FeedBackMesgDB.COLUMN_IS_SHOW,feedBackMesg.getIsShow());
        cv.put(FeedBackMesgDB.COLUMN_CREATE_TIME,feedBackMesg.getCreateTime());
        try{
            // Both keys are bound as parameters, so one message id stored under two active users
            // is updated only for the user on this message.
            String whereString=FeedBackMesgDB.COLUMN_ACTIVE_USER + "=? AND "+FeedBackMesgDB.COLUMN_MESAGID + "=?";
            String[] whereValue={feedBackMesg.getActiveUser(),feedBackMesg.getMesgId()};
            this.myDatabase.update(FeedBackMesgDB.TABLE_NAME,cv,whereString,whereValue);
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
        }
    }
}
