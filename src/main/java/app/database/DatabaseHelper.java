/*
 * Defines the local SQLite schema for the scale app: a user table of profiles and a record table
 * of weight and body-composition readings, each tied to a user row through uid. SQLiteOpenHelper
 * opens or creates airscales.db and calls onCreate when the file has no schema yet, building both
 * tables.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public DatabaseHelper(Context context) {
        // Version 1 is the schema number stored in the file; SQLiteOpenHelper calls onUpgrade only
        // when a helper is built with a higher number than the file holds.
        super(context, "airscales.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time is kept as TEXT, so any ordering on it follows the string form that RecordStore
        // writes, yyyy-MM-dd HH:mm:ss.
        String recordSQL = "CREATE TABLE IF NOT EXISTS record (" +
                            "id INTEGER PRIMARY KEY autoincrement, " +
                            "uid INTEGER, " +
                            "time TEXT, " +
                            "weight FLOAT, " +
                            "fat FLOAT, " +
                            "water FLOAT, " +
                            "muscle FLOAT, " +
                            "bone FLOAT, " +
                            "is_sync INTEGER, " +
                            "is_input INTEGER, " +
                            "connect_type INTEGER, " +
                            "lat DOUBLE, " +
                            "lng DOUBLE, " +
                            "ip TEXT, " +
                            "is_removed INT, " +
                            "FOREIGN KEY (uid) REFERENCES user(id)" +
                            ");";
        String userSQL = "CREATE TABLE IF NOT EXISTS user (" +
                "id INTEGER PRIMARY KEY autoincrement, " +
                "name TEXT, " +
                "gender INTEGER, " +
                "birthday DATE, " +
                "height FLOAT, " +
                "goalweight FLOAT " +
                ");";
        Log.i("YH_DEBUG", "recordSQL" + recordSQL);

        // The user table is created before the record table whose uid column refers to it.
        db.execSQL(userSQL);
        db.execSQL(recordSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
