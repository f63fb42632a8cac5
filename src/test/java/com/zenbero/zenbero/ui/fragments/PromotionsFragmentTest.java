/*
 * Opens the promotions screen from drawer row 6 and checks that it lists the selected branch's
 * offers or, when there are none, shows the no-promotions panel instead.
 */
package com.zenbero.zenbero.ui.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PromotionsFragmentTest {

    @Test
    public void branchOffersAreListed() {
        HomeActivity home = JobSupport.home(JobSupport.CUSTOMER);
        View screen = JobSupport.openDrawerRow(home, 6).getView();
        ListView offers = (ListView) screen.findViewById(R.id.lv_mypickups);
        // The offers arrive after the screen shows, so the adapter is awaited before counting.
        JobSupport.waitUntil(() -> offers.getAdapter() != null);
        // branch 1's two offers, not branch 2's
        assertEquals(2, offers.getAdapter().getCount());
        // Position 1 renders the second offer.
        View row = offers.getAdapter().getView(1, null, offers);
        assertEquals("Free express delivery", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_promotions).getVisibility());
    }

    @Test
    public void noOffersShowsTheNoPromotionsPanel() {
        HomeActivity home = JobSupport.home(JobSupport.CUSTOMER);
        // branch 3 has no offers
        JobSupport.prefs().edit().putString("prefs_selected_branch", "3").commit();
        View screen = JobSupport.openDrawerRow(home, 6).getView();
        // The panel turning visible marks the empty load as finished; the list adapter is then set
        // but empty.
        JobSupport.waitUntil(() -> screen.findViewById(R.id.ll_no_promotions).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_mypickups)).getAdapter().getCount());
    }
}
