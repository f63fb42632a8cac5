package com.zenbero.zenbero;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zenbero.stubs.backend.BackendServer;
import com.zenbero.zenbero.Utils.Constants;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the job tests: the stand-in back end, a registered customer, waiting for replies. */
public final class JobSupport {

    public static final String CLIENT = "ZenberoLaundry";
    public static final String BRANCH = "1";
    public static final String CUSTOMER = "Cust1000";

    private JobSupport() {
    }

    public static void startBackend() {
        BackendServer.start();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** The prefs that registration and OTP leave behind, for an existing customer of the back end. */
    public static void registeredCustomer(String customerCode) {
        prefs().edit().putBoolean("prefs_registration", true).putBoolean("prefs_otp", true)
                .putString("prefs_db", CLIENT).putString("prefs_selected_branch", BRANCH)
                .putString("prefs_customer_code", customerCode).commit();
        Constants.CLIENT_ID = CLIENT;
    }

    /** Runs the main looper until the condition holds: the back end answers on other threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
