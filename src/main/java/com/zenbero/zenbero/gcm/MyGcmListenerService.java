/*
 * Handles incoming GCM push messages by reading the title, message, expiry date and target screen
 * from the message data. Unless the user turned notifications off in the shared prefs, it stores
 * the notification in the local database, shows it in the system bar, and posts message 707 to
 * HomeActivity's handler. Storing comes before showing, so the row exists by the time a tap opens
 * the notifications screen. Expiry dates arrive as text and are parsed to epoch milliseconds.
 */
package com.zenbero.zenbero.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.entities.Notification;
import com.zenbero.zenbero.entities.NotificationDao;
import com.zenbero.zenbero.ui.activities.HomeActivity;
import com.google.android.gms.gcm.GcmListenerService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyGcmListenerService extends GcmListenerService{

    private static final String TAG = MyGcmListenerService.class.getName();
    /**
     * Reassigned on every message from the private "prefs" file.
     */
    private SharedPreferences prefs;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        Log.v("GCM Message Received", data.toString());

        String title=data.getString(Constants.NOTIFICATION_TITLE);
        String message=data.getString(Constants.NOTIFICATION_MESSAGE);
        String expiryDate=data.getString(Constants.NOTIFICATION_EXPIRY_DATE);
        String moveToScreen=data.getString(Constants.MOVE_TO_SCREEN);

        prefs=this.getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // A missing setting counts as enabled, so notifications show until the user turns them
        // off.
        if(prefs.getBoolean(Constants.ENABLE_NOTIFICATIONS, true)) {
            saveNotification(title,message,moveToScreen,expiryDate);
            sendNotification(title, message);
            handleUpdationOfUnreadCount();
        }
        else
            Log.d(TAG, "Not showing notification due to settings");
    }

    private void handleUpdationOfUnreadCount() {
        try {
            // If getHandler returns null, the NullPointerException is caught and logged, so the
            // notification that was already saved and shown is unaffected.
            HomeActivity.getHandler().sendEmptyMessage(707);
        } catch (NullPointerException e) {
            Log.d(TAG, "Unable to update count on HomeActivity");
        }
    }

    private void saveNotification(String title, String message, String moveToScreen, String expiryDate) {
        // The target screen is passed as the third argument, which NotificationDao stores in the
        // LINK column.
        Notification notification = new Notification(title, message, moveToScreen);
        // The creation time is the receive time in epoch milliseconds, and it orders the stored
        // list newest first.
        notification.setCreated_at(new Date().getTime());
        // 12-hour clock with an AM/PM marker. Locale.US lets the marker parse whatever the device
        // language. On a parse failure or a missing date, the expiry is left unset and the
        // notification is still saved.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
        try {
            notification.setExpiry_time(format.parse(expiryDate).getTime());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        // The insert happens even when the expiry could not be parsed.
        NotificationDao.getInstance().insertNotification(getApplicationContext(), notification);
    }

    /**
     * Creates notification and shows it in the notifications bar
     */
    private void sendNotification(String title, String message) {
        Intent intent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, an existing HomeActivity is brought forward with the activities above it
        // cleared, and the extra tells it to open the notifications screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constants.REPLACE_FRAGMENT, Constants.OPEN_MY_NOTIFICATIONS);
        // Request code 0 with FLAG_ONE_SHOT means this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); //Sound on notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_ck_in_black)   //icon
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))

                .setContentTitle(title)         //Title
                .setContentText(message)        //message
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Every message uses the same notification ID, so a newer push replaces the earlier one in
        // the bar instead of adding another.
        notificationManager.notify(Constants.NOTIFICATION_ID, notificationBuilder.build());
                                                                            //notification id
    }
}
