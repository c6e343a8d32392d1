/*
 * Wraps the reads and writes on the user and record tables, turning cursor rows into User and
 * WeightRecord objects and objects back into ContentValues. Each method that touches the database
 * takes its own handle from the shared DatabaseHelper, runs one query or statement, and closes the
 * cursor and the handle before returning, so no connection is held between calls. Dates cross the
 * boundary as strings through DateFormatUtils: yyyy-MM-dd for birthdays and yyyy-MM-dd HH:mm:ss
 * for record times. The current user is found by the name kept in shared preferences, so at that
 * point users are identified by name rather than id.
 */
package app.database;

import model.User;
import model.WeightRecord;
import utils.DateFormatUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class RecordStore {
    /**
     * Used both to build the helper and to reach the shared preferences that hold the current user
     * name.
     */
    private Context context;
    private DatabaseHelper dbHelper;
    /**
     * Holds the result of the most recent getCurrentUser call, which reloads it from the database
     * each time.
     */
    private User currentUser;

    public RecordStore(Context context) {
        this.context = context;
        // SQLiteOpenHelper defers opening the file until a readable or writable handle is first
        // requested.
        this.dbHelper = new DatabaseHelper(context);
    }

    //将Cursor解析为WeightRecord对象的ArrayList集合返回
    private ArrayList parseRecords(Cursor recordQuery) {
        ArrayList recordList = new ArrayList();
        // Returns null, not an empty list, when the cursor is null or has no rows, so callers must
        // check before use. moveToFirst also rewinds a cursor that was already positioned, so the
        // loop always starts at the first row.
        if (recordQuery == null || !recordQuery.moveToFirst()) {
            return null;
        }
        //历遍recordQuery
        do {
            // Columns are looked up by name on each row, so the column order of the table does not
            // matter here.
            int id = recordQuery.getInt(recordQuery.getColumnIndex("id"));
            int uid = recordQuery.getInt(recordQuery.getColumnIndex("uid"));
            // Parsed with the same pattern insertRecord writes the time with, so a round trip
            // keeps the value to the second.
            Date time = DateFormatUtils.convert(recordQuery.getString(recordQuery.getColumnIndex("time")), "yyyy-MM-dd HH:mm:ss");
            float weight = recordQuery.getFloat(recordQuery.getColumnIndex("weight"));
            float fat = recordQuery.getFloat(recordQuery.getColumnIndex("fat"));
            float water = recordQuery.getFloat(recordQuery.getColumnIndex("water"));
            float muscle = recordQuery.getFloat(recordQuery.getColumnIndex("muscle"));
            float bone = recordQuery.getFloat(recordQuery.getColumnIndex("bone"));
            int isSync = recordQuery.getInt(recordQuery.getColumnIndex("is_sync"));
            // The WeightRecord constructor takes lng before lat, and isInput before ip and
            // connectType, which differs from the table's column order.
            double lng = recordQuery.getDouble(recordQuery.getColumnIndex("lng"));
            double lat = recordQuery.getDouble(recordQuery.getColumnIndex("lat"));
            String ip = recordQuery.getString(recordQuery.getColumnIndex("ip"));
            int connectType = recordQuery.getInt(recordQuery.getColumnIndex("connect_type"));
            int isInput = recordQuery.getInt(recordQuery.getColumnIndex("is_input"));
            int isRemoved = recordQuery.getInt(recordQuery.getColumnIndex("is_removed"));
            recordList.add(new WeightRecord(id, uid, time, weight, fat, water, muscle, bone, isSync, lng, lat, isInput, ip, connectType, isRemoved));
        } while (recordQuery.moveToNext());
        return recordList;
    }

    //获取数据库可读对象
    private SQLiteDatabase getReadableDb() {
        return dbHelper.getReadableDatabase();
    }
    //获取数据库可写对象
    private SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

    public User getCurrentUser() {
        SharedPreferences sp = context.getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE);
        // If no name has been saved, null is passed on to findUser.
        String currentUsername = sp.getString("current_user_name", null);
        // The field is replaced on every call, so a user renamed or deleted since the last call is
        // picked up here, or becomes null.
        currentUser = findUser(currentUsername);
        return currentUser;
    }

    public User findUser(String username) {
        User user = new User();
        SQLiteDatabase db = getReadableDb();

        //查询条件为给定的username参数
        String selection = "name=?";
        // Appending an empty string keeps the bound argument non-null: a null username becomes the
        // text "null" and matches only a user literally named that.
        String[] selectionArgs = {username + ""};

        Cursor userQuery = db.query("user", null, selection, selectionArgs, null, null, null);

        // If several users share the name, the loop overwrites the same User on each row, so the
        // values of the last row returned win.
        if (userQuery != null && userQuery.moveToFirst()) {
            //历遍userQuery
            do {
                int id = userQuery.getInt(userQuery.getColumnIndex("id"));
                String name = userQuery.getString(userQuery.getColumnIndex("name"));
                int gender = userQuery.getInt(userQuery.getColumnIndex("gender"));
                String birthday = userQuery.getString(userQuery.getColumnIndex("birthday"));
                float height = userQuery.getFloat(userQuery.getColumnIndex("height"));
                float goalWeight = userQuery.getFloat(userQuery.getColumnIndex("goalweight"));
                user.setBirthday(DateFormatUtils.convert(birthday, "yyyy-MM-dd"));
                user.setId(id);
                user.setName(name);
                user.setGender(gender);
                user.setHeight(height);
                user.setGoalWeight(goalWeight);
            } while (userQuery.moveToNext());

            userQuery.close();
            db.close();
            return user;
        } else {
            // No matching row gives null, not an empty User.
            assert userQuery != null;
            userQuery.close();
            db.close();
            return null;
        }
    }

    /**
     * Deletes only the user row; this method issues no delete on the record table, so that user's
     * records stay where they are.
     */
    public void deleteUser(int uid) {
        SQLiteDatabase db = getWritableDb();
        String whereClause = "id=?";
        String[] whereArgs = {uid + ""};
        db.delete("user", whereClause, whereArgs);
        db.close();
    }

    /**
     * id is left out of the values so SQLite's autoincrement assigns it. The time is written as
     * yyyy-MM-dd HH:mm:ss text, the form that the parsing code reads back and getLatestRecord
     * sorts on.
     */
    public void insertRecord(WeightRecord weightRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", weightRecord.getUid());
        contentValues.put("time", DateFormatUtils.convert(weightRecord.getDate(), "yyyy-MM-dd HH:mm:ss"));
        contentValues.put("weight", weightRecord.getWeight());
        contentValues.put("fat", weightRecord.getFat());
        contentValues.put("water", weightRecord.getWater());
        contentValues.put("muscle", weightRecord.getMuscle());
        contentValues.put("bone", weightRecord.getBone());
        contentValues.put("is_sync", weightRecord.getIsSync());
        contentValues.put("lng", weightRecord.getLng());
        contentValues.put("lat", weightRecord.getLat());
        contentValues.put("is_input", weightRecord.getIsInput());
        contentValues.put("ip", weightRecord.getIp());
        contentValues.put("connect_type", weightRecord.getConnectType());
        contentValues.put("is_removed", weightRecord.getIsRemoved());

        SQLiteDatabase db = getWritableDb();

        // insert returns -1 on failure; here that is only logged and the caller gets no signal.
        if (-1 == db.insert("record", null, contentValues)){
            Log.d("DEBUG_INFO", "insert record failed");
        }

        db.close();
    }

    /**
     * No check on the name is made here, and the insert result is ignored; userExists is the shown
     * way to test a name before calling this.
     */
    public void insertUser(User user) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", user.getName());
        contentValues.put("gender", user.getGender());
        contentValues.put("birthday", DateFormatUtils.convert(user.getBirthday(), "yyyy-MM-dd"));
        contentValues.put("height", user.getHeight());
        contentValues.put("goalweight", user.getGoalWeight());

        SQLiteDatabase db = getWritableDb();

        db.insert("user", null, contentValues);
        db.close();
    }

    /**
     * Returns an empty list, never null, when the table has no rows, unlike findUser and
     * parseRecords. With no ORDER BY, the list follows whatever row order SQLite returns.
     */
    public ArrayList getAllUsers() {
        ArrayList userList = new ArrayList();
        SQLiteDatabase db = getReadableDb();

        Cursor query = db.query("user", null, null, null, null, null, null);

        //历遍查询userQuery
        if (query != null && query.moveToFirst()) {
            do {
                int id = query.getInt(query.getColumnIndex("id"));
                String name = query.getString(query.getColumnIndex("name"));
                int gender = query.getInt(query.getColumnIndex("gender"));
                Date birthday = DateFormatUtils.convert(query.getString(query.getColumnIndex("birthday")), "yyyy-MM-dd");
                float height = query.getFloat(query.getColumnIndex("height"));
                float goalWeight = query.getFloat(query.getColumnIndex("goalweight"));
                // The User constructor takes id, name, gender, birthday, height, goalWeight in
                // that order.
                userList.add(new User(id, name, gender, birthday, height, goalWeight));
            } while (query.moveToNext());

            query.close();
            db.close();
            return userList;
        } else {
            assert query != null;
            query.close();
            db.close();
            return userList;
        }
    }

    /**
     * Maps rows the same way parseRecords does, but returns an empty list instead of null when uid
     * has no records. No ORDER BY is given, so the records are not sorted by time.
     */
    public ArrayList getRecords(int uid) {
        ArrayList recordList = new ArrayList();
        SQLiteDatabase db = getReadableDb();

        String selection = "uid=?";
        String[] selectionArgs = {uid + ""};

        Cursor query = db.query("record", null, selection, selectionArgs, null, null, null);

        //历遍查询recordQuery
        if (query != null && query.moveToFirst()) {
            do {
                int id = query.getInt(query.getColumnIndex("id"));
                int recordUid = query.getInt(query.getColumnIndex("uid"));
                Date time = DateFormatUtils.convert(query.getString(query.getColumnIndex("time")), "yyyy-MM-dd HH:mm:ss");

                float weight = query.getFloat(query.getColumnIndex("weight"));
                float fat = query.getFloat(query.getColumnIndex("fat"));
                float water = query.getFloat(query.getColumnIndex("water"));
                float muscle = query.getFloat(query.getColumnIndex("muscle"));
                float bone = query.getFloat(query.getColumnIndex("bone"));
                int isSync = query.getInt(query.getColumnIndex("is_sync"));
                double lng = query.getDouble(query.getColumnIndex("lng"));
                double lat = query.getDouble(query.getColumnIndex("lat"));
                String ip = query.getString(query.getColumnIndex("ip"));
                int connectType = query.getInt(query.getColumnIndex("connect_type"));
                int isInput = query.getInt(query.getColumnIndex("is_input"));
                int isRemoved = query.getInt(query.getColumnIndex("is_removed"));
                recordList.add(new WeightRecord(id, recordUid, time, weight, fat, water, muscle, bone, isSync, lng, lat, isInput, ip, connectType, isRemoved));
            } while (query.moveToNext());

            query.close();
            db.close();
            return recordList;
        } else {
            assert query != null;
            query.close();
            db.close();
            return recordList;
        }
    }

    /**
     * Rewrites every profile column of the row whose id equals user.getId(). If no row has that
     * id, update changes nothing and raises no error.
     */
    public void updateUser(User user) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", user.getName());
        contentValues.put("gender", user.getGender());
        contentValues.put("birthday", DateFormatUtils.convert(user.getBirthday(), "yyyy-MM-dd"));
        contentValues.put("height", user.getHeight());
        contentValues.put("goalweight", user.getGoalWeight());

        SQLiteDatabase db = getWritableDb();

        String whereClause = "id=?";
        String[] whereArgs = {user.getId() + ""};

        db.update("user", contentValues, whereClause, whereArgs);
        db.close();
    }

    /**
     * True as soon as one row carries the name; the row contents are never read.
     */
    public boolean userExists(String userName) {
        SQLiteDatabase db = getReadableDb();

        String selection = "name=?";
        String[] selectionArgs = {userName + ""};

        Cursor userQuery = db.query("user", null, selection, selectionArgs, null, null, null);

        if (userQuery != null && userQuery.moveToFirst()) {
            userQuery.close();
            db.close();
            return true;
        } else {
            assert userQuery != null;
            userQuery.close();
            db.close();
            return false;
        }
    }


    /**
     * Sorts on the time text descending and keeps one row. The stored form is zero-padded from
     * year down to second, so text order equals time order: 10:05:00 sorts after 09:59:59 because
     * "1" is greater than "0". Returns null when uid has no records.
     */
    public WeightRecord getLatestRecord(int uid) {
        SQLiteDatabase db = getReadableDb();

        Cursor recordQuery = db.query("record", null, "uid=?", new String[]{String.valueOf(uid)}, null, null, "time DESC ", "1");

        if (recordQuery.moveToFirst()) {
            // The cursor already has a row here, so parseRecords returns a non-null list and
            // element 0 is the newest record.
            ArrayList latestRecord = parseRecords(recordQuery);
            recordQuery.close();
            db.close();
            return (WeightRecord) latestRecord.get(0);
        } else {
            recordQuery.close();
            db.close();
            return null;
        }
    }

    //判断数据库是否有至少一个用户对象
    public boolean hasAnyUser() {
        // moveToLast succeeds only if the cursor has at least one row, so it serves as a non-empty
        // test; every user row is selected rather than counted.
        SQLiteDatabase db = getReadableDb();
        Cursor userQuery = db.query("user", null, null, null, null, null, null);

        if (userQuery != null && userQuery.moveToLast()) {
            userQuery.close();
            db.close();
            return true;
        } else {
            assert userQuery != null;
            userQuery.close();
            db.close();
            return false;
        }
    }

    //获取sqlite存储中最后一个用户对象
    public User getLastUser() {
        // With no ORDER BY, "last" means the final row in the order SQLite returns them, not the
        // highest id by any sort. Returns null when the table is empty.
        User user = new User();
        SQLiteDatabase db = getReadableDb();
        Cursor userQuery = db.query("user", null, null, null, null, null, null);

        if (userQuery != null && userQuery.moveToLast()) {
            int id = userQuery.getInt(userQuery.getColumnIndex("id"));
            String name = userQuery.getString(userQuery.getColumnIndex("name"));
            int gender = userQuery.getInt(userQuery.getColumnIndex("gender"));
            String birthday = userQuery.getString(userQuery.getColumnIndex("birthday"));
            float height = userQuery.getFloat(userQuery.getColumnIndex("height"));
            float goalWeight = userQuery.getFloat(userQuery.getColumnIndex("goalweight"));
            // Birthday text is parsed with yyyy-MM-dd, the same pattern insertUser and updateUser
            // write it with.
            user.setBirthday(DateFormatUtils.convert(birthday, "yyyy-MM-dd"));
            user.setId(id);
            user.setName(name);
            user.setGender(gender);
            user.setHeight(height);
            user.setGoalWeight(goalWeight);

            userQuery.close();
            db.close();
            return user;
        } else {
            assert userQuery != null;
            userQuery.close();
            db.close();
            return null;
        }
    }
}
