/*
 * Drives the push listener service with hand-built intents and checks three places a push lands:
 * the notification table, the posted system notification and the unread badge on a running home
 * screen. Setup starts the backend stub and registers a customer. It then waits for the home
 * screen to publish its static badge view before any push is sent. The second test turns the
 * notifications preference off and then on between pushes. This checks that a switched-off push
 * leaves no trace, and that a bad or missing expiry does not stop a switched-on push.
 */
package com.zenbero.zenbero.gcm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.db.ZenberoDbHelper;
import com.zenbero.zenbero.entities.Notification;
import com.zenbero.zenbero.entities.NotificationDao;
import com.zenbero.zenbero.ui.activities.HomeActivity;
import com.zenbero.zenbero.ui.fragments.InAppNotificationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    private HomeActivity home;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        ZenberoDbHelper.mInstance = null;
        JobSupport.startBackend();
        JobSupport.registeredCustomer(JobSupport.CUSTOMER);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The badge is read through a static field that is only filled once the home screen has
        // built its views, so later assertions on it need this wait.
        JobSupport.waitUntil(() -> HomeActivity.unreadCountTv != null);
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void push(String title, String expiry) {
        // The extras mirror a push message: the title also prefixes the message text, so "Half
        // price" gives "Half price text", and the screen to open is always "Offers".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGcmListenerService.class)
                .putExtra("from", "sender")
                .putExtra(Constants.NOTIFICATION_TITLE, title)
                .putExtra(Constants.NOTIFICATION_MESSAGE, title + " text")
                .putExtra(Constants.NOTIFICATION_EXPIRY_DATE, expiry)
                .putExtra(Constants.MOVE_TO_SCREEN, "Offers");
        // startCommand hands this intent to the service as one delivered push; the wait with an
        // already-true condition follows so the checks run after it.
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        JobSupport.waitUntil(() -> true);
    }

    @Test
    public void pushIsStoredNotifiedAndCountedAndItsTapOpensTheList() {
        push("Half price", "12/31/2099 11:59:59 PM");

        List<Notification> stored = NotificationDao.getInstance().listAllNotification(home);
        assertEquals(1, stored.size());
        assertEquals("Half price text", stored.get(0).getSubTitle());
        assertEquals("Offers", stored.get(0).getLink());
        // A far-future expiry string is parsed into epoch millis later than now; the second test
        // shows that an unparsable one is stored as 0 instead.
        assertTrue(stored.get(0).getExpiry_time() > System.currentTimeMillis());

        android.app.Notification posted = notifications.getNotification(Constants.NOTIFICATION_ID);
        assertEquals("Half price", shadowOf(posted).getContentTitle().toString());
        assertEquals(View.VISIBLE, HomeActivity.unreadCountTv.getVisibility());
        assertEquals("1", HomeActivity.unreadCountTv.getText().toString());

        // The pending intent's saved intent is what a tap would launch; a home screen started with
        // it has to end up showing the notification list fragment.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        JobSupport.waitUntil(() -> opened.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof InAppNotificationFragment);
    }

    @Test
    public void switchedOffPushIsNeitherStoredNorShownNorCounted() {
        // commit rather than apply, so the preference is written synchronously before the push is
        // handled.
        JobSupport.prefs().edit().putBoolean(Constants.ENABLE_NOTIFICATIONS, false).commit();
        push("Quiet", "bad date");

        assertEquals(0, NotificationDao.getInstance().listAllNotification(home).size());
        assertEquals(0, notifications.size());
        // The badge still reads "0", so a suppressed push is not counted either.
        assertEquals("0", HomeActivity.unreadCountTv.getText().toString());

        // switched on again, a push whose expiry does not parse is still kept
        JobSupport.prefs().edit().putBoolean(Constants.ENABLE_NOTIFICATIONS, true).commit();
        push("Loud", "bad date");
        // With newest first, index 0 is "Loud"; its unparsable expiry is stored as 0 rather than
        // the row being dropped.
        assertEquals(0, NotificationDao.getInstance().listAllNotification(home).get(0).getExpiry_time());
        assertEquals("1", HomeActivity.unreadCountTv.getText().toString());

        // and so is one without an expiry
        push("Bare", null);
        assertEquals(2, NotificationDao.getInstance().listAllNotification(home).size());
        // Both pushes post under the same NOTIFICATION_ID, so the later one replaces the earlier
        // one and its title is the one found.
        assertEquals("Bare", shadowOf(notifications.getNotification(Constants.NOTIFICATION_ID)).getContentTitle().toString());
    }
}
