/*
 * Creates and opens the SQLite file that holds the contacts table, whose table and column names
 * come from UserDao. getInstance hands out one helper per process, bound to the application
 * context. onCreate builds the table the first time the file is opened, and onUpgrade leaves the
 * schema as it is.
 */
package com.zenlelin.opp.im.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The contacts database behind UserDao.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "im_contacts.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one helper.
     */
    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The hid column is UNIQUE, so a second row with the same hid is rejected unless the
        // insert resolves the conflict.
        db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " ("
                + UserDao.COLUMN_HID + " TEXT UNIQUE, "
                + UserDao.COLUMN_NAME_NICK + " TEXT, "
                + UserDao.COLUMN_AVTAR + " TEXT, "
                + UserDao.COLUMN_UID + " TEXT, "
                + UserDao.COLUMN_PINYIN + " TEXT, "
                + UserDao.COLUMN_TYPE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the database; the next use opens it again.
     */
    public void closeDB() {
        close();
    }
}
