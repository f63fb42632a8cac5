/*
 * Checks that the city list is read from the licence info JSON stored in preferences. It also
 * checks that picking a city passes that city's index to the branch screen, which then shows the
 * city's name and its branches.
 */
package com.zenbero.zenbero.ui.activities;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @Test
    public void choosingACityOpensItsBranches() {
        // There are two cities and only the second has a branch, so index 1 must lead to a branch
        // list of exactly one.
        JobSupport.prefs().edit().putString("prefs_licence_info", "[{\"City\":\"Bangalore\",\"BranchDetails\":[]},"
                + "{\"City\":\"Mysore\",\"BranchDetails\":[{\"BranchID\":\"7\"}]}]").commit();
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_city);
        // Rows are laid out only after populateItems, so the count and row text can be read.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("Mysore", ((TextView) list.getChildAt(1)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The default of 0 would match the first city, so reading 1 shows the extra was really
        // set.
        assertEquals(1, next.getIntExtra("CityIndex", 0));
        SelectBranchActivity branches = Robolectric.buildActivity(SelectBranchActivity.class, next).setup().get();
        assertEquals("Mysore", ((TextView) branches.findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals(1, ((ListView) branches.findViewById(R.id.lv_branches)).getAdapter().getCount());
    }
}
