/*
 * Drives the not-serviceable contact form through its validation toasts and then to the thank-you
 * screen. The test starts the test back end and opens the activity with a pin code extra. It then
 * fills the fields one at a time and taps submit after each, so each refusal shows as the latest
 * toast. Finally it waits for the next activity and builds it from that intent.
 */
package com.zenbero.zenbero.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinCodeNotServiceableActivityTest {

    @Test
    public void checksTheFormThenSendsItAndThanks() {
        JobSupport.startBackend();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PinCodeNotServiceableActivity.class)
                .putExtra("prefs_pincode", "110001");
        final PinCodeNotServiceableActivity activity =
                Robolectric.buildActivity(PinCodeNotServiceableActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText("Meera");
        JobSupport.tap(activity.findViewById(R.id.btnSubmit));
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etPhone)).setText("9000000001");
        ((EditText) activity.findViewById(R.id.etEmail)).setText("meera@");
        // The phone is now filled, but an email with nothing after the @ is refused.
        JobSupport.tap(activity.findViewById(R.id.btnSubmit));
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etEmail)).setText("meera@example.com");
        ((EditText) activity.findViewById(R.id.etAddress)).setText("4 Janpath, Delhi");
        JobSupport.tap(activity.findViewById(R.id.btnSubmit));
        // peekNextStartedActivity leaves the start queued, so the test polls until one is recorded
        // and getNextStartedActivity below still returns it.
        JobSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThankYouNotServiceableActivity.class.getName(), next.getComponent().getClassName());
        // Building the thank-you screen from the very intent the form sent checks that it can set
        // up with what was passed on.
        Robolectric.buildActivity(ThankYouNotServiceableActivity.class, next).setup();
    }
}
