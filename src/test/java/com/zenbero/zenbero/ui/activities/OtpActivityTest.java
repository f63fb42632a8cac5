/*
 * Walks the OTP screen with a new customer registered through the register screen's test helpers.
 * A wrong code is refused, and the code the stub backend texted leads through the thank-you screen
 * to request pickup. A resent SMS, delivered as a broadcast, fills and submits the field, and the
 * call button unlocks after its countdown. The OTP is read from the stub's last SMS to the mobile,
 * and smsPdu rebuilds that text as a raw PDU for the app's SMS receiver.
 */
package com.zenbero.zenbero.ui.activities;

import android.content.Intent;
import android.widget.Button;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtpActivityTest {

    /**
     * Set by newCustomersOtpScreen; sentOtp and the SMS helpers read it, so that method must run
     * first in a test.
     */
    private String mobile;

    @Before
    public void areaChosen() {
        // Shared with the register tests, so every OTP test starts from the same chosen area.
        RegisterActivityTest.chooseArea();
    }

    /** A new customer, registered through the register screen, on the OTP screen it opens. */
    private OtpActivity newCustomersOtpScreen() {
        mobile = RegisterActivityTest.newMobile();
        return Robolectric.buildActivity(OtpActivity.class, RegisterActivityTest.register(mobile)).setup().get();
    }

    private String sentOtp() {
        String text = RegisterActivityTest.lastSmsTo(mobile);
        // Takes everything after "Password is ", whose 12 characters are skipped, up to the end of
        // the message as the code.
        return text.substring(text.indexOf("Password is ") + 12);
    }

    private static Intent nextScreen(final OtpActivity activity) {
        JobSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void wrongOtpIsRefusedAndTheServersOtpLeadsThroughThankYouToRequestPickup() {
        OtpActivity activity = newCustomersOtpScreen();
        EditText field = activity.findViewById(R.id.edtOtp);
        // Adds one, wraps modulo 10000 and zero-pads to four digits, so the code is wrong but well
        // formed: 0412 becomes 0413 and 9999 becomes 0000.
        field.setText(String.format("%04d", (Integer.parseInt(sentOtp()) + 1) % 10000));
        JobSupport.tap(activity.findViewById(R.id.btnSubmit));
        JobSupport.waitUntil(() -> "Invalid OTP ".equals(ShadowToast.getTextOfLatestToast()));
        // The default is true, so this passes only if the refusal stored false.
        assertFalse(JobSupport.prefs().getBoolean("prefs_otp", true));

        // The same screen now gets the right code; success starts the thank-you screen and stores
        // the flag as true.
        field.setText(sentOtp());
        JobSupport.tap(activity.findViewById(R.id.btnSubmit));
        Intent next = nextScreen(activity);
        assertEquals(ThankYouRegisteredActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(JobSupport.prefs().getBoolean("prefs_otp", false));

        ThankYouRegisteredActivity thanks = Robolectric.buildActivity(ThankYouRegisteredActivity.class, next).setup().get();
        // Continue opens home with the extra that makes it show the request pickup screen first.
        thanks.findViewById(R.id.continueBtn).performClick();
        Intent home = shadowOf(thanks).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Constants.REQUEST_PICKUP, home.getStringExtra(Constants.REPLACE_FRAGMENT));
    }

    @Test
    public void resendSendsANewOtpWhoseSmsFillsTheFieldAndVerifies() {
        OtpActivity activity = newCustomersOtpScreen();
        // Count taken before the resend, so the check below proves exactly one more SMS.
        int sent = BackendServer.sentSms().size();
        JobSupport.tap(activity.findViewById(R.id.tv_resend_otp));
        JobSupport.waitUntil(() -> "OTP sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, BackendServer.sentSms().size());
        String text = RegisterActivityTest.lastSmsTo(mobile);

        // The platform SMS action with a single PDU built from the resent text; sentOtp reads the
        // latest SMS, so it matches what the field should hold.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu(mobile, text)}));
        JobSupport.waitUntil(() -> true);
        assertEquals(sentOtp(), ((EditText) activity.findViewById(R.id.edtOtp)).getText().toString());
        assertEquals(ThankYouRegisteredActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void after30SecondsTheCallButtonDialsTheCallCentre() throws InterruptedException {
        // Built without an intent; only the countdown and the dial are exercised here.
        OtpActivity activity = Robolectric.buildActivity(OtpActivity.class).setup().get();
        final Button call = activity.findViewById(R.id.callBtn);
        // performClick returns false when no click listener is set, so the button is inert before
        // the countdown ends.
        assertFalse(call.performClick());

        // the 30 s countdown sleeps a second a step and goes on when interrupted
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Any thread running a frame from an OtpActivity inner class is the countdown;
            // interrupting it with 5 ms joins repeats until the thread ends.
            for (StackTraceElement frame : t.getStackTrace()) {
                if (frame.getClassName().startsWith(OtpActivity.class.getName() + "$")) {
                    while (t.isAlive()) {
                        t.interrupt();
                        t.join(5);
                    }
                }
            }
        }
        // Only after the countdown does the text change and a click start the dial intent.
        JobSupport.waitUntil(() -> call.getText().toString().equals("Call Us to get OTP"));
        call.performClick();
        Intent dial = nextScreen(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08001234567", dial.getDataString());
    }

    /** An SMS-DELIVER PDU from the sender, text in UCS-2, as the radio hands it on. */
    private static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);      // no service centre address
        pdu.write(0x04);   // SMS-DELIVER
        // The address length counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);   // national number
        // An odd digit count is padded with F so digits pair into bytes; each pair goes in
        // swapped, so "98" is written as 0x89.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0);      // protocol
        pdu.write(0x08);   // UCS-2
        byte[] sent = {0x62, 0x10, 0x10, 0, 0, 0, 0};
        pdu.write(sent, 0, sent.length);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length counts bytes, two per UTF-16 character: a 10-character text writes 20.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
