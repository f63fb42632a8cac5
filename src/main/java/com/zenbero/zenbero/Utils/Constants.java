package com.zenbero.zenbero.Utils;

import android.support.v7.app.AlertDialog;

import com.zenbero.zenbero.models.CustomPriceModel;
import com.zenbero.zenbero.models.RegisterUserModel;
import com.zenbero.zenbero.models.StoreInformationModel;

import java.util.ArrayList;

public class Constants {

    // The client's database name (ClientID of the chosen area), saved as pref prefs_db.
    public static String CLIENT_ID = "";

    // The slug the licence lookup sends with a pin code.
    public static final String SLUG = "zenbero";

    public static final String APPS_FLYER_DEV_KEY = "APPS_FLYER_DEV_KEY";

    // When true, the pin-code screen skips the licence lookup.
    public static boolean pinBypass = false;
    // Deep-link routes from the referral service at start.
    public static boolean enableBranch = true;
    // Online payment of due amounts.
    public static boolean enablePayments = true;

    // Intent extra naming the screen HomeActivity opens first, and its values.
    public static final String REPLACE_FRAGMENT = "replace_fragment";
    public static final String REQUEST_PICKUP = "request_pickup";
    public static final String OPEN_MY_NOTIFICATIONS = "open_my_notifications";

    // Pref keys.
    public static final String GCM_UPDATED = "gcm_updated";
    public static final String ENABLE_NOTIFICATIONS = "enable_notifications";

    // Bundle key: the drop-off is scheduled for an order.
    public static final String SCHEDULE_DROP_FOR_ORDER = "schedule_drop_for_order";

    // Keys of a push message's data.
    public static final String NOTIFICATION_TITLE = "title";
    public static final String NOTIFICATION_MESSAGE = "message";
    public static final String NOTIFICATION_EXPIRY_DATE = "expiry_date";
    public static final String MOVE_TO_SCREEN = "move_to_screen";

    public static final int NOTIFICATION_ID = 1;

    public static final long WELCOME_SCREEN_TIMEOUT = 2000;

    public static RegisterUserModel registerUserModel = new RegisterUserModel();

    public static StoreInformationModel storeInformationModel = new StoreInformationModel();

    public static ArrayList<CustomPriceModel> customPriceModels = new ArrayList<>();

    public static AlertDialog profileDialog;
}
