/*
 * Checks the price-list screen opened from drawer row 5: one tab per category, and rows whose
 * prices follow the service chosen in the spinner, keeping the current tab when the service
 * changes. A second test builds rows with PriceItemListBuilder from in-memory PriceItem maps, with
 * no screen. page renders every row of the current page through its adapter into one "name price;"
 * string, so pages compare as plain text.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.PriceItemListBuilder;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PricingFragmentTabsTest {

    /** "name price" of each row on the price list page shown. */
    private static String page(ViewPager pager) {
        // The adapter item for the current position is the page on screen, and its adapter holds
        // all rows, including ones not laid out.
        ListFragment list = (ListFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ListAdapter adapter = list.getListView().getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list.getListView());
            // Each row adds name, a space, the price and a semicolon, as in "Shirt 60.00;".
            rows.append(((TextView) row.findViewById(R.id.itemName)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.itemPrices)).getText()).append(';');
        }
        return rows.toString();
    }

    @Test
    public void priceListShowsOneTabPerCategoryWithTheChosenServicesPrices() {
        HomeActivity home = JobSupport.home(JobSupport.CUSTOMER);
        View screen = JobSupport.openDrawerRow(home, 5).getView();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.sliding_tabs);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        // Tabs arrive after the categories load, so the count is awaited before titles are read.
        JobSupport.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("Men", tabs.getTabAt(0).getText());
        assertEquals("Household", tabs.getTabAt(2).getText());
        Spinner services = (Spinner) screen.findViewById(R.id.serviceSpinner);
        assertEquals("Dry Clean", services.getSelectedItem());
        assertEquals("Shirt 60.00;Trouser 70.00;Suit (2 pc) 250.00;", page(pager));

        tabs.getTabAt(1).select();
        // Selecting a tab posts its work to the main looper; idling runs it before the page is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Saree 150.00;Dress 120.50;", page(pager));

        // another service: its prices, on the same tab
        services.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Saree 80.00;Dress 60.00;", page(pager));
    }

    @Test
    public void builderRowsShowEachItemsPriceForTheService() {
        Map<String, Object> shirt = new LinkedHashMap<>();
        shirt.put("Dry Clean", "60.00");
        // The Double is shown as "30.0" while the string prices appear exactly as given, as the
        // second expected row shows.
        shirt.put("Wash & Iron", 30.0); // a JSON number comes as a Double
        Map<String, Object> tie = new LinkedHashMap<>();
        tie.put("Dry Clean", "25.00");
        tie.put("Wash & Iron", "15.00");
        List<PriceItem> items = Arrays.asList(new PriceItem("Shirt", shirt), new PriceItem("Tie", tie));
        Context context = RuntimeEnvironment.getApplication();
        // Each array holds the service, then the expected prices of Shirt and Tie in item order.
        for (String[] expected : new String[][]{{"Dry Clean", "60.00", "25.00"}, {"Wash & Iron", "30.0", "15.00"}}) {
            ListAdapter rows = ((ListFragment) new PriceItemListBuilder().getPriceItemFragment(context, items, expected[0]))
                    .getListAdapter();
            assertEquals(2, rows.getCount());
            for (int i = 0; i < 2; i++) {
                // A FrameLayout serves as the parent the row is inflated against.
                View row = rows.getView(i, null, new FrameLayout(context));
                assertEquals(items.get(i).getName(), ((TextView) row.findViewById(R.id.itemName)).getText().toString());
                assertEquals(expected[i + 1], ((TextView) row.findViewById(R.id.itemPrices)).getText().toString());
            }
        }
    }
}
