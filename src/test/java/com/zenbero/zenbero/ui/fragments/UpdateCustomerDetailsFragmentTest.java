/*
 * Robolectric test of the profile form at settings row 1 for customer Cust0900: the form is filled
 * from the saved profile, a blank name is refused with a toast, and a saved change returns to
 * HomeFragment, is written to prefs and is read back from the server by the dashboard. Its waits
 * cover screens and data that arrive after the call that asked for them.
 */
package com.zenbero.zenbero.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCustomerDetailsFragmentTest {

    /**
     * Works for EditText fields too, as EditText is a TextView.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void savedProfileIsShownAndAnUpdateReachesServerAndPrefs() {
        // a customer of its own: the update changes the server's record
        HomeActivity home = JobSupport.home("Cust0900");
        // The profile arrives after login; the default empty string keeps the check false until
        // the name is saved.
        JobSupport.waitUntil(() -> "Dev Nair".equals(JobSupport.prefs().getString("prefs_name", "")));
        JobSupport.openDrawerRow(home, 8);
        shadowOf((android.widget.ListView) JobSupport.shown(home).getView().findViewById(R.id.lv_settings)).performItemClick(1);
        JobSupport.waitUntil(() -> JobSupport.shown(home) instanceof UpdateCustomerDetailsFragment);
        View screen = JobSupport.shown(home).getView();
        assertEquals("Dev Nair", text(screen, R.id.etName));
        assertEquals("4 Cubbon Road", text(screen, R.id.etAddress));
        assertEquals("MG Road", text(screen, R.id.etLocality));

        EditText name = (EditText) screen.findViewById(R.id.etName);
        name.setText("");
        JobSupport.tap(screen.findViewById(R.id.btnRegister));
        // The same screen's views are edited and tapped again below, so the refused save must
        // leave this form in place.
        assertEquals("Please fill required info", ShadowToast.getTextOfLatestToast());

        name.setText("Dev R Nair");
        ((EditText) screen.findViewById(R.id.etAddress)).setText("12 Museum Road");
        JobSupport.tap(screen.findViewById(R.id.btnRegister));
        JobSupport.waitUntil(() -> JobSupport.shown(home) instanceof HomeFragment);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("12 Museum Road", JobSupport.prefs().getString("prefs_address", ""));
        // the dashboard reads the customer back from the server
        View dashboard = JobSupport.shown(home).getView();
        // The dashboard view is taken once and polled, since its text changes only when the
        // server's reply comes in.
        JobSupport.waitUntil(() -> "12 Museum Road".equals(text(dashboard, R.id.tv_address)));
        assertEquals("Dev R Nair", text(dashboard, R.id.tv_name));
    }
}
