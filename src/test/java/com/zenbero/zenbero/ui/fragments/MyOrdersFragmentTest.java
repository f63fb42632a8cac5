/*
 * Walks a customer through the orders flow from the dashboard. It checks the My Orders summary
 * figures and list, then one order's details and garments. It ends by booking a drop-off and
 * landing on the thank-you screen with a drop-off number. The static home helper starts the back
 * end, registers the customer, resets ZenberoDbHelper's singleton and builds HomeActivity,
 * returning its controller once the dashboard shows. Each step waits on a condition that includes
 * adapter or progress state, since the screens fill in after their fragment appears.
 */
package com.zenbero.zenbero.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.db.ZenberoDbHelper;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersFragmentTest {

    static Fragment shown(HomeActivity home) {
        // The fragment now in the main container, or null if there is none.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String text(Fragment f, int id) {
        // Reads a TextView's text from the fragment's view; the view must already exist.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** HomeActivity of a registered customer, once its dashboard shows. */
    static ActivityController<HomeActivity> home(String customer) {
        JobSupport.startBackend();
        JobSupport.registeredCustomer(customer);
        ZenberoDbHelper.mInstance = null;
        final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        JobSupport.waitUntil(() -> shown(home.get()) instanceof HomeFragment);
        return home;
    }

    @Test
    public void ordersShowSummaryAndAnOrderBooksItsDropOff() {
        // Cust0010's data on the back end gives the figures checked below.
        final HomeActivity home = home("Cust0010").get();
        // button5 on the dashboard opens My Orders.
        home.findViewById(R.id.button5).performClick();
        JobSupport.waitUntil(() -> shown(home) instanceof MyOrdersFragment
                && ((ListView) shown(home).getView().findViewById(R.id.lv_orders)).getAdapter() != null);
        Fragment orders = shown(home);
        assertEquals("175.00", text(orders, R.id.tv_amount_due));
        assertEquals("3", text(orders, R.id.tv_pending_orders));
        assertEquals("2", text(orders, R.id.tv_in_process_garment));
        assertEquals("2", text(orders, R.id.tv_ready_garments));

        ListView list = (ListView) orders.getView().findViewById(R.id.lv_orders);
        assertEquals(3, list.getAdapter().getCount());
        // performItemClick needs a row view, so the adapter builds row 0 and passes it with
        // position 0 and id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Details count as loaded only once the garment adapter is set and the progress layout is
        // hidden.
        JobSupport.waitUntil(() -> shown(home) instanceof OrderDetailsFragment
                && ((ListView) shown(home).getView().findViewById(R.id.lv_order_details_list)).getAdapter() != null
                && shown(home).getView().findViewById(R.id.ll_layout_progress).getVisibility() == View.GONE);
        Fragment details = shown(home);
        // The first order listed is ORD0011, with 95.00 both billed and pending.
        assertEquals("ORD0011", text(details, R.id.tv_order_number));
        assertEquals("95.00", text(details, R.id.tv_amount));
        assertEquals("95.00", text(details, R.id.tv_pending_amount));
        ListView garments = (ListView) details.getView().findViewById(R.id.lv_order_details_list);
        assertEquals(2, garments.getAdapter().getCount());
        View scheduleBtn = details.getView().findViewById(R.id.scheduleDropOffBtn);
        // This order can have a drop-off booked, so the button shows.
        assertEquals(View.VISIBLE, scheduleBtn.getVisibility());

        scheduleBtn.performClick();
        JobSupport.waitUntil(() -> shown(home) instanceof RequestDropOffDaysFragment
                && ((GridView) shown(home).getView().findViewById(R.id.timeSlotsGrid)).getAdapter() != null);
        // On the drop-off days screen, the button that confirms the booking has the id
        // schedulePickupBtn.
        shown(home).getView().findViewById(R.id.schedulePickupBtn).performClick();
        JobSupport.waitUntil(() -> shown(home) instanceof ThankYouFragment);
        // The thank-you fragment gets the drop-off number in its arguments, and it starts with DO.
        assertTrue(shown(home).getArguments().getString("dropOffNumber").startsWith("DO"));
    }
}
