/*
 * A single lazily created SQLiteOpenHelper serves every call. The private helpers read and write
 * JSON-serialised objects in the record table, filtered by kind, activeUser and rkey. The typed
 * public methods only choose those three values and the class to parse. set works as an upsert: it
 * updates rows matching the triple and inserts when none matched. The other tables are created
 * next to record in onCreate and reached through a new table object per call, wrapping the same
 * database.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store. AP devices and playback downloads use their own table classes; devices
 * (Contact), AP contacts, alarm records and messages are kept as JSON rows of the "record" table,
 * keyed by kind, account and key.
 */
public class DataManager {
    public static final String DB_NAME = "raltara.db";
    public static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "record";
    private static final Gson GSON = new Gson();
    /**
     * Created on the first db() call and kept for the life of the process. The synchronized db()
     * guards its creation.
     */
    private static DBHelper helper;

    static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            // Application context, so the static helper does not hold on to an activity.
            super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only kind, activeUser and rkey can be filtered on. The autoincrement id gives the
            // insertion order that find sorts by.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id integer PRIMARY KEY AUTOINCREMENT, "
                    + "kind varchar, activeUser varchar, rkey varchar, json text)");
            db.execSQL(ApDeviceDB.getCreateTableString());
            db.execSQL(PlaybackDownloadDB.getCreateTableString());
            db.execSQL(SystemMesgCenterDB.getCreateTableString());
            db.execSQL(ShareMesgDB.getCreateTableString());
            db.execSQL(FeedBackMesgDB.getCreateTableString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Asks the helper every time. SQLiteOpenHelper opens the database once and hands back the same
     * instance afterwards.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) helper = new DBHelper(context);
        return helper.getWritableDatabase();
    }

    /** The open database, for the table classes used outside this package (message center). */
    public static SQLiteDatabase getDatabase(Context context) {
        return db(context);
    }

    // JSON rows
    private static long put(Context c, String kind, String user, String key, Object o) {
        // Always adds a row, even when one with the same kind, account and key exists. It returns
        // insert's row id, which is -1 on failure.
        ContentValues v = new ContentValues();
        v.put("kind", kind);
        v.put("activeUser", user);
        v.put("rkey", key);
        v.put("json", GSON.toJson(o));
        return db(c).insert(TABLE_NAME, null, v);
    }

    private static void set(Context c, String kind, String user, String key, Object o) {
        ContentValues v = new ContentValues();
        v.put("json", GSON.toJson(o));
        // update returns the number of rows changed. 0 means no row exists for the triple yet, so
        // the object is inserted instead. If several rows share the triple, all of them get the
        // new JSON.
        if (db(c).update(TABLE_NAME, v, "kind=? AND activeUser=? AND rkey=?", new String[]{kind, user, key}) == 0) {
            put(c, kind, user, key, o);
        }
    }

    private static <E> List<E> find(Context c, String kind, String user, String key, Class<E> cls) {
        List<E> list = new ArrayList<>();
        // A null key drops the rkey condition, so every row of the kind for that account is
        // returned, oldest insert first.
        String where = "kind=? AND activeUser=?" + (key == null ? "" : " AND rkey=?");
        String[] args = key == null ? new String[]{kind, user} : new String[]{kind, user, key};
        Cursor cursor = db(c).query(TABLE_NAME, new String[]{"id", "json"}, where, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // Index 1 is json, because only id and json are selected.
                list.add(GSON.fromJson(cursor.getString(1), cls));
            }
        } finally {
            // Closed in finally, so a Gson parse failure does not leave the cursor open.
            cursor.close();
        }
        return list;
    }

    private static <E> E findOne(Context c, String kind, String user, String key, Class<E> cls) {
        List<E> list = find(c, kind, user, key, cls);
        // An empty result gives null. With several matches, the oldest row wins.
        return list.isEmpty() ? null : list.get(0);
    }

    private static void remove(Context c, String kind, String user, String key) {
        db(c).delete(TABLE_NAME, "kind=? AND activeUser=? AND rkey=?", new String[]{kind, user, key});
    }

    // devices
    public static void insertContact(Context context, Contact contact) {
        set(context, "contact", contact.activeUser, contact.contactId, contact);
    }

    public static void updateContact(Context context, Contact contact) {
        set(context, "contact", contact.activeUser, contact.contactId, contact);
    }

    public static void deleteContactByActiveUserAndContactId(Context context, String activeUser, String contactId) {
        remove(context, "contact", activeUser, contactId);
    }

    public static List<Contact> findContactByActiveUser(Context context, String activeUser) {
        return find(context, "contact", activeUser, null, Contact.class);
    }

    public static List<Contact> findContactByActiveUserAll(Context context, String activeUser) {
        return findContactByActiveUser(context, activeUser);
    }

    public static Contact findContactByActiveUserAndContactId(Context context, String activeUser, String contactId) {
        return findOne(context, "contact", activeUser, contactId, Contact.class);
    }

    // named alarm zones, keyed by device, group and item
    public static DefenceArea findDefenceAreaByDeviceID(Context context, String deviceId, DefenceArea area) {
        // Here the activeUser column holds the device ID, and the key joins group and item. For
        // example, group 2 and item 5 give "2_5".
        return findOne(context, "defence_area", deviceId, area.getGroup() + "_" + area.getItem(), DefenceArea.class);
    }

    // names of a device's preset points
    public static List<String> findPrepointByDevice(Context context, String deviceId) {
        // With a null key, every prepoint row for the device is returned, oldest first.
        return find(context, "prepoint", deviceId, null, String.class);
    }

    // AP contacts
    public static void insertAPContact(Context context, APContact apContact) {
        set(context, "ap_contact", apContact.activeUser, apContact.contactId, apContact);
    }

    public static void updateAPContact(Context context, APContact apContact) {
        set(context, "ap_contact", apContact.activeUser, apContact.contactId, apContact);
    }

    public static APContact findAPContactByActiveUserAndContactId(Context context, String activeUser, String contactId) {
        return findOne(context, "ap_contact", activeUser, contactId, APContact.class);
    }

    // alarm records (key = record id)
    public static void insertAlarmRecord(Context context, AlarmRecord record) {
        // Milliseconds reduced modulo Integer.MAX_VALUE to fit an int. For example, 5000000000 ms
        // gives 5000000000 - 2 * 2147483647 = 705032706.
        record.id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        set(context, "alarm", record.activeUser, String.valueOf(record.id), record);
    }

    public static void updateAlarmRecord(Context context, AlarmRecord record) {
        set(context, "alarm", record.activeUser, String.valueOf(record.id), record);
    }

    public static List<AlarmRecord> findAlarmRecordByActiveUser(Context context, String activeUser) {
        return find(context, "alarm", activeUser, null, AlarmRecord.class);
    }

    /** One page of records, newest first: range = {offset, count}. */
    public static List<AlarmRecord> findAlarmRecordByActiveUser(Context context, String activeUser, int[] range) {
        // All of the account's records are loaded, then reversed, because find returns them oldest
        // first.
        List<AlarmRecord> all = findAlarmRecordByActiveUser(context, activeUser);
        java.util.Collections.reverse(all);
        // For example, with 10 records and {8, 5}, from is 8 and the end is min(13, 10) = 10,
        // giving 2 records. An offset past the end gives an empty list. The slice is copied into
        // its own list.
        int from = Math.min(range[0], all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + range[1], all.size())));
    }

    public static List<AlarmRecord> findAlarmRecordByDeviceId(Context context, String activeUser, String deviceId) {
        List<AlarmRecord> list = new ArrayList<>();
        for (AlarmRecord r : findAlarmRecordByActiveUser(context, activeUser)) {
            // Filtered in memory. deviceId.equals is called, so deviceId must be non-null, and
            // records with a null deviceId never match.
            if (deviceId.equals(r.deviceId)) list.add(r);
        }
        return list;
    }

    public static AlarmRecord findAlarmRecordByDeviceIdAndPicPath(Context context, String activeUser, String deviceId, String picPath) {
        for (AlarmRecord r : findAlarmRecordByDeviceId(context, activeUser, deviceId)) {
            // Returns the first match in oldest-first order, or null if there is none.
            if (picPath.equals(r.alarmPictruePath)) return r;
        }
        return null;
    }

    public static void deleteAlarmRecordById(Context context, int id) {
        // Matches on kind and key only, so a record with this id is deleted whatever account it
        // belongs to.
        db(context).delete(TABLE_NAME, "kind=? AND rkey=?", new String[]{"alarm", String.valueOf(id)});
    }

    public static void clearAlarmRecord(Context context, String activeUser) {
        db(context).delete(TABLE_NAME, "kind=? AND activeUser=?", new String[]{"alarm", activeUser});
    }

    // messages
    public static void insertMessage(Context context, Message msg) {
        // Uses put, not set, so every message adds its own row, even several from the same sender.
        put(context, "message", msg.activeUser, msg.fromId, msg);
    }

    // AP devices
    public static void insertApDevice(Context context, ApDevice apDevice) {
        // A new ApDeviceDB wrapper per call, over the shared database.
        new ApDeviceDB(db(context)).insert(apDevice);
    }

    public static void updateApDevice(Context context, ApDevice apDevice) {
        new ApDeviceDB(db(context)).update(apDevice);
    }

    public static ApDevice findApDeviceByActiveUserAndName(Context context, String activeUser, String apName) {
        return new ApDeviceDB(db(context)).findApDeviceByActiveUserAndApName(activeUser, apName);
    }

    // playback downloads
    public static void insertPlaybackDownload(Context context, PlaybackDownload download) {
        new PlaybackDownloadDB(db(context)).insert(download);
    }

    public static void updatePlaybackDownload(Context context, PlaybackDownload download) {
        new PlaybackDownloadDB(db(context)).update(download);
    }

    public static List<PlaybackDownload> findPlaybackDownloadListByState(Context context, String activeUser, int state) {
        return new PlaybackDownloadDB(db(context)).findByActiveUserIdAndState(activeUser, state);
    }

    public static List<PlaybackDownload> findPlaybackDownloadListByState(Context context, String activeUser, int state, int state1) {
        return new PlaybackDownloadDB(db(context)).findByActiveUserIdAndState(activeUser, state, state1);
    }

    public static List<PlaybackDownload> findPlaybackDownloadListByStateNot(Context context, String activeUser, int state) {
        return new PlaybackDownloadDB(db(context)).findByActiveUserIdAndStateNot(activeUser, state);
    }

    public static void deletePlayback(Context context, String activeUser, String url) {
        new PlaybackDownloadDB(db(context)).deleteByActiveUserAndUrl(activeUser, url);
    }
}
