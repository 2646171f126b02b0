/*
 * Keeps one user's profile in a local SQLite table named ginner. The helper creates the table on
 * first open, and on a version change it drops and recreates the table, so stored rows are lost.
 * addUser inserts a row, getUserDetails returns the first row as a map keyed by field name, and
 * deleteUsers empties the table. Each of these three opens its own database handle and closes it
 * before returning.
 */
package com.solbefen.agri_trader_directory.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public class SQLiteHandlerGinners extends SQLiteOpenHelper {

    private static final String TAG = SQLiteHandlerGinners.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "parnet_zong_par008_db";

    // Ginners table name
    private static final String TABLE_USER = "ginner";

    // Ginners Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_MOBILE_SERIAL_NUMBER = "mobile_serial_number";
    private static final String KEY_MOBILE_NETWORK = "mobile_network";
    private static final String KEY_LATITUDE_LONGITUDE = "latitude_longitude";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CITY = "city";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_DEPARTMENT = "department";
    private static final String KEY_UID = "uid";
    private static final String KEY_CREATED_AT = "created_at";


    public SQLiteHandlerGinners(Context context) {
        // The fixed name and version 1 decide which database opens; raising DATABASE_VERSION makes
        // SQLite call onUpgrade, which wipes the table.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase dbGinner) {
        // The column order fixes the positions getUserDetails reads: id is 0, name 1, email 2, and
        // so on up to created_at at 12, so adding or moving a column here shifts every later index
        // there. As INTEGER PRIMARY KEY, id gets its value from SQLite when addUser leaves it out.
        String CREATE_LOGIN_TABLE_GINNER = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT UNIQUE," + KEY_MOBILE + " TEXT UNIQUE,"+ KEY_MOBILE_SERIAL_NUMBER + " TEXT UNIQUE,"
                + KEY_MOBILE_NETWORK + " TEXT," + KEY_LATITUDE_LONGITUDE + " TEXT," + KEY_ADDRESS + " TEXT,"
                + KEY_CITY + " TEXT," + KEY_COUNTRY + " TEXT,"+ KEY_DEPARTMENT + " TEXT,"+ KEY_UID + " TEXT," + KEY_CREATED_AT + " TEXT" + ")";
        dbGinner.execSQL(CREATE_LOGIN_TABLE_GINNER);

        Log.d(TAG, "Database tables created");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase dbGinner, int oldVersion, int newVersion) {
        // Drop older table if existed
        dbGinner.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);

        // Create tables again
        onCreate(dbGinner);
    }

    /**
     * Storing user details in database
     * */
    public void addUser(String name, String email, String mobile, String mobile_serial_number, String mobile_network, String latitude_longitude, String address, String city, String country, String department, String uid, String created_at) {
        SQLiteDatabase dbGinner = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name); // Name
        values.put(KEY_EMAIL, email); // Email
        values.put(KEY_MOBILE, mobile); // Mobile
        values.put(KEY_MOBILE_SERIAL_NUMBER, mobile_serial_number); // Serial number
        values.put(KEY_MOBILE_NETWORK, mobile_network); // Network operator
        values.put(KEY_LATITUDE_LONGITUDE, latitude_longitude); // Latitude and Longitude
        values.put(KEY_ADDRESS, address); // Address
        values.put(KEY_CITY, city); // City
        values.put(KEY_COUNTRY, country); // Country
        values.put(KEY_DEPARTMENT, department); // Company department
        values.put(KEY_UID, uid); // Created Unique ID
        values.put(KEY_CREATED_AT, created_at); // Created At

        // Inserting Row
        long id = dbGinner.insert(TABLE_USER, null, values);
        dbGinner.close(); // Closing database connection

        // insert returns -1 instead of throwing when a row breaks a constraint, for example an
        // email, mobile or serial number already stored in a UNIQUE column, so this log is the
        // only sign of a failed insert.
        Log.d(TAG, "New user inserted into sqlite: " + id);
    }

    /**
     * Getting user data from database
     * */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        // No ORDER BY is given, so when several rows exist only the one that comes first is read;
        // an empty table skips the block below and yields an empty map.
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // Values are read by position rather than by name, starting at 1 because index 0 is
            // id, which the map leaves out.
            user.put("name", cursor.getString(1));
            user.put("email", cursor.getString(2));
            user.put("mobile", cursor.getString(3));
            user.put("mobile_serial_number", cursor.getString(4));
            user.put("mobile_network", cursor.getString(5));
            user.put("latitude_longitude", cursor.getString(6));
            user.put("address", cursor.getString(7));
            user.put("city", cursor.getString(8));
            user.put("country", cursor.getString(9));
            user.put("department", cursor.getString(10));
            user.put("uid", cursor.getString(11));
            user.put("created_at", cursor.getString(12));
        }
        // Cursor and database are closed before returning, so the map holds plain strings and
        // needs no open handle.
        cursor.close();
        db.close();
        Log.d(TAG, "Fetching user from Sqlite: " + user.toString());

        return user;
    }

    /**
     * Deleting all user rows from the table
     * */
    public void deleteUsers() {
        // A null where clause removes every row, while the table and its schema stay.
        SQLiteDatabase dbGinner = this.getWritableDatabase();
        // Delete All Rows
        dbGinner.delete(TABLE_USER, null, null);
        dbGinner.close();

        Log.d(TAG, "Deleted all user info from sqlite");
    }

}
