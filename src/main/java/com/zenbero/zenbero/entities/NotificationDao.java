/*
 * Stores app notifications in the notifications SQLite table, reached through the shared
 * ZenberoDbHelper, and turns rows back into Notification objects. Callers get the one shared
 * instance from getInstance and pass a context on each call so the helper can open the database.
 * Rows are inserted as unread, listed newest first, counted or bulk-marked as read with raw SQL,
 * and deleted by ID.
 */
package com.zenbero.zenbero.entities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenbero.zenbero.db.ZenberoDbHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao {

    public static final String TABLE_NAME = "notifications";

    public static final String ID = "ID";
    public static final String TITLE = "TITLE";
    public static final String SUB_TITLE = "SUB_TITLE";
    public static final String LINK = "LINK";
    public static final String EXPIRY_TIME = "EXPIRY_TIME";
    public static final String CREATED_AT = "CREATED_AT";
    /**
     * The column name is lowercase while the raw SQL below writes READ; this matches because
     * SQLite compares column names without regard to case.
     */
    private static final String READ = "read";

    private static NotificationDao mInstance = null;

    /**
     * Called from ZenberoDbHelper.onCreate; ID is filled in by SQLite, so inserts leave it out.
     */
    public static String getNotificationTableCreateQuery(){
        return  "CREATE TABLE "
                + TABLE_NAME + " ( "
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "   " + TITLE + " TEXT,"
                + "  " + SUB_TITLE + " TEXT,"
                + "  " + LINK + " TEXT,"
                + "  " + EXPIRY_TIME + " LONG,"
                + "  " + CREATED_AT + " LONG,"
                + "  " + READ + " INTEGER"
                + " )";
    }

    /**
     * The new row's ID comes from AUTOINCREMENT, so any ID already set on the Notification is not
     * written.
     */
    public void insertNotification(Context ctx, Notification notification){
        ContentValues values = new ContentValues();
        values.put(TITLE, notification.getTitle());
        values.put(SUB_TITLE, notification.getSubTitle());
        values.put(LINK, notification.getLink());
        values.put(EXPIRY_TIME, notification.getExpiry_time());
        values.put(CREATED_AT, notification.getCreated_at());
        values.put(READ, 0); // 0 means notification is unread, 1 for read
        final SQLiteDatabase writableDb =
                ZenberoDbHelper.getInstance(ctx).getWritableDatabase();
        writableDb.insert(TABLE_NAME, null, values);
    }

    public List<Notification> listAllNotification(Context ctx){
        List<Notification> notifications = new ArrayList<>();
        // This order fixes the indexes used in cursorToNotification. CREATED_AT (4) comes before
        // EXPIRY_TIME (5), unlike the table's column order.
        String[] projection = {ID, TITLE, SUB_TITLE, LINK, CREATED_AT, EXPIRY_TIME, READ};
        final SQLiteDatabase readableDb =
                ZenberoDbHelper.getInstance(ctx).getReadableDatabase();
        final Cursor cursor = readableDb.query(
                TABLE_NAME,
                projection,
                null,
                null,
                null,
                null,
                CREATED_AT + " DESC"
        );

        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            notifications.add(cursorToNotification(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return notifications;
    }

    private Notification cursorToNotification(Cursor cursor){
        // The constructor takes title, subtitle and link, which are projection columns 1 to 3.
        Notification notification = new Notification(cursor.getString(1),
                cursor.getString(2), cursor.getString(3));
        notification.setId(cursor.getInt(0));
        notification.setCreated_at(cursor.getLong(4));
        notification.setExpiry_time(cursor.getLong(5));
        // Only a stored 1 counts as read; 0, or any other value, leaves the notification unread.
        if(cursor.getInt(6) == 1)
            notification.setRead(true);
        else
            notification.setRead(false);
        return notification;
    }

    public static NotificationDao getInstance(){
        if(mInstance == null){
            mInstance = new NotificationDao();
        }
        return mInstance;
    }

    public void removeNotification(Context ctx, long id){
        // The numeric id is written straight into the clause, so id 7 gives ID = 7; if no row has
        // that ID, nothing is deleted.
        final String whereClause = ID + " = " + id;
        final SQLiteDatabase writableDb =
                ZenberoDbHelper.getInstance(ctx).getWritableDatabase();
        writableDb.delete(TABLE_NAME, whereClause, null);
    }

    public int getUnreadCount(Activity activity){
        Cursor cursor = ZenberoDbHelper.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM notifications WHERE READ = 0", null);
        //because cursor contains one column only.
        cursor.moveToNext();
        // COUNT(*) always yields exactly one row, so after the move this reads the number of rows
        // with READ = 0, which is 0 when all are read.
        return cursor.getInt(0);
    }

    public void markAllRead(Context context) {
        // Only rows still unread are touched; rows already set to 1 are left as they are.
        ZenberoDbHelper.getInstance(context).getWritableDatabase().execSQL(
                "UPDATE notifications SET READ = 1 WHERE READ = 0");
    }
}
