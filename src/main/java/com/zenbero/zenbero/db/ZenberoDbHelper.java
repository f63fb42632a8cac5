/*
 * Opens the Zenbero.db SQLite database at version 1 and, when the file is first created, builds
 * the notifications table from the query NotificationDao supplies.
 */
package com.zenbero.zenbero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenbero.zenbero.entities.NotificationDao;

public class ZenberoDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "Zenbero.db";

    public static ZenberoDbHelper mInstance = null;

    public ZenberoDbHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lazily builds one shared helper from the first context passed in; later calls return it and
     * ignore their context argument.
     */
    public static ZenberoDbHelper getInstance(Context ctx){

        if(mInstance == null){
            mInstance = new ZenberoDbHelper(ctx);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NotificationDao.getNotificationTableCreateQuery());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
