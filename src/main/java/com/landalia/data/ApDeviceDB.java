/*
 * Stores ApDevice records in one SQLite table through an SQLiteDatabase handed in by the caller,
 * which this class never opens or closes. The static methods only build the create and drop
 * statements for table setup, and the instance methods insert, look up, delete and update rows.
 * Each column maps onto one ApDevice field, and reads rebuild devices through the eight-argument
 * constructor. Lookups, delete and update locate rows by the pair activeUser plus name, or by name
 * alone, and never by id.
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

public class ApDeviceDB {
    public static final String TABLE_NAME = "ap_device";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DEVICE_ID = "deviceId";
    public static final String COLUMN_DEVICE_NAME = "name";
    public static final String COLUMN_ACTIVE_USER = "activeUser";
    public static final String COLUMN_MARK_AP_MODE = "apmode_mark";    // ap: 0   internet: 1
    public static final String COLUMN_DEVICE_MAINTYPE = "maintype";
    public static final String COLUMN_DEVICE_SUBTYPE = "subtype";
    public static final String COLUMN_DEVICE_ENCRYPT_TYPE = "deviceEncryptType";

    /**
     * SQLite fills id on insert, which is why neither insert nor update puts it into
     * ContentValues.
     */
    public static final String COLUMN_ID_DATA_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    public static final String COLUMN_DEVICE_ID_DATA_TYPE = "varchar";
    public static final String COLUMN_DEVICE_NAME_DATA_TYPE = "varchar";
    public static final String COLUMN_ACTIVE_USER_DATA_TYPE = "varchar";
    public static final String COLUMN_MARK_AP_MODE_DATA_TYPE = "integer";
    public static final String COLUMN_DEVICE_MAINTYPE_DATA_TYPE = "integer";
    public static final String COLUMN_DEVICE_SUBTYPE_DATA_TYPE = "integer";
    public static final String COLUMN_DEVICE_ENCRYPT_TYPE_VALUE_TYPE = "integer";

    /**
     * Used by every instance method, so it must be open, and writable for insert, delete and
     * update, before they are called.
     */
    public SQLiteDatabase myDatabase;

    public ApDeviceDB(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public static String getCreateTableString() {
        // A HashMap keeps no insertion order, so nothing here fixes the order of the columns.
        Map<String, String> columnDataMap = new HashMap<>();
        columnDataMap.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
        columnDataMap.put(COLUMN_DEVICE_ID, COLUMN_DEVICE_ID_DATA_TYPE);
        columnDataMap.put(COLUMN_DEVICE_NAME, COLUMN_DEVICE_NAME_DATA_TYPE);
        columnDataMap.put(COLUMN_ACTIVE_USER, COLUMN_ACTIVE_USER_DATA_TYPE);
        columnDataMap.put(COLUMN_MARK_AP_MODE, COLUMN_MARK_AP_MODE_DATA_TYPE);
        columnDataMap.put(COLUMN_DEVICE_MAINTYPE, COLUMN_DEVICE_MAINTYPE_DATA_TYPE);
        columnDataMap.put(COLUMN_DEVICE_SUBTYPE, COLUMN_DEVICE_SUBTYPE_DATA_TYPE);
        columnDataMap.put(COLUMN_DEVICE_ENCRYPT_TYPE, COLUMN_DEVICE_ENCRYPT_TYPE_VALUE_TYPE);
        return
                SqlHelper.formCreateTableSqlString(TABLE_NAME, columnDataMap);
    }

    /**
     * Counterpart of getCreateTableString for the same table name. It only builds the statement,
     * and nothing runs against the database here.
     */
    public static String getDeleteTableSQLString() {
        return
                SqlHelper.formDeleteTableSqlString(TABLE_NAME);
    }

    public long insert(ApDevice device) {
        // A null device is reported as 0, the same value as a constraint failure, so callers
        // cannot tell the two cases apart.
        if (device == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_DEVICE_ID, device.getDeviceId());
        values.put(COLUMN_DEVICE_NAME, device.getName());
        values.put(COLUMN_ACTIVE_USER, device.getActiveUser());
        values.put(COLUMN_MARK_AP_MODE, device.getApMark());
        values.put(COLUMN_DEVICE_MAINTYPE, device.getMainType());
        values.put(COLUMN_DEVICE_SUBTYPE, device.getSubType());
        values.put(COLUMN_DEVICE_ENCRYPT_TYPE, device.getDeviceEncryptType());

        try {
            // On success insertOrThrow returns the new row id, which is at least 1 under
            // AUTOINCREMENT, so 0 can only mean nothing was stored. Other SQL errors are not
            // caught here and reach the caller.
            return
                    myDatabase.insertOrThrow(TABLE_NAME, null, values);
        } catch (SQLiteConstraintException exception) {
            return 0;
        }
    }

    public ApDevice findApDeviceByActiveUserAndApName(String activeUserId, String apName) {
        // Both values are bound as ? arguments rather than joined into the SQL text.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " +
                COLUMN_ACTIVE_USER + "=? AND " + COLUMN_DEVICE_NAME + "=?";

        String[] selectionArgs = {activeUserId, apName};
        ApDevice apDevice = null;
       // The cursor is read to the end and then closed here.
       Cursor cursor =  myDatabase.rawQuery(sql, selectionArgs);

        if (cursor != null) {
            // Each matching row overwrites apDevice, so the last row read wins when several match,
            // and the result stays null when none match. The query has no ORDER BY, so which row
            // comes last is not fixed by it.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String deviceId = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_ID));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_NAME));
                int apMark = cursor.getInt(cursor.getColumnIndex(COLUMN_MARK_AP_MODE));
                int mainType = cursor.getInt(cursor.getColumnIndex(COLUMN_DEVICE_MAINTYPE));
                int subType = cursor.getInt(cursor.getColumnIndex(COLUMN_DEVICE_SUBTYPE));
                int deviceEncryptType = cursor.getInt(cursor.getColumnIndex(COLUMN_DEVICE_ENCRYPT_TYPE));
                // activeUser is taken from the argument, not from the column; the WHERE clause
                // makes the two equal.
                apDevice = new ApDevice(id, activeUserId, deviceId, name, apMark, mainType, subType, deviceEncryptType);
            }
            cursor.close();
        }

        return apDevice;
    }

    public List<ApDevice> findApDeviceByApName(String apName) {
        List<ApDevice> apDeviceList = new ArrayList<>();

        // Matches the name across every active user, so the list can hold one entry per user for
        // the same name.
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_DEVICE_NAME + "=?";

        String[] selectionArgs = {apName};
        ApDevice apDevice;
        // Like the single lookup, this cursor is closed after reading. An unknown name gives an empty list,
        // never null.
        Cursor cursor =  myDatabase.rawQuery(sql, selectionArgs);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String deviceId = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_ID));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_DEVICE_NAME));
                String activeUserId = cursor.getString(cursor.getColumnIndex(COLUMN_ACTIVE_USER));
                int apMark = cursor.getInt(cursor.getColumnIndex(COLUMN_MARK_AP_MODE));
                int mainType = cursor.getInt(cursor.getColumnIndex(COLUMN_DEVICE_MAINTYPE));
                int subType = cursor.getInt(cursor.getColumnIndex(COLUMN_DEVICE_SUBTYPE));
                int deviceEncryptType = cursor.getInt(cursor.getColumnIndex(COLUMN_DEVICE_ENCRYPT_TYPE));
                apDevice = new ApDevice(id, activeUserId, deviceId, name, apMark, mainType, subType, deviceEncryptType);
                // All entries share the same name, and ApDevice.equals compares names only, so
                // contains or indexOf on this list cannot tell them apart.
                apDeviceList.add(apDevice);
            }
            cursor.close();
        }

        return apDeviceList;
    }


    /**
     * Returns the number of rows removed: 0 when nothing matches, and more than 1 if the pair
     * occurs in several rows.
     */
    public int deleteByActiveUserIdAndName(String activeUserId, String apName) {
        String whereClause = COLUMN_ACTIVE_USER + "=? AND " + COLUMN_DEVICE_NAME + "=?";
        String[] whereArgs = {activeUserId, apName};
        return myDatabase.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Unlike insert, there is no null check, so a null device fails at the first getter before the
     * transaction starts.
     */
    public void update(ApDevice apDevice) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_DEVICE_ID, apDevice.getDeviceId());
        cv.put(COLUMN_DEVICE_NAME, apDevice.getName());
        cv.put(COLUMN_ACTIVE_USER, apDevice.getActiveUser());
        cv.put(COLUMN_MARK_AP_MODE, apDevice.getApMark());
        cv.put(COLUMN_DEVICE_MAINTYPE, apDevice.getMainType());
        cv.put(COLUMN_DEVICE_SUBTYPE, apDevice.getSubType());
        cv.put(COLUMN_DEVICE_ENCRYPT_TYPE, apDevice.getDeviceEncryptType());
        myDatabase.beginTransaction();
        try {
            // Rows are found by the device's current activeUser and name, and id is ignored. After
            // a rename on the object, the update targets rows carrying the new name, not the old
            // one.
            String whereClause = COLUMN_ACTIVE_USER + "=? AND " + COLUMN_DEVICE_NAME + "=?";
            String[] whereArgs = {apDevice.getActiveUser(), apDevice.getName()};
            // The affected row count is discarded, so callers cannot see whether any row matched.
            myDatabase.update(ApDeviceDB.TABLE_NAME, cv, whereClause, whereArgs);
            myDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.endTransaction();
        }
    }


}
