/*
 * Drives booking a pickup from the dashboard through the pickup days screen, the drop-off days
 * screen when shown, and the thank-you screen, then rescheduling and cancelling from there. Each
 * home call builds a HomeActivity and records its controller in started, so the @After ends every
 * activity, including the two the slot-capacity test opens. The static helpers read from the
 * fragment JobSupport.shown reports and drive days and slots by child position in lvDays and
 * timeSlotsGrid. Booking results are checked through the thank-you arguments and texts and the
 * stored pickup_date and pickup_time preferences.
 */
package com.zenbero.zenbero.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.zenbero.zenbero.JobSupport.shown;
import static com.zenbero.zenbero.JobSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Requesting, rescheduling and cancelling a pickup, for customer Cust0801 of backend.json. Branch 2 shows no
 * drop-off; branch 3 (slot capacity 1) requires one and offers express delivery; branch 1 lets it be skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPickupJobsTest {

    /**
     * The one customer every test books for.
     */
    static final String CUSTOMER = "Cust0801";
    /**
     * A list, because one test opens two activities at once.
     */
    private final List<ActivityController<HomeActivity>> started = new ArrayList<>();

    @After
    public void closeActivities() {
        for (ActivityController<HomeActivity> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** HomeActivity for the customer at the branch, on its dashboard. */
    private HomeActivity home(String branch) {
        // Drops the helper's static instance left by an earlier test before the activity is built.
        ZenberoDbHelper.mInstance = null;
        JobSupport.startBackend();
        JobSupport.registeredCustomer(CUSTOMER);
        // commit writes synchronously, so the branch is set before setup reads it.
        JobSupport.prefs().edit().putString("prefs_selected_branch", branch).putBoolean("home_showcase", true).commit();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(c);
        final HomeActivity home = c.get();
        waitUntil(() -> shown(home) instanceof HomeFragment);
        return home;
    }

    /** The dashboard's pickup button, until the pickup days and slots show. */
    static HomeActivity openBooking(HomeActivity home) {
        // Tapping the dashboard's pickup button opens the days screen, which the wait below
        // confirms.
        home.findViewById(R.id.iv_request_pickup).performClick();
        slotsShown(home, RequestPickupDaysFragment.class);
        return home;
    }

    static View view(HomeActivity home, int id) {
        // Looks only in the fragment shown now, so ids must belong to that screen.
        return shown(home).getView().findViewById(id);
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) view(home, id)).getText().toString();
    }

    /** Waits until a fragment of the type shows its days and the chosen day's slots. */
    static void slotsShown(HomeActivity home, Class<? extends Fragment> type) {
        // The slots grid gets children only after the chosen day's slots load, so an empty grid
        // means the screen is not ready.
        waitUntil(() -> type.isInstance(shown(home)) && shown(home).getView() != null
                && ((GridView) view(home, R.id.timeSlotsGrid)).getChildCount() > 0);
    }

    /** Taps the day at this position of a days screen, then its first slot. */
    static void pickDay(HomeActivity home, int position) {
        ((ViewGroup) view(home, R.id.lvDays)).getChildAt(position).performClick();
        // Tapping a day rebuilds the grid; waiting until its layout is done makes child 0 the new
        // day's first slot, not the old one.
        waitUntil(() -> !view(home, R.id.timeSlotsGrid).isLayoutRequested());
        ((ViewGroup) view(home, R.id.timeSlotsGrid)).getChildAt(0).performClick();
    }

    static ThankYouFragment thankYou(HomeActivity home) {
        // The fragment can be shown before its view exists, so both are awaited before callers
        // read its texts.
        waitUntil(() -> shown(home) instanceof ThankYouFragment && shown(home).getView() != null);
        return (ThankYouFragment) shown(home);
    }

    /** "dd MMM" of the day and the slot's "hh:mm" that a days screen shows as chosen (day 2, first slot). */
    static String chosen(HomeActivity home) {
        // Reads day child 2 and the first slot and joins date, month and time with spaces.
        View day = ((ViewGroup) view(home, R.id.lvDays)).getChildAt(2);
        View slot = ((ViewGroup) view(home, R.id.timeSlotsGrid)).getChildAt(0);
        return ((TextView) day.findViewById(R.id.dateTv)).getText() + " " + ((TextView) day.findViewById(R.id.monthTv)).getText()
                + " " + ((TextView) slot.findViewById(R.id.timeTv)).getText();
    }

    static int showcases(View v) {
        // A visible ShowcaseView counts once, and any ViewGroup, a ShowcaseView included, also has
        // its children searched.
        int n = v instanceof ShowcaseView && v.getVisibility() == View.VISIBLE ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += showcases(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    /**
     * The booking tutorial appears on the first visit only, and a pickup with no drop-off step
     * gets a PU number and the slot chosen on the days screen.
     */
    @Test
    public void bookingWithoutDropOffShowsThankYouWithTheNewNumberAndBackGoesHome() {
        HomeActivity home = home("2");
        // Counted before opening, so only the tutorial that booking adds is measured.
        int tutorials = showcases(home.getWindow().getDecorView());
        openBooking(home);
        assertEquals("the tutorial shows on the first visit", tutorials + 1, showcases(home.getWindow().getDecorView()));
        // its five steps point at the days, the first slot, express delivery, the instructions and the button
        for (int step = 0; step < 5; step++) {
            // Five taps of its button move through the five steps and close it.
            home.getWindow().getDecorView().findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button).performClick();
        }
        waitUntil(() -> showcases(home.getWindow().getDecorView()) == tutorials);
        // Branch 2 offers no express delivery, so its layout stays hidden.
        assertEquals(View.GONE, view(home, R.id.edLayout).getVisibility());
        String chosen = chosen(home);
        view(home, R.id.schedulePickupBtn).performClick();

        ThankYouFragment thanks = thankYou(home);
        assertTrue(thanks.getArguments().getString("pickupNumber").matches("PU\\d+"));
        String slot = text(home, R.id.tv_pickup_slot);
        // The thank-you slot adds a year after the month and an AM or PM ending that the days
        // screen lacks, so both are stripped before comparing.
        assertEquals(chosen, slot.replaceAll(" \\d{4}, ", " ").replaceAll("[AP]M$", ""));

        home.onBackPressed();
        waitUntil(() -> shown(home) instanceof HomeFragment);
        openBooking(home);
        assertEquals("and only then", tutorials, showcases(home.getWindow().getDecorView()));
    }

    @Test
    public void requiredDropOffIsChosenOnItsOwnDaysAndBookedWithThePickup() throws Exception {
        // At branch 3 the pickup goes on to the drop-off days, where skipping is hidden, and the
        // booked drop-off must be the chosen day and at least two days after the pickup.
        HomeActivity home = openBooking(home("3"));
        RadioButton express = (RadioButton) view(home, R.id.expressDelivery1);
        assertEquals(View.VISIBLE, view(home, R.id.edLayout).getVisibility());
        assertEquals("Express delivery (next day)", express.getText().toString());
        assertEquals("an option without a label stays hidden", View.GONE, view(home, R.id.expressDelivery2).getVisibility());
        view(home, R.id.schedulePickupBtn).performClick();

        slotsShown(home, RequestDropOffDaysFragment.class);
        assertEquals("no skip when the drop-off is required", View.GONE, view(home, R.id.skipDropOffBtn).getVisibility());
        String chosenDrop = chosen(home);
        view(home, R.id.schedulePickupBtn).performClick();

        thankYou(home);
        String pickup = JobSupport.prefs().getString("pickup_date", "");
        String message = text(home, R.id.tv2);
        // The drop-off date is the message's last line up to its last comma.
        String drop = message.substring(message.lastIndexOf('\n') + 1, message.lastIndexOf(','));
        // The first 6 characters of chosen are the two-digit day, a space and the month
        // abbreviation.
        assertTrue(message, message.contains(pickup) && drop.startsWith(chosenDrop.substring(0, 6)));
        SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // Two days is 172800000 ms; one hour less, 169200000, still passes when a daylight-saving
        // change falls between the dates.
        assertTrue(drop + " is two days after " + pickup,
                day.parse(drop).getTime() - day.parse(pickup).getTime() >= 2 * 86400000L - 3600000L);
    }

    /** Picks the fourth day, then draws the third again as a scroll back does; "dd MMM" of the fourth. */
    private static String pickAndRedraw(HomeActivity home) {
        // Day 3 is the fourth; the adapter then renders day 2 again without a recycled view, as a
        // scroll back would.
        pickDay(home, 3);
        AdapterView<?> days = (AdapterView<?>) view(home, R.id.lvDays);
        // Kept before the redraw so the fourth day's own texts are read.
        View day = days.getChildAt(3);
        days.getAdapter().getView(2, null, days);
        return ((TextView) day.findViewById(R.id.dateTv)).getText() + " " + ((TextView) day.findViewById(R.id.monthTv)).getText();
    }

    /**
     * Both the pickup and the drop-off must be booked on the fourth day picked, not the day
     * redrawn after it.
     */
    @Test
    public void aDayPickedStaysPickedWhenTheThirdDayIsDrawnAgain() {
        HomeActivity home = openBooking(home("3"));
        String pickup = pickAndRedraw(home);
        view(home, R.id.schedulePickupBtn).performClick();
        slotsShown(home, RequestDropOffDaysFragment.class);
        String drop = pickAndRedraw(home);
        view(home, R.id.schedulePickupBtn).performClick();

        thankYou(home);
        // startsWith, since the stored date also carries the year.
        assertTrue(JobSupport.prefs().getString("pickup_date", "").startsWith(pickup));
        String message = text(home, R.id.tv2);
        assertTrue(message, message.substring(message.lastIndexOf('\n') + 1).startsWith(drop));
    }

    @Test
    public void skipBooksThePickupAlone() {
        HomeActivity home = openBooking(home("1"));
        view(home, R.id.schedulePickupBtn).performClick();
        slotsShown(home, RequestDropOffDaysFragment.class);
        view(home, R.id.skipDropOffBtn).performClick();

        ThankYouFragment thanks = thankYou(home);
        assertTrue(thanks.getArguments().getString("pickupNumber").matches("PU\\d+"));
        assertEquals("Your pickup has been scheduled for", text(home, R.id.tv2));
        assertEquals(JobSupport.prefs().getString("pickup_date", "") + ", " + JobSupport.prefs().getString("pickup_time", ""),
                text(home, R.id.tv_pickup_slot));
    }

    @Test
    public void aDeviceInAnotherLanguageReadsTheServersDays() {
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            HomeActivity home = openBooking(home("1"));
            view(home, R.id.schedulePickupBtn).performClick();
            slotsShown(home, RequestDropOffDaysFragment.class);
            view(home, R.id.skipDropOffBtn).performClick();
            thankYou(home);
        } finally {
            // Restored in finally so later tests keep the device's locale even if this one fails.
            Locale.setDefault(device);
        }
    }

    /**
     * Both activities take the same slot at branch 3, where a slot holds one booking; express
     * books without a drop-off step, and the later booking is refused with the server's message.
     */
    @Test
    public void expressBooksAtOnceAndAFullSlotIsRefusedWithTheServersReason() {
        HomeActivity first = openBooking(home("3"));
        HomeActivity second = openBooking(home("3"));
        view(second, R.id.expressDelivery1).performClick();
        view(second, R.id.schedulePickupBtn).performClick();
        thankYou(second);
        assertTrue(text(second, R.id.tv2).contains("Dropoff has been scheduled for"));

        view(first, R.id.expressDelivery1).performClick();
        view(first, R.id.schedulePickupBtn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("fully booked"));
        // The refusal leaves the first activity on the pickup days with its progress hidden.
        assertTrue(shown(first) instanceof RequestPickupDaysFragment);
        assertEquals(View.GONE, view(first, R.id.ll_layout_progress).getVisibility());
    }

    @Test
    public void aBookingAnsweredWhileTheAppIsAwayShowsThankYouOnReturn() {
        HomeActivity home = openBooking(home("2"));
        view(home, R.id.schedulePickupBtn).performClick();
        // The activity saves its state and stops before the server answers, so the thank-you
        // screen must be reached while it is away.
        started.get(0).pause().saveInstanceState(new Bundle()).stop();
        waitUntil(() -> shown(home) instanceof ThankYouFragment);
        // started holds only this test's controller, so index 0 is the stopped activity.
        started.get(0).restart().resume();
        thankYou(home);
    }

    @Test
    public void rescheduleFromThankYouMovesTheSamePickup() {
        HomeActivity home = openBooking(home("2"));
        view(home, R.id.schedulePickupBtn).performClick();
        // The number is kept to show the reschedule moves this same pickup.
        String number = thankYou(home).getArguments().getString("pickupNumber");
        String before = text(home, R.id.tv_pickup_slot);
        view(home, R.id.btn_reschedule).performClick();

        slotsShown(home, RequestPickupDaysFragment.class);
        assertEquals("True", shown(home).getArguments().getString("reschedule"));
        pickDay(home, 3);
        view(home, R.id.schedulePickupBtn).performClick();

        // The old thank-you screen stays until the reply, so the wait also needs the slot text to
        // change.
        waitUntil(() -> shown(home) instanceof ThankYouFragment && !text(home, R.id.tv_pickup_slot).equals(before));
        assertEquals(number, shown(home).getArguments().getString("pickupNumber"));
    }

    /**
     * The cancel dialog refuses a submit with no reason and "Other" with no text, then cancels and
     * returns home; the cancelled pickup can no longer be rescheduled.
     */
    @Test
    public void cancelFromThankYouChecksTheReasonAndCancelsOnTheServer() {
        HomeActivity home = openBooking(home("2"));
        view(home, R.id.schedulePickupBtn).performClick();
        thankYou(home);
        view(home, R.id.btn_cancel).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.findViewById(R.id.choiceRG);
        // Four reasons are listed once they arrive from the server.
        waitUntil(() -> reasons.getChildCount() == 4);
        assertEquals("I will not be at home", ((RadioButton) reasons.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        reasons.check(R.id.otherRb);
        // Checking "Other" reveals the text field, which is left empty for the next refusal.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancelReasonEt).getVisibility());
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please provide a reason for cancellation", ShadowToast.getTextOfLatestToast());
        // Both refusals keep the dialog open.
        assertTrue(dialog.isShowing());

        reasons.getChildAt(1).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals("Cancel request sucessfull", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home) instanceof HomeFragment);

        // the cancelled pickup can no longer be moved
        ThankYouFragment thanks = (ThankYouFragment) home.getSupportFragmentManager().getFragments().get(0);
        // The thank-you fragment is still held as the manager's first fragment, so its reschedule
        // button can be tapped after the cancel.
        thanks.getView().findViewById(R.id.btn_reschedule).performClick();
        slotsShown(home, RequestPickupDaysFragment.class);
        view(home, R.id.schedulePickupBtn).performClick();
        // The server answers the move of a cancelled pickup with a message ending in "not found".
        waitUntil(() -> ShadowToast.getTextOfLatestToast().endsWith("not found"));
    }
}
