/*
 * Tests the in-app notification list opened from Home's badge, using notifications written
 * straight into the local database. Before each test, ZenberoDbHelper's singleton is reset and a
 * customer is registered. store then inserts notifications with chosen expiry offsets and creation
 * times, and openList starts Home, taps the badge and waits for the list fragment. The tests check
 * marking as read, newest-first order, swipe to delete, the screen each link kind opens, and how
 * expired items are handled. They also check that recycled rows keep the right expiry state while
 * scrolling.
 */
package com.zenbero.zenbero.ui.fragments;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.db.ZenberoDbHelper;
import com.zenbero.zenbero.entities.Notification;
import com.zenbero.zenbero.entities.NotificationDao;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InAppNotificationFragmentTest {

    /**
     * One day in milliseconds, 86,400,000, used as a positive or negative offset from now.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Clearing the static instance makes the helper be created anew for this test.
        ZenberoDbHelper.mInstance = null;
        JobSupport.startBackend();
        JobSupport.registeredCustomer(JobSupport.CUSTOMER);
    }

    private void store(String title, String link, long expiry, long createdAt) {
        Notification n = new Notification(title, title + " text", link);
        // Expiry is now plus the offset, so a negative offset stores an already expired
        // notification; createdAt is the absolute value the list sorts on.
        n.setExpiry_time(System.currentTimeMillis() + expiry);
        n.setCreated_at(createdAt);
        NotificationDao.getInstance().insertNotification(RuntimeEnvironment.getApplication(), n);
    }

    /** Starts Home and taps the badge, as the user opens the list. */
    private void openList() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // unreadCountTv is a static field set while Home sets up, so the test waits for it before
        // using its parent.
        JobSupport.waitUntil(() -> HomeActivity.unreadCountTv != null);
        ((View) HomeActivity.unreadCountTv.getParent()).findViewById(R.id.iconIv).performClick();
        JobSupport.waitUntil(() -> top() instanceof InAppNotificationFragment);
        list = (RecyclerView) home.findViewById(R.id.notificationsListView);
    }

    private Fragment top() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View card(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // visible cards can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) card(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void listMarksReadSwipeDeletesAndTapOpensTheKindsScreen() {
        store("Status", "Status Update", DAY, 1000);
        store("Sale", "Offers", DAY, 2000);
        store("Gone", "Offers", DAY, 3000);
        openList();
        // Opening the list marks everything read, so the badge hides and the database's unread
        // count is 0.
        assertEquals(View.INVISIBLE, HomeActivity.unreadCountTv.getVisibility());
        assertEquals(0, NotificationDao.getInstance().getUnreadCount(home));
        assertEquals(3, list.getAdapter().getItemCount());
        // Gone has the largest createdAt, 3000, so it is first.
        assertEquals("Gone", title(0));

        swipe(card(0));
        assertEquals(2, list.getAdapter().getItemCount());
        List<Notification> left = NotificationDao.getInstance().listAllNotification(home);
        assertEquals(2, left.size());
        // With Gone deleted, Sale (2000) leads in both the adapter and the database.
        assertEquals("Sale", left.get(0).getTitle());

        // Sale links to Offers and opens the pickup-days screen; Status links to Status Update and
        // opens My Orders.
        card(0).performClick();
        JobSupport.waitUntil(() -> top() instanceof RequestPickupDaysFragment);
        card(1).performClick();
        JobSupport.waitUntil(() -> top() instanceof MyOrdersFragment);
    }

    /**
     * Drags across the row's vertical centre from left to right. It sends a down at x 10, a move
     * every 20 pixels up to the list's width, and an up at the far edge a second later.
     */
    private void swipe(View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float y = at[1] + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 20; x <= list.getWidth(); x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // Two seconds of main-looper time let the swipe's animation and removal finish before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void expiredStatusUpdatesAreDroppedAndExpiredOffersShownUntappable() {
        store("Old status", "Status Update", -DAY, 1000);
        store("Old offer", "Offers", -DAY, 2000);
        store("New status", "Status Update", DAY, 3000);
        openList();
        // Of three stored, the expired status update is dropped from both the adapter and the
        // database, leaving two.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, NotificationDao.getInstance().listAllNotification(home).size());
        // Old offer (2000) sorts below New status (3000).
        assertEquals("Old offer", title(1));
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.expiredTv).getVisibility());
        // The expired offer gets no click listener, so it cannot be opened.
        assertFalse(card(1).hasOnClickListeners());
        assertEquals(View.GONE, card(0).findViewById(R.id.expiredTv).getVisibility());
    }

    @Test
    public void scrolledCardsShowOnlyTheirOwnExpiry() {
        // newest first: ten current offers, ten expired ones, ten current ones
        for (int i = 0; i < 30; i++) {
            // Indices 10 to 19 get a negative expiry, and because createdAt is i they sit in the
            // middle of the newest-first list.
            boolean old = i >= 10 && i < 20;
            store((old ? "Old " : "New ") + i, "Offers", old ? -DAY : DAY, i);
        }
        openList();
        // The list scrolls 40 pixels at a time, for at most 200 steps, and every attached card is
        // checked after each step. Rows reused for another notification are therefore checked too.
        for (int step = 0; step < 200 && list.canScrollVertically(1); step++) {
            list.scrollBy(0, 40);
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                boolean old = ((TextView) card.findViewById(R.id.title)).getText().toString().startsWith("Old");
                assertEquals(old ? View.VISIBLE : View.GONE, card.findViewById(R.id.expiredTv).getVisibility());
                assertEquals(!old, card.hasOnClickListeners());
            }
        }
        // This confirms the step cap did not stop the scroll before the end.
        assertFalse(list.canScrollVertically(1));
    }
}
