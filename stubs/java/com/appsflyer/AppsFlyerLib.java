// Stand-in for the AppsFlyer ad-attribution SDK (com.appsflyer.AppsFlyerLib, its static API):
// it logs the calls and events and changes nothing.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";

    public static void setCurrencyCode(String currencyCode) {
        Log.d(TAG, "currency: " + currencyCode);
    }

    public static void setAppsFlyerKey(String devKey) {
        Log.d(TAG, "dev key set");
    }

    /** Starts the session. */
    public static void sendTracking(Context context) {
        Log.d(TAG, "session started");
    }

    /** The attribution id of this install; the stand-in keeps none and answers the package name. */
    public static String getAppsFlyerUID(Context context) {
        return context.getPackageName();
    }

    public static void setCustomerUserId(String customerUserId) {
        Log.d(TAG, "customer user id: " + customerUserId);
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "event: " + eventName + " " + eventValues);
    }
}
