/*
 * Follows a payment from the Due Amount screen through the method list to the gateway activities
 * and checks the amount and orders passed on, the intent each method starts, the results
 * RazorPayActivity and PayFortActivity show, and branches with one method or none. Customers and
 * their orders come from MyOrdersFragmentTest.home; paymentScreen chains btnPay, dueAmount and
 * payNow and waits for the method list. Gateway activities are built by the test from the intent
 * the home activity started. Checkout.testPaymentId is static, so the test that sets it depends on
 * the @After to clear it for the next.
 */
package com.zenbero.zenbero.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.razorpay.Checkout;
import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.models.PaymentMethod.PaymentMethodResponse;
import com.zenbero.zenbero.models.PaymentMethod.PaymentVariable;
import com.zenbero.zenbero.payments.BasePaymentActivity;
import com.zenbero.zenbero.payments.PaymentDetails;
import com.zenbero.zenbero.payments.payfort.PayFortActivity;
import com.zenbero.zenbero.payments.payfort.PayFortService;
import com.zenbero.zenbero.payments.razorpay.RazorPayActivity;
import com.zenbero.zenbero.payments.razorpay.RazorPayService;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.zenbero.zenbero.ui.fragments.MyOrdersFragmentTest.shown;
import static com.zenbero.zenbero.ui.fragments.MyOrdersFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {

    @After
    public void unpaid() {
        // One test sets a payment id before building RazorPayActivity; clearing it keeps later
        // tests on the unpaid path.
        Checkout.testPaymentId = null;
    }

    /** The Due Amount screen of the home screen, once it shows the amount. */
    private static Fragment dueAmount(final HomeActivity home, final String amount) {
        // Both the type and the amount text are awaited, so the screen counts only once the total
        // has been shown, as in "NGN 175.0".
        JobSupport.waitUntil(() -> shown(home) instanceof AmountDueFragment && text(shown(home), R.id.amountTv).equals(amount));
        return shown(home);
    }

    /** Due Amount, then Pay Now, until the payment methods are loaded. */
    private static Fragment paymentScreen(final HomeActivity home, String amount) {
        // btnPay on the home screen opens Due Amount, and its payNow opens the payment screen.
        home.findViewById(R.id.btnPay).performClick();
        dueAmount(home, amount).getView().findViewById(R.id.payNow).performClick();
        // A GONE progress layout is what marks the methods as loaded.
        JobSupport.waitUntil(() -> shown(home) instanceof PaymentFragment
                && shown(home).getView().findViewById(R.id.ll_layout_progress).getVisibility() == View.GONE);
        return shown(home);
    }

    private static ListView methods(Fragment payment) {
        return (ListView) payment.getView().findViewById(R.id.paymentMethodsLv);
    }

    private static void tapMethod(ListView list, int row) {
        // Renders the row through the adapter with no recycled view and taps it, so the row need
        // not be laid out on screen.
        list.getAdapter().getView(row, null, list).performClick();
    }

    /**
     * ORD0011 and ORD0013 sum to 175.0, passed as the amount and order list; listing two methods
     * starts no activity until one is tapped.
     */
    @Test
    public void dueAmountSumsTheUnpaidOrdersAndPayNowHandsThemToPayment() {
        HomeActivity home = MyOrdersFragmentTest.home("Cust0010").get();
        Fragment payment = paymentScreen(home, "NGN 175.0");
        // ORD0012 is paid in full, so only the other two are pending
        assertEquals(175.0, payment.getArguments().getDouble("amount"), 0.001);
        assertEquals(Arrays.asList("ORD0011", "ORD0013"), payment.getArguments().getStringArrayList("orders"));
        assertEquals("NGN 175.0", text(payment, R.id.payableAmountTv));
        // two methods at this branch: nothing starts before the customer picks one
        assertEquals(2, methods(payment).getAdapter().getCount());
        // Robolectric returns null here only when no activity was started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void razorpayUnpaidShowsTheFailureAndLeavesTheOrdersDue() {
        ActivityController<HomeActivity> controller = MyOrdersFragmentTest.home("Cust0010");
        HomeActivity home = controller.get();
        // Row 0 at this branch starts RazorPayActivity.
        tapMethod(methods(paymentScreen(home, "NGN 175.0")), 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(RazorPayActivity.class.getName(), intent.getComponent().getClassName());
        // The amount goes in hundredths: 175.0 becomes 17500.
        assertEquals(17500, intent.getIntExtra("amount", 0));
        // Order numbers are joined with commas and no spaces.
        assertEquals("ORD0011,ORD0013", intent.getStringExtra("order_id"));

        // Built from the started intent so it reads the same amount and orders; with no test
        // payment id the checkout ends in failure.
        final BasePaymentActivity pay = Robolectric.buildActivity(RazorPayActivity.class, intent).setup().get();
        JobSupport.waitUntil(() -> pay.findViewById(R.id.paymentError).getVisibility() == View.VISIBLE);
        assertTrue(pay.paymentTv.getText().toString().startsWith("Payment Failed \n ID: Payment cancelled"));
        assertTrue(ShadowToast.showedToast("Payment Failed. Please try again"));
        assertFalse(ShadowToast.showedToast("Payment Received Successfully."));
        // a failure whose reason is one word is no payment either
        ((RazorPayActivity) pay).onPaymentError(Checkout.PAYMENT_CANCELED, "cancelled");
        JobSupport.waitUntil(() -> pay.paymentTv.getText().toString().startsWith("Payment Failed \n ID: cancelled"));

        // Pausing and resuming home, as on return from the gateway, must still leave 175.0 due.
        controller.pause().resume();
        dueAmount(home, "NGN 175.0");
    }

    @Test
    public void razorpayPaidMarksTheOrdersPaidAndNothingIsDue() {
        ActivityController<HomeActivity> controller = MyOrdersFragmentTest.home("Cust0011");
        HomeActivity home = controller.get();
        // 150.5 in hundredths is 15050.
        tapMethod(methods(paymentScreen(home, "NGN 150.5")), 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(15050, intent.getIntExtra("amount", 0));

        // Set before the activity is built so its checkout reports this payment id.
        Checkout.testPaymentId = "pay_T0011";
        final BasePaymentActivity pay = Robolectric.buildActivity(RazorPayActivity.class, intent).setup().get();
        JobSupport.waitUntil(() -> pay.findViewById(R.id.paymentSuccess).getVisibility() == View.VISIBLE);
        assertTrue(pay.paymentTv.getText().toString().startsWith("Payment Update Successful \n ID: pay_T0011"));

        controller.pause().resume();
        // Once paid, the total is 0.0 and payNow is hidden.
        Fragment due = dueAmount(home, "NGN 0.0");
        assertEquals(View.GONE, due.getView().findViewById(R.id.payNow).getVisibility());
    }

    /**
     * A final amount of 1.10 must become 110 hundredths in both services; a plain Activity serves
     * as context and the method has no payment variables.
     */
    @Test
    public void anAmountWithCentsIsChargedToTheCent() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PaymentMethodResponse method = new PaymentMethodResponse();
        method.setPaymentVariables(new ArrayList<PaymentVariable>());
        PaymentDetails details = new PaymentDetails();
        details.setFinalAmount(1.10);
        new RazorPayService().initiatePayment(activity, method, details);
        assertEquals(110, shadowOf(activity).getNextStartedActivity().getIntExtra("amount", 0));
        new PayFortService().initiatePayment(activity, method, details);
        // Robolectric removes each started intent when it is read, so this second read gets the
        // PayFort intent.
        assertEquals(110, shadowOf(activity).getNextStartedActivity().getIntExtra("amount", 0));
    }

    @Test
    public void aCustomerWithoutOrdersIsOfferedNoPayNow() {
        // Cust0900 has no orders; drawer row 3 opens Due Amount directly, and once loading ends
        // payNow stays hidden.
        final HomeActivity home = MyOrdersFragmentTest.home("Cust0900").get();
        JobSupport.openDrawerRow(home, 3);
        JobSupport.waitUntil(() -> shown(home) instanceof AmountDueFragment
                && shown(home).getView().findViewById(R.id.ll_layout_progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, shown(home).getView().findViewById(R.id.payNow).getVisibility());
    }

    @Test
    public void payFortTokenIsRefusedAndThePaymentDoesNotStart() {
        HomeActivity home = MyOrdersFragmentTest.home("Cust0010").get();
        // Row 1 at this branch starts PayFortActivity.
        tapMethod(methods(paymentScreen(home, "NGN 175.0")), 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PayFortActivity.class.getName(), intent.getComponent().getClassName());

        // The permissions are granted on the application before the activity is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        final PayFortActivity pay = Robolectric.buildActivity(PayFortActivity.class, intent).setup().get();
        // The activity finishes itself after the refused token, so the wait ends only then.
        JobSupport.waitUntil(pay::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to initialize payment. \nPayment gateway not available"));
        // a merchant set to SHA-512 signs with SHA-512
        assertEquals(64, pay.getHash("text", "SHA-512").length);
    }

    /**
     * Branch 2's single method starts as soon as payNow is tapped and is refused; branch 3 lists
     * no method and nothing starts.
     */
    @Test
    public void aMethodWithoutGatewayIsRefusedAndNoMethodStartsNothing() {
        HomeActivity home = MyOrdersFragmentTest.home("Cust0010").get();
        // branch 2 has one active method, Paytm: it starts at once, and the app has no gateway for it
        JobSupport.prefs().edit().putString("prefs_selected_branch", "2").commit();
        // The branch is changed on an open activity, so the next Due Amount and payment loads use
        // branch 2.
        home.findViewById(R.id.btnPay).performClick();
        dueAmount(home, "NGN 175.0").getView().findViewById(R.id.payNow).performClick();
        JobSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Selected Payment method is not supported"));
        // After the refusal the screen returns to Due Amount instead of staying on the payment
        // list.
        assertTrue(shown(home) instanceof AmountDueFragment);
        // back on the payment screen the only method is listed and does not start again
        home.onBackPressed();
        JobSupport.waitUntil(() -> shown(home) instanceof PaymentFragment
                && shown(home).getView().findViewById(R.id.ll_layout_progress).getVisibility() == View.GONE);
        assertEquals(1, methods(shown(home)).getAdapter().getCount());
        // Still one toast, so the single method did not start again when the list was shown.
        assertEquals(1, ShadowToast.shownToastCount());
        home.onBackPressed();

        // branch 3 has no active method: no row, nothing starts
        ShadowToast.reset();
        JobSupport.prefs().edit().putString("prefs_selected_branch", "3").commit();
        // The back press above has returned to Due Amount, whose payNow is tapped again.
        dueAmount(home, "NGN 175.0").getView().findViewById(R.id.payNow).performClick();
        JobSupport.waitUntil(() -> shown(home) instanceof PaymentFragment
                && methods(shown(home)).getAdapter() != null);
        assertEquals(0, methods(shown(home)).getAdapter().getCount());
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
