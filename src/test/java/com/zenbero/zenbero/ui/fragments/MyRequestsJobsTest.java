/*
 * Drives the My Requests screen of HomeActivity under Robolectric and checks that its two tabs
 * list a customer's requests, and that rescheduling or cancelling a row changes what the tabs
 * show. Each test starts through home, which prepares the customer at branch 3, opens the requests
 * screen from the drawer and waits for both lists. The static helpers take the activity as a
 * parameter and read whatever fragment JobSupport.shown reports. Rows are found by the time text
 * they show, so a moved or cancelled request is proven by its old time no longer being listed.
 */
package com.zenbero.zenbero.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.db.ZenberoDbHelper;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.zenbero.zenbero.JobSupport.shown;
import static com.zenbero.zenbero.JobSupport.waitUntil;
import static com.zenbero.zenbero.ui.fragments.RequestPickupJobsTest.pickDay;
import static com.zenbero.zenbero.ui.fragments.RequestPickupJobsTest.showcases;
import static com.zenbero.zenbero.ui.fragments.RequestPickupJobsTest.slotsShown;
import static com.zenbero.zenbero.ui.fragments.RequestPickupJobsTest.text;
import static com.zenbero.zenbero.ui.fragments.RequestPickupJobsTest.thankYou;
import static com.zenbero.zenbero.ui.fragments.RequestPickupJobsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The My Requests screen for Cust0802 of backend.json (branch 3): seeded pickups at 10:30 AM (only shown),
 * 12:30 PM (cancelled, with its drop-off at 12:30 PM), 02:30 PM (rescheduled); drop-offs at 10:30 AM (only shown),
 * 02:30 PM (rescheduled), 04:30 PM (cancelled). Cust0803 has none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyRequestsJobsTest {

    /**
     * Set by home and used by closeActivity, so each test calls home before it ends.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void closeActivity() {
        // Ends the activity's lifecycle so the next test builds a fresh HomeActivity instead of
        // sharing this one.
        controller.pause().stop().destroy();
    }

    /**
     * Returns HomeActivity signed in as this customer at branch 3, with the requests screen open
     * and both tab lists set.
     */
    private HomeActivity home(String customer) {
        // Drops the helper's static instance left by an earlier test before the activity is built.
        ZenberoDbHelper.mInstance = null;
        JobSupport.startBackend();
        JobSupport.registeredCustomer(customer);
        // commit writes the preferences synchronously, so the branch is in place before the
        // activity reads it in setup.
        JobSupport.prefs().edit().putString("prefs_selected_branch", "3").putBoolean("home_showcase", true).commit();
        // Robolectric's setup runs the activity through create, start and resume, so its views
        // exist when it returns.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        // The drawer is only used once the dashboard fragment shows.
        waitUntil(() -> shown(home) instanceof HomeFragment);
        return openRequests(home);
    }

    /** Drawer row 2, until both tabs have their lists from the server. */
    static HomeActivity openRequests(HomeActivity home) {
        // The drawer's rows are its list children, and the click goes to the ll_parent view inside
        // row 2.
        ListView menu = home.findViewById(R.id.lv_menu);
        menu.getChildAt(2).findViewById(R.id.ll_parent).performClick();
        // Both adapters must be set because a test may look in either tab; a null adapter means
        // that tab has not filled its list yet.
        waitUntil(() -> shown(home) instanceof MyPickupDropRequestsFragment
                && list(home, MyPickupsFragment.class).getAdapter() != null && list(home, MyDropoffsFragment.class).getAdapter() != null);
        return home;
    }

    /** The list of the tab of this type that the screen shows. */
    static ListView list(HomeActivity home, Class<? extends Fragment> tab) {
        // Stays null when no matching tab view is attached, so callers get null rather than an
        // exception here.
        ListView found = null;
        for (Fragment f : shown(home).getChildFragmentManager().getFragments()) {
            // Both tabs use the same lv_mypickups id, so the fragment class tells them apart; a
            // fragment whose view is not attached to the window is skipped.
            if (tab.isInstance(f) && f.getView() != null && f.getView().isAttachedToWindow()) {
                found = f.getView().findViewById(R.id.lv_mypickups);
            }
        }
        return found;
    }

    /** The row of the tab's list that shows this time, or null. */
    static View row(HomeActivity home, Class<? extends Fragment> tab, String time) {
        // Only the list's current child views are searched, so a row that is not laid out counts
        // as absent.
        ListView list = list(home, tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first child whose tv_pickup_time text equals the time exactly wins; "02:30 PM"
            // does not match "2:30 PM".
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_pickup_time)).getText().toString().equals(time)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Date this many days from now as "dd MMM yyyy" in US English, so the month abbreviation does
     * not follow the device locale; Calendar.add rolls over month and year ends.
     */
    static String inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(day.getTime());
    }

    /** Cancels with the server's first reason in the dialog that the row's cancel button opens. */
    static void cancel(View row) {
        // Does not wait for the server's answer; each caller waits for the rows to change itself.
        row.findViewById(R.id.btn_pickup_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.findViewById(R.id.choiceRG);
        // The reasons arrive after the dialog shows, so the group is polled until it holds more
        // than one child before one is tapped.
        waitUntil(() -> reasons.getChildCount() > 1);
        reasons.getChildAt(0).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * The pickup at 10:30 AM is two days ahead and the drop-off at 10:30 AM five days ahead; the
     * tutorial count is taken over the whole window and must stay 1 after the screen is opened
     * again.
     */
    @Test
    public void showsThePickupsAndDropOffsTabsAndTheTutorialOnce() {
        HomeActivity home = home("Cust0802");
        TabLayout tabs = (TabLayout) view(home, R.id.sliding_tabs);
        // Tabs are added after the screen shows, so the count is awaited before the titles are
        // read.
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("My Pickups", tabs.getTabAt(0).getText().toString());
        assertEquals("My Dropoffs", tabs.getTabAt(1).getText().toString());
        assertEquals(inDays(2), ((TextView) row(home, MyPickupsFragment.class, "10:30 AM").findViewById(R.id.tv_pickup_date)).getText().toString());
        assertEquals(inDays(5), ((TextView) row(home, MyDropoffsFragment.class, "10:30 AM").findViewById(R.id.tv_pickup_date)).getText().toString());
        assertEquals(1, showcases(home.getWindow().getDecorView()));

        openRequests(home);
        assertEquals("the tutorial shows once", 1, showcases(home.getWindow().getDecorView()));
    }

    /**
     * Rescheduling the 02:30 PM pickup opens the pickup days screen with "reschedule" set to
     * "True"; the thank-you arguments keep PU0813 and give the new time and date, which must be
     * listed while 02:30 PM is gone.
     */
    @Test
    public void aPickupIsRescheduledInThePickupDays() {
        HomeActivity home = home("Cust0802");
        row(home, MyPickupsFragment.class, "02:30 PM").findViewById(R.id.btn_pickup_reschedule).performClick();
        slotsShown(home, RequestPickupDaysFragment.class);
        assertEquals("True", shown(home).getArguments().getString("reschedule"));
        // Choosing express delivery lets the reschedule go through without a drop-off step.
        view(home, R.id.expressDelivery1).performClick();
        view(home, R.id.schedulePickupBtn).performClick();

        Bundle thanks = thankYou(home).getArguments();
        assertEquals("PU0813", thanks.getString("pickupNumber"));
        openRequests(home);
        assertNull(row(home, MyPickupsFragment.class, "02:30 PM"));
        View moved = row(home, MyPickupsFragment.class, thanks.getString("pickupTime"));
        assertEquals(thanks.getString("pickupDate"), ((TextView) moved.findViewById(R.id.tv_pickup_date)).getText().toString());
    }

    /**
     * The drop-off at 12:30 PM is listed first, so its disappearance after only the pickup is
     * cancelled shows the drop-off tab was reloaded too.
     */
    @Test
    public void cancellingAPickupReloadsItAndTheDropOffTab() {
        HomeActivity home = home("Cust0802");
        assertNotNull(row(home, MyDropoffsFragment.class, "12:30 PM"));
        cancel(row(home, MyPickupsFragment.class, "12:30 PM"));
        waitUntil(() -> row(home, MyPickupsFragment.class, "12:30 PM") == null
                && row(home, MyDropoffsFragment.class, "12:30 PM") == null);
    }

    /**
     * Reschedules drop-off DO0813 twice, once from the row and once from the thank-you screen, and
     * checks the list shows it at the last time and date.
     */
    @Test
    public void aDropOffIsRescheduledInTheDropOffDays() {
        HomeActivity home = home("Cust0802");
        row(home, MyDropoffsFragment.class, "02:30 PM").findViewById(R.id.btn_pickup_reschedule).performClick();
        slotsShown(home, RequestDropOffDaysFragment.class);
        assertEquals("DO0813", shown(home).getArguments().getString("dropOffNumber"));
        // Booked without tapping a day, so the days screen's own choice is used.
        view(home, R.id.schedulePickupBtn).performClick();

        thankYou(home);
        assertEquals("Your dropoff has been scheduled for", text(home, R.id.tv2));
        String first = text(home, R.id.tv_pickup_slot);

        // and again from the thank-you screen, to another day
        view(home, R.id.btn_reschedule).performClick();
        slotsShown(home, RequestDropOffDaysFragment.class);
        assertEquals("DO0813", shown(home).getArguments().getString("dropOffNumber"));
        pickDay(home, 3);
        view(home, R.id.schedulePickupBtn).performClick();
        // The earlier thank-you screen is still shown until the second reply comes, so the wait
        // also needs the slot text to differ from the first booking.
        waitUntil(() -> shown(home) instanceof ThankYouFragment && !text(home, R.id.tv_pickup_slot).equals(first));
        Bundle thanks = shown(home).getArguments();
        openRequests(home);
        assertNull(row(home, MyDropoffsFragment.class, "02:30 PM"));
        View moved = row(home, MyDropoffsFragment.class, thanks.getString("pickupTime"));
        assertEquals(thanks.getString("pickupDate"), ((TextView) moved.findViewById(R.id.tv_pickup_date)).getText().toString());
    }

    /**
     * The drop-off at 04:30 PM is cancelled, and the pickups tab must get a new adapter object.
     */
    @Test
    public void cancellingADropOffReloadsBothTabs() {
        HomeActivity home = home("Cust0802");
        // Kept to compare identity later: the pickup rows need not change, so only a new adapter
        // proves the tab was reloaded.
        ListAdapter pickups = list(home, MyPickupsFragment.class).getAdapter();
        cancel(row(home, MyDropoffsFragment.class, "04:30 PM"));
        waitUntil(() -> row(home, MyDropoffsFragment.class, "04:30 PM") == null
                && list(home, MyPickupsFragment.class).getAdapter() != pickups);
    }

    /**
     * Cust0803 has no requests, so each tab has an empty adapter and shows its no-pickups note.
     */
    @Test
    public void noRequestsShowsTheEmptyNote() {
        HomeActivity home = home("Cust0803");
        for (Class<? extends Fragment> tab : new Class[]{MyPickupsFragment.class, MyDropoffsFragment.class}) {
            assertEquals(0, list(home, tab).getAdapter().getCount());
            // The note is looked up in the list's parent, since it sits beside the list and not in
            // it.
            assertEquals(View.VISIBLE, ((View) list(home, tab).getParent()).findViewById(R.id.ll_no_pickups).getVisibility());
        }
    }
}
