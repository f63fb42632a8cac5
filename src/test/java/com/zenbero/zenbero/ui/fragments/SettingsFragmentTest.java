/*
 * Robolectric test of the settings list a customer opens from drawer row 8: its six rows and
 * greyed payment row, the notifications switch being saved, shown again on return and stopping
 * push notifications, the rows that open screens, row 2 doing nothing and row 4 dialing. rows and
 * openRow read the list from the shown fragment, so each call needs the settings list on screen.
 */
package com.zenbero.zenbero.ui.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.gcm.MyGcmListenerService;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Finds the list in the shown fragment's view, then runs main-looper tasks due within 100 ms,
     * so posted work is done before rows are counted or read.
     */
    private static ListView rows(HomeActivity home) {
        ListView rows = (ListView) JobSupport.shown(home).getView().findViewById(R.id.lv_settings);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return rows;
    }

    /**
     * Clicks a row and idles so the new screen is shown, records it, then presses back and idles
     * again so the settings list is back for the next call; answers the recorded fragment.
     */
    private static Object openRow(HomeActivity home, int row) {
        shadowOf(rows(home)).performItemClick(row);
        ShadowLooper.idleMainLooper();
        Object shown = JobSupport.shown(home);
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        return shown;
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        HomeActivity home = JobSupport.home(JobSupport.CUSTOMER);
        assertTrue(JobSupport.openDrawerRow(home, 8) instanceof SettingsFragment);
        ListView rows = rows(home);
        // Six rows, used below as: 0 the notifications switch, 1 profile, 2 payment, 3 feedback, 4
        // phone call, 5 share.
        assertEquals(6, rows.getChildCount());
        assertEquals("Default Payment Method", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_setting)).getText().toString());
        assertEquals(home.getResources().getColor(R.color.LightGray), ((ColorDrawable) rows.getChildAt(2).getBackground()).getColor());

        Switch notifications = (Switch) rows.getChildAt(0).findViewById(R.id.notificationsSwitch);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        // Read with default true, so false proves the click wrote the choice rather than leaving
        // the key unset.
        assertFalse(JobSupport.prefs().getBoolean(Constants.ENABLE_NOTIFICATIONS, true));

        assertTrue(openRow(home, 1) instanceof UpdateCustomerDetailsFragment);
        // back on the list, the switch shows the saved choice, and a push is no longer shown
        assertFalse(((Switch) rows(home).getChildAt(0).findViewById(R.id.notificationsSwitch)).isChecked());
        Intent push = new Intent(home, MyGcmListenerService.class).putExtra(Constants.NOTIFICATION_TITLE, "Sale")
                .putExtra(Constants.NOTIFICATION_MESSAGE, "Half price").putExtra(Constants.NOTIFICATION_EXPIRY_DATE, "");
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        assertEquals(0, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        assertTrue(openRow(home, 3) instanceof FeedbackFragment);
        assertTrue(openRow(home, 5) instanceof ShareFragment);
        shadowOf(rows(home)).performItemClick(2);
        assertTrue(JobSupport.shown(home) instanceof SettingsFragment);
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(rows(home)).performItemClick(4);
        // The dial may start after the click returns; peek leaves the intent queued, so
        // getNextStartedActivity below still answers it.
        JobSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08001234567", dial.getData().toString());
    }
}
