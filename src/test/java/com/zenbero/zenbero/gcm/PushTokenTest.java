/*
 * Follows the push key through a first start and a token refresh. The splash screen starts the
 * registration service, which saves a key and leaves the updated flag false. The home screen then
 * sends that key and sets the flag true. A refresh from the instance ID listener repeats
 * registration with a different key, which a cold splash start sends again.
 */
package com.zenbero.zenbero.gcm;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.ui.activities.HomeActivity;
import com.zenbero.zenbero.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = JobSupport.prefs();

    /** Runs the RegistrationIntentService that was started last. */
    private void runRegistration() {
        // Pops the next started service not yet consumed and checks it is the registration
        // service, then runs that service's handler directly with the same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        // The default is true, so this passes only if registration stored false, marking the new
        // key as not yet sent.
        assertFalse(prefs.getBoolean(Constants.GCM_UPDATED, true));
    }

    @Test
    public void firstStartRegistersSendsTheKeyAndARefreshRegistersAgain() {
        JobSupport.startBackend();
        JobSupport.registeredCustomer(JobSupport.CUSTOMER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runRegistration();
        String key = prefs.getString("gcm_key", "");
        assertEquals(36, key.length());

        Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // The default is false, so this passes only once the home screen has sent the key and
        // stored true.
        JobSupport.waitUntil(() -> prefs.getBoolean(Constants.GCM_UPDATED, false));

        // A token refresh must start registration again, which runRegistration then consumes and
        // checks.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        runRegistration();
        assertNotEquals(key, prefs.getString("gcm_key", ""));
        Constants.CLIENT_ID = null; // a cold start: Splash sends the new key before it loads the client id
        Robolectric.buildActivity(SplashActivity.class).setup();
        JobSupport.waitUntil(() -> prefs.getBoolean(Constants.GCM_UPDATED, false));
    }
}
