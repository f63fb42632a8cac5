/*
 * Drives the home activity against a stub backend. It covers token fetch and reuse, drawer
 * navigation and headers, and the unread badge with back-stack highlighting. It also covers the
 * intent extra that picks a first screen, logout on a 401 or an unknown customer, the dashboard
 * buttons, and replies that arrive after their screen was left. Each test starts from a fresh
 * database and a registered customer, and launches activities through start so tearDown can
 * destroy any still running. Small helpers read the shown fragment, the action bar header and
 * drawer rows.
 */
package com.zenbero.zenbero.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.db.ZenberoDbHelper;
import com.zenbero.zenbero.entities.Notification;
import com.zenbero.zenbero.entities.NotificationDao;
import com.zenbero.zenbero.ui.fragments.AboutUsFragment;
import com.zenbero.zenbero.ui.fragments.AmountDueFragment;
import com.zenbero.zenbero.ui.fragments.FeedbackFragment;
import com.zenbero.zenbero.ui.fragments.HomeFragment;
import com.zenbero.zenbero.ui.fragments.InAppNotificationFragment;
import com.zenbero.zenbero.ui.fragments.MyOrdersFragment;
import com.zenbero.zenbero.ui.fragments.MyPickupDropRequestsFragment;
import com.zenbero.zenbero.ui.fragments.PaymentFragment;
import com.zenbero.zenbero.ui.fragments.PricingFragmentTabs;
import com.zenbero.zenbero.ui.fragments.PromotionsFragment;
import com.zenbero.zenbero.ui.fragments.RequestPickupDaysFragment;
import com.zenbero.zenbero.ui.fragments.SettingsFragment;
import com.zenbero.zenbero.ui.fragments.UpdateCustomerDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The customer code given to the backend stub in setUp; some tests later switch the saved code
     * to "Cust0999", which the stub does not know.
     */
    private static final String CUSTOMER = "Cust0700";
    /**
     * Every controller created by start, kept so tearDown can end the activities' lifecycles.
     */
    private final List<ActivityController<HomeActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        ZenberoDbHelper.mInstance = null;
        JobSupport.startBackend();
        JobSupport.registeredCustomer(CUSTOMER);
    }

    @After
    public void tearDown() {
        // HomeActivity stays on the process-wide header bus until it is destroyed
        for (ActivityController<HomeActivity> c : started) {
            // Only activities not yet destroyed are walked through pause, stop and destroy, so
            // none is destroyed twice.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    private HomeActivity start(Intent intent) {
        // The controller is recorded before setup, so an activity whose setup throws is still torn
        // down.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent);
        started.add(c);
        return c.setup().get();
    }

    /** Starts Home without a saved token and waits for the dashboard that follows the token. */
    private HomeActivity startWithToken() {
        final HomeActivity home = start(null);
        JobSupport.waitUntil(() -> shown(home) instanceof HomeFragment);
        return home;
    }

    private static Fragment shown(HomeActivity home) {
        // The fragment currently in the shared container, or null when nothing was placed there.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String header(HomeActivity home) {
        return ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview))
                .getText().toString();
    }

    private static View row(HomeActivity home, int position) {
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        // Builds a fresh row view from the adapter rather than a laid-out child, so any position
        // works; the tests rely on ll_parent carrying the row's click listener and activated
        // state.
        return menu.getAdapter().getView(position, null, menu).findViewById(R.id.ll_parent);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Counts ShowcaseView instances by depth-first recursion over the view tree, so an overlay
     * attached anywhere under the decor view is found.
     */
    private static int showcases(View view) {
        int n = view instanceof ShowcaseView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += showcases(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    @Test
    public void tokenIsFetchedWhenMissingReusedWhenSavedAndRefusedWithMessage() {
        startWithToken();
        String token = JobSupport.prefs().getString("api_token", "");
        assertFalse(token.isEmpty());

        // A second launch with the saved token shows the dashboard at once, without waiting, and
        // leaves the token unchanged.
        HomeActivity again = start(null);
        assertTrue(shown(again) instanceof HomeFragment);
        assertEquals(token, JobSupport.prefs().getString("api_token", ""));

        // No token and a customer code the stub does not recognize: the token request is refused,
        // the activity finishes with a toast and never places a fragment.
        JobSupport.prefs().edit().remove("api_token").putString("prefs_customer_code", "Cust0999").commit();
        final HomeActivity refused = start(null);
        JobSupport.waitUntil(refused::isFinishing);
        assertEquals("Authentication failed, Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shown(refused));
    }

    @Test
    public void drawerRowsOpenTheirScreensWithTheirHeaders() {
        HomeActivity home = startWithToken();
        Class<?>[] screens = {HomeFragment.class, RequestPickupDaysFragment.class, MyPickupDropRequestsFragment.class,
                AmountDueFragment.class, MyOrdersFragment.class, PricingFragmentTabs.class, PromotionsFragment.class,
                FeedbackFragment.class, SettingsFragment.class, AboutUsFragment.class};
        String[] headers = {home.getString(R.string.app_name), "Choose Date/Time", "My Requests", "Due Amount",
                "My Orders", "Price List", "Promotions", "Feedback", "Settings", "About Us"};
        // Walking from the last row back means the dashboard row is clicked only after another
        // screen has replaced it, so its check cannot be met by the initial dashboard.
        for (int i = screens.length - 1; i >= 0; i--) {
            row(home, i).performClick();
            // Fragment transactions run on the main looper, so it is idled before the container is
            // read.
            idle();
            assertEquals(screens[i], shown(home).getClass());
            assertEquals(headers[i], header(home));
        }
    }

    @Test
    public void bellShowsUnreadCountOpensNotificationsAndBackHighlightsShownRow() {
        HomeActivity home = startWithToken();
        NotificationDao.getInstance().insertNotification(home, new Notification("Offer", "10% off", ""));
        NotificationDao.getInstance().insertNotification(home, new Notification("Ready", "Order ready", ""));
        // A new home instance is built after the two inserts, so its badge shows 2.
        home = start(null);
        idle();
        TextView badge = (TextView) home.findViewById(R.id.unread_count_tv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // Row 2 opens the requests screen, which back must return to after the bell.
        row(home, 2).performClick();
        idle();
        home.findViewById(R.id.iconIv).performClick();
        idle();
        assertTrue(shown(home) instanceof InAppNotificationFragment);
        assertEquals("Notifications", header(home));

        // Back pops the notification list and returns to the requests screen; the drawer highlight
        // follows the shown screen to row 2, while row 4 stays off.
        home.onBackPressed();
        assertTrue(shown(home) instanceof MyPickupDropRequestsFragment);
        assertTrue(row(home, 2).isActivated());
        assertFalse(row(home, 4).isActivated());
    }

    @Test
    public void replaceFragmentExtraOpensRequestPickupOrNotifications() {
        startWithToken();
        // The same intent object is reused with its extra overwritten for the second launch.
        Intent intent = new Intent().putExtra(Constants.REPLACE_FRAGMENT, Constants.REQUEST_PICKUP);
        assertTrue(shown(start(intent)) instanceof RequestPickupDaysFragment);
        intent.putExtra(Constants.REPLACE_FRAGMENT, Constants.OPEN_MY_NOTIFICATIONS);
        assertTrue(shown(start(intent)) instanceof InAppNotificationFragment);
    }

    @Test
    public void only401FromServerLogsOutToSplash() {
        startWithToken();
        // With branch "9" the request screen's call fails without a logout: the progress view
        // hides and the activity stays open.
        JobSupport.prefs().edit().putString("prefs_selected_branch", "9").commit();
        HomeActivity home = start(null);
        row(home, 1).performClick();
        JobSupport.waitUntil(() -> shown(home).getView().findViewById(R.id.ll_layout_progress).getVisibility() == View.GONE);
        assertFalse(home.isFinishing());

        // Back to the valid branch, but with a token the stub never issued, so the same screen's
        // call is refused: the activity finishes with a toast, starts splash and stores
        // registration as false.
        JobSupport.prefs().edit().putString("prefs_selected_branch", JobSupport.BRANCH)
                .putString("api_token", "not-issued").commit();
        final HomeActivity stale = start(null);
        row(stale, 1).performClick();
        JobSupport.waitUntil(stale::isFinishing);
        assertEquals("Your session has expired. Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
        assertFalse(JobSupport.prefs().getBoolean("prefs_registration", true));
    }

    @Test
    public void dashboardShowsCustomerAndItsButtonsOpenTheirJobs() {
        final HomeActivity home = startWithToken();
        JobSupport.waitUntil(() -> text(home, R.id.tv_address).equals("7 Lavelle Road"));
        assertEquals("Meera Iyer", text(home, R.id.tv_name));
        assertEquals("280", text(home, R.id.btnPendingAmount));
        assertEquals("2", text(home, R.id.btnPendinggarments));
        // Exactly one tutorial overlay on the first dashboard; the relaunch at the end finds none.
        assertEquals(1, showcases(home.getWindow().getDecorView()));

        home.findViewById(R.id.iv_share).performClick();
        JobSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The share click starts a chooser, whose wrapped intent under EXTRA_INTENT carries the
        // text, built from the customer's name.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I get my laundry picked up with Zenbero. Sign up with my name Meera Iyer and get 10% off your"
                        + " first order: https://play.google.com/store/apps/details?id=com.zenbero.zenbero",
                share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.callFloatingBtn).performClick();
        JobSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08001234567", dial.getDataString());

        int[] buttons = {R.id.btnPay, R.id.button5, R.id.iv_request_pickup};
        Class<?>[] screens = {AmountDueFragment.class, MyOrdersFragment.class, RequestPickupDaysFragment.class};
        // Each dashboard button must open its screen; back returns to the dashboard so the next
        // button is on screen.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(screens[i], shown(home).getClass());
            if (i < 2) home.onBackPressed(); // Request Pickup stays: it still loads its days
        }

        final HomeActivity again = start(null);
        JobSupport.waitUntil(() -> text(again, R.id.tv_address).equals("7 Lavelle Road"));
        assertEquals(0, showcases(again.getWindow().getDecorView()));
    }

    @Test
    public void customerTheServerNoLongerKnowsIsLoggedOut() {
        startWithToken();
        // The token is kept but the code is switched to one the stub lacks: home finishes with a
        // toast, starts splash and the saved token is removed.
        JobSupport.prefs().edit().putString("prefs_customer_code", "Cust0999").commit();
        final HomeActivity home = start(null);
        JobSupport.waitUntil(home::isFinishing);
        assertEquals("User details has been deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(JobSupport.prefs().contains("api_token"));
    }

    /** Goes back at once and lets a reply to the screen left behind arrive. */
    private static void leave(HomeActivity home) {
        // Captured before back, so the check below is on the screen left and not the one back
        // reveals.
        Fragment left = shown(home);
        home.onBackPressed();
        assertFalse(left.isAdded());
        // Gives an in-flight stub reply 1.5 seconds of wall time to come back to a fragment no
        // longer added.
        final long until = System.currentTimeMillis() + 1500;
        JobSupport.waitUntil(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void aReplyToAScreenLeftBeforeItCameIsDropped() {
        final HomeActivity home = JobSupport.home("Cust0010");
        // Waits until the saved name is non-empty before any screen is opened.
        JobSupport.waitUntil(() -> !JobSupport.prefs().getString("prefs_name", "").isEmpty());
        // Row 7 is feedback: a comment is submitted and the screen is left before its reply.
        View feedback = JobSupport.openDrawerRow(home, 7).getView();
        ((EditText) feedback.findViewById(R.id.edtComments)).setText("Left at once");
        JobSupport.tap(feedback.findViewById(R.id.btnSubmit));
        leave(home);
        // Rows 5 and 1 are each left right after opening, while their loads are under way.
        JobSupport.openDrawerRow(home, 5);
        leave(home);
        JobSupport.openDrawerRow(home, 1);
        leave(home);

        JobSupport.openDrawerRow(home, 8);
        // Settings item 1 leads to the customer details editor, whose register button sends an
        // update that is then left.
        shadowOf((ListView) shown(home).getView().findViewById(R.id.lv_settings)).performItemClick(1);
        JobSupport.waitUntil(() -> shown(home) instanceof UpdateCustomerDetailsFragment);
        JobSupport.tap(shown(home).getView().findViewById(R.id.btnRegister));
        leave(home);

        JobSupport.prefs().edit().putString("prefs_selected_branch", "2").commit(); // one method: it starts by itself
        JobSupport.openDrawerRow(home, 3);
        // Waits until the due amount has loaded, so pay now has an amount before it is clicked.
        JobSupport.waitUntil(() -> shown(home) instanceof AmountDueFragment && !text(home, R.id.amountTv).isEmpty());
        shown(home).getView().findViewById(R.id.payNow).performClick();
        idle();
        assertTrue(shown(home) instanceof PaymentFragment);
        leave(home);
    }
}
