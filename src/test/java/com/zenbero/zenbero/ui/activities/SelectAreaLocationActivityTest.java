/*
 * Tests the area list shown after a served pin code. Each activity is built from the very intent
 * the pin screen sends, through VerifyPinCodeActivityTest.submitPin. One test picks an area and
 * checks the preferences and Constants.CLIENT_ID it writes, and that registration opens with the
 * pin filled in. The other checks the two other exits: area not listed, and change pin.
 */
package com.zenbero.zenbero.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectAreaLocationActivityTest {

    private static SelectAreaLocationActivity areasOf(String pin) {
        // Each call starts the back end and submits the pin again, so every activity gets a fresh
        // intent.
        return Robolectric.buildActivity(SelectAreaLocationActivity.class, VerifyPinCodeActivityTest.submitPin(pin))
                .setup().get();
    }

    @Test
    public void choosingAnAreaSavesItAndOpensRegistration() {
        SelectAreaLocationActivity activity = areasOf("560001");
        ListView list = activity.findViewById(R.id.lv_branches);
        // ListView rows exist only once Robolectric lays out the items, so populateItems must come
        // before counting or reading children.
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        // Row 2 is the third area the back end returns for 560001, Richmond Road of branch 2.
        assertEquals("Richmond Road", ((TextView) list.getChildAt(2).findViewById(R.id.tv_area)).getText().toString());

        shadowOf(list).performItemClick(2);
        SharedPreferences prefs = JobSupport.prefs();
        // Joining the seven saved values with | checks them in one assertion: branch 2, database
        // name, pin, locality, sub-locality, country code and CLIENT_ID.
        assertEquals("2|ZenberoLaundry|560001|Richmond Road|Shanthala Nagar|+91|ZenberoLaundry",
                prefs.getString("prefs_selected_branch", "") + "|" + prefs.getString("prefs_db", "") + "|"
                        + prefs.getString("prefs_pincode", "") + "|" + prefs.getString("prefs_locality", "") + "|"
                        + prefs.getString("prefs_sub_locality", "") + "|" + prefs.getString("country_code", "") + "|"
                        + Constants.CLIENT_ID);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The pin chosen at the start travels through to the registration form's pin field.
        assertEquals("560001", ((TextView) Robolectric.buildActivity(RegisterActivity.class, next).setup().get()
                .findViewById(R.id.etPinCode)).getText().toString());
    }

    @Test
    public void areaNotListedAndChangePin() {
        SelectAreaLocationActivity activity = areasOf("560025");
        activity.findViewById(R.id.btnAreaNotListed).performClick();
        assertEquals(PinCodeNotServiceableActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new activity is built for the second exit, so this click's start is read from its own
        // shadow.
        activity = areasOf("560025");
        activity.findViewById(R.id.iv_select_city).performClick();
        assertEquals(VerifyPinCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
