/*
 * Robolectric tests of the registration screen against the test back end. They cover a new number,
 * a number already registered and verified, one registered but unverified, and refusals of bad
 * input. Before each test, shared preferences are seeded as if an area had been chosen, and
 * Constants.CLIENT_ID is set to match. The static helpers are package-visible so other tests can
 * reuse the flow: register fills the form, taps Register and waits for the next activity, and
 * lastSmsTo reads the back end's most recent SMS.
 */
package com.zenbero.zenbero.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.zenbero.stubs.backend.BackendServer;
import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** The prefs that choosing area MG Road of branch 1 leaves. */
    @Before
    public void areaChosen() {
        chooseArea();
    }

    static void chooseArea() {
        JobSupport.startBackend();
        // These are the keys and values the area screen writes, as SelectAreaLocationActivityTest
        // checks, so registration starts from the state a real choice leaves.
        JobSupport.prefs().edit().putString("prefs_selected_branch", JobSupport.BRANCH).putString("prefs_db", JobSupport.CLIENT)
                .putString("prefs_pincode", "560001").putString("prefs_locality", "MG Road")
                .putString("prefs_sub_locality", "Ashok Nagar").putString("country_code", "+91").commit();
        // CLIENT_ID is a static field, so it is set directly as well as in prefs, and it keeps
        // this value for later tests in the same process.
        Constants.CLIENT_ID = JobSupport.CLIENT;
    }

    /** A mobile number that no customer of the shared back end has. */
    static String newMobile() {
        // Nine zero-padded random digits follow a 7 to give ten digits; for example, nextInt
        // returning 42 gives 7000000042. The known numbers used below start with 9, so a generated
        // one can never equal them.
        return "7" + String.format("%09d", new Random().nextInt(1000000000));
    }

    /** Fills the form, taps Register and returns the screen it opens. */
    static Intent register(String mobile) {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText("Meera Iyer");
        ((EditText) activity.findViewById(R.id.etPhone)).setText(mobile);
        ((EditText) activity.findViewById(R.id.etAddress)).setText("7 Museum Road");
        JobSupport.tap(activity.findViewById(R.id.btnRegister));
        // Registration finishes after the tap returns, so the test polls until an activity start
        // is recorded.
        JobSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String lastSmsTo(String mobile) {
        List<String[]> sms = BackendServer.sentSms();
        // Gives the text at index 1 of the last entry only when index 0 of that entry equals this
        // mobile. An empty log, or a last message sent to another number, gives null.
        return sms.isEmpty() || !sms.get(sms.size() - 1)[0].equals(mobile) ? null : sms.get(sms.size() - 1)[1];
    }

    @Test
    public void newMobileIsRegisteredGetsATokenAndOpensOtp() {
        String mobile = newMobile();
        Intent next = register(mobile);
        assertEquals(OtpActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = JobSupport.prefs();
        String code = prefs.getString("prefs_customer_code", "");
        // The code must be a Cust number but not Cust1000 or Cust1001, the two customers the other
        // tests find already registered.
        assertTrue(code, code.matches("Cust\\d+") && !code.equals("Cust1000") && !code.equals("Cust1001"));
        assertFalse(prefs.getString("api_token", "").isEmpty());
        // A new registration must store prefs_otp as false; the default of true makes a missing
        // key fail.
        assertFalse(prefs.getBoolean("prefs_otp", true));
        // A null from lastSmsTo makes this line throw, which also fails the test.
        assertTrue(lastSmsTo(mobile).startsWith("Your OTP Password is "));
    }

    @Test
    public void knownVerifiedMobileOpensHomeWhichGetsAToken() {
        Intent next = register("9876543210");
        // A number already registered still moves on after the toast, to Home here because its OTP
        // flag is set.
        assertEquals("There is already a user registered with this mobile number.", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cust1000", JobSupport.prefs().getString("prefs_customer_code", ""));
        assertTrue(JobSupport.prefs().getBoolean("prefs_otp", false));

        Robolectric.buildActivity(HomeActivity.class, next).setup();
        // The token is not checked at registration here; the test builds Home and polls until
        // api_token becomes non-empty.
        JobSupport.waitUntil(() -> !JobSupport.prefs().getString("api_token", "").isEmpty());
    }

    @Test
    public void knownUnverifiedMobileGetsATokenAndANewOtp() {
        Intent next = register("9123456780");
        // Cust1001 is registered but unverified, so it is sent to the OTP screen with a token and
        // a freshly sent OTP.
        assertEquals(OtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cust1001", JobSupport.prefs().getString("prefs_customer_code", ""));
        assertFalse(JobSupport.prefs().getString("api_token", "").isEmpty());
        assertTrue(lastSmsTo("9123456780").startsWith("Your OTP Password is "));
    }

    @Test
    public void missingOrShortFieldsAreRefused() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText("Meera Iyer");
        JobSupport.tap(activity.findViewById(R.id.btnRegister));
        // Phone and address are still empty, so the mandatory-fields toast shows before any length
        // check.
        assertEquals("This information is mandatory for registration please fill the details.",
                ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etPhone)).setText("1234567");
        ((EditText) activity.findViewById(R.id.etAddress)).setText("7 Museum Road");
        JobSupport.tap(activity.findViewById(R.id.btnRegister));
        // Seven digits falls below the 8 to 14 range.
        assertEquals("Please enter a number of 8-14 digits.", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes starts, so null shows that neither refused tap opened a
        // screen.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
