/*
 * Tests the pin-code entry screen. It covers empty input, a served pin that opens the area list
 * with the back end's areas, and an unserved pin that opens the not-serviceable form. It also
 * covers a pin filled in from the device's last known location. submitPin is shared with
 * SelectAreaLocationActivityTest: it starts the back end, types and submits a pin, then waits for
 * the next activity. The location test swaps in OneAddressGeocoder through @Config, so the reverse
 * lookup gives a fixed postal code.
 */
package com.zenbero.zenbero.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.models.LicenceDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyPinCodeActivityTest {

    /** The device's geocoder: one address (ShadowGeocoder's result is set per instance; the app makes its own). */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Replaces getFromLocation on every Geocoder. It ignores maxResults and returns one
         * address at the given coordinates with postal code 560025.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setPostalCode("560025");
            return Collections.singletonList(address);
        }
    }

    /** Types the pin on the pin-code screen, submits it and returns the screen it opens. */
    static Intent submitPin(String pin) {
        // The back end is started before the screen is built, so the lookup after submit has a
        // server to answer it.
        JobSupport.startBackend();
        final VerifyPinCodeActivity activity = Robolectric.buildActivity(VerifyPinCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_pin_code)).setText(pin);
        activity.findViewById(R.id.btnSubmit).performClick();
        JobSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void emptyPinIsRefusedAndServedPinOpensTheServersAreas() {
        VerifyPinCodeActivity activity = Robolectric.buildActivity(VerifyPinCodeActivity.class).setup().get();
        activity.findViewById(R.id.btnSubmit).performClick();
        // The toast is read right after the click, so the empty-field refusal shows without
        // waiting.
        assertEquals("Please enter pin code", ShadowToast.getTextOfLatestToast());

        Intent next = submitPin("560001");
        assertEquals(SelectAreaLocationActivity.class.getName(), next.getComponent().getClassName());
        List<String> areas = new ArrayList<>();
        // The extra is cast to an ArrayList of LicenceDataModel; joining branch ID and locality
        // keeps the server's order for comparison.
        for (LicenceDataModel m : (ArrayList<LicenceDataModel>) next.getSerializableExtra("licence")) {
            areas.add(m.getBranchID() + " " + m.getLocality());
        }
        // Two areas belong to branch 1 and one to branch 2, in this order.
        assertEquals("[1 MG Road, 1 Shivaji Nagar, 2 Richmond Road]", areas.toString());
    }

    @Test
    public void unservedPinOpensNotServiceable() {
        Intent next = submitPin("110001");
        assertEquals(PinCodeNotServiceableActivity.class.getName(), next.getComponent().getClassName());
        // The entered pin is forwarded under prefs_pincode, the key
        // PinCodeNotServiceableActivityTest sets.
        assertEquals("110001", next.getStringExtra("prefs_pincode"));
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void lastKnownLocationFillsThePin() {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.96);
        here.setLongitude(77.60);
        // With this set, Robolectric's LocationManager returns the fix as the GPS provider's last
        // known location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        final VerifyPinCodeActivity activity = Robolectric.buildActivity(VerifyPinCodeActivity.class).setup().get();
        final EditText pin = activity.findViewById(R.id.edt_pin_code);
        // The coordinates only pass through; the pin comes from the shadow's fixed 560025 and
        // arrives later, so the test polls the field.
        JobSupport.waitUntil(() -> pin.getText().toString().equals("560025"));
    }
}
