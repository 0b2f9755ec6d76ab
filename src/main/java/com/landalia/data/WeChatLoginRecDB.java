/*
 * Keeps WeChatLoginRec records in a SQLite table and finds them through the unionid column, which
 * holds each record's unionId. insert, update and findByUnionID map the record's fields to and
 * from columns. updateOrInsertWechatLoginRecByUnionId builds on them: it looks the record up
 * first, then updates when one is found and inserts otherwise. The static methods give the create
 * and drop statements, and the caller supplies and owns the database handle.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class WeChatLoginRecDB {
    public SQLiteDatabase myDatabase;

    public WeChatLoginRecDB(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public static final String TABLE_NAME = "wechatloginrecoder";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public static final String COLUMN_LOGIN_TYPE = "jwlogintype";
    public static final String COLUMN_LOGIN_TYPE_DATA_TYPE = "varchar";
    /**
     * Filled from rec.unionId. delete, update and find all select rows by this column.
     */
    public static final String COLUMN_LOGIN_OPEN_ID = "unionid";
    public static final String COLUMN_OPEN_ID_DATA_TYPE = "varchar";
    public static final String COLUMN_LOGIN_ACCOUNT = "jwcontactid";
    public static final String COLUMN_LOGIN_ACCOUNT_DATA_TYPE = "varchar";
    public static final String COLUMN_LOGIN_EMAIL = "jwemail";
    public static final String COLUMN_LOGIN_EMAIL_DATA_TYPE = "varchar";
    public static final String COLUMN_LOGIN_COUNTRY = "jwcountrycode";
    public static final String COLUMN_LOGIN_COUNTRY_DATA_TYPE = "varchar";
    public static final String COLUMN_LOGIN_PHONE = "phone";
    public static final String COLUMN_LOGIN_PHONE_DATA_TYPE = "varchar";
    public static final String COLUMN_AUTO_ID = "jwautoid";
    public static final String COLUMN_AUTO_ID_DATA_TYPE = "varchar";
    public static final String COLUMN_WX_NAME = "wxname";
    public static final String COLUMN_WX_NAME_DATA_TYPE = "varchar";
    public static final String COLUMN_WX_IMGURL = "wximgurl";
    public static final String COLUMN_WX_IMGURL_DATA_TYPE = "varchar";

    /**
     * A HashMap does not keep the order of these puts, so column order may differ. findByUnionID
     * reads each column by name, so it does not depend on that order.
     */
    public static String getCreateTableString() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        map.put(COLUMN_LOGIN_TYPE, COLUMN_LOGIN_TYPE_DATA_TYPE);
        map.put(COLUMN_LOGIN_OPEN_ID, COLUMN_OPEN_ID_DATA_TYPE);
        map.put(COLUMN_LOGIN_ACCOUNT, COLUMN_LOGIN_ACCOUNT_DATA_TYPE);
        map.put(COLUMN_LOGIN_EMAIL, COLUMN_LOGIN_EMAIL_DATA_TYPE);
        map.put(COLUMN_LOGIN_COUNTRY, COLUMN_LOGIN_COUNTRY_DATA_TYPE);
        map.put(COLUMN_LOGIN_PHONE, COLUMN_LOGIN_PHONE_DATA_TYPE);
        map.put(COLUMN_AUTO_ID, COLUMN_AUTO_ID_DATA_TYPE);
        map.put(COLUMN_WX_NAME, COLUMN_WX_NAME_DATA_TYPE);
        map.put(COLUMN_WX_IMGURL, COLUMN_WX_IMGURL_DATA_TYPE);

        return SqlHelper.formCreateTableSqlString(TABLE_NAME, map);
    }

    public static String getDeleteTableSQLString() {
        return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    /**
     * Removes every row whose unionid equals the argument. The number of rows removed is dropped,
     * so callers cannot tell if anything matched.
     */
    public void deleteByopenID(String openid) {
        try {
            myDatabase.delete(TABLE_NAME, COLUMN_LOGIN_OPEN_ID + "=?",
                    new String[]{openid});
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the new row id, or -1 when a constraint is broken. mesg is used without a null
     * check, and the id column is left for SQLite to assign.
     */
    public long insert(WeChatLoginRec mesg) {
        long id = -1l;

        ContentValues v = new ContentValues();
        v.put(COLUMN_LOGIN_TYPE, mesg.jwlogintype);
        v.put(COLUMN_LOGIN_OPEN_ID, mesg.unionId);
        v.put(COLUMN_LOGIN_ACCOUNT, mesg.jwcontactid);
        v.put(COLUMN_LOGIN_EMAIL, mesg.jwemail);
        v.put(COLUMN_LOGIN_COUNTRY, mesg.jwcountrycode);
        v.put(COLUMN_LOGIN_PHONE, mesg.jwphoneno);
        v.put(COLUMN_WX_IMGURL, mesg.headimageurl);
        v.put(COLUMN_WX_NAME, mesg.nickname);
        v.put(COLUMN_AUTO_ID, mesg.jwautoid);

        try {
            id = myDatabase.insertOrThrow(TABLE_NAME, null, v);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Rewrites every mapped column on rows whose unionid equals rec.unionId. The unionid column is
     * rewritten with the value it is matched on, so the match key stays unchanged.
     */
    public int update(WeChatLoginRec rec) {
        String whereString = COLUMN_LOGIN_OPEN_ID + "=?";
        ContentValues value = new ContentValues();
        value.put(COLUMN_LOGIN_TYPE, rec.jwlogintype);
        value.put(COLUMN_LOGIN_OPEN_ID, rec.unionId);
        value.put(COLUMN_LOGIN_ACCOUNT, rec.jwcontactid);
        value.put(COLUMN_LOGIN_EMAIL, rec.jwemail);
        value.put(COLUMN_LOGIN_COUNTRY, rec.jwcountrycode);
        value.put(COLUMN_LOGIN_PHONE, rec.jwphoneno);
        value.put(COLUMN_WX_IMGURL, rec.headimageurl);
        value.put(COLUMN_WX_NAME, rec.nickname);
        value.put(COLUMN_AUTO_ID, rec.jwautoid);

        // -1 marks a caught constraint failure. When no row matches, update returns 0 instead.
        int data = -1;
        try {
            data = myDatabase.update(TABLE_NAME, value, whereString,
                    new String[]{rec.unionId});
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns the record for unionId, or null when no row has it.
     */
    public WeChatLoginRec findByUnionID(String unionId) {
        WeChatLoginRec weChatLoginRec = null;
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_LOGIN_OPEN_ID + "=?";
        Cursor cursor = myDatabase.rawQuery(sql, new String[]{unionId});
        if (cursor != null) {
            // Each pass replaces the previous object, so if several rows share a unionid, the one
            // read last is returned.
            while (cursor.moveToNext()) {
                weChatLoginRec = new WeChatLoginRec();
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String jwlogintype = cursor.getString(cursor.getColumnIndex(COLUMN_LOGIN_TYPE));
                String unid = cursor.getString(cursor.getColumnIndex(COLUMN_LOGIN_OPEN_ID));
                String jwcontactid = cursor.getString(cursor.getColumnIndex(COLUMN_LOGIN_ACCOUNT));
                String jwemail = cursor.getString(cursor.getColumnIndex(COLUMN_LOGIN_EMAIL));
                String jwphoneno = cursor.getString(cursor.getColumnIndex(COLUMN_LOGIN_PHONE));
                String jwcountrycode = cursor.getString(cursor.getColumnIndex(COLUMN_LOGIN_COUNTRY));
                String wximgurl = cursor.getString(cursor.getColumnIndex(COLUMN_WX_IMGURL));
                String wxname = cursor.getString(cursor.getColumnIndex(COLUMN_WX_NAME));
                String jwautoid = cursor.getString(cursor.getColumnIndex(COLUMN_AUTO_ID));


                weChatLoginRec.id = id;
                weChatLoginRec.jwlogintype = jwlogintype;
                weChatLoginRec.unionId = unid;
                weChatLoginRec.jwcontactid = jwcontactid;
                weChatLoginRec.jwphoneno = jwphoneno;
                weChatLoginRec.jwcountrycode = jwcountrycode;
                weChatLoginRec.jwemail = jwemail;
                weChatLoginRec.headimageurl = wximgurl;
                weChatLoginRec.nickname = wxname;
                weChatLoginRec.jwautoid = jwautoid;


            }
            cursor.close();
        }
        return weChatLoginRec;
    }

    /**
     * The result means different things by path. After update it is a row count (1 for one
     * matching row). After insert it is the new row id (for example 7), or -1 on a constraint
     * failure.
     */
    public int updateOrInsertWechatLoginRecByUnionId(WeChatLoginRec rec) {
        int id = -1;
        WeChatLoginRec recLoginRec = findByUnionID(rec.unionId);
        if (recLoginRec != null) {
            id = update(rec);
        } else {
            // The long row id is narrowed to int, which keeps only its low 32 bits.
            id = (int) insert(rec);
        }
        return id;
    }
}
