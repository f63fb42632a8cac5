package com.zenbero.zenbero;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zenbero.stubs.backend.BackendServer;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.db.ZenberoDbHelper;
import com.zenbero.zenbero.ui.activities.HomeActivity;
import com.zenbero.zenbero.ui.fragments.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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

    /** A user's tap, a moment after the last one (OnSingleClickListener drops a quick second tap). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    /** HomeActivity as Splash opens it for a registered customer, once its dashboard shows. */
    public static HomeActivity home(String customerCode) {
        ZenberoDbHelper.mInstance = null;
        startBackend();
        registeredCustomer(customerCode);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> shown(home) instanceof HomeFragment);
        return home;
    }

    /** The fragment shown in HomeActivity's fragment_container. */
    public static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a row of the drawer menu (MenuAdapter's order) and returns the screen it shows. */
    public static Fragment openDrawerRow(HomeActivity home, int row) {
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        menu.getAdapter().getView(row, null, menu).findViewById(R.id.ll_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(home);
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
