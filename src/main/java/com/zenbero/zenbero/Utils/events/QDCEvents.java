/*
 * Holds the event names that callers pass to EventUtils.logEvent. Each string value is the name
 * the event is reported under in analytics.
 */
package com.zenbero.zenbero.Utils.events;

/**
 * Editing a string here makes later events report under a new name, separate from counts already
 * recorded under the old one.
 */
public class QDCEvents {
    public static final String VIEW_ABOUTUS = "View About Us";
    public static final String CANCEL_PICKUP = "Cancel Pickup";
    public static final String PICKUP_RESCHEDULED = "Pickup Rescheduled";
    /**
     * The constant's name and its text differ, so search by the string when matching reports to
     * code.
     */
    public static final String DROPOFF_RESCHEDULE = "Dropoff Rescheduled";
    public static final String CANCEL_DROPOFF = "Cancel Dropoff";
    /**
     * Pickups created together with a dropoff are named separately from PICKUP_SCHEDULED.
     */
    public static final String PICKUP_WITH_DROPOFF = "Pickup Created with Dropoff";
    public static final String PICKUP_SCHEDULED = "Pickup Scheduled";
    public static final String DROPOFF_SCHEDULED = "Dropoff Scheduled";
    public static final String DROPOFF_FROM_ORDER = "Dropoff from Order";
    public static final String FEEDBACK_GIVEN = "Feedback Given";
    public static final String CALL_US = "Used Call Us";
    public static final String VIEW_NOTIFICATIONS = "View Notifications";
    public static final String DASHBOARD = "View Dashboard";
    public static final String REQUEST_DROPOFF_VIEW = "View Request Dropoff";
    public static final String REQUEST_PICKUP_VIEW = "View Request Pickup";
    public static final String MY_ORDERS_VIEW = "View My Orders";
    public static final String VIEW_SETTINGS = "View Settings";
    public static final String VIEW_OFFERS = "View Offers";
    public static final String VIEW_PRICING = "View Pricing";
    public static final String DUE_AMOUNT_VIEW = "View Due Amount";
    public static final String VIEW_REQUESTS = "View Requests";
}
