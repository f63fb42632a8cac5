/*
 * Sends a named custom event to Answers. It adds any caller-supplied attributes, then the customer
 * name, email and phone stored in the "prefs" preferences, each defaulting to "Unknown". The
 * single-argument overload sends the event with only those customer attributes.
 */
package com.zenbero.zenbero.Utils.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenbero.zenbero.application.ZenbeRoApp;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Map;

public class EventUtils {

    private static final String TAG = "EventLogger";

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Map<String, ?> params) {
        Log.d(TAG, "Logging: " + eventName);
        CustomEvent customEvent = new CustomEvent(eventName);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Integer values stay numeric and every other value is sent as its toString text,
                // so each value in params must be non-null.
                if (entry.getValue() instanceof Integer) {
                    customEvent.putCustomAttribute(entry.getKey(), (Integer) entry.getValue());
                } else {
                    customEvent.putCustomAttribute(entry.getKey(), entry.getValue().toString());
                }

            }
        }
        // The application context is used, so callers need no Context of their own.
        SharedPreferences prefs = ZenbeRoApp.getAppContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        customEvent.putCustomAttribute("Customer Name", prefs.getString("prefs_name", "Unknown"));
        customEvent.putCustomAttribute("Customer Email", prefs.getString("prefs_email", "Unknown"));
        customEvent.putCustomAttribute("Customer Phone", prefs.getString("prefs_phone", "Unknown"));
        // An IllegalStateException from logging is written to the log and the event is dropped, so
        // callers never see the exception.
        try {
            Answers.getInstance().logCustom(customEvent);
        } catch (IllegalStateException e) {
            Log.e(TAG, "Unable to send event for logging ." + e.getMessage());
        }

    }
}
