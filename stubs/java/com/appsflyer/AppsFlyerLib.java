// Stand-in for the AppsFlyer ad-attribution SDK (com.appsflyer.AppsFlyerLib), under the short
// names the app calls: it logs the calls and events and changes nothing.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";

    /** Currency code of the revenue events. */
    public static void d(String currencyCode) {
        Log.d(TAG, "currency: " + currencyCode);
    }

    /** Developer key. */
    public static void c(String devKey) {
        Log.d(TAG, "dev key set");
    }

    /** Starts the session. */
    public static void a(Context context) {
        Log.d(TAG, "session started");
    }

    /** The attribution id of this install; the stand-in keeps none and answers the package name. */
    public static String d(Context context) {
        return context.getPackageName();
    }

    /** Customer user id. */
    public static void b(String customerUserId) {
        Log.d(TAG, "customer user id: " + customerUserId);
    }

    public static void a(Context context, String eventName, Map<String, Object> eventValues) {
        trackEvent(context, eventName, eventValues);
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "event: " + eventName + " " + eventValues);
    }
}
