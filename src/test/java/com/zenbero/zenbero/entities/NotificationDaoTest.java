/*
 * Exercises the notification store end to end against a fresh database. Rows go in through a small
 * helper, and then one test checks listing order, field round-trips, the unread count, marking all
 * as read and deleting by id. Each step builds on the state the previous step left, so their order
 * matters.
 */
package com.zenbero.zenbero.entities;

import android.app.Activity;

import com.zenbero.zenbero.db.ZenberoDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationDaoTest {

    private Activity activity;
    private NotificationDao dao;

    @Before
    public void setUp() {
        // Dropping the shared helper instance, so the DAO calls below build a new one for this
        // test's activity instead of reusing an earlier test's.
        ZenberoDbHelper.mInstance = null;
        activity = Robolectric.buildActivity(Activity.class).create().get();
        dao = NotificationDao.getInstance();
    }

    /**
     * The title doubles as the body prefix, so a row titled "old" carries the body "old body";
     * every row gets the link "Offers".
     */
    private void insert(String title, long createdAt, long expiry) {
        Notification notification = new Notification(title, title + " body", "Offers");
        notification.setCreated_at(createdAt);
        notification.setExpiry_time(expiry);
        dao.insertNotification(activity, notification);
    }

    @Test
    public void storesListsNewestFirstCountsMarksReadAndDeletes() {
        assertEquals(0, dao.getUnreadCount(activity));
        insert("old", 1000L, 5000L);
        insert("new", 2000L, 6000L);

        List<Notification> all = dao.listAllNotification(activity);
        assertEquals(2, all.size());
        assertEquals("new", all.get(0).getTitle());
        assertEquals("new body", all.get(0).getSubTitle());
        assertEquals("Offers", all.get(0).getLink());
        assertEquals(2000L, all.get(0).getCreated_at());
        assertEquals(6000L, all.get(0).getExpiry_time());
        assertFalse(all.get(0).isRead());
        assertEquals(2, dao.getUnreadCount(activity));

        dao.markAllRead(activity);
        assertEquals(0, dao.getUnreadCount(activity));
        // Index 1 is "old", because the list runs newest first by created_at.
        assertTrue(dao.listAllNotification(activity).get(1).isRead());

        insert("third", 3000L, 7000L);
        assertEquals(1, dao.getUnreadCount(activity));

        // all.get(0) is the "new" row, fetched before "third" existed, so deleting it leaves
        // "third" and then "old" in newest-first order.
        dao.removeNotification(activity, all.get(0).getId());
        List<Notification> left = dao.listAllNotification(activity);
        assertEquals(2, left.size());
        assertEquals("third", left.get(0).getTitle());
        assertEquals("old", left.get(1).getTitle());
    }
}
